/*
 * Watches phone-state broadcasts and may open RequestNaviInfoActivity once the phone returns to
 * idle. The "call" preferences hold an is_navi_call flag and a callTime, and the "naviSp"
 * preferences hold a latitude and a "longtitude" entry. On idle, a flagged call lasting at least
 * 15000 ms since callTime triggers the request, after which the flag is reset. Separately,
 * non-empty coordinates also trigger it. The ringing and off-hook states only log.
 */
package cw.cex.logical;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import cw.cex.integrate.CEXContext;
import cw.cex.ui.navi.RequestNaviInfoActivity;

public class TelPhoneReceiver extends BroadcastReceiver
{
    
    /**
     * The stored is_navi_call value must equal this for the navi-call branches to run. An absent
     * entry reads as 0.
     */
    public static int IS_NAVI_CALL = 1;
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The preferences are opened on every broadcast, even for actions other than PHONE_STATE.
        SharedPreferences callpre = context.getSharedPreferences("call", Context.MODE_PRIVATE);
        
        if (intent.getAction().equals("android.intent.action.PHONE_STATE"))
        {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            
            // The state comes from TelephonyManager at the moment the broadcast is received, not
            // from the intent extras.
            switch (tm.getCallState())
            {
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i("lxh", "\ufffd\u7ef0\u05f4\u032c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i("lxh", "\ufffd\u7ef0\u05f4\u032c:\ufffd\ufffd\ufffd\ufffd\u0368\ufffd\ufffd\ufffd\ufffd");
                    if (callpre.getInt("is_navi_call", 0) == IS_NAVI_CALL)
                    {
                        Log.i("lxh", "\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\u7ef0\ufffd\ufffd");
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i("lxh", "\ufffd\u7ef0\u05f4\u032c\ufffd\ufffd\u0368\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                    long nowTime = System.currentTimeMillis();
                    if (callpre.getInt("is_navi_call", 0) == IS_NAVI_CALL)
                    {
                        Log.i("lxh", "\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\u7ef0\ufffd\ufffd\ufffd\ufffd");
                        
                        // For example, a callTime of 1000 and a current time of 20000 give 19000,
                        // which is at least 15000, so the request is made. A missing callTime
                        // reads as 0, so the difference equals the current time.
                        long time = (nowTime - callpre.getLong("callTime", 0));
                        Log.i("lxh", "\u0368\ufffd\ufffd\u02b1\ufffd\u48fa" + time);
                        if (time >= 15000)
                        {
                            requestNaviInfo(CEXContext.getGlobalConfig().getSavedContext());
                        }
                        
                        // The flag is cleared whether or not the duration threshold was met, so a
                        // later idle state does not repeat the check.
                        SharedPreferences.Editor edit = callpre.edit();
                        edit.putInt("is_navi_call", 0);
                        edit.putInt("callTime", 0);
                        edit.commit();
                        
                    }
                    SharedPreferences preference =
                            context.getSharedPreferences("naviSp", Context.MODE_PRIVATE);
                    String navigationLatitude = preference.getString("latitude", "");
                    String navigationLongitude = preference.getString("longtitude", "");
                    Log.i("lxh", "telphone latitude:" + navigationLatitude + "longtitude:"
                            + navigationLongitude);
                    // Both coordinates must be non-empty. This method does not clear them, so each
                    // idle state repeats the request while they remain stored.
                    if (!navigationLatitude.equals("") && !navigationLongitude.equals(""))
                    {
                        requestNaviInfo(CEXContext.getGlobalConfig().getSavedContext());
                    }
                    
                    break;
                
                default:
                    break;
            }
        }
    }
    
    private void requestNaviInfo(final Context context)
    {// 启动导航请求
        // The Handler binds to the looper of the thread running onReceive, and the activity is
        // launched after a 500 ms delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            
            @Override
            public void run()
            {
                Intent intent = new Intent();
                intent.setClass(context, RequestNaviInfoActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the saved context is used to start an
                // activity and may not itself be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            }
        }, 500);
    }
    
}
