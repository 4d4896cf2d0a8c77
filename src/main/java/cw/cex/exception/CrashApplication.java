/*
 * Prepares the application process at start-up: it installs the crash handler, sends crash reports
 * stored from earlier runs, applies the user's chosen interface language, and initialises the
 * Baidu map SDK. changedLanguage is static and takes any Context, so it can also be called from
 * outside this class.
 */
package cw.cex.exception;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.pelberix.cex.module.R;

import java.util.Locale;

public class CrashApplication extends Application {

	@Override
	public void onCreate() {

		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// send crash reports left over from earlier runs
		crashHandler.sendPreviousReportsToServer();
		changedLanguage(this);
		SDKInitializer.initialize(getApplicationContext());
	}

	public static void changedLanguage(Context context) {

		String packageName = context.getPackageName();
		// This is the default shared-preferences file name, the package name plus "_preferences".
		String name = packageName + "_preferences";
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		String choose_language = sp.getString(
				"choose_language",
				context.getString(R.string.default_language));
		String lang;
		// For example, language_magyar maps to hu; any value not listed here falls back to the
		// device's default language.
		if (choose_language.equals("language_chinese")) {
			lang = "zh";
		} else if (choose_language.equals("language_english")) {
			lang = "en";
		} else if (choose_language.equals("language_magyar")) {
			lang = "hu";
		} else if (choose_language.equals("language_spanish")) {
			lang = "es";
		} else {
			lang = Locale.getDefault().getLanguage();
		}

		Locale locale = new Locale(lang);
		Configuration config = context.getResources().getConfiguration();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Changes the resource configuration in place, so strings loaded afterwards use the new
		// locale.
		config.locale = locale;
		context.getResources().updateConfiguration(config, dm);
	}
}
