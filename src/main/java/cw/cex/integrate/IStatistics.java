/*
 * Usage statistics hooks that take a Context for pause, resume and error events, plus error
 * reporting with a message string.
 */
package cw.cex.integrate;

import android.content.Context;

/**
 * 
 *统计当前使用情况
 */
public interface IStatistics {

	public void setOnPause(Context mContext);
	public void setOnResume(Context mContext);
	public void setOnError(final Context mContext);
	public void reportError(Context mContext, String error);
}
