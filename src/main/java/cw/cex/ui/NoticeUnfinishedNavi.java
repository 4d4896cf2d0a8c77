/*
 * Shows a small floating notice above other apps that, when tapped, opens navigation to a saved
 * start point and then removes itself. The constructor inflates the view and adds it to the window
 * manager right away. show() makes it visible and posts the appear runnable, and appear schedules
 * hide to run 50 seconds after its fade-in ends. The close button only hides the view, while
 * dissMissWindow() cancels pending runnables and detaches it. The static WINDOWN_SHOW flag and the
 * static mView are shared by every instance.
 */
package cw.cex.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.pelberix.cex.module.R;

import cw.cex.ui.util.DensityUtil;

public class NoticeUnfinishedNavi {

	/**
	 * Set true by show() and false by the close button or as soon as hide starts, so it reads
	 * false while the fade-out is still running.
	 */
	public static boolean WINDOWN_SHOW = false;
	private Context mContext;
	public WindowManager wm;
	private Handler mhandler;
	private Button mButton;
	private ImageView mImageView;
	private View noticelayout;
	/**
	 * Static, so each new instance replaces it, and the listeners and dissMissWindow() of any
	 * instance act on the most recently inflated view.
	 */
	public static View mView;

	View.OnClickListener toNavi = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Precondition: both start keys must already hold numeric strings, because parseDouble
			// of the empty default throws NumberFormatException.
			SharedPreferences mPreferences = mContext.getSharedPreferences("navi_startPreferences",
					mContext.MODE_PRIVATE);
			mLatitude =Double.parseDouble( mPreferences.getString(
					"navi_start_latitude", ""));
			mLongitude =Double.parseDouble( mPreferences.getString("navi_start_longitude", ""));
			// The app name is passed as the source application, and the parsed doubles are
			// appended in Java's default double format.
			Uri uri = Uri.parse("androidamap://navi?sourceApplication="
					+ mContext.getResources().getString(R.string.app_name)
					+ "&lat="+mLatitude+"&lon="+mLongitude+"&dev=0&style=1");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Limits the intent to one map app package, so startActivity throws
			// ActivityNotFoundException when that app is not installed.
			intent.setPackage("com.autonavi.minimap");
			// NEW_TASK is required because the activity is started from the application context
			// rather than from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.getApplicationContext().startActivity(intent);
			// Stores the launch time and writes the coordinates back in normalized form, so a
			// saved "30" is stored again as "30.0".
			long time=System.currentTimeMillis();
			SharedPreferences.Editor ed = mPreferences.edit();
			ed.putLong("navi_time", time);
			ed.putString("navi_start_latitude", String.valueOf(mLatitude));
			ed.putString("navi_start_longitude",String.valueOf(mLongitude));
			ed.commit();
			// The notice is removed as soon as navigation has been launched.
			dissMissWindow();

		}
	};

	private double mLatitude, mLongitude;

	/**
	 * The view is attached during construction, so it is in the window before show() is ever
	 * called.
	 */
	public NoticeUnfinishedNavi(Context context) {
		wm = (WindowManager) context.getApplicationContext().getSystemService(
				context.WINDOW_SERVICE);
		mContext = context;
		mhandler = new Handler();
		initWM();
	}

	private void initWM() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mView = inflater.inflate(R.layout.main_notice_navi, null);
		mImageView = (ImageView) mView.findViewById(R.id.ic_warning_navi);
		noticelayout = mView.findViewById(R.id.to_navi_layout);
		mButton = (Button) mView.findViewById(R.id.btnClose_notice_navi);
		mButton.setOnClickListener(mlistener);
		noticelayout.setOnClickListener(toNavi);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		// TYPE_PHONE places the notice above other applications' windows.
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		// Together these flags keep the window from taking key focus and let touches outside its
		// bounds reach the windows behind it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.RGBA_8888;

		// Anchors the window at the top centre, pushed down by the pixel value DensityUtil.dp2px
		// returns for 52.
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		params.x = 0;
		params.y = DensityUtil.dp2px(mContext, 52);

		wm.addView(mView, params);

	}

	/**
	 * Close only hides the view with GONE and leaves it attached; dissMissWindow() removes it
	 * while it is still attached, whether shown or hidden.
	 */
	OnClickListener mlistener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Log.i("lxh", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			// Cancelling both runnables stops a pending hide from firing later and fading out a
			// notice that has already been closed.
			if (mhandler != null) {
				mhandler.removeCallbacks(appear);
				mhandler.removeCallbacks(hide);
			}
			WINDOWN_SHOW = false;
			mView.setVisibility(View.GONE);
		}
	};

	/**
	 * Calling show() again cancels any pending hide and replays the fade-in, which restarts the
	 * 50-second timer.
	 */
	public void show() {

		WINDOWN_SHOW = true;
		mView.setVisibility(View.VISIBLE);
		if (mhandler != null) {
			mhandler.removeCallbacks(appear);
			mhandler.removeCallbacks(hide);
		}
		if (mhandler != null && appear != null)
			mhandler.post(appear);

	}

	/**
	 * Fades the notice in over 200 ms, overriding the resource's own duration, and only after that
	 * ends does it schedule hide for 50000 ms, or 50 s.
	 */
	Runnable appear = new Runnable() {

		@Override
		public void run() {

			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.my_alpha_action);
			animation.setDuration(200);
			animation.setAnimationListener(new AnimationListener() {

				public void onAnimationStart(Animation animation) {

				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationEnd(Animation animation) {

					mhandler.postDelayed(hide, 50000);
				}
			});
			startAllAnimation(animation);
		}
	};
	/**
	 * Fades out over 1000 ms and then sets the view to GONE, leaving it attached to the window
	 * manager.
	 */
	Runnable hide = new Runnable() {

		@Override
		public void run() {

			WINDOWN_SHOW = false;
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.hide_alpha_action);
			animation.setDuration(1000);
			animation.setAnimationListener(new AnimationListener() {

				public void onAnimationStart(Animation animation) {

				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationEnd(Animation animation) {

					mView.setVisibility(View.GONE);
				}
			});
			startAllAnimation(animation);

		}
	};

	/**
	 * The same Animation instance is started on all three child views so they fade in step.
	 */
	private void startAllAnimation(Animation animation) {

		noticelayout.startAnimation(animation);
		mButton.startAnimation(animation);
		mImageView.startAnimation(animation);
		
	}

	public void dissMissWindow() {

		// Cancelling first keeps a queued appear or hide from running against a view that has
		// already been removed.
		if (mhandler != null) {
			mhandler.removeCallbacks(appear);
			mhandler.removeCallbacks(hide);
		}
		// The view keeps a parent while it is attached, even when GONE, so a notice that was
		// closed or faded out is removed here as well.
		if (mView != null && mView.getParent() != null) {
			wm.removeView(mView);
		}
	}
}
