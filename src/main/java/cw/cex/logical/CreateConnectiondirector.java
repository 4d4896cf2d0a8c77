/*
 * Creates, configures and starts per-user connection directors, each fetched by name from
 * CEXContext. startAllDirector handles the case with no auto-login users by preparing a director
 * for the current number without starting it. Otherwise it wires receivers, server address,
 * credentials and session ID into a director for each auto-login user and starts it.
 * StartNewDirector does the same for one name with a caller-supplied password. stopAllConnection
 * stops the directors that are in state 2 or 4.
 */
package cw.cex.logical;

import android.content.Context;
import android.util.Log;

import cw.cex.data.IProtocolHelper;
import cw.cex.data.IViolationReceiver;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.integrate.IConnectionDirectorListener;
import cw.cex.integrate.IGlobalConfig;
import cw.cex.integrate.IPreference;
import cw.cex.ui.alarmManage.IAlarmMessageReceiver;
import cw.cex.ui.navi.INaviInfoReceiver;

import java.util.ArrayList;
import java.util.List;

public class CreateConnectiondirector
{
    /**
     * The context argument is not stored or used.
     */
    public CreateConnectiondirector(Context context)
    {
    }
    
    public void startAllDirector(IGlobalConfig gConfig)
    {
        List<String> auto_list = gConfig.getAutoLoginUsers();
        Log.i("lxh", "Auto Login User size is :" + auto_list.size());
        // With no auto-login users, the director only gets the preference listener, a server
        // address and a version. No user name, password, receivers or start() call are applied, so
        // it does not connect here.
        if (auto_list.size() == 0)
        {
            String name = CEXContext.getCurrentCexNumber();
            IConnectionDirector connDirector = CEXContext.getConnectionDirector(name);
            // stop is called before anything else, so a director that CEXContext hands back while
            // still running is halted before its address and listeners change.
            connDirector.stop();
            IPreference preference = CEXContext.getPreference(name);
            // The return values of these two calls are discarded. The calls are made only for what
            // they set up in CEXContext before the director is used.
            CEXContext.getInfoManager(name);
            CEXContext.getMapEngineChooser();
            connDirector.addConnectionDirectorListener((IConnectionDirectorListener)preference);
            ((ConnectionDirector)connDirector).startBackgroundThread();
            connDirector.createConnectionDirector();
            // isTestServer chooses which IP and port pair is used. The same choice is repeated in
            // each setup path.
            if (gConfig.isTestServer())
            {
                connDirector.setServerAddress(gConfig.getTestServerIP(), gConfig.getTestServerPort());
            }
            else
            {
                connDirector.setServerAddress(gConfig.getServerIP(), gConfig.getServerPort());
            }
            ((ConnectionDirector)connDirector).setSoftVersion(gConfig.getAppVersionName());
        }
        else
        {
            for (int i = 0; i < auto_list.size(); i++)
            {
                String userName = auto_list.get(i);
                IConnectionDirector connDirector = CEXContext.getConnectionDirector(userName);
                // Only this loop calls createAllFilesForDirector. The empty-list branch and
                // StartNewDirector do not.
                gConfig.createAllFilesForDirector(userName);
                connDirector.stop();
                IPreference preference = CEXContext.getPreference(userName);
                CEXContext.getInfoManager(userName);
                CEXContext.getMapEngineChooser();
                ((IProtocolHelper)connDirector).addIAlarmMessageReceiver((IAlarmMessageReceiver)CEXContext.getAlarmInfoManage());
                ((IProtocolHelper)connDirector).addIViolationReceiver((IViolationReceiver)CEXContext.getTrafficViolation(userName));
                ((IProtocolHelper)connDirector).addNaviInfoReceiver((INaviInfoReceiver)CEXContext.getNaviInfo(userName));
                connDirector.addConnectionDirectorListener((IConnectionDirectorListener)preference);
                ((ConnectionDirector)connDirector).startBackgroundThread();
                connDirector.createConnectionDirector();
                if (gConfig.isTestServer())
                {
                    connDirector.setServerAddress(gConfig.getTestServerIP(), gConfig.getTestServerPort());
                }
                else
                {
                    connDirector.setServerAddress(gConfig.getServerIP(), gConfig.getServerPort());
                }
                connDirector.setUserName(userName);
                // For auto-login users, the password comes from the user's stored preference
                // rather than from the caller.
                connDirector.setPassword(preference.getPreference(IPreference.KEY_PASSWORD).getValue());
                int sid = 0;
                try
                {
                    // Any failure while parsing falls back to 0, whether the preference is
                    // missing, its value is null, or the value is not numeric. For example, "57"
                    // gives 57 and "abc" gives 0.
                    sid = Integer.parseInt(preference.getPreference("main_sessionID").getValue());
                }
                catch (Exception e)
                {
                }
                connDirector.setSessionID(sid);
                ((ConnectionDirector)connDirector).setSoftVersion(gConfig.getAppVersionName());
                // start is called only after the address, credentials, session ID and version are
                // set.
                connDirector.start();
                
            }
        }
    }
    
