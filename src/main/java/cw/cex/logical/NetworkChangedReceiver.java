/*
 * Broadcast receiver for the two actions that CEXService registers. On a connectivity change where
 * some network is connected, it checks either the single director or every director, depending on
 * multiuser mode. Each director in state 2 gets a heartbeat, and each in state 8 or 5 logs in
 * again with its stored session ID. On close-system-dialogs with reason "homekey", it dismisses
 * the notification and the MainActivity.noticeNavi window.
 */
package cw.cex.logical;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.ui.MainActivity;
import cw.cex.ui.multiuser.CustomConfigProcess;

import java.util.List;

/**
 * 网络连接变化处理Receiver
 */
public class NetworkChangedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The two action checks are independent ifs, and an intent can match at most one of them.
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
        {
            Log.i("NetworkChangedReceiver", "CONNECTIVITY_ACTION");
            ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] networkInfoArr = connMgr.getAllNetworkInfo();
            boolean isNetworkConnected = false;
            // The loop does not break, so every connected network is logged. One connected network
            // is enough to set the flag.
            for (int i = 0; i < networkInfoArr.length; i++)
            {
                if (networkInfoArr[i].isConnected())
                {
                    isNetworkConnected = true;
                    Log.i("NetworkChangedReceiver", "The network connection: " + networkInfoArr[i].getTypeName()
                            + " is connected.");
                }
            }
            // When no network is connected, the directors are left untouched.
            if (isNetworkConnected)
            {
                Log.i("NetworkChangedReceiver", "There is at least one networ connected.");
                
                // Single-user mode checks only the no-argument director. Multiuser mode checks
                // every director CEXContext lists.
                boolean Multiuser = CustomConfigProcess.IsMultiuser(context);
                if (!Multiuser)
                { // 如果是单用户登录
                    ConnectionDirector connDirector = (ConnectionDirector)CEXContext.getConnectionDirector();
                    checkConnect(connDirector);
                }
                else
                {
                    List<IConnectionDirector> director = CEXContext.getAllIConnectionDiretor();
                    for (int i = 0; i < director.size(); i++)
                    {
                        ConnectionDirector connDirector = (ConnectionDirector)director.get(i);
                        checkConnect(connDirector);
                    }
                }
            }
        }
        if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
        {
            // The reason extra can be absent. Only the value "homekey" triggers the dismissal.
            String reason = intent.getStringExtra("reason");
            if (reason != null)
            {
                if (reason.equals("homekey"))
                {// 按下Home键时关闭通知和导航悬浮框
                    CEXContext.getNotifyManager().dismissNotifyMessage(context);
                    if (MainActivity.noticeNavi != null)
                    {
                        MainActivity.noticeNavi.dissMissWindow();
                        // The field is cleared so that a later home-key press does not dismiss the
                        // same window again.
                        MainActivity.noticeNavi = null;
                    }
                }
            }
        }
    }
    
    /**
     * States other than 2, 8 and 5 are ignored. For example, a director in state 8 whose
     * preference holds "42" calls reLogin(42), and a missing value calls reLogin(0).
     */
    private void checkConnect(ConnectionDirector connDirector)
    {
        if (2 == connDirector.getConnectionState())
        {
            connDirector.triggerHeartbeat();
        }
        else if (8 == connDirector.getConnectionState()
                || 5 == connDirector.getConnectionState())
        {
            int sid = 0;
            try
            {
                // The session ID comes from the preferences of the director's own number; 0 is
                // used on failure.
                sid = Integer.parseInt(CEXContext.getPreference(connDirector.getCexNumber()).getPreference("main_sessionID").getValue());
            }
            catch (Exception e)
            {
            }
            connDirector.reLogin(sid);
        }
    }
}
