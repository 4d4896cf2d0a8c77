package cw.cex.integrate;

import android.content.Context;

/**
 * 提示消息管理器
 *
 */
public interface INotifyManager {

	/**
	 * 显示弹出式消息
	 * @param msgType			消息类型
	 * @param msg				消息内容
	 * @param time				显示时间
	 */
	public void showNotifyMessage(int msgType, String msg, int time);
	/**
	 * Shows a message that stays until dismissNotifyMessage is called, unlike the timed
	 * showNotifyMessage.
	 */
	public void showFixMessage(int msgType, String msg);
	//关闭提示框
	public void dismissNotifyMessage(Context context);
	
	/**
	 * Tells whether a new request may be issued now.
	 */
	public boolean checkRequestEnable();
	
	/**
	 * Cancels the pending notify event.
	 */
	public void cancelNotifyEvent();
}
