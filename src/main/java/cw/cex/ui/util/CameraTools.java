/*
 * Wraps the old android.hardware.Camera API around one SurfaceView, keeping all state in static
 * fields shared by its callbacks. createCameraInstance stores the view, Handler and Context and
 * registers surfaceCallback. That callback opens the camera when the surface is created, sets the
 * picture size and JPEG format and starts preview when the surface changes, and releases
 * everything when the surface is destroyed. takePic starts a capture. pictureCallback then hands
 * the bytes to SavePictureTask, which writes a JPEG on a background thread and posts its path to
 * the stored Handler.
 */
package cw.cex.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cw.cex.integrate.CEXContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 操作照像机广义包装类,调用流程大概如下：
 * 1 调用 createCameraInstance 进行照像机初始化 
 * 2 当SurfaceView的surfaceCreated回调被触发后打开照像机，
 * 	 surfaceChanged时将照片尺寸设为支持列表中的最后一项，启动预览 
 * 3 外界调用 takePic 拍照 
 * 4 当照像完成后，保存照片，需要继续时重新开启预览。
 * 5 将照片保存的路径通过message发回给外界的handler 
 * @see：Camera
 */
public class CameraTools
{
	/**
	 * 照像机的操作变量
	 */
	private static Camera mCamcera = null;

	/**
	 * 需要操作的SurfaceView
	 */
	private static SurfaceView mSurfaceView;

	/**
	 * 生成照像的文件
	 */
	private static File picture;

	/**
	 * 保存照片存放的文件夹Name
	 */
	public static final String FOLDER = "photo";
	public static final String DATE_DEMOL = "MMddHHmmss";
	public static final String INSURANCE = "INSURANCE";

	/**
	 * 当一个照像工作完成后，发送给上层广播参数定义
	 */
	public static final int CAMERAMESSAGE = 1000000;
	public static final int CAMERA_TXT = 1000001;

	/**
	 * Set by every takePic call and read in pictureCallback to decide whether preview restarts
	 * after a shot.
	 */
	private static boolean misContinue = false;

	/**
	 * 上下文的操作
	 */
	public static Context mContext;

	/**
	 * 消息的操作模式
	 */
	private static Handler mHandler;

	protected static final String TAG = "cameraTools";
	/**
	 * 接口SufaceView的回调接口
	 */
	private static SurfaceHolder mSurfaceHolder;
	public static final String SERIALIZABLE_FILE = "serializable.ser",
			MESSAGE_SERIALIZABLE_FILE = "message_serializable.ser";

