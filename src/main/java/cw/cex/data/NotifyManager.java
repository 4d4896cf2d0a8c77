/*
 * Shows short status messages in one overlay window pinned near the top of the screen, with an
 * optional icon and button. The view is added to the window manager once, in the constructor, and
 * afterwards is only shown or hidden. Each message goes through processMessage, which fills the
 * view and sets how many seconds it stays; the appear runnable then fades it in and schedules
 * hide. checkRequestEnable turns network availability and the connection director's state into a
 * message. For one state it offers a button that registers this object as a connection listener
 * and asks for a relogin; the next state change runs the check again and unregisters. While a
 * message is up, the NoticeUnfinishedNavi view is hidden, and it is shown again when the message
 * goes away.
 */
package cw.cex.data;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.integrate.IConnectionDirectorListener;
import cw.cex.integrate.INotifyManager;
import cw.cex.ui.NoticeUnfinishedNavi;
import cw.cex.ui.util.DensityUtil;

public class NotifyManager implements INotifyManager, IConnectionDirectorListener
{
	
	/**
	 * Duration codes read by processMessage: SHORT gives 2 seconds, LONG gives 10, and any other
	 * value, NORMAL included, gives 5.
	 */
	public static int SHOWTIME_SHORT = 1;
	public static int SHOWTIME_NORMAL = 2;
	public static int SHOWTIME_LONG = 3;
	
	/**
	 * Icon codes: INFO and WARNING each pick an icon, and any other value hides the image.
	 */
	public static int TYPE_INFO = 1;
	public static int TYPE_WARNING = 2;
	public static int TYPE_NO_IMAGE = 3;
	
	private TextView mTextView;
	private Button mButton;
	private ImageView mImageView;

