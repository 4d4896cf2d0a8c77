/*
 * Stores string key-value pairs in a private SharedPreferences file chosen by
 * SetDataStorageLocation and reports each changed key to registered listeners. Before a location
 * is set there is no file: getPreference leaves the value unset, and setPreference and
 * deletePreference return false. Change events come from the SharedPreferences callback rather
 * than from the setters, so edits made elsewhere to the same file are reported too. On connection
 * state 2 it stores the director's session ID.
 */
package cw.cex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.integrate.IConnectionDirectorListener;
import cw.cex.integrate.IDataStorageLocation;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.IPreferenceListener;
import cw.cex.integrate.KeyValuePair;

import java.util.LinkedList;

public class Preference implements IPreference, IPreferenceReceiver, IDataStorageLocation, IProtocolHelperSetter,
		SharedPreferences.OnSharedPreferenceChangeListener, IConnectionDirectorListener
{

	/**
	 * May hold the same listener more than once, in which case it is notified once per entry.
	 */
	private LinkedList<IPreferenceListener> mListenerList = null;
	private IProtocolHelper mIProtocolHelper = null;
	private SharedPreferences mPref = null;
	final String PREFERENCE_DATA = new String("Preference_data_");

	public Preference(String cexNumber)
	{
		mListenerList = new LinkedList<IPreferenceListener>();
	}

	@Override
	public boolean addPreferenceListener(IPreferenceListener listener)
	{
		return mListenerList.add(listener);
	}

	@Override
	public boolean removePreferenceListener(IPreferenceListener listener)
	{
		return mListenerList.remove(listener);
	}

	@Override
	public KeyValuePair getPreference(String key)
	{
		KeyValuePair kv = new KeyValuePair();
		kv.setKey(key);
		// A key missing from the file comes back with the value "".
		if (mPref != null) kv.setValue(mPref.getString(key, ""));
		return kv;
	}

	@Override
	public boolean setPreference(KeyValuePair keyValue)
	{
		if (mPref != null && keyValue != null)
		{
			SharedPreferences.Editor editor = mPref.edit();
			String key = keyValue.getKey(new String());
			String value = keyValue.getValue();
			editor.putString(key, value);
			// commit writes synchronously, and the change then reaches listeners through
			// onSharedPreferenceChanged.
			editor.commit();
			return true;
		}
		return false;
	}

	@Override
	public boolean addPreference(KeyValuePair keyValue)
	{
		// Adding an existing key overwrites it; there is no separate insert path.
		return setPreference(keyValue);
	}

	@Override
	public boolean deletePreference(String key)
	{
		if (mPref != null)
		{
			SharedPreferences.Editor editor = mPref.edit();
			editor.remove(key);
			editor.commit();
			// Returns true even when the key was not present.
			return true;
		}
		return false;
	}

	private void notifyPreferenceChangeEvent(String[] keys)
	{
		for (int i = 0; i < mListenerList.size(); i++)
		{
			mListenerList.get(i).OnPreferenceChanged(this, keys);
		}
	}

	@Override
	public void OnReceivedPreference(KeyValuePair[] prefercences)
	{
		for (int i = 0; i < prefercences.length; i++)
		{
			// Null entries are skipped; each of the others is stored and committed on its own.
			if (prefercences[i] != null)
			{
				setPreference(prefercences[i]);
				Log.i("CWCEX", "key:" + prefercences[i].getKey(new String()) + " value:" + prefercences[i].getValue());
			}
		}
	}

	@Override
	public void setIProtocolHelper(IProtocolHelper helper)
	{
		mIProtocolHelper = helper;
	}

	public IProtocolHelper getIProtocolHelper()
	{
		return mIProtocolHelper;
	}

	@Override
	public void CloseAllDatabase()
	{

	}

	@Override
	public void ClearCache()
	{

	}

	@Override
	public void SetDataStorageLocation(String storageLocation)
	{
		if (mPref != null)
		{
			// Unregistering first stops changes in the old file from reaching listeners after the
			// switch. If no saved context is available, the old file stays in mPref but no longer
			// reports changes.
			mPref.unregisterOnSharedPreferenceChangeListener(this);
		}
		if (CEXContext.getGlobalConfig().getSavedContext() != null)
		{
			// The storage location is used as the file name and opened in private mode.
			mPref = CEXContext.getGlobalConfig().getSavedContext().getSharedPreferences(storageLocation, Context.MODE_PRIVATE);
			if (mPref != null)
			{
				mPref.registerOnSharedPreferenceChangeListener(this);
			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Each callback carries a single key.
		String[] keys = new String[] { key };
		notifyPreferenceChangeEvent(keys);
	}

	@Override
	public void OnConnectionStateChanged(IConnectionDirector director, int newState, int oldState)
	{
		// State 2 triggers this: the director's new session ID is saved as "main_sessionID" in
		// its device's preferences, where NotifyManager and a relogin read it back.
		if (2 == newState)
		{
			KeyValuePair kvp = new KeyValuePair();
			kvp.setKey("main_sessionID");
			String sID = Integer.toString(director.getSessionID());
			Log.i("Preference", "SessionID updated");
			kvp.setValue(sID);
			CEXContext.getPreference(director.getCexNumber()).setPreference(kvp);
		}
	}

	@Override
	public void OnReceivedServerMessage(IConnectionDirector director, String message, int type)
	{
		
	}
}
