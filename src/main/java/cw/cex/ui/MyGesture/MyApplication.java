/*
 * Keeps a list of open activities so they can all be finished at once. It also defines a fixed
 * order of eleven screens to cycle through when swiping. addActivity prunes activities that are
 * finishing before it adds the new one, and exit finishes whatever remains. getPreClass and
 * getNextClass rebuild the shared static order list on each call and return the neighbor of a
 * given class, wrapping around at both ends.
 */
package cw.cex.ui.MyGesture;

import android.app.Activity;
import android.app.Application;

import cw.cex.ui.BCallActivity;
import cw.cex.ui.DeviceStatusActivity;
import cw.cex.ui.DrivingBehaviorOptimizationActivity;
import cw.cex.ui.FaultScanningActivity;
import cw.cex.ui.InfoManagerActivity;
import cw.cex.ui.InsuranceMainActivity;
import cw.cex.ui.MainActivity;
import cw.cex.ui.MaintainRecordActivity;
import cw.cex.ui.ManualFortifyActivity;
import cw.cex.ui.MileageAndFuelActivity;
import cw.cex.ui.SettingsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application 
{
	/**
	 * Created lazily by getInstance.
	 */
	private static MyApplication instance;
	/**
	 * Finishing activities are removed from this list each time addActivity() is called.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();  
	
	private MyApplication()
	{}  
	
	/**
	 * Replaced with a fresh list by every call to getPreClass or getNextClass.
	 */
	public static List<Class<?>> mClasslist;
	
	//单例模式中获取唯一的MyApplication实例  
	public static MyApplication getInstance()
	{  
		if(instance == null)
		{  
			instance = new MyApplication();  
		}  
		return instance;  
	}  
	
	//添加Activity到容器中  
	public void addActivity(Activity activity)  
	{  
		// An explicit iterator is used because removing through it during the loop is allowed,
		// whereas removing from the list inside a for-each loop throws
		// ConcurrentModificationException.
		for(Iterator<Activity> it = activityList.iterator(); it.hasNext();)
		{
			if(it.next().isFinishing())
			{
				it.remove();
			}
		}
		activityList.add(activity);  
	}
	
	//遍历所有Activity并finish  
	public void exit()  
	{  
		// Activities are finished but not removed here; the next addActivity drops them once they
		// report isFinishing.
		for(Activity activity : activityList)
		{  
			activity.finish();  
		}  
	}

	//获取前一个Activity类名	
	public static Class<?> getPreClass(Class<?> currentActivity)
	{
		mClasslist = new ArrayList<Class<?>>();
		
		mClasslist.add(MainActivity.class);
		mClasslist.add(ManualFortifyActivity.class);
		mClasslist.add(MileageAndFuelActivity.class);
		mClasslist.add(InsuranceMainActivity.class);
		mClasslist.add(BCallActivity.class);
		mClasslist.add(DrivingBehaviorOptimizationActivity.class);
		mClasslist.add(MaintainRecordActivity.class);
		mClasslist.add(FaultScanningActivity.class);
		mClasslist.add(InfoManagerActivity.class);
		mClasslist.add(DeviceStatusActivity.class);
		mClasslist.add(SettingsActivity.class);
		
		// A class that is not in the list leaves pos at 0, so it is treated like the first entry.
		int pos = 0;
		
		for(int i = 0; i < mClasslist.size(); i++)
		{
			if(currentActivity.equals(mClasslist.get(i)))
			{
				pos = i;
				break;
			}
		}
		
		// Example: MainActivity at index 0 wraps to size 11 and returns index 10,
		// SettingsActivity; ManualFortifyActivity at index 1 returns index 0.
		if(pos == 0)
		{
			//如果为首个模块，显示最后一个模块
			pos = mClasslist.size();
		}
		
		return mClasslist.get(pos - 1);
	}
	
	//获取下一个Activity类名
	public static Class<?> getNextClass(Class<?> currentActivity)
	{
		mClasslist = new ArrayList<Class<?>>();
		
		mClasslist.add(MainActivity.class);
		mClasslist.add(ManualFortifyActivity.class);
		mClasslist.add(MileageAndFuelActivity.class);
		mClasslist.add(InsuranceMainActivity.class);
		mClasslist.add(BCallActivity.class);
		mClasslist.add(DrivingBehaviorOptimizationActivity.class);
		mClasslist.add(MaintainRecordActivity.class);
		mClasslist.add(FaultScanningActivity.class);
		mClasslist.add(InfoManagerActivity.class);
		mClasslist.add(DeviceStatusActivity.class);
		mClasslist.add(SettingsActivity.class);
		
		int pos = 0;
		
		for(int i = 0; i < mClasslist.size(); i++)
		{
			if(currentActivity.equals(mClasslist.get(i)))
			{
				pos = i;
				break;
			}
		}
		
		// Example: SettingsActivity at index 10 becomes -1 and returns index 0, MainActivity; a
		// class that is not found stays at 0 and returns index 1, ManualFortifyActivity.
		if(pos == mClasslist.size() - 1)
		{
			//如果为末尾模块，显示第一个模块
			pos = -1;
		}
		
		return mClasslist.get(pos + 1);
	}
}