	public WindowManager wm;
	private IConnectionDirector mIConnectionDirector;
	private View mView;
	private Context mContext;
	/**
	 * Set by processMessage and showFixMessage; startAllAnimation animates the button and image
	 * only when these are true.
	 */
	private boolean buttonFlag = true;
	private boolean imageFlag = true;
	private Handler mhandler;
	/**
	 * Seconds the message stays fully shown before hide starts.
	 */
	private int mduration = 5;
	View.OnClickListener mlistener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			cancelNotifyEvent();
		}
	};
	View.OnClickListener connectionListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{	
			// Removing before adding keeps a second click from registering this listener twice;
			// OnConnectionStateChanged unregisters it after the first state change.
			mIConnectionDirector = CEXContext.getConnectionDirector();
			mIConnectionDirector.removeConnectionDirectorListener(NotifyManager.this);
			mIConnectionDirector.addConnectionDirectorListener(NotifyManager.this);
			// Uses the session ID from the "main_sessionID" preference, or 0 when that cannot be
			// parsed.
			CEXContext.getConnectionDirector().reLogin(getSessionID());
		}
	};

	public NotifyManager(Context context)
	{
		// With a null context no window, view or handler is created.
		if (context != null)
		{
			wm = (WindowManager) (context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
			mContext = context;
			mhandler = new Handler();
			initWM("");
		}
	}

	private void initWM(String msg)
	{
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.connection_text_layout, null);
		mImageView = (ImageView) mView.findViewById(R.id.notifyImageView);
		mTextView = (TextView) mView.findViewById(R.id.tvb);
		mButton = (Button) mView.findViewById(R.id.notifyTitleButton);
		mButton.setOnClickListener(mlistener);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// A system alert window that is neither focusable nor touch modal, so touches outside the
		// message reach the windows below. It is centred horizontally, 52 dp from the top.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP ;
		params.x = 0;
		params.y = DensityUtil.dp2px(mContext, 52);
		mTextView.setText(msg);
		wm.addView(mView, params);
	}

	@Override
	public void showNotifyMessage(int type, String msg, int duration)
	{
		if(NoticeUnfinishedNavi.WINDOWN_SHOW && NoticeUnfinishedNavi.mView != null){
			NoticeUnfinishedNavi.mView.setVisibility(View.GONE);
		}
		
		if (mhandler != null)
		{
			// Cancelling pending runnables first makes a new message restart the timing, so a hide
			// queued for an older message cannot cut it short.
			mhandler.removeCallbacks(appear);
			mhandler.removeCallbacks(hide);
		}
		
		// Timed messages sent through this method never show the button.
		processMessage(type, msg, duration, false, mContext.getString(R.string.hide_notify));
		if (mhandler != null && appear != null)
		{
			mhandler.post(appear);
		}
	}

	@Override
	public void dismissNotifyMessage(Context context)
	{
		if (mhandler != null)
		{
			mhandler.removeCallbacks(appear);
			mhandler.removeCallbacks(hide);
		}
		// The view is removed only while it is still attached, so a second dismiss leaves the
		// window alone. Clearing CEXContext.mNotifyManager drops the shared reference to this
		// instance.
		if (mView != null && mView.getParent() != null)
		{
			wm.removeView(mView);
			CEXContext.mNotifyManager = null;
		}
		if (mIConnectionDirector != null)
		{
			mIConnectionDirector.removeConnectionDirectorListener(this);
		}	
	}

	@Override
	public void cancelNotifyEvent()
	{
		if (mhandler != null)
		{
			mhandler.removeCallbacks(appear);
			mhandler.removeCallbacks(hide);
		}
		if(NoticeUnfinishedNavi.WINDOWN_SHOW && NoticeUnfinishedNavi.mView != null){
			NoticeUnfinishedNavi.mView.setVisibility(View.VISIBLE);
		}
		// Only hides the view; it stays attached to the window for the next message.
		mView.setVisibility(View.GONE);
	}

	private void startAllAnimation(Animation animation)
	{
		if (imageFlag)
		{
			mImageView.startAnimation(animation);
		}
		mTextView.startAnimation(animation);
		if (buttonFlag)
		{
			mButton.startAnimation(animation);
		}
	}

	private void showButton()
	{
		if (mButton != null)
		{
			mButton.setVisibility(View.VISIBLE);
		}
	}

	private void cancelButton()
	{
		if (mButton != null)
		{
			mButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Same flow as the public overload, but always a warning with a hide_notify button that closes
	 * the message.
	 */
	private void showNotifyMessage(String msg, int duration)
	{
		if (mhandler != null)
		{
			mhandler.removeCallbacks(appear);
			mhandler.removeCallbacks(hide);
		}
		
		processMessage(TYPE_WARNING,msg,duration,true,mContext.getString(R.string.hide_notify));
		if (mhandler != null && appear != null)
		{
			mhandler.post(appear);
		}
	}

	@Override
	public void showFixMessage(int type, String msg)
	{
		// Shown at once with no animation and no scheduled hide, so it stays until cancelled or
		// replaced. The button keeps whatever text and click handler the last processMessage set.
		buttonFlag = true;
		imageFlag = true;
		if (mhandler != null)
		{
			mhandler.removeCallbacks(appear);
			mhandler.removeCallbacks(hide);
		}
		mImageView.setImageResource(R.drawable.ic_warning);
		mTextView.setText(msg);
		showButton();
		mView.setVisibility(View.VISIBLE);
	}

	Runnable appear = new Runnable()
	{
		public void run()
		{
			// Fades in over 200 ms, and hide is scheduled only when that ends. For example,
			// SHOWTIME_LONG gives mduration 10 and a 10000 ms delay.
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.my_alpha_action);
			animation.setDuration(200);
			animation.setAnimationListener(new Animation.AnimationListener()
			{

				@Override
				public void onAnimationStart(Animation animation)
				{

				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{

				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					mhandler.postDelayed(hide, mduration * 1000);
				}
			});
			startAllAnimation(animation);
		}
	};
	Runnable hide = new Runnable()
	{
		public void run()
		{
			// Fades out over 1000 ms, then hides the view and brings back the NoticeUnfinishedNavi
			// view.
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.hide_alpha_action);
			animation.setDuration(1000);
			animation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					if(NoticeUnfinishedNavi.WINDOWN_SHOW && NoticeUnfinishedNavi.mView != null){
						NoticeUnfinishedNavi.mView.setVisibility(View.VISIBLE);
					}
					mView.setVisibility(View.GONE);
				}
			});
			startAllAnimation(animation);
		}
	};

	private boolean isNetworkConnected()
	{
		ConnectivityManager connMgr = (ConnectivityManager)CEXContext.getGlobalConfig().getSavedContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connected when any network reports itself connected; each connected network is logged.
		NetworkInfo[] networkInfoArr = connMgr.getAllNetworkInfo();
		boolean isConnected = false;
		for (int i = 0; i < networkInfoArr.length; i++)
		{
			if (networkInfoArr[i].isConnected())
			{
				isConnected = true;
				Log.i("NetworkChangedReceiver", "The network connection: " + networkInfoArr[i].getTypeName() + " is connected.");
			}
		}
		return isConnected;
	}

	@Override
	public boolean checkRequestEnable()
	{
		// Only state 2 with a connected network returns true, and that case also clears any
		// message. Every other case shows a message and returns false.
		int director = CEXContext.getConnectionDirector().getConnectionState();
		boolean ret = false;
		if (!this.isNetworkConnected())
		{
			showNotifyMessage(mContext.getString(R.string.network_unavailble), SHOWTIME_NORMAL);
		}
		else
		{
			if (director == 2)
			{
				cancelNotifyEvent();
				ret = true;
			}
			else if(director == 8)
			{
				showNotifyMessage(mContext.getString(R.string.main_already_login),SHOWTIME_NORMAL);
			}
			else if (director == 3 || director == 4)
			{
				showNotifyMessage(mContext.getString(R.string.connect_error), SHOWTIME_NORMAL);
			}
			else if(director == 8)
			{
				showNotifyMessage(mContext.getString(R.string.main_already_login), SHOWTIME_NORMAL);
			}
			else if (director == 6)
			{
				showNotifyMessage(mContext.getString(R.string.connect_start), SHOWTIME_LONG);
			}
			else if (director == 7)
			{
				showNotifyMessage(mContext.getString(R.string.connect_stop), SHOWTIME_NORMAL);
			}
			else if (director == 1)
			{
				showNotifyMessage(mContext.getString(R.string.connect_no_login), SHOWTIME_NORMAL);
			}
			else if (director == 5)
			{
				// State 5 is the only case with a button. Its connection_on label makes
				// buttonClick attach connectionListener, so a tap starts a relogin.
				netWorkShow(mContext.getString(R.string.connect_false));
			}
			else
			{
				showNotifyMessage(mContext.getString(R.string.start_longin_failed), SHOWTIME_NORMAL);
			}
		}
		return ret;
	}

	
	private void netWorkShow(String msg)
	{
		processMessage(TYPE_WARNING, msg, SHOWTIME_NORMAL, true, mContext.getString(R.string.connection_on));
		mhandler.post(appear);
	}
	private void processMessage(int type,String msg,int duration,boolean anyButton,String btnText)
	{
		// The flags must be set before appear runs, because startAllAnimation reads them.
		buttonFlag = anyButton;
		mView.setVisibility(View.VISIBLE);
		if (type == TYPE_INFO)
		{
			imageFlag = true;
			mImageView.setVisibility(View.VISIBLE);
			mImageView.setImageResource(R.drawable.icon_info);
		}
		else if (type == TYPE_WARNING)
		{
			imageFlag = true;
			mImageView.setVisibility(View.VISIBLE);
			mImageView.setImageResource(R.drawable.ic_warning);
		}
		else
		{
			imageFlag = false;
			mImageView.setVisibility(View.INVISIBLE);
		}
		mTextView.setText(msg);
		mButton.setText(btnText);
		// The click handler is chosen from the label text, so using the connection_on string for
		// another button would also make that button relogin.
		buttonClick(btnText);
		if(anyButton)
		{
			showButton();
		}
		else
		{
			cancelButton();
		}
		// Compares against the mutable static codes; for example, SHOWTIME_SHORT (1) gives 2
		// seconds.
		if (SHOWTIME_SHORT == duration)
		{
			mduration = 2;
		}
		else if (SHOWTIME_LONG == duration)
		{
			mduration = 10;
		}
		else
		{
			mduration = 5;
		}
	}
	private void buttonClick(String buttonText)
	{
		if (buttonText.equals(mContext.getString(R.string.connection_on)))
		{
			mButton.setOnClickListener(connectionListener);
		}
		else
		{
			mButton.setOnClickListener(mlistener);
		}
	}

	@Override
	public void OnConnectionStateChanged(IConnectionDirector director, int newState, int oldState)
	{
		// Reached after a relogin started by connectionListener: the new state is shown, then this
		// object stops listening so later changes stay silent.
		checkRequestEnable();
		if (mIConnectionDirector != null)
		{
			mIConnectionDirector.removeConnectionDirectorListener(this);
		}	
	}
	@Override
	public void OnReceivedServerMessage(IConnectionDirector director, String message, int type)
	{
	}
	
	private int getSessionID()
	{
		String mSID = CEXContext.getPreference(CEXContext.getCurrentCexNumber()).getPreference("main_sessionID").getValue();
		int sID = 0;
		try
		{
			// An empty or non-numeric value yields 0; Preference returns "" for a missing key,
			// which also gives 0.
			sID = Integer.parseInt(mSID);
		}
		catch (Exception ex)
		{
			sID = 0;
		}
		return sID;
	}
}
