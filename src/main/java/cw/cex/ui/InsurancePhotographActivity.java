/*
 * Runs the two-shot insurance photo capture: a camera preview on a SurfaceView, a shutter button
 * and hint text that blinks over a car picture. CameraTools is set up with the preview, this
 * activity and mHandler, and each saved shot comes back as message 1000000 carrying the file path.
 * myHandler either records the first path and switches hints and picture to the back view, or
 * records the second path, sets the type label, appends the entry to the list loaded from
 * SerializablePath, saves the list and moves on to InsurancePhotoListActivity. isFristPic selects
 * the step and isSingleCar the single or multi car pictures and label.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.ui.util.CameraTools;
import cw.cex.ui.util.FileTools;
import cw.cex.ui.util.SerializableTools;
import cw.cex.ui.util.TimeTool;

import java.lang.ref.WeakReference;

public class InsurancePhotographActivity extends Activity implements
		View.OnClickListener {
	private static final String TAG = "cameraTools";

	private InsurancePhotoInfo info;

	/**
	 * Display date pattern and type labels, filled from resources in onCreate; they are static so
	 * the static myHandler can read them.
	 */
	private static String DATE_NAME_DEMOL = "";
	private static String PHOTO_TYPE_SINGL = "";
	private static String PHOTO_TYPE_DOUBLE = "";

	private ImageView imgClose;
	private ImageView btnTakePicture;
	private TextView mtv1;
	private TextView mtv2;
	private ImageView miv;
	// 拍照页面surfaceView
	private SurfaceView surfaceView;
	/**
	 * True while the next shot is the first (front) photo; myHandler flips it after each shot and
	 * resets it when a pair is complete.
	 */
	private boolean isFristPic = true;
	/**
	 * Read from the isSingleCar extra; chooses the single or multi car pictures and type label.
	 */
	private boolean isSingleCar = true;

	public boolean getIsFristPic() {
		return isFristPic;
	}

	public void setIsFristPic(boolean frist) {
		isFristPic = frist;
	}

	public InsurancePhotoInfo getInfo() {
		return info;
	}

	public boolean getIsSingleCar() {
		return isSingleCar;
	}

	public TextView getmtv1() {
		return mtv1;
	}

	public TextView getmtv2() {
		return mtv2;
	}

	public ImageView getmiv() {
		return miv;
	}

	public InsurancePhotoInfoList getInfoList() {
		return mInfoList;
	}

	public String getSerializablePath() {
		return SerializablePath;
	}

	/**
	 * Opens the list screen and finishes this one, so going back from the list does not return to
	 * the camera.
	 */
	public void starIntent() {
		Intent it = new Intent(InsurancePhotographActivity.this,
				InsurancePhotoListActivity.class);
		startActivity(it);
		finish();
	}

	// 首次使用提示
	private int scintillation = 0;
	/**
	 * Blinks the hint text: odd steps show it for 750 ms, even steps hide it for 250 ms. From 0,
	 * steps 1 to 7 give four shows and three hides, so the hint ends visible.
	 */
	private Runnable dialog_runnable = new Runnable() {
		@Override
		public void run() {
			if (scintillation < 7) {
				scintillation++;
				if (scintillation % 2 == 0) {
					hiddenTextView(true);
					mScintillationHandler.removeCallbacks(dialog_runnable);
					mScintillationHandler.postDelayed(dialog_runnable, 250L);
				} else {
					hiddenTextView(false);
					mScintillationHandler.removeCallbacks(dialog_runnable);
					mScintillationHandler.postDelayed(dialog_runnable, 750L);
				}
			}
		}
	};
	private Handler mScintillationHandler = new Handler();

	// 序列化文件路径
	String SerializablePath = "";

	// 线程控制
	private myHandler mHandler = new myHandler(this);
	/**
	 * Saved entries; each completed pair is appended and the whole list written back to
	 * SerializablePath.
	 */
	private InsurancePhotoInfoList mInfoList;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.insurance_photograph);

		// 资源国际化
		DATE_NAME_DEMOL = getResources().getString(R.string.DATE_NAME_DEMOL);
		PHOTO_TYPE_SINGL = getResources().getString(R.string.single_car_photo);
		PHOTO_TYPE_DOUBLE = getResources().getString(R.string.mulit_car_photo);

		info = new InsurancePhotoInfo();
		// A missing isSingleCar key reads as false, which takes the multi car path.
		isSingleCar = getIntent().getExtras().getBoolean("isSingleCar");
		mtv1 = (TextView) findViewById(R.id.car_txt);
		mtv2 = (TextView) findViewById(R.id.car_txt2);
		miv = (ImageView) findViewById(R.id.car);

		String str1 = getResources().getString(R.string.insurance_single_front_black);
		String str2 = getResources().getString(R.string.insurance_single_front_white);
		mtv1.setText(Html.fromHtml(str1));
		mtv2.setText(Html.fromHtml(str2));
		// Single car keeps the layout's default picture; multi car swaps in its front picture.
		if (!isSingleCar) {
			miv.setImageResource(R.drawable.multi_car_accident_front);
		}
		surfaceView = (SurfaceView) findViewById(R.id.camera_preview);

		// 创建照相机实例
		CameraTools.createCameraInstance(surfaceView, mHandler,
				InsurancePhotographActivity.this);

		btnTakePicture = (ImageView) findViewById(R.id.button_capture);
		btnTakePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every shot restarts the blink cycle from step 0 after 2 seconds; removing
				// pending runs first keeps only one loop going.
				scintillation = 0;
				mScintillationHandler.removeCallbacks(dialog_runnable);
				mScintillationHandler.postDelayed(dialog_runnable, 2000);
				Log.i(TAG, "is continue = " + isFristPic);
				// Hands the current step flag to CameraTools; the saved path comes back later
				// through mHandler.
				CameraTools.takePic(isFristPic);
			}
		});

		// Same file InsurancePhotoListActivity reads, so a pair saved here appears in that list.
		SerializablePath = CEXContext.getGlobalConfig().getDeviceDataPath(
				CEXContext.getCurrentCexNumber())
				+ "/"
				+ "photo"
				+ "/"
				+ "serializable.ser";

		Object obj = null;
		obj = SerializableTools.inputData(SerializablePath);
		// No readable data gives an empty list, so the first capture starts a new one.
		if (obj != null)
			mInfoList = (InsurancePhotoInfoList) obj;
		else
			mInfoList = new InsurancePhotoInfoList();

		imgClose = (ImageView) findViewById(R.id.btn_insurance_capture_close);
		imgClose.setOnClickListener(this);
		// 首次提示信息
		mScintillationHandler.postDelayed(dialog_runnable, 500);
	}

	/** File name without directory and extension. */
	private String analyzePath(String str) {
		// Takes the text between the last slash and the last dot, e.g. "/a/photo/0315142530.jpg"
		// gives "0315142530". The path needs a dot after its last slash, otherwise substring gets
		// a bad end index and throws.
		int index1 = str.lastIndexOf("/");
		int index2 = str.lastIndexOf(".");
		return str.substring(index1 + 1, index2);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.btn_insurance_capture_close) {
			finish();
		}
	}

	private void hiddenTextView(boolean isHidden) {
		if (isHidden) {
			mtv1.setVisibility(View.GONE);
			mtv2.setVisibility(View.GONE);
		} else {
			mtv1.setVisibility(View.VISIBLE);
			mtv2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the blink loop so it does not change views after the activity is gone.
		mScintillationHandler.removeCallbacks(dialog_runnable);
		System.gc();
		super.onDestroy();
	}

	/** Clear all cache picture. */
	public static void ClearCache() {
		String path = CEXContext.getGlobalConfig().getDeviceDataPath(
				CEXContext.getCurrentCexNumber())
				+ "/" + "photo";
		FileTools.delFolder(path);
	}

	/**
	 * Static and weakly referenced so queued messages do not keep a finished activity alive.
	 */
	static class myHandler extends Handler {
		WeakReference<InsurancePhotographActivity> mActivity;
		myHandler(InsurancePhotographActivity activity) {
			mActivity = new WeakReference<InsurancePhotographActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final InsurancePhotographActivity activity = mActivity.get();
			// Only the capture message 1000000 is handled; any other message is ignored.
			if (msg.what == 1000000) {
				String path = (String) msg.obj;
				String filename = activity.analyzePath(path);
				// The file name is parsed with pattern "MMddHHmmss" and reformatted for display.
				String time = TimeTool.transformDateModel("MMddHHmmss",
						DATE_NAME_DEMOL, filename);
				// Each shot overwrites the time, so a saved entry carries the second shot's time.
				activity.getInfo().setTime(time);
				// 通过指定onPictureTaken条件，操作不同拍照内容
				System.gc();
				// Four cases from the two flags: a first shot stores the front path, shows the
				// back hints and picture and clears isFristPic; a second shot stores the back
				// path, sets the type label, resets the flag, saves and leaves.
				if (activity.getIsFristPic() && activity.getIsSingleCar()) {
					activity.getInfo().setFristPhotoPath(path);
					String str1 = activity.getResources().getString(R.string.insurance_single_back_black);
					String str2 = activity.getResources().getString(R.string.insurance_single_back_white);
					activity.getmtv1().setText(
							Html.fromHtml(str1));
					activity.getmtv2().setText(
							Html.fromHtml(str2));
					activity.getmiv().setImageResource(
							R.drawable.one_car_accident_back);
					activity.setIsFristPic(false);
				} else if (!activity.getIsFristPic() && activity.getIsSingleCar()) {
					activity.getInfo().setSecondPhotoPath(path);
					activity.getInfo().setPhototype(PHOTO_TYPE_SINGL);
					activity.setIsFristPic(true);
					// The same info object is added; this activity then finishes, so the object is
					// never reused for another pair.
					activity.getInfoList().getList().add(activity.getInfo());
					// 数据序列化
					SerializableTools.outputData(
							activity.getSerializablePath(),
							activity.getInfoList());
					// 页面跳转
					activity.starIntent();
				}else if (activity.getIsFristPic() && !activity.getIsSingleCar()){
					activity.getInfo().setFristPhotoPath(path);
					String str1 = activity.getResources().getString(R.string.insurance_single_back_black);
					String str2 = activity.getResources().getString(R.string.insurance_single_back_white);
					activity.getmtv1().setText(
							Html.fromHtml(str1));
					activity.getmtv2().setText(
							Html.fromHtml(str2));
					activity.getmiv().setImageResource(
							R.drawable.multi_car_accident_back);
					activity.setIsFristPic(false);
				} else if (!activity.getIsFristPic() && !activity.getIsSingleCar()) {
					activity.getInfo().setSecondPhotoPath(path);
					activity.getInfo().setPhototype(PHOTO_TYPE_DOUBLE);
					activity.setIsFristPic(true);
					activity.getInfoList().getList().add(activity.getInfo());
					// 数据序列化
					SerializableTools.outputData(
							activity.getSerializablePath(),
							activity.getInfoList());
					// 页面跳转
					activity.starIntent();
				}
			}
		}
	}
}
