/*
 * Requests navigation info through a protocol helper and passes each received map to every
 * registered listener; it also launches navigation to a destination. setIProtocolHelper must be
 * called before requestNaviInfo, otherwise the request returns false. startMap saves the start
 * point and time and shows a notification. If a suitable map app is installed and no call is
 * active, it speaks the destination and then opens the map app from the speech-end callback. The
 * speech player and the media player are fields shared between these callbacks.
 */
package cw.cex.ui.navi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.pelberix.cex.module.R;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;

import cw.cex.data.IProtocolHelper;
import cw.cex.data.IProtocolHelperSetter;
import cw.cex.data.NotifyManager;
import cw.cex.integrate.CEXContext;
import cw.cex.ui.LocationUtil.AgpsLocationUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

/**
 * 获取地图信息实现类
 * 
 */
public class RequestNaviInfo implements IRequestNaviInfo,INaviInfoReceiver,
		IProtocolHelperSetter {

	/**
	 * Set through setIProtocolHelper; while it is null, requestNaviInfo does nothing and returns
	 * false.
	 */
	IProtocolHelper mProtocolHelper;
	/**
	 * Keeps listeners in registration order; duplicates are allowed, since add always appends and
	 * remove drops only the first match.
	 */
	private LinkedList<IReceivedNaviInfoListener> mlinstenerList = new LinkedList<IReceivedNaviInfoListener>();
	/**
	 * Created on the first startMap call that finds the map app, and set to null when a call is
	 * active, so the next startMap creates a new one.
	 */
	private SynthesizerPlayer mSynthesizerPlayer;
	/**
	 * Plays a bundled clip while speech is paused; it is released before being replaced and nulled
	 * when it completes.
	 */
	private MediaPlayer mediaPlayer;

	public RequestNaviInfo(String cex) {

	}

	public boolean requestNaviInfo() {
		
		boolean ret = false;
		if (mProtocolHelper != null) {
			// Passes this object as the receiver, so the helper's result comes back through
			// OnReceivedNaviInfo.
			ret = mProtocolHelper.requestNaviInfo(this);
		}
		return ret;
	}

	@Override
	public void OnReceivedNaviInfo(Map<String, String> navi_map) {
		
		// Every listener gets the same map; a null map notifies no one.
		for (int i = 0; i < mlinstenerList.size(); i++) {
			if (navi_map != null && mlinstenerList.size() > 0) {
				mlinstenerList.get(i).OnReceivedOver(navi_map);
			}
		}

	}

	@Override
	public void startMap(String destination, double lati, double longi,
			Context context) {
		// Records the start time and the given coordinates in the private navi_startPreferences
		// store; commit writes synchronously before the notification is shown.
		SharedPreferences prefs = context.getSharedPreferences(
				"navi_startPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		long time=System.currentTimeMillis();
		ed.putLong("navi_time",time);
		ed.putString("navi_start_latitude", String.valueOf(lati));
		ed.putString("navi_start_longitude", String.valueOf(longi));
		ed.commit();
		String record=context.getResources().getString(R.string.receiv_naviInfo)+destination;
		CEXContext.getNotifyManager().showNotifyMessage(NotifyManager.TYPE_INFO,record, NotifyManager.SHOWTIME_LONG);
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (isExistMap(context)) {
			if (null == mSynthesizerPlayer) {
				mSynthesizerPlayer = SynthesizerPlayer.createSynthesizerPlayer(
						context, "appid=YOUR_APP_ID");
			}
			// During an active or ringing call nothing is spoken and both players are dropped, so
			// no map is opened either.
			if (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK
					|| tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
				mediaPlayer = null;
				mSynthesizerPlayer = null;
			} else {
				Log.i("navi", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				mSynthesizerPlayer.setVolume(90);
				mSynthesizerPlayer.playText(destination+"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "ent=vivi21,bft=5",
						new SynthesizerPlayerListener() {

							@Override
							public void onBufferPercent(int arg0, int arg1,
									int arg2) {

							}

							@Override
							public void onEnd(SpeechError arg0) {

								// The map app opens only after speech ends, and only if the player
								// still exists and no call has started in the meantime. lati and
								// longi become the lat and lon query parameters.
								if (null != mSynthesizerPlayer) {
									mSynthesizerPlayer.cancel();
									if (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK
											|| tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
										mediaPlayer = null;
										mSynthesizerPlayer = null;
									} else {
										Log.i("navi", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u037c");
										Uri uri = Uri
												.parse("androidamap://navi?sourceApplication="
														+ context
																.getResources()
																.getString(
																		R.string.app_name)
														+ "&lat="
														+ lati
														+ "&lon="
														+ longi
														+ "&dev=0&style=1");
										// FLAG_ACTIVITY_NEW_TASK is needed because the activity is
										// started from the application context rather than from an
										// Activity.
										Intent intent = new Intent(
												"android.intent.action.VIEW",
												uri);
										// 配置移动必备地图内容
										intent.setPackage("com.autonavi.minimap");
										// 增加意图标志
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										// 启动地图应用
										context.getApplicationContext().startActivity(intent);
									}
								}
							}

							@Override
							public void onPlayBegin() {

							}

							@Override
							public void onPlayPaused() {

							}

							@Override
							public void onPlayPercent(int arg0, int arg1,
									int arg2) {
								// When the first progress value is below 1, speech is paused, any
								// earlier clip is released, and the bundled recording plays. On
								// completion the clip is released and speech resumes.
								if (arg0 < 1 && mSynthesizerPlayer != null) {
									mSynthesizerPlayer.pause();
									if (mediaPlayer != null) {
										mediaPlayer.release();
									}
									mediaPlayer = MediaPlayer
											.create(CEXContext
													.getGlobalConfig()
													.getSavedContext(),
													R.raw.navi_record);
									mediaPlayer.start();
									mediaPlayer
											.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

												@Override
												public void onCompletion(
														MediaPlayer arg0) {
													arg0.release();
													mediaPlayer = null;
													if (mSynthesizerPlayer != null) {
														mSynthesizerPlayer
																.resume();
													}
												}
											});
								}
							}

							@Override
							public void onPlayResumed() {

							}
						});
			}
		} else {
			// Without the map app, a toast tells the user so. If AgpsLocationUtil reports its
			// location status as false, its listener and handler are also unregistered.
			Toast.makeText(context, R.string.no_map, Toast.LENGTH_LONG).show();
			if (!AgpsLocationUtil.getLocationStatus()) {
				AgpsLocationUtil.unregisterListener();
				AgpsLocationUtil.unregisterHandler();
			}
		}
	}

	// 检测用户手机上是否安装了高德地图
	private boolean isExistMap(Context context) {
		boolean isExist = false;
		ArrayList<PackageInfo> packageInfoList = (ArrayList<PackageInfo>) context
				.getPackageManager().getInstalledPackages(0);
		// Only the expected map package with versionCode 300 or higher counts; e.g. version 299
		// yields false, and startMap then shows the no-map toast.
		for (int i = 0; i < packageInfoList.size(); i++) {
			if (packageInfoList.get(i).packageName
					.equals("com.autonavi.minimap")
					&& packageInfoList.get(i).versionCode >= 300) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	@Override
	public void setIProtocolHelper(IProtocolHelper protocolhelper) {
		mProtocolHelper = protocolhelper;
	}

	@Override
	public boolean addReceivedListener(IReceivedNaviInfoListener listener) {
		return mlinstenerList.add(listener);
	}

	@Override
	public boolean removeReceivedListener(IReceivedNaviInfoListener listener) {
		return mlinstenerList.remove(listener);
	}

}
