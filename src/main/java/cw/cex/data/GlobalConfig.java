/*
 * Keeps the app's global settings and its list of device users, backed by Config.xml and
 * UsersConfig.xml in a private app directory. Initialize must run before anything else, because it
 * sets the context, the config directory, the version fields and userList that every other method
 * reads. It reads the package version, seeds the auto-update preference, gathers version
 * description files into their own folder, loads the bundled default server settings, copies the
 * bundled config on first run, parses Config.xml and then loads the users. Each setter rewrites
 * the whole matching XML file from the in-memory fields. Adding or selecting a user points every
 * per-user data store at files named after that user, then notifies the registered listeners.
 */
package cw.cex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IDataStorageLocation;
import cw.cex.integrate.IGlobalConfig;
import cw.cex.integrate.IGlobalConfigListener;
import cw.cex.integrate.Users;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

//全局配置数据
public class GlobalConfig implements IGlobalConfig
{
    //全局配置文件
    public static final String CONFIG_FILE_NAME = new String("Config.xml");
    //存放内容的总目录
    public static final String CWCEX_NAME = new String("CWCEX");
    //默认用户名
    public static final String DEF_USER_NAME = new String("");
    //保存版本描述文件的目录
    public static final String VER_INFO_DIR = new String("VersionFiles");
    
    //配置目录
    private String mConfigDir = new String();
    //配置版本描述信息
    private String mVersion = new String("");
    
    //设备列表
    private List<Users> userList;
    //设备列表中的一项
    private Users users;
    //默认设备用户名
    private String mDefUserName = DEF_USER_NAME;
    
    private Context mContext = null;
    /**
     * These server values are only starting values: Initialize replaces them with Config.xml
     * content, and with the default_* fields when the stored version_code does not match the app.
     */
    private String mServerIP = new String("203.0.113.10");
    private int mServerPort = 8000;
    private String mTestServerIP = new String("203.0.113.10");
    private int mTestServerPort = 8000;
    /**
     * Stays 0 when the package lookup in Initialize fails, and that 0 then feeds the version_code
     * check and every rewrite of Config.xml.
     */
    private int mAppVersionCode = 0;
    private String mAppVersionName = "v1.0";
    /**
     * Stored in Config.xml as exit_state, written as "1" or "0"; only the text "1" reads back as
     * true.
     */
    private boolean mExitState = false;
	private int mNewestVersionCode = 0;
    private String mServiceCenterNumber = "";
    private boolean mIsTestServer = false;
    /**
     * Name of the user list file inside mConfigDir, read by initUserInfo and fully rewritten by
     * writeUserXml.
     */
    private final String USERXML_NAME = new String("UsersConfig.xml");
    // 配置文件中记录的版本号
    private int versionCode = 0;
    
    // 服务器IP
    String default_serverIp = "";
    // 服务器端口号
    int default_serverPort = 8000;
    // 测试服务器IP
    String default_testServerIp = "";
    // 测试服务器端口号
    int default_testServerPort = 8000;
    
    /**
     * Listeners are called in the order they were added; duplicates are allowed, so a listener
     * added twice is told twice.
     */
    private LinkedList<IGlobalConfigListener> mListeners = new LinkedList<IGlobalConfigListener>();
    /**
     * Returns null until Initialize has stored a context.
     */
    @Override
	public Context getSavedContext() {
		return mContext;
	}
    
