/*
 * Turns horizontal flings that start near the top of the view into navigation between neighboring
 * screens. The constructor resolves the previous and next classes once from MyApplication's fixed
 * order. onFling then starts one of them with a flag extra set to true.
 */
package cw.cex.ui.MyGesture;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

//检测手势的类
public class MyGestureListener extends GestureDetector.SimpleOnGestureListener  
{
	private static final String TAG = "MyGestureListener";
	private Context mContext;
	
	/**
	 * Extra key put as true into every intent this listener starts.
	 */
	public static final String PENDINGFLAG = "OverPendingFlag";

	Class<?> preActivity;
	Class<?> nextActivity;
	Class<?> currentActivity;
	
	/**
	 * The neighbor classes are fixed here, so the listener must be built with the class of the
	 * screen it is attached to.
	 */
	public MyGestureListener(Context context,int hight, Class<?> activity)
	{
		mContext = context;		
	
		preActivity = MyApplication.getPreClass(activity);
		nextActivity = MyApplication.getNextClass(activity);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY)
	{
		Log.i(TAG, "onFling");
		Log.i(TAG, "e1.getX():"+e1.getX()+"-e1.getY()"+e1.getY());
		Log.i(TAG, "e2.getX():"+e2.getX()+"-e2.getY()"+e2.getY());
		Log.i(TAG, "velocityX:"+velocityX+"-velocityY"+velocityY);
		
		// Only flings whose first touch lies above y 130 are handled.
		if(e1.getY() < 130)
		{
			// A leftward move of more than 50 with a horizontal speed above 10 opens the next
			// screen; REORDER_TO_FRONT brings an existing instance forward instead of stacking a
			// new one.
			if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 10)
			{ 
				Intent it =  new Intent();
				it.putExtra(PENDINGFLAG, true);
				it.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				
				if(mContext != null)
				{
					it.setClass(mContext, nextActivity);
					mContext.startActivity(it);	
				}
			}
			
			// The mirror case, a rightward move, opens the previous screen.
			if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 10)
			{ 
				Intent it =  new Intent();
				it.putExtra(PENDINGFLAG, true);
				it.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				
				if(mContext != null)
				{
					it.setClass(mContext, preActivity);
					mContext.startActivity(it);	
				}
			}
		}
		// The superclass result is returned, so this override does not report the fling as
		// consumed.
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
