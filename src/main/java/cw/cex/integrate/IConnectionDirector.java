package cw.cex.integrate;

import android.app.Activity;

import cw.cex.ui.alarmManage.AlarmData;

import java.util.Map;

/*
 * 通信模块接口
 */
public interface IConnectionDirector{

	/*
	 * 创建通信模块连接到服务器。
	 */
	public int createConnectionDirector();

	/*
	 * 手动删除连接到服务器模块的后台服务。
	 */
	public boolean deleteConnectionDirector();

	/*
	 * 获取通信服务与平台通信连接的状态，无法访问平台时可以作为用户是否登录平台的判断条件。
	 */
	public int getConnectionState();

	/*
	 * 设置目前CEX连接的序列号。
	 */
	public void setCexNumber(String number);

	/*
	 * 获取到服务器端的序列号。
	 */
	public String getCexNumber();

	/**
	 * The activity that the connection module is tied to.
	 */
	public void setMainActivity(Activity activity);

	/*
	 * 返回关联车辆的cex号
	 */
	public String getAssociatedCEXNumber();

	/*
	 * 此函数在主模块绑定到本地服务中执行
	 */
	public boolean start();

	/*
	 * 解除主模块与本地服务的绑定，增强APP的灵活性
	 */
	public boolean stop();

	/**
	 * @param serverAddress
	 * @param serverPort
	 *            设置服务器地址，主机名和端口号，用于登陆平台
	 *            该函数仅设置地址名端口名，start()后才生效，建议在
	 *            createConnectionDirector()后setServerAddress(),
	 *            再调用start()即可生效
	 */
	public void setServerAddress(String serverAddress, int serverPort);

	/**
	 * @param userName
	 *            设置用户名，用于登陆平台 该函数仅设置用户名，start()后才生效，建议在
	 *            createConnectionDirector()后setPassword(), setUserName(),
	 *            再调用start()即可生效
	 */
	public void setUserName(String userName);

	/**
	 * @param userPassword
	 *            设置用户密码，用于登陆平台 该函数仅设置用户密码，start()后才生效，建议在
	 *            createConnectionDirector()后setPassword(), setUserName(),
	 *            再调用start()即可生效
	 */
	public void setPassword(String userPassword);
	
	/**
	 * @param type
	 *            设置登录类型，用于注册使用，start()后才生效，建议在
	 *            createConnectionDirector()后setPassword(), setUserName(), setStartType()
	 *            再调用start()登录平台，进行注册，登录成功后调用reLogin(int type)重置程序登录类型，以避免重复注册
	 */
	public void setStartType(int type);
	
	/**
	 * Start types passed to setStartType; they only take effect on the next start(). After a
	 * register-type login succeeds, call reLogin to reset the type so the user is not registered
	 * again.
	 */
	public static final int START_TYPE_DEFAULT = 0;			//默认：直接登录
	public static final int START_TYPE_USER_REGISTER = 1;	//注册：自动注册后登录

	/**
	 * Session id for the current platform connection.
	 */
	public int getSessionID();

	/**
	 * Overwrites the session id that is held for the connection.
	 */
	public void setSessionID(int sessionID);

	/*
	 * 添加连接监听，用于监听服务模块的状态
	 */
	public boolean addConnectionDirectorListener(IConnectionDirectorListener listener);

	/*
	 * 移除连接监听
	 */
	public boolean removeConnectionDirectorListener(IConnectionDirectorListener listener);

	/**
	 * Values returned by getConnectionState. The codes are not in order of use: 3, 4, 5 and 9 are
	 * the failure kinds, and 6 to 8 track start, stop and repeated login.
	 */
	public final static int STATE_INITIAL = 1; // 初始状态
	public final static int STATE_LOGIN_OK = 2; // 连接正常状态

	/*
	 * 返回油耗校正值
	 */
	public float getFuelCorrectionFactor();

	/*
	 * 返回里程校正值
	 */
	public float getMileageCorrectionFactor();

	/**
	 * Set once start() has run. It does not mean the login succeeded; STATE_LOGIN_OK means that.
	 */
	public final static int STATE_STARTED = 6; //  START()命令已执行
	public final static int STATE_STOPPED = 7; //  STOP()命令已执行
	public final static int STATE_ALREADY_LOGIN = 8; //  已经登录，重复登录
	public final static int STATE_LOGIN_ERR_NORESPONSE = 3; // 连接服务器无应答
	public final static int STATE_LOGIN_ERR_USER_PASS = 4; // 用户名或密码错误

	
	/**
	 * Unlike STATE_NETWORK_ERR, the server did answer here and rejected the login;
	 * getLoginFailedCode gives the reason.
	 */
	public final static int STATE_LOGIN_FAILED = 9; // 连接服务器失败，未超时，结果上Login请求包被拒绝,需检查错误码
	
	/**
	 * Timeout case. Check the device network before you retry the login.
	 */
	public final static int STATE_NETWORK_ERR = 5; // 网络错误，超时，同时应该检查网络是否正常
	
	
	