    /**
     * The order of steps matters: the context must be stored before readDefault_config uses it,
     * the version directory must exist before files are moved into it, and the default_* fields
     * must be loaded before the version check can reset the server settings to them.
     */
    @Override
    public void Initialize(Context context)
    {
        mContext = context;
        //先取出应用程序的版本信息
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
		try {
			// If the package is not found, the catch only prints the trace, so the version code
			// stays 0 and the name stays "v1.0".
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			mAppVersionCode = pi.versionCode;
			mAppVersionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        //如果没有保存auto_check_update信息，则默认使用自动升级
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Seeds the key only when it is absent, so a false value the user already saved is kept on
        // later starts.
        if (!sp.contains("auto_check_update")) {
        	SharedPreferences.Editor editor = sp.edit();
        	editor.putBoolean("auto_check_update", true);
        	editor.commit();
        }
        
        // getDir creates the directory if it is missing, so later file paths built from mConfigDir
        // have a parent to live in.
        mConfigDir = context.getDir(CWCEX_NAME, Context.MODE_PRIVATE).getAbsolutePath();
        
        // 创建存放版本描述文件的目录。
        File verInfoDir = new File(mConfigDir + "/" + VER_INFO_DIR);
        // mkdir returns false when the folder already exists; the result is ignored because either
        // way the folder is there for moveVerFilesToItDir.
        verInfoDir.mkdir();
        // 将CEX目录中的版本文件移到版本文件目录下。
        moveVerFilesToItDir();
        
        readDefault_config();
        
        //读取配置文件
        File configFile = new File(mConfigDir + "/" + CONFIG_FILE_NAME);
        // The bundled config is copied only when no Config.xml exists, so saved settings are never
        // overwritten here.
        if (!configFile.exists()) {
        	copyDefault(context, configFile);
        }
        
        // The string resource gives the starting number; a non-empty service_center_number in the
        // file replaces it, and an empty one leaves it as it is.
        mServiceCenterNumber = mContext.getString(R.string.phone_num);
        try
        {
            //配置文件已经存在
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new FileReader(configFile));
            // tagName holds the last start tag, and each TEXT event is matched against it; any
            // other event clears it, so whitespace after an end tag matches no field.
            int eventType = xpp.getEventType();
            String tagName = new String("");
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                if (eventType == XmlPullParser.START_TAG) {
                    tagName = xpp.getName();
                }
                else
                    if (eventType == XmlPullParser.TEXT)
                    {
                        // Every field tag is matched case-insensitively except version_code, which
                        // uses equals and so must be all lower case.
                        if (tagName.equalsIgnoreCase("version")) {
                            mVersion = xpp.getText();
                        }
                        else
                            if (tagName.equalsIgnoreCase("server_ip")) {
                                mServerIP = xpp.getText();
                            }
                            else
                                if (tagName.equalsIgnoreCase("server_port")) {
                                    // A non-numeric port makes parseInt throw
                                    // NumberFormatException, which neither catch below handles; it
                                    // leaves Initialize after the finally block has still loaded
                                    // the users.
                                    mServerPort = Integer.parseInt(xpp.getText());
                                }
                                else
                                    if (tagName.equalsIgnoreCase("test_server_ip")) {
                                        mTestServerIP = xpp.getText();
                                    }
                                    else
                                        if (tagName.equalsIgnoreCase("test_server_port")) {
                                            mTestServerPort = Integer.parseInt(xpp.getText());
                                        }
                                        else
                                            if (tagName.equalsIgnoreCase("is_test_server")) {
                                                // Only the exact text "1" turns the test-server flag
                                                // on; anything else, such as "true", turns it off.
                                                if (xpp.getText().equals("1"))
                                                    mIsTestServer = true;
                                                else
                                                    mIsTestServer = false;
                                            }
                                            else
                                                if (tagName.equalsIgnoreCase("newest_version_code")) {
                                                    mNewestVersionCode = Integer.parseInt(xpp.getText());
                                                }
                                                else
                                                    if (tagName.equalsIgnoreCase("exit_state")) {
                                                        if (xpp.getText().equals("1"))
                                                            mExitState = true;
                                                        else
                                                            mExitState = false;
                                                    }
                                                    else
                                                        if (tagName.equalsIgnoreCase("service_center_number")) {
                                                            if (xpp.getText().length() > 0) {
                                                                mServiceCenterNumber = xpp.getText();
                                                            }
                                                        }
                                                        else if (tagName.equals("version_code")) {
                                                        	// 获得version_code的内容。
                                                        	versionCode = Integer.parseInt(xpp.getText());
                                                        }
                        
                    }
                    else{
                        // Clearing here stops text that follows a closing tag from being taken as
                        // the value of the previous field.
                        tagName = new String("");
                    }
                eventType = xpp.next();
            }
          // 如果没有version_code或者与当前的版本号不一致，则恢复默认的服务器配置
            String max_version = String.valueOf(getAppVersionCode());
            String String_version = String.valueOf(versionCode);
            // Example: the file holds version_code 5 and the app is version 6, so "5" differs from
            // "6"; the four server fields go back to the bundled defaults and the file is
            // rewritten. A missing tag leaves versionCode at 0 and also resets.
            if (versionCode == 0 || String_version.compareTo(max_version) != 0) {
            	mServerIP = default_serverIp;
            	mServerPort = default_serverPort;
            	mTestServerIP = default_testServerIp;
            	mTestServerPort = default_testServerPort;
            	// writeDocToFile takes version_code from getAppVersionCode, so after this rewrite
            	// the next start sees matching codes and keeps the saved settings.
            	versionCode = getAppVersionCode();
            	// 将最新的版本号写入到Config.xml中。
            	writeDocToFile();
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // User information loads even when Config.xml could not be parsed, so userList is set.
            initUserInfo(context);
        }
    }
    
    @Override
    public String getConfigVersion()
    {
        return mVersion;
    }
    
    @Override
    public String[] getAllDeviceUserName()
    {
        // Returns an empty array rather than null when there are no users, so callers can loop
        // over the result without a null check.
        String [] devices = null;
        if ((userList != null) && (userList.size() > 0))
        {
            devices = new String[userList.size()];
            for(int i = 0;i < userList.size();i++ )
            	devices[i] = userList.get(i).getUserName();
        }
        else
        {
            devices = new String[0];
        }
        return devices;
    }
    
    @Override
    public String getDefaultDeviceUserName()
    {
        return mDefUserName;
    }
    
