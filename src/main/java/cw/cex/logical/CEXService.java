/*
 * Android background service that sets up the connection layer when it is created and tears it
 * down when it is destroyed. onCreate initialises the global config, starts the directors through
 * CreateConnectiondirector, and registers one NetworkChangedReceiver for connectivity changes and
 * for the close-system-dialogs broadcast. onDestroy undoes this for the director returned by the
 * no-argument CEXContext.getConnectionDirector. A static listener list, filled through
 * addListener, is notified on every start command.
 */
package cw.cex.logical;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.integrate.IConnectionDirectorListener;
import cw.cex.integrate.IGlobalConfig;
import cw.cex.integrate.IGlobalConfigListener;
import cw.cex.integrate.IServiceEndListener;

import java.util.LinkedList;

/**
 * CEX 客户端后台服务类
 * 
 * 包含Network Changed Receiver
 * 
 */
public class CEXService extends Service 
{    
    /**
     * The list is static so that listeners can be added before the service exists. Whichever of
     * addListener or onCreate runs first creates it.
     */
    private static LinkedList<IServiceEndListener> mListener = null;
    
    private NetworkChangedReceiver mNetworkChangedReceiver = null;
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {
        Log.i("CWCEX", "CEXService.onStartCommand");
        // Listeners are called on each start command, in the order they were added. They are not
        // called from onDestroy.
        if (mListener != null) {
            int num = mListener.size();
            for (int i=0; i<num; i++) {
                IServiceEndListener listener = mListener.get(i);
                listener.serviceEnd();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and onStartCommand again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() 
    {
        super.onCreate();
        Log.i("CWCEX", "CEXService.onCreate");
        Log.i("CWCEX", "Service thread: "+Thread.currentThread().toString());
        if (mListener == null) {
            mListener = new LinkedList<IServiceEndListener>();
        }
        IGlobalConfig gConfig = CEXContext.getGlobalConfig();
        // The config must be initialised before startAllDirector, because that method reads
        // auto-login users, server addresses and the version name from it.
        gConfig.Initialize(getApplicationContext());

        CreateConnectiondirector cc = new CreateConnectiondirector(getApplicationContext());
        cc.startAllDirector(CEXContext.getGlobalConfig());

        mNetworkChangedReceiver = new NetworkChangedReceiver();
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // The same receiver instance is registered under both filters, so the single
        // unregisterReceiver call in onDestroy removes both registrations.
        registerReceiver(mNetworkChangedReceiver, intentFilter);

        IntentFilter screenFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(mNetworkChangedReceiver, screenFilter);
    }

    @Override
    public void onDestroy() 
    {
        Log.i("CWCEX", "CEXService.onDestroy");
        IGlobalConfig globalConfig = CEXContext.getGlobalConfig();
        
        IConnectionDirector connDirector = CEXContext.getConnectionDirector();
        if (mNetworkChangedReceiver != null) {
            unregisterReceiver(mNetworkChangedReceiver);
            mNetworkChangedReceiver = null;
        }
        // Teardown runs in the reverse of the setup order in CreateConnectiondirector. It stops
        // the connection, detaches the director from the config and from the current number's
        // preference, then stops the background thread before deleting the director and calling
        // exitLib.
        connDirector.stop();
        globalConfig.removeIGlobalConfigListener((IGlobalConfigListener)connDirector);
        connDirector.removeConnectionDirectorListener((IConnectionDirectorListener)CEXContext.getPreference(CEXContext.getCurrentCexNumber()));
        ((ConnectionDirector)connDirector).stopBackgroundThread();
        connDirector.deleteConnectionDirector();
        ((ConnectionDirector)connDirector).exitLib();
        super.onDestroy();
        Log.i("CWCEX", "CEXService destroy complete");
    }
    
    public static void addListener(IServiceEndListener listener)
    {
        if (mListener == null) {
            mListener = new LinkedList<IServiceEndListener>();
        }
        // LinkedList allows duplicates, so a listener added twice is called twice on each start
        // command.
        mListener.add(listener);
    }
    
    public static void removeListener(IServiceEndListener listener)
    {
        if (mListener != null) {
            // LinkedList.remove drops only the first matching entry.
            mListener.remove(listener);
        }
    }
}