    /**
     * Same setup as one iteration of the auto-login loop, except that the password comes from the
     * argument and createAllFilesForDirector is not called.
     */
    public void StartNewDirector(String name, String password)
    {
        IConnectionDirector connDirector = CEXContext.getConnectionDirector(name);
        
        connDirector.stop();
        IPreference preference = CEXContext.getPreference(name);
        CEXContext.getInfoManager(name);
        CEXContext.getMapEngineChooser();
        
        ((IProtocolHelper)connDirector).addIAlarmMessageReceiver((IAlarmMessageReceiver)CEXContext.getAlarmInfoManage());
        ((IProtocolHelper)connDirector).addIViolationReceiver((IViolationReceiver)CEXContext.getTrafficViolation(name));
        ((IProtocolHelper)connDirector).addNaviInfoReceiver((INaviInfoReceiver)CEXContext.getNaviInfo(name));
        connDirector.addConnectionDirectorListener((IConnectionDirectorListener)preference);
        
        ((ConnectionDirector)connDirector).startBackgroundThread();
        connDirector.createConnectionDirector();
        if (CEXContext.getGlobalConfig().isTestServer())
        {
            connDirector.setServerAddress(CEXContext.getGlobalConfig().getTestServerIP(), CEXContext.getGlobalConfig()
                    .getTestServerPort());
        }
        else
        {
            connDirector.setServerAddress(CEXContext.getGlobalConfig().getServerIP(), CEXContext.getGlobalConfig()
                    .getServerPort());
        }
        
        connDirector.setUserName(name);
        connDirector.setPassword(password);
        int sid = 0;
        try
        {
            sid = Integer.parseInt(preference.getPreference("main_sessionID").getValue());
        }
        catch (Exception e)
        {
        }
        connDirector.setSessionID(sid);
        ((ConnectionDirector)connDirector).setSoftVersion(CEXContext.getGlobalConfig().getAppVersionName());
        connDirector.start();
        
    }
    
    /**
     * A non-static inner class, so creating one needs an enclosing CreateConnectiondirector
     * instance. Its name starts as "" and its flag as 0.
     */
    public class User
    {
        public String mUserName = "";
        public int mStatusFlag = 0;
    }
    
    /**
     * Returns true only if at least one director was found in state 2 or 4 and stopped. A null or
     * empty name array gives false. All states are read in the first pass before any director is
     * stopped in the second.
     */
    public boolean stopAllConnection(IGlobalConfig globCongig)
    {
        String[] allUserName = globCongig.getAllDeviceUserName();
        List<String> onLineUser = new ArrayList<String>();
        boolean ret = false;
        if (allUserName != null && allUserName.length > 0)
        {
            for (int i = 0; i < allUserName.length; i++)
            {
                int state = CEXContext.getConnectionDirector(allUserName[i]).getConnectionState();
                if (state == 2 || state == 4)
                {
                    onLineUser.add(allUserName[i]);
                }
            }
        }
        if (onLineUser != null && onLineUser.size() > 0)
        {
            for (int i = 0; i < onLineUser.size(); i++)
            {
                CEXContext.getConnectionDirector(onLineUser.get(i)).stop();
                ret = true;
            }
            return ret;
        }
        return ret;
    }
}