	/**
	 * 获取及时的用户名
	 * @return
	 */
	public String getDriverName();
	/**
	 * 获取下次保养日期
	 * @return
	 */
	public String  GetNextMaintenanceDate();
	/**
	 * 获取下次维修时的里程表
	 * @return
	 */
	public double  GetNextMaintenanceMileage();
	/**
	 * 获取汽车年检日期
	 * @return
	 */
	public String GetCarAnnualExamDate();
	
	/**
	 * 获取快到期的保险日期
	 * @return "" if none
	 */
	public String GetInsuranceExpireDate();
	
	/**
	 * Values for the confirmType argument of requestServerRescueConfirm.
	 */
	public static final int RESCUE_CONFIRM_CANCEL = 0;
	public static final int RESCUE_CONFIRM_OK = 1;
	public static final int RESCUE_CONFIRM_AUTO = 2;

	/**
	 * 请求服务器进行救援结果确认（由CanController等调用）
	 * @param confirmType 确认类型：0-取消；1-OK，确认；2-自动
	 * @return true - 已发送； false-直接返回
	 */
	public boolean requestServerRescueConfirm(int confirmType);

	/*
	 * 返回累计总里程
	 */
	public double getTotalMileage();
	
	/*
	 * 返回累计总油耗
	 */
	public double getTotalFuelComsumption();
	//	获取车车架号
	public String getVehicleSerialNumber();
	
/*
	 * 注册平台中心接口
	 */
	public final static int BUSSINESS_ROAD_SIDE_RESCUE = 1; // 道路救援
	/**
	 * Values for the bussinessType argument of BusinessRecordREQ. The first value, 1 for road-side
	 * rescue, is declared just above.
	 */
	public final static int BUSSINESS_NAVI_SERVICE = 2; // 导航业务
	public final static int BUSSINESS_INSURANCE_CONSULT = 3; // 保险向导
	public final static int BUSSINESS_QUERY_SUROUNDING = 4; // 查询周边信息
	public final static int BUSSINESS_RESERVE_SERVICE = 5; // 预定服务
	
	/**
	 * 注册事件返回：扩展版，获得正确的单号
	 * @param bussinessType	服务类型，上述定义之一
	 * @return	业务单号；-1为未知错误；
	 */
	public int BusinessRecordREQ(short bussinessType);
		
	/**
	 * 请找回密码
	 * @param linstener	结果回调
	 * @param userName	用户名
	 * @param cexNumber	用户绑定的CEX号
	 * @param destMobileNumber	用户CEX绑定手机号
	 * @return true-有效；false-无效
	 */
	public boolean findPasswordReq(
			final IFindPasswordLinstener linstener,
			final String userName,
			final String cexNumber,
			final String destMobileNumber);
	
	

	/**
	 * 被动获取短信服务：获取导航信息时返回,
	 * 结果见GlobalConfig:: SERVER_PRARM_KEY_*系列定义。
	 * @param	paramMap 用于接收结果
	 */
	public void getSmsMessageForNavi(Map<String, Object> paramMap);
	
	/**
	 * 被动获取短信服务：获取超限报警，超速报警，运输报警,
	 * 结果写入msg中的内容，String类型；
	 * @param	msgData 用于接收结果
	 */
	public void getSmsMessageForAlarm(AlarmData msgData);
	
	
	/**
	 * 请求修改密码
	 * @param	listener 请求回调
	 * @param	oldPassword	请求者此时的密码
	 * @param	newPassword	请求者想设置的新密码
	 * @return	如果参数中字符串有无效字符，返回false，否则返回true
	 */
	public boolean requestServerChangePassword(
			final IChangePassword listener,	
			final String oldPassword,	
			final String newPassword);
	
	
	/**
	 * 注册用户
	 * @param listener	结果回调
	 * @param userName	用户名
	 * @param mobileNumber	用户手机号
	 * @return true-有效；false-无效
	 */
	public boolean requestUserRegister(
			final IUserRegisterListener listener,
			final String userName,
			final String mobileNumber);
	
	
	/**
	 * 	登录注册
	 */
	public boolean reLogin(int type);
	
	/**
	 * 取消修改密码
	 * @param	listener 请求回调
	 */
	public void requestCancelChangePassword(IChangePassword listener);
	
	/**
	 * Address of the page that shows rescue service details.
	 */
	public String getRescueServiceDetailURL();
	
	
	/**
	 * 获取最后登录错误码
	 */
	public short getLoginFailedCode();
	
/**
 * 获取保险报案电话	
 */
public String getInsuranceReportNumber();

/**
 * Phone number for buying insurance, as opposed to the claim-report number above.
 */
public String getInsuranceSellingNumber();



/**
 * 获取服务中心电话	
 */
public String getServiceCenterNumber();

/**
 * Id of the sub-centre the connection belongs to.
 */
public String getSubCenterID();

}
