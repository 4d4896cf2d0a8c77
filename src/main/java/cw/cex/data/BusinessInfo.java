/*
 * Requests nearby business information from the server and reassembles the reply, which arrives in
 * numbered packages. ResquestBusinessInfo forwards the query to the injected protocol helper with
 * this object as the receiver. OnReceiverBusinessInfo collects each package into one list, reports
 * progress for the packages before the last, and hands the whole list to every listener when the
 * last package arrives.
 */
package cw.cex.data;

import cw.cex.integrate.IBusiness;
import cw.cex.integrate.IBusinessListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BusinessInfo implements IBusiness, IProtocolHelperSetter,
		IBusinessReceiver

{
	private LinkedList<IBusinessListener> mBusinessListener = new LinkedList<IBusinessListener>();
	/**
	 * Accumulates BusinessData across packages; it is only created when package 1 arrives.
	 */
	List<BusinessData> list;
	private IProtocolHelper mIProtocolHelper;

	public BusinessInfo(String cexNumber)

	{
	}

	@Override
	public boolean ResquestBusinessInfo(double latitude, double longitude,
			short around, String type, String key)
	{
		// Stays false when no protocol helper has been set.
		boolean bReturn = false;

		if (this.mIProtocolHelper != null)
		{
			bReturn = this.mIProtocolHelper.requestServerBusinessInfo(this,
					latitude, longitude, around, type, key);
		}
		return bReturn;
	}

	@Override
	public boolean addIBusinessListener(IBusinessListener listener)
	{
		return this.mBusinessListener.add(listener);
	}

	@Override
	public boolean removeIBusinessListener(IBusinessListener listener)
	{
		return this.mBusinessListener.remove(listener);
	}

	@Override
	public void setIProtocolHelper(IProtocolHelper helper)
	{
		this.mIProtocolHelper = helper;
	}

	@Override
	public void OnReceiverBusinessInfo(int c_package, int t_package,
			BusinessData[] businessData)
	{
		// Packages are numbered from 1, and package 1 must arrive first because it creates the
		// list that later packages append to.
		if (c_package==1)
		{
			list = new ArrayList<BusinessData>();
		}
		for (int j = 0; j < businessData.length; j++)
		{
			list.add(businessData[j]);
		}
		if (c_package < t_package)
		{
			for (int i = 0; i < this.mBusinessListener.size(); i++)
			{
				// Integer percentage of packages received, for example package 2 of 4 gives 50.
				int percentage=(c_package*100)/t_package;
				mBusinessListener.get(i).OnloadingBusinessData(this,percentage);
			}
		}else if (c_package==t_package)
		{
			for (int i = 0; i < this.mBusinessListener.size(); i++)
			{
				// All listeners receive the same list object that the next package 1 will replace.
				mBusinessListener.get(i).LoadedBusinessData(this,list);
			}
		}
	}
}