    @Override
    public boolean addDeviceUserName(String userName,int isave,int autologin,String telphone)
    {
        boolean ret = true;
        boolean isExits = false;
        // The current default is kept so listeners can be told which user was active before the
        // new one.
        String oldUser = mDefUserName;
        int i;
        // When the loop breaks, i still holds the index of the matching entry, and the update
        // branch below uses it.
        for( i = 0;i < userList.size();i++)
        {
            if(userList.get(i).getUserName().equals(userName))
            {
                isExits = true;
                break;
            }
        }
        // A new user is added to the in-memory list before the write; the folder is created and
        // the stores are moved only when the write succeeds, and the entry stays in the list even
        // when it fails.
        if (!isExits)
        {
            Users user = new Users();
            user.setUserName(userName);
        	user.setStatusFlag(isave);
        	user.setAuto_LoginFlag(autologin);
        	user.setTelphone_Number(telphone);
        	userList.add(user);
            ret = writeUserXml();
            if (ret)
            {
            	File userDir = new File(mConfigDir + "/" + userName);
            	userDir.mkdir();
            	
            	// mDefUserName is not changed here, so listeners receive the current default as
            	// the old name and the added user as the new one.
            	changeUserContext(oldUser, userName);
            }
        }
        else
        {
        	// For an existing user, the flags and phone number are updated in place; the write
        	// result is ignored, so this path returns true.
        	userList.get(i).setStatusFlag(isave);
        	userList.get(i).setAuto_LoginFlag(autologin);
        	userList.get(i).setTelphone_Number(telphone);
        	writeUserXml();
        }
        return ret;
    }
    
    @Override
    public boolean setDefaultDevice(String userName)
    {
        // Kept so the default can be restored if the write fails, which keeps memory and the user
        // file in step.
        String oldDefUserName = mDefUserName;
        boolean ret = false;
        boolean isExist = false;
        for (int i = 0;i < userList.size();i ++)
        {
            if (userList.get(i).getUserName().equals(userName))
            {
                isExist = true;
                break;
            }
        }
        // A name that is not in the list changes nothing and returns false, though it is still
        // logged below.
        if (isExist)
        {
            mDefUserName = userName;
            ret = writeUserXml();
            if (!ret)
            	mDefUserName = oldDefUserName;
            else
            	changeUserContext(oldDefUserName, userName);
        }
        Log.i("CWCEX", "setDefaultDevice: "+userName);
        return ret;
    }
    
    @Override
    public boolean deleteDeviceByUserName(String userName)
    {
        // 默认设备不能删除
        if (mDefUserName == null ? userName != null : !mDefUserName.equals(userName))
        {
        	Log.i("CWCEX", "deleteDeviceByUserName: "+userName);
        	// Removes only the first entry with that name; if none matches, the file is still
        	// rewritten and the folder cleanup still runs.
        	for (int i = 0;i < userList.size();i++)
                if(userList.get(i).getUserName().equals(userName))
                {
                    userList.remove(i);
                    break;
                }
        	 boolean ret = writeUserXml();
        	 if(ret)
             {
          		// The two databases are closed before their files are deleted below, so no open
          		// handle is left on a removed file.
          		CEXContext.getDrivingBehaviorOptimization(userName).closeDatabase();
          		CEXContext.getMileageAndFuelMonth(userName).closeDatabase();
          		
          		File userDataDir = new File(mConfigDir + "/" + userName);
          		File []files = userDataDir.listFiles();
          		if (files != null) {
          			for (int i = 0;i < files.length;i++) {
          				files[i].delete();
          			}
          		}
          		userDataDir.delete();
             }
            return ret;
        }
        else
        {
            return false;
        }
    }
   
    @Override
    public String getDeviceDataPath(String userName)
    {
        // No trailing slash: an empty name gives mConfigDir plus "/", which the version
        // description path methods rely on.
        return new String(mConfigDir + "/" + userName);
    }
    
