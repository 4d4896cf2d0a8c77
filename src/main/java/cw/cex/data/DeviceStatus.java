/*
 * Keeps a list of device-status listeners and passes incoming status key-value pairs on to them. A
 * refresh goes to the protocol helper given through setIProtocolHelper, with this object as the
 * receiver, so the results come back through OnReceivedDeviceStatus.
 */
package cw.cex.data;

import cw.cex.integrate.IDeviceStatus;
import cw.cex.integrate.IDeviceStatusListener;
import cw.cex.integrate.KeyValuePair;

import java.util.LinkedList;

public class DeviceStatus implements IDeviceStatus, IDeviceStatusReceiver,IProtocolHelperSetter 
{
	private IProtocolHelper mIProtocolHelper = null;
	private LinkedList<IDeviceStatusListener> mListener = new LinkedList<IDeviceStatusListener>();
	
	public DeviceStatus(String cexNumber){
		
	}
	
	@Override
	public boolean updateDeviceStatus() 
	{
		boolean ret = false; 
		// If no helper has been set, no request is made and false is returned.
		if(mIProtocolHelper != null)
		{
			return mIProtocolHelper.requestServerDeviceStatus(this);
		}
		return ret;
	}

	@Override
	public boolean addIDeviceStatusListener(IDeviceStatusListener listener) 
	{
		boolean ret = false;
		int index = mListener.indexOf(listener);
		// Null listeners, and listeners already present by equals, are rejected with false.
		if(listener != null && -1 == index)
		{
			ret = mListener.add(listener);
		}
		return ret;
	}

	@Override
	public boolean removeIDeviceStatusListener(IDeviceStatusListener listener) 
	{
		boolean ret = false;
		int index = mListener.indexOf(listener);
		if(listener != null && -1 != index)
		{
			ret = mListener.remove(listener);
		}
		return ret;
	}

	@Override
	public void setIProtocolHelper(IProtocolHelper helper) 
	{
		mIProtocolHelper = helper;
	}

	@Override
	public void OnReceivedDeviceStatus(KeyValuePair[] kvps) 
	{
		// A null array is dropped. Otherwise each listener is called in the order it was added.
		if(kvps != null)
		{
			for(int i=0;i<mListener.size();i++)
			{
				mListener.get(i).OnReceivedDeviceStatus(this, kvps);
			}
		}
	}

	
	
}
