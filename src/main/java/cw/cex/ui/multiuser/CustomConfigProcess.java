/*
 * Reads two string resources as on/off flags: each method returns true only when its resource
 * equals "1", so any other value, including an empty string, means off.
 */
package cw.cex.ui.multiuser;

import android.content.Context;

import com.pelberix.cex.module.R;

public class CustomConfigProcess {
	public static boolean IsMultiuser(Context context)
	{
		boolean result=false;
		if(context.getString(R.string.is_mulituser).equals("1"))
		{
			result=true;
		}
		return result;
	}
	public static boolean IsNeedUserDetails(Context context)
	{
		boolean result=false;
		if(context.getString(R.string.user_details_information).equals("1"))
		{
			result=true;
		}
		return result;
	}
}