    /**
     * Rewrites the whole Config.xml from the current fields in a fixed tag order, and returns
     * false if any serializer step throws.
     */
    private boolean writeDocToFile()
    {
        boolean ok = true;
        File configFile = new File(mConfigDir + "/" + CONFIG_FILE_NAME);
        try {
			// createNewFile does nothing when the file already exists; the FileWriter below
			// truncates it, so every call replaces the old content.
			configFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        try
        {
            XmlSerializer xmlFile = XmlPullParserFactory.newInstance().newSerializer();
            
            xmlFile.setOutput(new FileWriter(configFile));
            xmlFile.startDocument("UTF-8", false);
            xmlFile.startTag(null, "config");
            xmlFile.startTag(null, "version");
            xmlFile.text(mVersion);
            xmlFile.endTag(null, "version");
            xmlFile.startTag(null, "server_ip");
            xmlFile.text(mServerIP);
            xmlFile.endTag(null, "server_ip");
            xmlFile.startTag(null, "server_port");
            // Numbers are written as decimal text and booleans as 1 or 0, the same forms
            // Initialize parses back.
            xmlFile.text((new Integer(mServerPort)).toString());
            xmlFile.endTag(null, "server_port");
            xmlFile.startTag(null, "test_server_ip");
            xmlFile.text(mTestServerIP);
            xmlFile.endTag(null, "test_server_ip");
            xmlFile.startTag(null, "test_server_port");
            xmlFile.text((new Integer(mTestServerPort)).toString());
            xmlFile.endTag(null, "test_server_port");
            xmlFile.startTag(null, "is_test_server");
            xmlFile.text((new Integer(mIsTestServer ? 1 : 0)).toString());
            xmlFile.endTag(null, "is_test_server");
            xmlFile.startTag(null, "exit_state");
            xmlFile.text((new Integer(mExitState ? 1 : 0)).toString());
            xmlFile.endTag(null, "exit_state");
            xmlFile.startTag(null, "service_center_number");
            xmlFile.text(mServiceCenterNumber);
            xmlFile.endTag(null, "service_center_number");
            xmlFile.startTag(null, "newest_version_code");
            xmlFile.text(Integer.toString(mNewestVersionCode));
            xmlFile.endTag(null, "newest_version_code");
            xmlFile.startTag(null, "version_code");
            // version_code always comes from the app's own version code, not from the versionCode
            // field.
            xmlFile.text(Integer.toString(getAppVersionCode()));
            xmlFile.endTag(null, "version_code");
            xmlFile.endTag(null, "config");
            xmlFile.endDocument();
            
            xmlFile.flush();
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
            // On failure the caller's new field value is kept in memory even though the file may
            // not hold it.
            ok = false;
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            ok = false;
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            ok = false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            ok = false;
        }
        return ok;
    }
    
    /**
     * Writes every user with all four fields plus the default name as an attribute; ok becomes
     * true only after the whole document has been flushed.
     */
    private boolean writeUserXml()
    {
        boolean ok = false;
        File userxml = new File(mConfigDir + "/" + USERXML_NAME);
        try {
			userxml.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
        try
        {
            XmlSerializer xmlFile = XmlPullParserFactory.newInstance().newSerializer();
            xmlFile.setOutput(new FileWriter(userxml));
            xmlFile.startDocument("UTF-8",false);
            xmlFile.startTag( null ,"user_list");
            // A null default name, which initUserInfo produces when the attribute is missing,
            // makes this throw; the broad catch then returns false.
            xmlFile.attribute(null, "default_username", new String(mDefUserName) );
            for(int i = 0;i < userList.size();i++)
            {
            	xmlFile.startTag(null, "user");

            	xmlFile.startTag(null, "username");
                xmlFile.text(userList.get(i).getUserName());
                xmlFile.endTag(null, "username");
               
                xmlFile.startTag(null, "status_flag");
                xmlFile.text((new Integer( userList.get(i).getStatusFlag() )).toString());
                xmlFile.endTag(null, "status_flag");
               
                xmlFile.startTag(null,"auto_login");
                xmlFile.text((new Integer( userList.get(i).getAuto_LoginFlag() )).toString() );
                xmlFile.endTag(null, "auto_login");
                
                xmlFile.startTag(null, "phone_number");
                xmlFile.text(userList.get(i).getTelphone_Number());
                xmlFile.endTag(null, "phone_number");
                
                xmlFile.endTag(null, "user");
            }
			xmlFile.endTag(null, "user_list");
            xmlFile.endDocument();
            
            xmlFile.flush();
            ok = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ok;
    }
    
    /**
     * Points each per-user store at a file in mConfigDir/newUserName/; the preference store gets a
     * name built from the user name instead of a path. The stores are moved before the listeners
     * run, so listeners already see the new locations.
     */
    private void changeUserContext(String oldUserName, String newUserName)
    {
    	// These file names must stay the same as the ones in createAllFilesForDirector, or the two
    	// methods would point the stores at different files for the same user.
    	final String CAR_LOCATION_DB = new String("CarLocatioin.db");
    	final String CAR_Maintenance_DB = new String("CarMaintenance.db");
    	final String DRIVING_BEHAVIOR_DB = new String("DrivingBehavior.db");
    	final String MILEAGE_FUEL_DB = new String("MileageFuel.db");
    	final String FAULT_CODE_DB = new String("FaultCode.db");
    	final String HISTORY_TRACK_DB = new String("HistoryTrack.db");
    	final String INFO_MANAGER_DB = new String("InfoManager.db");
    	final String PREFERENCE_DATA = new String("Preference_data_");
    	final String MILEAGEFUELFORDAY_DB = new String("mileagefuelforday.db");
    	final String VIOLATION_DB = new String("Violation.db");
    	
    	String userDir = mConfigDir + "/" + newUserName + "/";
    	((IDataStorageLocation)CEXContext.getCarCoordinate(newUserName)).SetDataStorageLocation(userDir+CAR_LOCATION_DB);
    	((IDataStorageLocation)CEXContext.getDrivingBehaviorOptimization(newUserName)).SetDataStorageLocation(userDir+DRIVING_BEHAVIOR_DB);
    	((IDataStorageLocation)CEXContext.getMileageAndFuelMonth(newUserName)).SetDataStorageLocation(userDir + MILEAGE_FUEL_DB);
    	((IDataStorageLocation)CEXContext.getFaultCode(newUserName)).SetDataStorageLocation(userDir + FAULT_CODE_DB);
    	((IDataStorageLocation)CEXContext.getHistoryTrack(newUserName)).SetDataStorageLocation(userDir + HISTORY_TRACK_DB);
    	((IDataStorageLocation)CEXContext.getInfoManager(newUserName)).SetDataStorageLocation(userDir + INFO_MANAGER_DB);
    	((IDataStorageLocation)CEXContext.getMileageAndFuelDay(newUserName)).SetDataStorageLocation(userDir + MILEAGEFUELFORDAY_DB);
    	((IDataStorageLocation)CEXContext.getMaintaining(newUserName)).SetDataStorageLocation(userDir + CAR_Maintenance_DB);
    	((IDataStorageLocation)CEXContext.getPreference(newUserName))
            .SetDataStorageLocation(PREFERENCE_DATA + newUserName);
    	((IDataStorageLocation)CEXContext.getTrafficViolation(newUserName)).SetDataStorageLocation(userDir + VIOLATION_DB);

    	notifyAllListener(oldUserName, newUserName);
    }
    
    /**
     * Calls each listener one after another on the caller's thread, using the same old and new
     * names for all of them.
     */
    private void notifyAllListener(String oldUserName, String newUserName)
    {
    	for (int i = 0;i < mListeners.size();i ++)
    	{
    		mListeners.get(i).OnUserChanged(oldUserName, newUserName);
    	}
    }
    
    /**
     * Null listeners are ignored; duplicates are allowed.
     */
    @Override
    public void addIGlobalConfigListener(IGlobalConfigListener listener)
    {
    	if (listener != null)
    	{
    		mListeners.add(listener);
    	}
    }
    
    /**
     * Removes only the first occurrence of the listener, so one added twice needs two removals.
     */
    @Override
    public void removeIGlobalConfigListener(IGlobalConfigListener listener)
    {
    	if (listener != null)
    	{
    		mListeners.remove(listener);
    	}
    }
    
    @Override
    public String getServerIP()
    {
        return mServerIP;
    }
    
    /**
     * Each setter like this stores the value first and then returns the result of rewriting
     * Config.xml; on false the new value stays in memory only.
     */
    @Override
    public boolean setServerIP(String serverIP)
    {
        mServerIP = serverIP;
        return writeDocToFile();
    }
    
    @Override
    public int getServerPort()
    {
        return mServerPort;
    }
    
    @Override
    public boolean setServerPort(int serverPort)
    {
        mServerPort = serverPort;
        return writeDocToFile();
    }
    
    @Override
    public String getTestServerIP()
    {
        return mTestServerIP;
    }
    
    @Override
    public boolean setTestServerIP(String serverIP)
    {
        mTestServerIP = serverIP;
        return writeDocToFile();
    }
    
    @Override
    public int getTestServerPort()
    {
        return mTestServerPort;
    }
    
    @Override
    public boolean setTestServerPort(int serverPort)
    {
        mTestServerPort = serverPort;
        return writeDocToFile();
    }
    
    @Override
    public boolean isTestServer()
    {
        return mIsTestServer;
    }
    
    /**
     * Saved as 1 or 0 in is_test_server and read back as true only for "1".
     */
    @Override
    public boolean setTestServer(boolean serverTag)
    {
        mIsTestServer = serverTag;
        return writeDocToFile();
    }
    
    /**
     * Returns 0 before Initialize and when the package lookup failed.
     */
    @Override
    public int getAppVersionCode()
    {
        return mAppVersionCode;
    }
    
    @Override
    public String getAppVersionName()
    {
        return mAppVersionName;
    }
    
    @Override
    public boolean setExitState(boolean exitState)
    {
        mExitState = exitState;
        return writeDocToFile();
    }
    
    @Override
    public boolean getExitState()
    {
        return mExitState;
    }
    
    /**
     * Unlike the other setters, this returns nothing, so a failed write goes unreported.
     */
    @Override
    public void setNewestVersionCode(int verCode)
    {
        mNewestVersionCode = verCode;
        writeDocToFile();
    }

    @Override
    public int getNewestVersionCode()
    {
    	return mNewestVersionCode;
    }
    
    /**
     * Goes through CEXContext's global config rather than this object. Example:
     * getDeviceDataPath("") gives mConfigDir + "/", so newest code 12 yields
     * mConfigDir/VersionFiles/cwcex_version_desc_12.xml.
     */
    @Override
    public String getNewestVerDescFilePath()
    {
    	return CEXContext.getGlobalConfig().getDeviceDataPath("") + VER_INFO_DIR + "/" + "cwcex_version_desc_" + Integer.toString(mNewestVersionCode) + ".xml";
    }
    
    /**
     * Same layout as the newest-version path but built from the installed app's version code.
     */
    @Override
    public String getCurrVerDescFilePath() {
    	return CEXContext.getGlobalConfig().getDeviceDataPath("") + VER_INFO_DIR + "/" + "cwcex_version_desc_" + Integer.toString(getAppVersionCode()) + ".xml";
    }
    
    @Override
    public String getServiceCenterNumber()
    {
        return mServiceCenterNumber;
    }
    
    @Override
    public boolean setServiceCenterNumber(String number)
    {
        mServiceCenterNumber = number;
        return writeDocToFile();
    }
    
    /**
     * Moves version description files from the top of mConfigDir into VersionFiles. The pattern is
     * anchored only at the start and matched case-insensitively, \d* allows no digits, and the
     * unescaped dot matches any character, so cwcex_version_desc_7.xml.bak also matches.
     */
    private void moveVerFilesToItDir() {
    	// 所有cwcex_version_desc_*.xml文件所在的目录。
    	File appDataDir = new File(mConfigDir);
    	// 存放版本描述文件的目录。
    	File destDir = new File(mConfigDir + "/" + VER_INFO_DIR);
    	// 版本描述文件的的命名。
    	String verInfoNameRegex = "^cwcex_version_desc_\\d*.xml";
    	try {
	    	Pattern verInfoNamePat = Pattern.compile(verInfoNameRegex, Pattern.CASE_INSENSITIVE);
	    	// 遍历所有的文件，如果文件名命名匹配版本描述文件，则将它移到存版本描述文件的目录中。
			File[] srcFiles = appDataDir.listFiles();
			// listFiles returns null if the directory cannot be read; the NullPointerException and
			// any copy error are caught by the empty catch below, which ends the move for all
			// remaining files.
			for (int i = 0; i < srcFiles.length; i ++) {
				if (!srcFiles[i].isFile()) continue;
	            Matcher m = verInfoNamePat.matcher(srcFiles[i].getName());
	            if (m.find()) {
	                File destFile = new File(destDir.getPath() + "/" + srcFiles[i].getName());
	                
	                if (!destFile.exists()) {
						FileInputStream fis = new FileInputStream(srcFiles[i]);
						// 将版本描述文件复制到版本文件目录。
						FileOutputStream fos = new FileOutputStream(destFile);
						
						// Copies in 1024-byte chunks until read returns -1 at end of stream.
						byte[] buf = new byte[1024];
						while (true) {
							int readLen = fis.read(buf);
							if (readLen == -1) break;
							fos.write(buf, 0, readLen);
						}
						fos.flush();
						fos.close();
						fis.close();
	                }
	                
	                srcFiles[i].delete();
	            }
			}
    	} catch (Exception e) {
    	}
    }
    
    /**
     * On first run, copies the bundled default_user_config into UsersConfig.xml, then parses that
     * file into a new userList, which replaces any earlier list.
     */
    private void initUserInfo(Context context)
    {
        File userConfig = new File(mConfigDir + "/" + USERXML_NAME);
        if( !userConfig.exists() )
        {
            FileOutputStream fileOutput = null;
            try {
				fileOutput = new FileOutputStream(userConfig);
			}
            catch (FileNotFoundException e)
            {
				e.printStackTrace();
			}
            
            if (fileOutput != null)
            {
            	InputStream in = null;
            	try
            	{
            		in = context.getResources().openRawResource(R.raw.default_user_config);
            	}
            	catch (Exception e)
            	{
            		e.printStackTrace();
            	}
            	
            	if (in != null)
            	{
            		byte[] buf = new byte[1024];
            		int length = buf.length;
            		try
            		{
            			// length is both the read size and the count of bytes read, so after a
            			// short read later reads ask for no more than that many bytes; the loop
            			// still runs until read returns -1.
            			while((length = in.read(buf, 0, length)) != -1)
            			{
            				fileOutput.write(buf, 0, length);
            			}
            		}
            		catch (IOException e)
            		{
            			e.printStackTrace();
            		}
            	}
            	
            	try
            	{
            		fileOutput.close();
            	}
            	catch (IOException e)
            	{
            		e.printStackTrace();
            	}
            }
        }
        
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new FileReader(userConfig));
            int enventType = xpp.getEventType();
            String tagName = new String("");
            // flag counts the recognised fields of the current user; the user is added when the
            // count reaches exactly 4, for example username, status_flag, auto_login and
            // phone_number.
            int flag = 0;
            userList = new ArrayList<Users>();
            while(enventType != XmlPullParser.END_DOCUMENT)
            {
                if( enventType == XmlPullParser.START_TAG)
                {
                    tagName = xpp.getName();
                    if(tagName.equalsIgnoreCase("user_list"))
                    {
                        // getAttributeValue returns null when default_username is missing, so
                        // mDefUserName can be null after loading.
                        mDefUserName = xpp.getAttributeValue(null, "default_username");
                    }
                    if(tagName.equalsIgnoreCase("user"))
                    {
                        users = new Users();
                        flag = 0;
                    }
                }
                else if(enventType == XmlPullParser.TEXT)
                {
                    // A username of "_default_", in any case, is not stored or counted, so that
                    // entry can reach at most 3 and is never added.
                    if(tagName.equalsIgnoreCase("username")&&!(xpp.getText().equalsIgnoreCase("_default_")))
                    {
                        users.setUserName(xpp.getText());
                        flag ++;
                    }
                    else if(tagName.equalsIgnoreCase("status_flag"))
                    {
                        users.setStatusFlag(Integer.parseInt(xpp.getText().toString()));
                        flag ++;
                    }
                    else if(tagName.equalsIgnoreCase("auto_login"))
                    {
                        users.setAuto_LoginFlag(Integer.parseInt(xpp.getText().toString()));
                        flag ++;
                    }
                    else if(tagName.equalsIgnoreCase("phone_number"))
                    {
                        flag ++;
                        users.setTelphone_Number(xpp.getText().toString());
                    }
                    // The check runs on every text event while the count equals 4, not only on the
                    // event for the fourth field.
                    if(4 == flag)
                    {
                        userList.add(users);
                    }
                }
                else
                {
                    tagName = new String("");
                }
                enventType = xpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Lists the names whose status flag is 1; this is the flag that setsavePasswordflag writes.
     */
    @Override
    public List<String> getSavePasswordUserList()
    {
    	List<String> list = new ArrayList<String>();
    	if((userList != null) && (userList.size()>0))
    	{
    		for (int i = 0;i < userList.size();i ++)
    		{ 
    		     if (1 == userList.get(i).getStatusFlag())
    		     {
    		    	 list.add(userList.get(i).getUserName() );
    		     }
    		}
    		return list;
    	}
    	return list;
    }
    
    /**
     * Points the stores at the same files as changeUserContext, but does not create the folder or
     * notify listeners.
     */
    @Override
    public void createAllFilesForDirector(String username){

    	final String CAR_LOCATION_DB = new String("CarLocatioin.db");
    	final String CAR_Maintenance_DB = new String("CarMaintenance.db");
    	final String DRIVING_BEHAVIOR_DB = new String("DrivingBehavior.db");
    	final String MILEAGE_FUEL_DB = new String("MileageFuel.db");
    	final String FAULT_CODE_DB = new String("FaultCode.db");
    	final String HISTORY_TRACK_DB = new String("HistoryTrack.db");
    	final String INFO_MANAGER_DB = new String("InfoManager.db");
    	final String PREFERENCE_DATA = new String("Preference_data_");
    	final String MILEAGEFUELFORDAY_DB = new String("mileagefuelforday.db");
    	final String VIOLATION_DB = new String("Violation.db");
    	
    	String userDir = mConfigDir + "/" + username + "/";
    	((IDataStorageLocation)CEXContext.getCarCoordinate(username)).SetDataStorageLocation(userDir+CAR_LOCATION_DB);
    	((IDataStorageLocation)CEXContext.getDrivingBehaviorOptimization(username)).SetDataStorageLocation(userDir+DRIVING_BEHAVIOR_DB);
    	((IDataStorageLocation)CEXContext.getMileageAndFuelMonth(username)).SetDataStorageLocation(userDir + MILEAGE_FUEL_DB);
    	((IDataStorageLocation)CEXContext.getFaultCode(username)).SetDataStorageLocation(userDir + FAULT_CODE_DB);
    	((IDataStorageLocation)CEXContext.getHistoryTrack(username)).SetDataStorageLocation(userDir + HISTORY_TRACK_DB);
    	((IDataStorageLocation)CEXContext.getInfoManager(username)).SetDataStorageLocation(userDir + INFO_MANAGER_DB);
    	((IDataStorageLocation)CEXContext.getMileageAndFuelDay(username)).SetDataStorageLocation(userDir + MILEAGEFUELFORDAY_DB);
    	((IDataStorageLocation)CEXContext.getMaintaining(username)).SetDataStorageLocation(userDir + CAR_Maintenance_DB);
    	((IDataStorageLocation)CEXContext.getPreference(username))
            .SetDataStorageLocation(PREFERENCE_DATA + username);
    	((IDataStorageLocation)CEXContext.getTrafficViolation(username)).SetDataStorageLocation(userDir + VIOLATION_DB);
    }
    /**
     * Changes only the first user with that name. It returns true when a match is found, even if
     * the file write then fails.
     */
    @Override
    public boolean setAuto_Login(String name,int auto_login)
    {
    	boolean ret=false;
    	if ((userList != null) && (userList.size() > 0))
    	for (int i = 0;i < userList.size();i ++)
    	{ 
    	     if(name.equals(userList.get(i).getUserName()))
    	     {
    	    	 userList.get(i).setAuto_LoginFlag(auto_login);
    	    	 ret=true;
    	    	 break;
    	     }
    	}
    	if(ret)
    	{
    		writeUserXml();
    	}
    	return ret;
    }
    /**
     * Same lookup and return rule as setAuto_Login, but it sets the status flag that
     * getSavePasswordUserList and getAutoLoginUsers read.
     */
    @Override
    public boolean setsavePasswordflag(String name,int flag)
    {
    	boolean ret=false;
    	if ((userList != null) && (userList.size() > 0))
    	for (int i = 0;i < userList.size();i ++)
    	{ 
    	     if(name.equals(userList.get(i).getUserName()))
    	     {
    	    	 userList.get(i).setStatusFlag(flag);
    	    	 ret=true;
    	    	 break;
    	     }
    	}
    	if(ret)
    	{
    		writeUserXml();
    	}
    	return ret;
    }
    /**
     * Returns -1 when no user matches; without a break, the last matching entry decides the
     * result.
     */
    @Override
    public int getAuto_loginFlag(String name)
    {
    	int result = -1;
    	if ((userList != null) && (userList.size() > 0))
    	{
    	for (int i = 0;i < userList.size();i ++)
    	{ 
    	     if(userList.get(i).getUserName().equals(name))
    	     {
    	    	 result=userList.get(i).getAuto_LoginFlag();
    	     }
    	 }
        return result;
        }
    	return result;
    }
    /**
     * A user is listed only when both the auto-login flag and the status flag are 1.
     */
    @Override
    public List<String> getAutoLoginUsers()
    {
    	List<String> list = new ArrayList<String>();
    	if((userList != null) && (userList.size()>0))
    	{
    		for(int i=0;i<userList.size();i++ )
    		{
    			if(userList.get(i).getAuto_LoginFlag() == 1 && userList.get(i).getStatusFlag() == 1)
    			{
    				list.add(userList.get(i).getUserName());
    			}
    			
    		}
    		return list;
    	}
    	return list;
    }
    /**
     * Returns the live list, not a copy: caller edits change memory without being saved, and the
     * result is null before Initialize has assigned the list.
     */
    @Override
    public List<Users> getAllUsersList(){
    	return userList;
    }
	/**
	 * Builds the same path Initialize stores in mConfigDir, but from the context the caller passes
	 * in.
	 */
	@Override
	public String getCEXAbsolutePath(Context context) {
		String configDir = context.getDir(CWCEX_NAME, Context.MODE_PRIVATE).getAbsolutePath();
		return configDir;
	}
	/**
	 * The last entry with that name wins; a stored "0" gives null, and no match gives the starting
	 * value.
	 */
	@Override
	public String getTelphoneNumber(String cexNumber) {
		String number = "";
		if ((userList != null) && (userList.size() > 0))
	    	for (int i = 0;i < userList.size();i ++)
	    	{ 
	    	     if(userList.get(i).getUserName().equals(cexNumber))
	    	     {
	    	    	 number = userList.get(i).getTelphone_Number();
	    	     }
	    	}
		return number.equals("0") ? null: number;
	}
	
	/**
	 * Reads only the four server tags from the bundled default_config into the default_* fields
	 * that the version check in Initialize uses. An IOException from next is printed and the loop
	 * goes on.
	 */
	private void readDefault_config() {
		try {
			InputStream in = getSavedContext().getResources().openRawResource(R.raw.default_config);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlParser = factory.newPullParser();
			xmlParser.setInput(in, "UTF-8");
			String tagName = new String("");
			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					tagName = xmlParser.getName();
				} else if (eventType == XmlPullParser.TEXT) {
					if (tagName.equalsIgnoreCase("server_ip")) {
						default_serverIp = xmlParser.getText();
					} else if (tagName.equalsIgnoreCase("server_port")) {
						// parseInt is not covered by the catch below, so a non-numeric port here
						// leaves Initialize, which calls this method without a try.
						default_serverPort = Integer.parseInt(xmlParser.getText());
					} else if (tagName.equalsIgnoreCase("test_server_ip")) {
						default_testServerIp = xmlParser.getText();
					} else if (tagName.equalsIgnoreCase("test_server_port")) {
						default_testServerPort = Integer.parseInt(xmlParser.getText());
					}
				} else {
					tagName = new String("");
				}
				try {
					eventType = xmlParser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Copies the bundled default_config byte for byte into configFile. If the file cannot be
	 * opened, nothing is written, and the parse in Initialize then reaches its IOException catch.
	 */
	private void copyDefault(Context context, File configFile) {
		FileOutputStream fileOutput = null;
        try {
			fileOutput = new FileOutputStream(configFile);
		}
        catch (FileNotFoundException e)
        {
			e.printStackTrace();
		}
        
        if (fileOutput != null)
        {
        	InputStream in = null;
        	try
        	{
        		in = context.getResources().openRawResource(R.raw.default_config);
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        	
        	if (in != null)
        	{
        		byte[] buf = new byte[1024];
        		int length = buf.length;
        		try
        		{
        			while((length = in.read(buf, 0, length)) != -1)
        			{
        				fileOutput.write(buf, 0, length);
        			}
        		}
        		catch (IOException e)
        		{
        			e.printStackTrace();
        		}
        	}
        	
        	try
        	{
        		fileOutput.close();
        	}
        	catch (IOException e)
        	{
        		e.printStackTrace();
        	}
        }
	}
	
	/**
	 * Stores the value and rewrites Config.xml; the version_code written comes from
	 * getAppVersionCode, and the write result is not returned.
	 */
	@Override
	public void setVersionCode(int version_code) {
		// 将新的版本号（保持和当前的版本号一致）写入到Config.xml中。
		versionCode = version_code;
		writeDocToFile();
	}
}