	/**
	 * 照像完成之后的一个回调
	 */
	private static PictureCallback pictureCallback = new PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			// Preview is stopped first; when misContinue is true it restarts right away while the
			// JPEG is still being written on the background thread.
			mCamcera.stopPreview();
			/*
			 * 把照片数据存储到某个文件夹下面
			 */
			new SavePictureTask().execute(data);
			if (misContinue)
				camera.startPreview();
		}
	};
	/**
	 * surfaceView的一个回调接口
	 */
	private static SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// On IOException the camera is released and set to null. Later calls to
				// surfaceChanged, surfaceDestroyed or takePic then do nothing with the camera.
				mCamcera = Camera.open();
				mCamcera.setPreviewDisplay(holder);
			} catch (IOException e) {
				Log.e(TAG, "setPreviewDisplay error", e);
				mCamcera.release();
				mCamcera = null;
			}
		}

		/* 当SurfaceView 发生变化的时候可能是大小比例等，将照片尺寸设为支持列表中的最后一项 */
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (mCamcera == null)
				return;
			Camera.Parameters parameters = mCamcera.getParameters();
			ArrayList<Camera.Size> picturesize = (ArrayList<Camera.Size>) parameters.getSupportedPictureSizes();
			// Takes the last entry of the supported-size list; which resolution that is depends on
			// how the device orders the list.
			parameters.setPictureSize(picturesize.get(picturesize.size() - 1).width, picturesize.get(picturesize.size() - 1).height);
			int p = parameters.getPictureFormat();
			Log.i(TAG, " \ufffd\ufffd\u02bd = " + p);
			// JPEG format makes the byte array given to onPictureTaken decodable by BitmapFactory
			// in Bytes2jpg.
			parameters.setPictureFormat(ImageFormat.JPEG);
			mCamcera.setParameters(parameters);
			// Preview starts only here, so takePic before the first surfaceChanged finds the
			// camera open but not previewing.
			mCamcera.startPreview();
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mCamcera != null) {
				mCamcera.stopPreview();
				mCamcera.release();
			}
			// Clearing mHandler means a save finishing after this point has no Handler to post to.
			mCamcera = null;
			picture = null;
			mHandler = null;
			System.gc();
		}

	};

	/**
	 * 照像机的初始化工作
	 * 
	 * @param sv
	 *            需要操作的SurfaceView
	 * @param h
	 *            接收照片路径消息的Handler
	 * @param context
	 *            上下文
	 * @return 是否成功
	 */
	public static boolean createCameraInstance(SurfaceView sv, Handler h,
			Context context)
	{
		if (sv == null || h == null)
		{
			return false;
		}
		// These stay in static fields, so a second call replaces the Handler and view used by
		// later shots.
		mHandler = h;
		mSurfaceView = sv;
		mContext = context;
		/* 获得接口的回调的实例 */
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(surfaceCallback);
		/** SURFACE_TYPE_PUSH_BUFFERS （3）表示缓冲区将不会维护原始数组 **/
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		return true;
	}

	/**
	 * 拍照，isContinue 为真时拍照后继续预览
	 */
	public static void takePic(boolean isContinue)
	{
		misContinue = isContinue;
		if (mCamcera == null)
		{
			Log.e(TAG, "camera not available");
			return;
		}
		// Only the JPEG callback is passed; the shutter and raw callbacks are null.
		mCamcera.takePicture(null, null, pictureCallback);
	}

	/**
	 * 检查手机是否支持调用Camera API
	 * 
	 * @param context
	 * @return true支持 false 不支持
	 */
	public static boolean checkCameraHardware(Context context)
	{
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 保存图片 AsynTask
	 * 
	 * @see：AsyncTask
	 * 
	 */
	private static class SavePictureTask extends
			AsyncTask<byte[], String, String>
	{
		/**
		 * 执行保存图片的线程 保存后将文件路径填写到Message中 通过Handler消息发送出去
		 */
		@SuppressLint("NewApi")
		protected String doInBackground(byte[]... params)
		{

			/* 塞入独特的时间信息 给文件命名 */
			String stime = DateFormat.format(DATE_DEMOL, new Date()).toString();
			// The name has second resolution and no year: two shots in the same second write to the
			// same file.
			String filename = stime + ".jpg";
			// Saved under the current device's data path in the photo folder, e.g.
			// .../photo/0612153045.jpg for a shot taken on June 12 at 15:30:45.
			String path = CEXContext.getGlobalConfig().getDeviceDataPath(CEXContext.getCurrentCexNumber()) + "/" + FOLDER + "/" + filename;

			picture = new File(path);
			Log.i(TAG, "path = " + path);

			try
			{

				if (!picture.exists())
				{
					// The folder is created first because opening a FileOutputStream in Bytes2jpg
					// fails if the parent directory is missing.
					picture.getParentFile().mkdirs();
					picture.createNewFile();
				}

				// Bytes2jpg handles its own I/O exceptions, so the catch below only sees errors
				// from creating the file, looking up the path or sending the message.
				CompressPicture.Bytes2jpg(params[0], picture.getPath(), 720, 1028, 90, mContext);

				System.gc();

				Message message = Message.obtain();
				message.what = 1000000;
				message.obj = path;
				mHandler.sendMessage(message);

				picture = null;
				System.gc();

			}
			catch (Exception e)
			{

				e.printStackTrace();
				Log.e(TAG, "error" + e.getMessage());
			}

			return null;
		}
	}
}
