/*
 * Forwards resume, pause and error events to MobclickAgent analytics, but only when the app
 * version name does not end in "-dev"; in development builds every method does nothing.
 */
package cw.cex.data;

import android.content.Context;

import com.mobclick.android.MobclickAgent;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IStatistics;

public class Statistics implements IStatistics
{
	String mAppVersionName = "";
	boolean isReleaseVersion = false;
	
	public Statistics(String cexNumber)
	{
		mAppVersionName = CEXContext.getGlobalConfig().getAppVersionName();
		// The regex needs the whole name to end in "-dev": "1.2-dev" gives false, while "1.2" or
		// "1.2-dev1" gives true.
		isReleaseVersion = !mAppVersionName.matches(".*-dev$");
	}

	@Override
	public void setOnResume(Context context)
	{
		if (isReleaseVersion)
		{
			MobclickAgent.onResume(context);
		}
	}

	@Override
	public void setOnPause(Context context)
	{
		if (isReleaseVersion)
		{
			MobclickAgent.onPause(context);
		}
	}

	@Override
	public void setOnError(Context context)
	{
		if (isReleaseVersion)
		{
			MobclickAgent.onError(context);
		}
	}

	@Override
	public void reportError(Context context, String errInfo)
	{
		if (isReleaseVersion)
		{
			MobclickAgent.reportError(context, errInfo);
		}
	}
}
