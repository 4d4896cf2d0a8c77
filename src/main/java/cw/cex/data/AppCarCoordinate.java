/*
 * Gives access to a car's coordinates, both live and stored. getCarCoordinate asks the server
 * through the injected protocol helper and passes this object as the receiver. Coordinates pushed
 * back arrive in OnReceivedAppCarCoordinate and go to every registered listener. Stored history is
 * read from a DALCarCoordinate rooted at the storage location, and a loading-finish event follows
 * each read.
 */
package cw.cex.data;

import cw.cex.integrate.CarCoordinate;
import cw.cex.integrate.ICarCoordinate;
import cw.cex.integrate.ICarCoordinateListener;
import cw.cex.integrate.IDataStorageLocation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AppCarCoordinate implements ICarCoordinate, IDataStorageLocation,IAppCarCoordinateReceiver, IProtocolHelperSetter
{

	/**
	 * The cexNumber argument is ignored, and nothing is set up here.
	 */
	public AppCarCoordinate(String cexNumber) 
	{
		
	}

	
	/**
	 * Storage path handed to DALCarCoordinate; it stays the empty string until
	 * SetDataStorageLocation runs.
	 */
	private String sdcardUrl = "";
	/**
	 * Built in the field initializer with the empty path; a later
	 * SetDataStorageLocation replaces it with one for the new location.
	 */
	private DALCarCoordinate myDAL = new DALCarCoordinate(sdcardUrl);
	/**
	 * Listeners are called in the order they were added, and a listener added twice is called
	 * twice.
	 */
	private LinkedList<ICarCoordinateListener> mListenerList = new LinkedList<ICarCoordinateListener>();
	/**
	 * Set through setIProtocolHelper; while it is null, server requests are not sent.
	 */
	IProtocolHelper mProtocolHelper;
	
	@Override
	public void SetDataStorageLocation(String storageLocation) 
	{
		this.sdcardUrl = storageLocation;
		this.myDAL = new DALCarCoordinate(this.sdcardUrl);
	}

	@Override
	public void CloseAllDatabase() 
	{
		
	}

	@Override
	public boolean getCarCoordinate() 
	{
		boolean bReturn = false;
		
		// Without a helper, nothing is sent and false is returned.
		if (this.mProtocolHelper != null)
		{
			bReturn = this.mProtocolHelper.requestServerCarCoordinate(this);
		}
		
		return bReturn;
	}
	
	@Override
	public List<CarCoordinate> getCarCoordinateList(String startTime, String endTime, int maxCount) 
	{
		List<CarCoordinate> arrList = new ArrayList<CarCoordinate>();
		// The DAL result replaces the empty list built on the line above.
		arrList = myDAL.getList(startTime, endTime, maxCount);
		
		// Listeners receive the loading-finish event synchronously, before this method returns the
		// list to its caller.
		this.LoadingDataFinishEvent(this);
		return arrList;
	}


	@Override
	public boolean removeCarCoordinateListener(ICarCoordinateListener listener) 
	{
		return this.mListenerList.remove(listener);
	}


	@Override
	public boolean addCarCoordinateListener(ICarCoordinateListener listener) 
	{
		return this.mListenerList.add(listener);
	}
	
	private void ChangedEvent(CarCoordinate obj)
	{
		// A null coordinate stops the loop before any listener is called.
		for (int i = 0; i < this.mListenerList.size() && obj != null && this.mListenerList.size() > 0; i++)
		{
			this.mListenerList.get(i).OnCarCoordinateChanged(obj);
		}
	}
	private void LoadingDataFinishEvent(ICarCoordinate obj)
	{
		for (int i = 0; i < this.mListenerList.size(); i++)
		{
			this.mListenerList.get(i).OnCarCoordinateLoadingDataFinish(obj);
		}
	}

	

	@Override
	public void ClearCache()
	{
		
	}

	@Override
	public void OnReceivedAppCarCoordinate(CarCoordinate obj) 
	{
		// Null pushes are dropped here, so ChangedEvent only sees real coordinates.
		if (obj != null)
		{
			this.ChangedEvent(obj);
		}
	}

	@Override
	public void setIProtocolHelper(IProtocolHelper helper) 
	{
		this.mProtocolHelper = helper;
	}
}
