package cw.cex.integrate;

import android.content.Context;

import java.util.List;

/**
 * 全局变量
 * 
 * 
 */
public interface IGlobalConfig {

	/**
	 * 获取服务器IP地址
	 * @return String
	 */
	public String getServerIP();
	
	/**
	 * 获取服务器端口
	 * @return int
	 */
	public int getServerPort();
	
	/**
	 * 返回该应用程序的版本名字
	 * @return String
	 */
	public String getAppVersionName();
	
	/**
	 * 返回该应用程序的版本号
	 * @return int
	 */
	public int getAppVersionCode();
	
	/**
	 * 返回程序配置库版本号
	 * @return String
	 */
	public String getConfigVersion();
	
	/**
	 * 用于程序实例化，调用来获取SharedPreferences()
	 * @return void
	 */
	public void Initialize(Context context);
	
	/**
	 * 用于设置各种状态（如是否保存密码、是否自动登录等），将该状态的值存入数据库
	 * @param userName 用于标识当期用户的字符串
	 * @param which 需要设置的状态
	 * @return 布尔值，true-设置成功，false-设置失败
	 */
	public boolean addDeviceUserName(String userName, int which, int state, String value);
	
	/**
	 * 添加IGlobalConfigListener接口，用于监听版本的变化
	 * @param mIGlobalConfigListener
	 * @return void
	 */
	public void addIGlobalConfigListener(IGlobalConfigListener mIGlobalConfigListener);
	
	/**
	 * 移除IGlobalConfigListener接口
	 * @param mIGlobalConfigListener
	 */
	public void removeIGlobalConfigListener(IGlobalConfigListener mIGlobalConfigListener);
	
	/**
	 * 设置自动登录的状态
	 * @param userName 用于标识当期用户的字符串
	 * @param autoLogin 1表示可以开启自动登录，0表示不能开启自动登录
	 * @return 布尔值，true-设置成功，false-设置失败
	 */
	public boolean setAuto_Login(String userName, int autoLogin);
	
	/**
	 * 获取自动登录的状态
	 * @param userName 用于标识当期用户的字符串
	 * @return 1表示可以开启自动登录，0表示不能开启自动登录
	 */
	public int getAuto_loginFlag(String userName);
	
	/**
	 * 设置保存密码的状态
	 * @param userName 用于标识当期用户的字符串
	 * @param savePas 1表示开启保存密码，0表示取消保存密码
	 * @return 布尔值，true-设置成功，false-设置失败
	 */
	public boolean setsavePasswordflag(String userName, int savePas);
	
	/**
	 * 标示是不是在测试服务器上运行
	 * @return 布尔值，true-正确，false-错误
	 */
	public boolean isTestServer();
	
	/**
	 * 当在测试服务器上使用时可以改变测试服务器。
	 * @param isTest 布尔值用于标示更新和上传的路径
	 * @return 布尔值，true-正确，false-错误
	 */
	public boolean setTestServer(boolean isTest);
	
	/**
	 * 设置测试服务器地址
	 * @return 布尔值true设置成功false设置失败
	 */
	public boolean setTestServerIP(String testServerIP);
	
	/**
	 * 设置测试服务器的端口号
	 * @return 布尔值true设置成功false设置失败
	 */
	public boolean setTestServerPort(int testServerPort);
	
	/**
	 * 获取测试服务器地址
	 * @return String型的服务器的中的IP地址
	 */
	public String getTestServerIP();
	
	/**
	 * 获取测试服务器端口号
	 * @return int型的服务器的中的端口号
	 */
	public int getTestServerPort();
	
	/**
	 * 更新版本功能中使用返回用户使用版本路径
	 * @return String云存储中用户使用版本的路径
	 */
	public String getCurrVerDescFilePath();
	
	/**
	 * 更新版本功能中使用。返回用户更新版本路径
	 * @return String云存储中用户更新版本的路径
	 */
	public String getNewestVerDescFilePath();
	
	/**
	 * 返回paramLine表中的Server_service_number对应的ValueString
	 * @return String型的客户服务中心的电话号码
	 */
	public String getServiceCenterNumber();
	
	/**
	 * 设置paramLine表中Server_service_number对应的ValueString
	 * @return boolean型是否设置成功设置成功之后提交到数据库
	 */
	public boolean setServiceCenterNumber(String number);
	
	/**
	 * 返回一个Context
	 * @return Context型数据
	 */
	public Context getSavedContext();
	
	/**
	 * 返回cex文件的绝对地址
	 * @param context 一个基本的Context
	 * @return String 绝对地址
	 */
	public String getCEXAbsolutePath(Context context);
	
	/**
	 * 得到deviceData数据库表中用户名等于userName并且volumnLable字段为"Y"的信息。
	 * 主要用于在登录程序时切换到登录上次登录成功的用户
	 */
	public String getDefaultDeviceUserName();
	
	/**
	 * 得到用户名为userName的用户的电话号码
	 */
	public String getTelphoneNumber(String userName);
	
	/**
	 * 得到表Deviceusers所有用户的列表信息
	 * @return String[]
	 */
	public String[] getAllDeviceUserName();
	
	/**
	 * 根据传递进来的userName删除deviceData 数据库里面表 Deviceusers 和 statistics_Parm表
	 * 对应的一行数据
	 * @param userName
	 * @return
	 */
	public boolean deleteDeviceByUserName(String userName);
	
	/**
	 * 根据用户名字设置默认volumnLable 为 Y
	 */
	public boolean setDefaultDevice(String userName);

	/**
	 * 根据字符串path创建其下的文件
	 */
	public void createAllFilesForDirector(String path);
	
	/**
	 * 获取用户的设备数据路径
	 * @param userName 用户名字
	 */
	public String getDeviceDataPath(String userName);
	
	/**
	 * 设置退出状态
	 */
	public boolean setExitState(boolean exitState);
	
	/**
	 * 获得退出时的状态
	 */
	public boolean getExitState();
	
	/**
	 * 该函数返回表中所有自动登录的用户
	 * @return 返回一个List鉴种含有所有的用户的用户名；
	 */
	public List<String> getAutoLoginUsers();

	/**
	 * 该函数返回表中所有的用户
	 * @return 返回一个List鉴种含有所有的用户的用户；
	 */
	public List<Users> getAllUsersList();
	
	/**
	 * 设置服务器IP地址
	 * @return boolean
	 */
	public boolean setServerIP(String ip);
	
	/**
	 * 设置服务器Port
	 * @return boolean
	 */
	public boolean setServerPort(int port);
	
	/**
	 * 获得被保存了密码的用户
	 * @return List<String>
	 */
	public List<String> getSavePasswordUserList();
	
	/*
	 * 客户端版本号
	 */
	public void setVersionCode(int code);
	
	
	
	/*
	 * 服务器版本号。（如果比客户端版本号高，则会提示用户更新）
	 */
	public void setNewestVersionCode(int code);
	
	/**
	 * Returns the server version code. If it is above the client code, the user is asked to
	 * update.
	 */
	public int getNewestVersionCode();
	
}
