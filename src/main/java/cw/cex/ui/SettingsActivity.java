/*
 * Builds the settings screen from an XML preference resource, then shows, hides or labels entries
 * according to resource flags, stored preferences and the current device number. Clicks are routed
 * by preference key in onPreferenceTreeClick. Value changes reach onSharedPreferenceChanged
 * through the default SharedPreferences listener, which is registered at the end of onCreate and
 * removed in onDestroy, while the speech checkbox goes through onPreferenceChange. A manual update
 * check starts UpdateChecker and shows a spinner; the progress dialog and the timeout flag are
 * shared with a 10-second timer and the result callback, so the timer and the result do not both
 * report. A language change restarts this screen and notifies listeners held in a static list
 * shared by all instances.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelberix.cex.module.R;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.helper.FeedBackListener;

import cw.cex.exception.CrashApplication;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IDataStorageLocation;
import cw.cex.integrate.ILanguageChanged;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.IStatistics;
import cw.cex.integrate.KeyValuePair;
import cw.cex.ui.ModuleManager.IModuleManager;
import cw.cex.ui.util.UpDateTool;
import cw.cex.ui.util.UpdateChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SettingsActivity extends PreferenceActivity implements UpdateChecker.IUpdateCheckerListener, SharedPreferences.OnSharedPreferenceChangeListener,FeedBackListener,Preference.OnPreferenceChangeListener,IModuleManager
{
    /**
     * Mirrors the "speechTag" preference as "on" or "off"; onCreate loads it from iPreference and
     * onPreferenceChange flips it.
     */
    public String speech_Tag =""; 
    private CheckBoxPreference checkSpeech;
    public PopupWindow mPopupWindow;
    View mview;
    /**
     * Static, so every instance of the screen shares it; addListener creates it lazily, so it
     * stays null until the first registration, and the notify loop checks for that.
     */
    private static List<ILanguageChanged> mListener = null;
    
	/**
	 * Spinner for a manual update check, read by the timeout runnable, the result callback and
	 * onDestroy; progressWaitting replaces it with a new dialog on each check.
	 */
	private ProgressDialog progress;
	private Dialog notifyDialog, updateDialog;
	
	/**
	 * Set true by the timeout runnable only when the spinner was still showing after 10 seconds,
	 * and reset to false each time a new check starts.
	 */
	private boolean whetherOvertime;
	private IPreference iPreference;
    private IStatistics iStatistics;
	
	//语言常量定义
	private final String LANGUAGE_DEFAULT  = "language_defiault";
	private final String LANGUAGE_CHINESE  = "language_chinese";
	private final String LANGUAGE_ENGLISH  = "language_english";
	private final String LANGUAGE_MAGYAR   = "language_magyar";
	private final String LANGUAGE_SPANISH  = "language_spanish";
	
	/**
	 * Loaded from resources in onCreate; the summary logic compares stored values with the
	 * LANGUAGE_* constants, so only array values equal to one of them get a specific label.
	 */
	private String[] language_value = null;//语言值
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The custom title feature has to be requested before super.onCreate and
		// addPreferencesFromResource set the content; the title layout is then installed with
		// setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE );
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title);

        iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());  
        iPreference = CEXContext.getPreference(CEXContext.getCurrentCexNumber());
        
        speech_Tag = iPreference.getPreference("speechTag").getValue();
        checkSpeech = (CheckBoxPreference) findPreference("check_speech");       
        checkSpeech.setOnPreferenceChangeListener(this);
        // Writes back the same value it just read, so the stored tag does not change; a value
        // other than "on" or "off" leaves the checkbox in its XML state and writes nothing.
        if (speech_Tag.equals("on"))
        {
        	checkSpeech.setChecked(true);
        	KeyValuePair kvp = new KeyValuePair("speechTag","on");
        	CEXContext.getPreference(CEXContext.getCurrentCexNumber()).setPreference(kvp);
        }
        else if(speech_Tag.equals("off"))
        {
        	checkSpeech.setChecked(false);
        	KeyValuePair keyValuePair = new KeyValuePair("speechTag","off");
        	CEXContext.getPreference(CEXContext.getCurrentCexNumber()).setPreference(keyValuePair);
        }
       
        ImageButton btnBack =(ImageButton) findViewById(R.id.btnBack);
        // The back button in the custom title only finishes this activity.
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SettingsActivity.this.finish();

            }
        });    
        TextView textView = (TextView) findViewById(R.id.TextTitle);
        textView.setText(getResources().getString(R.string.more));
        
		//语言选择
        language_value = this.getResources().getStringArray(R.array.language_list_value);
        ListPreference chooseLanguage = (ListPreference) findPreference("choose_language");
        String[] languagelist = getResources().getStringArray(R.array.language_list);
        chooseLanguage.setEntries(languagelist);
        chooseLanguage.setEntryValues(language_value);
        // getLanguage reads the same default preference file that the language ListPreference
        // writes, so the summary reflects the saved choice; any value not matched below, including
        // an unset key, shows the automatic label.
        String sumer = getLanguage();
        if(sumer.equals(LANGUAGE_CHINESE)){
        	chooseLanguage.setSummary(R.string.language_chinese);
        }else if(sumer.equals(LANGUAGE_ENGLISH)){
            chooseLanguage.setSummary(R.string.language_english);
        }else if(sumer.equals(LANGUAGE_MAGYAR)){
            chooseLanguage.setSummary(R.string.language_magyar);
        }else if(sumer.equals(LANGUAGE_SPANISH)){
            chooseLanguage.setSummary(R.string.language_spanish);
        }else{
            chooseLanguage.setSummary(R.string.auto_system);
        }
        
		//选择地图
		ListPreference chooseMap = (ListPreference) findPreference("choose_map_engine");
		chooseMap.setEntries(CEXContext.getMapEngineChooser().getMapEngineNameList());
		chooseMap.setEntryValues(CEXContext.getMapEngineChooser().getMapEngineList());
		// If none of the three checks reports a selected engine, the summary is left as declared
		// in XML.
		if(CEXContext.getMapEngineChooser().isGoogleMapsSelected()){
	        chooseMap.setSummary(R.string.google_maps);
		}else if(CEXContext.getMapEngineChooser().isMapABCSelected()){
	        chooseMap.setSummary(R.string.mabc_maps);
		}else if(CEXContext.getMapEngineChooser().isBaiduMapsSelected()){
	        chooseMap.setSummary(R.string.baidu_maps);
		}

		//设置版本号
		Preference versionInfo = findPreference("app_version");
		// The summary is the version name, a space, then a detail string from resources.
		versionInfo.setSummary(new StringBuilder(String.valueOf(CEXContext.getGlobalConfig().getAppVersionName()))
		.append(" ").append(getString(R.string.version_info_detail)).toString());
		
		//设置我的名片，青柠头
		Preference userID = findPreference("user_id");
		userID.setTitle(R.string.app_name);
		
		//add a property for control about information
		//1.设置网址描述
		String urlStr = getResources().getString(R.string.cw_cex_website);
		
		Preference urlPre = findPreference("cw_cex_website");
		// An empty website string removes the entry from the about category, so it cannot be
		// clicked to open an empty address.
		if (null != urlStr && !urlStr.equals(""))
		{
		  urlPre.setSummary(urlStr);
		}
		else	
		{
	      PreferenceCategory base = (PreferenceCategory)findPreference("cw_cex_about");
	      base.removePreference(urlPre);
		}
		
		//2.设置技术支持信息
		String supportStr = getResources().getString(R.string.cw_cex_technical_support_company);
		Preference supportPre = findPreference("cw_cex_technical_support");
		
		if (null != supportStr && !supportStr.equals(""))
		{
		  supportPre.setSummary(supportStr);
		}
		else	
		{
	      PreferenceCategory base = (PreferenceCategory)findPreference("cw_cex_about");
	      base.removePreference(supportPre);
		}
		
		//3.定制化标定
		String custom_calibration= getResources().getString(R.string.custom_calibration);
		
		Preference calibration = null;
		Preference calibration_guide = null;

		calibration = findPreference("fuelCalibration");
		calibration_guide = findPreference("fuelCalibration_guide");
		
		PreferenceCategory pc = (PreferenceCategory)findPreference("custom_calibration");
		
		// A flag of "0" removes both calibration entries and then the whole category from the
		// screen; any other value adds the category back and puts both entries into it.
		if (null != custom_calibration && !custom_calibration.equals("0"))
		{	 
	      getPreferenceScreen().addPreference(pc);
	      pc.addPreference(calibration);
	      pc.addPreference(calibration_guide);
		}
		else	
		{
		  pc.removePreference(calibration);
		  pc.removePreference(calibration_guide);	
		  getPreferenceScreen().removePreference(pc);
		}
		
		//4.多语言定制
		PreferenceCategory custom_setting = (PreferenceCategory) findPreference("custom_setting");
		String language = getResources().getString(R.string.muilt_language);
		ListPreference mulanguage = (ListPreference) findPreference("choose_language");
		// Same flag convention: "0" hides the language chooser, so the restart-on-change path in
		// onSharedPreferenceChanged can only be reached when the flag is not "0".
		if (null != language && !language.equals("0"))
		{
		  custom_setting.addPreference(mulanguage);
		}
		else	
		{
		  custom_setting.removePreference(mulanguage);
		}
		
		//5.是否自动检查更新
		String isAuto_check = getResources().getString(R.string.isAuto_check);
		CheckBoxPreference auto = null;
		auto = (CheckBoxPreference) findPreference("auto_check_update");
		Preference check = findPreference("check_update_now");
		// Here the test is reversed: only a flag of exactly "0" hides both update entries, so a
		// null string would keep them.
		if (null != isAuto_check && isAuto_check.equals("0"))
		{
			custom_setting.removePreference(check);
			custom_setting.removePreference(auto);
		}
		else	
		{
			custom_setting.addPreference(check);
			custom_setting.addPreference(auto);
		}
		
		//6.是否显示绑定或解绑手机功能
		String bindTelNumbStr = getResources().getString(R.string.telephone_bind);
		Preference bindTelNumb = findPreference("bind_telephone_numb");
		Preference unbindTelNumb = findPreference("unbind_telephone_numb");
		
		// The bind and unbind entries are shown or removed together.
		if (null != bindTelNumbStr && !bindTelNumbStr.equals("0"))
		{
			custom_setting.addPreference(bindTelNumb);
			custom_setting.addPreference(unbindTelNumb);
			
		}
		else	
		{
			custom_setting.removePreference(bindTelNumb);
			custom_setting.removePreference(unbindTelNumb);
		}
		
		
		//7.是否显示用户反馈
		String isShow_Userfeedback = getResources().getString(R.string.isShow_Userfeedback);
		Preference feedback = findPreference("feedback");
		PreferenceCategory base = (PreferenceCategory)findPreference("other");
		if (isShow_Userfeedback.equals("0"))
		{
			base.removePreference(feedback);
		}
		else {
			base.addPreference(feedback);
		}
		
		//设置里程燃油校准显示内容
		Preference correction_factor = findPreference("correction_factor");
		// Worked example: factors 1.0 and 0.953 render as "<fuel label>: 1.00  <mileage label>:
		// 0.95". String.format uses the default locale, so some locales print a comma as the
		// decimal separator.
		correction_factor.setSummary(String.format("%s: %.2f  %s: %.2f", 
						getString(R.string.fuel_correction_factor),
						CEXContext.getConnectionDirector().getFuelCorrectionFactor(), 
						getString(R.string.mileage_correction_factor), 
						CEXContext.getConnectionDirector().getMileageCorrectionFactor()
		));
		
		//设置手机登陆跟清柠头登陆的两种显示方式
		String telphoneNum = CEXContext.getGlobalConfig().getTelphoneNumber(CEXContext.getCurrentCexNumber());
		SharedPreferences mLoginPreferences = getSharedPreferences("LoginPreference",Context.MODE_PRIVATE);
		Boolean isTelphoneLogin = mLoginPreferences.getBoolean("ISTELPHONE_LOGIN", false);
		// The phone number is shown only when the login flag in the private "LoginPreference" file
		// is true and the number is neither null nor "0"; otherwise the summary shows the default
		// device user name.
		if(isTelphoneLogin && telphoneNum != null && !telphoneNum.equals("0"))
		{	
			userID.setSummary(new StringBuilder(getString(R.string.telPhone_num)).append(telphoneNum).toString());
		}
		else
		{
			userID.setSummary(new StringBuilder (getString(R.string.quickNum_text)).append(CEXContext.getGlobalConfig().getDefaultDeviceUserName()).toString());
		}
		
		// Registered last, after every entry has been configured; onDestroy unregisters it, and
		// onSharedPreferenceChanged depends on it to react to map, nickname and language changes.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	}

	//根据Preference的key执行相应操作
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference)
	{
		// Dispatch by key; every branch falls through to the super call, whose result is returned.
		// The update key is the only one matched ignoring case.
		if (preference.getKey().equalsIgnoreCase("check_update_now"))
		{
			UpdateChecker updateChecker = new UpdateChecker();
			// The listener is attached before execute so the result has a receiver; the overtime
			// flag is then cleared and the spinner, with its 10-second timer, is started for this
			// check.
			updateChecker.addUpdateCheckerListener(this);
			updateChecker.execute(new URL[] {});
			whetherOvertime = false;
			progressWaitting();
		}
		else if(preference.getKey().equals("cw_cex_website")){
			try
			{
				// Any exception, such as no installed app being able to view the address, is
				// swallowed, so the click then does nothing.
				String urlStr  = CEXContext.getGlobalConfig().getSavedContext().getResources().getString(R.string.cw_cex_website);
			    Uri url = Uri.parse(urlStr);
				Intent intent = new Intent(Intent.ACTION_VIEW,url);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			catch (Exception e)
			{
            }
		}
		else if (preference.getKey().equals("change_password_setting")){
			Intent i = new Intent();
			i.setClass(this, ChangePasswordActivity.class);
			startActivity(i);
		}
		else if(preference.getKey().equals("app_version"))
		{
		  	try
			{
		  		 // Notes for the installed version are parsed by UpDateTool into a map keyed by
		  		 // language and country joined with an underscore, for example "en_US". A missing
		  		 // file or a missing key falls back to the version name, but a
		  		 // FileNotFoundException is only logged and no dialog appears.
		  		 String path = CEXContext.getGlobalConfig().getCurrVerDescFilePath();
		  		 File f = new File(path);
		  		 String strMessage = null;
		  		 if(f.exists())
		  		 {
		  			 InputStream inputStream = new FileInputStream(f);
		  			 HashMap<String, String> map = UpDateTool.parse(inputStream);
		  			 String localeStr = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
		  			 if (map.containsKey(localeStr))
		  			 {
		  				 strMessage = map.get(localeStr);
		  			 }
		  			 else
		  			 {
		  				 strMessage = CEXContext.getGlobalConfig().getAppVersionName();
		  			 }
		  		 }
		  		 else
		  		 {
		  			 strMessage = CEXContext.getGlobalConfig().getAppVersionName();
		  		 }
		  		 new AlertDialog.Builder(this).setTitle(getString(R.string.update_info)).setMessage(strMessage).setNegativeButton(getString(R.string.ok), null).show();
		  	}
			catch (FileNotFoundException e)
			{
	  			e.printStackTrace();
	  		}
		}
		else if(preference.getKey().equals("feedback"))
		{
			// This activity is registered as the feedback listener before the SDK opens, so
			// onResetFB and onSubmitFB are called for the feedback screen.
			UMFeedbackService.setGoBackButtonVisible();
			UMFeedbackService.setFeedBackListener(this);
			UMFeedbackService.openUmengFeedbackSDK(this);
		}
		else if(preference.getKey().equals("clear_cache"))
		{
			// The cache is cleared only after the user confirms; cancel just dismisses the dialog.
			new AlertDialog.Builder(this).setTitle(R.string.clear_cache_confirm)
			.setPositiveButton(	getString(R.string.ok),
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
					clearCache();
				}
			})
			.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface paramDialogInterface,int paramInt) {
					paramDialogInterface.dismiss();
				}
			})
			.show();
		}
		else if(preference.getKey().equals("app_help"))
		{
			Intent intent = new Intent();
			intent.setClass(this, HelpActivity.class);
			// Passes an empty anchor to HelpActivity.
			intent.putExtra("anchor", "");
			startActivity(intent);
		}
		else if(preference.getKey().equals("fuelCalibration"))
		{
			Intent intent = new Intent(this, FuelCalibrationActivity.class);
			startActivity(intent);
		}
		else if(preference.getKey().equals("fuelCalibration_guide"))
		{
			Intent intent = new Intent(this, FuelCalibrationGuideActivity.class);
			startActivity(intent);
		}
		else if(preference.getKey().equals("bind_telephone_numb"))
		{
			Intent it = new Intent(this, BindTelNumbActivity.class);
			startActivity(it);
		}
		else if(preference.getKey().equals("unbind_telephone_numb"))
		{
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the pause and resume lifecycle to the statistics object fetched in onCreate for
		// the current device number.
		iStatistics.setOnPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		iStatistics.setOnResume(this);
	}

	@Override
	protected void onDestroy()
	{		
		// Pairs with the registration in onCreate; dismissing the spinner keeps its window from
		// outliving the activity.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		if (progress != null)
		{
			progress.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onUpdateCheckResult(boolean needUpdate, UpdateChecker.AppVersionInfo verInfo)
	{
		// A late result after the 10 second timeout has already fired is dropped entirely, so no
		// dialog appears once the "no new version" toast was shown; so is one after the screen left.
		if (!whetherOvertime && !isFinishing())
		{
			// When the result arrives first, the spinner is dismissed here, so the timer later
			// finds it not showing and neither sets the flag nor shows its toast.
			if(progress!=null && progress.isShowing())
			progress.dismiss();
			
			// A null info object gives the "no new version" notice; info with needUpdate false
			// gives the "already newest" notice.
			if (verInfo == null) {
				dialog(getString(R.string.no_news_version));
			}
			else
			{
				final String str = verInfo.mVersionURL;
				if (needUpdate)
				{
					try
					{
						 // Notes for the newest version are read from their own file path. The
						 // lookup tries the exact locale key first, then the key named by the
						 // default_language resource. If neither key exists, strMessage stays
						 // null; if the file is missing, the generic reminder text is used.
						 String path = CEXContext.getGlobalConfig().getNewestVerDescFilePath();
						 File f = new File(path);
						 String strMessage = null;
						 if(f.exists())
						 {
							 InputStream inputStream = new FileInputStream(f);
							 HashMap<String, String> map = UpDateTool.parse(inputStream);
							 String localeStr = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
							 if (map.containsKey(localeStr))
							 {
								 strMessage = map.get(localeStr);
							 }
							 else if(map.containsKey(getString(R.string.default_language)))
							 {
								 //如果以当前的语言找不到版本信息，则使用默认语言的版本信息
								 strMessage = map.get(getString(R.string.default_language));
							 }
						 }
						 else
						 {
							 strMessage = getString(R.string.update_remind);
						 }
						// The title is the update label followed by the new version name.
						updateDialog = new AlertDialog.Builder(this)
								.setTitle(new StringBuilder(getString(R.string.update)).append(verInfo.mVersionName).toString())
								.setMessage(strMessage)
								.setPositiveButton(getString(R.string.download_now),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										try
										{
											// The URL is opened from the saved context with
											// FLAG_ACTIVITY_NEW_TASK, which Android requires when
											// an activity is started from a non-activity context;
											// any failure shows the download-failed notice
											// instead.
											Uri url = Uri.parse(str);
											Intent intent = new Intent(Intent.ACTION_VIEW, url);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											CEXContext.getGlobalConfig().getSavedContext()
													.startActivity(intent);
										}
										catch (Exception e)
										{
											dialog(getString(R.string.download_failed));
										}
									}
								})
								.setNeutralButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create();
						updateDialog.show();
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					dialog(getString(R.string.is_news_version));
				}
			}
		}
	}
	
	private void dialog(final String msg)
	{
		// Shows a single-button notice; notifyDialog keeps only the most recent one.
		notifyDialog = new AlertDialog.Builder(this).setTitle(R.string.notify)
				.setMessage(msg)
				.setNegativeButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
		notifyDialog.show();
	}

	private void progressWaitting()
	{
		progress = new ProgressDialog(this);
		// The dialog is cancelable and has its own cancel button, but both only dismiss the
		// spinner: the check keeps running, and because the overtime flag stays false, its result
		// still shows a dialog.
		progress.setCancelable(true);
		progress.setTitle(R.string.checking_version);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				progress.dismiss();
			}
		});
		progress.show();
		Handler handler = new Handler();
		// After 10000 ms a still-showing spinner counts as a timeout: the flag is set, the spinner
		// is dismissed and the "no new version" toast is shown, so a check that takes longer than
		// 10 seconds reports no update.
		handler.postDelayed(new Runnable() {
			public void run() {
				if(progress!=null && progress.isShowing()){
				whetherOvertime = true;
				progress.dismiss();
				Toast.makeText(
						SettingsActivity.this,
						R.string.no_news_version,
						Toast.LENGTH_SHORT).show();
				}
			}
		}, 10000);
	}
		
	//根据Preference改变的value执行相应操作
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key)
	{
		String value;
		//地图类型定制
		if (key.equals("choose_map_engine")) {
			// A missing value defaults to "map_engine_mabc". The summary is set for the three
			// known values, then the value is passed to the map engine chooser even when it
			// matched none of them.
			String map = sharedPreferences.getString(key, "map_engine_mabc");
			ListPreference chooseMap = (ListPreference) findPreference(key);
			 
			  if(map.equals("map_engine_google")){
				  chooseMap.setSummary(R.string.google_maps);
			  }else if(map.equals("map_engine_mabc")){
				  chooseMap.setSummary(R.string.mabc_maps);
			  }else if(map.equals("map_engine_baidu")){
				  chooseMap.setSummary(R.string.baidu_maps);
			  }
			  
			  CEXContext.getMapEngineChooser().selectMapEngine(map);
		  
        } else if (key.equals("user_nickname"))
		{
			// Falls back to the nickname already stored for the current device. The value is
			// copied into that store, and the summary is rebuilt by reading it back from the
			// store, so it shows what was actually saved.
			value = sharedPreferences.getString(key,
					CEXContext.getPreference(CEXContext.getCurrentCexNumber()).getPreference("user_nickname").getValue());
			KeyValuePair kvp = new KeyValuePair("user_nickname",value);
			CEXContext.getPreference(CEXContext.getCurrentCexNumber()).setPreference(kvp);
			
			Log.i("settings_dev","nickname = " +value);
			
			Preference nickname = findPreference(key);
			Log.i("settings_dev",nickname.getKey().toString());
			nickname.setSummary(new StringBuilder(getString(R.string.nickname)).append(CEXContext.getPreference(CEXContext.getCurrentCexNumber()).getPreference(nickname.getKey()).getValue()).toString());
		}else {
			
			//语言类型定制
			if(key.equals("choose_language")){
          	  // The summary is updated first, then the app language is applied. The screen then
          	  // starts a fresh copy of itself and finishes, so it redraws in the new language.
          	  // Registered listeners are notified last, in the order they were added.
          	  String choose = sharedPreferences.getString("choose_language", getString(R.string.auto_system));
          	  ListPreference preference = (ListPreference) findPreference(key);
          	  if(choose.equals(LANGUAGE_DEFAULT)){
          		  preference.setSummary(R.string.auto_system);
          	  }else if(choose.equals(LANGUAGE_CHINESE)){
          		  preference.setSummary(R.string.language_chinese);
          	  }else if(choose.equals(LANGUAGE_ENGLISH)){
          		  preference.setSummary(R.string.language_english);
          	  }else if(choose.equals(LANGUAGE_MAGYAR)){
          		  preference.setSummary(R.string.language_magyar);
          	  }else if(choose.equals(LANGUAGE_SPANISH)){
          	      preference.setSummary(R.string.language_spanish);
          	  }
          	  
          	  CrashApplication.changedLanguage(this);
          	  
          	  this.startActivity(new Intent(this, SettingsActivity.class));
          	  this.finish();
          	  
          	if(mListener !=null){
          		for(int i = 0;i < mListener.size();i++){
          			mListener.get(i).languageChanaged();
          		}
          	}
              
            }
		}
	}

	
	@Override
	public void onResetFB(Activity activity, Map<String, String> contactMap, Map<String, String> remarkMap) 
	{
		// Pre-fills the email field from the "mail" entry of the contact map; a null map or a
		// missing entry leaves the field unchanged.
		EditText etMail = (EditText) UMFeedbackService.findViewById(activity, "id", "umeng_feedback_email");
		
		if(contactMap!=null)
		{
			String names = null;
			if(contactMap.get("mail") !=null)
			{
				names = contactMap.get("mail").toString();
			    etMail.setText(names);
			}
		}
				
	}

	@Override
	public void onSubmitFB(Activity activity) {
		// Saves the typed email under "mail", the same key onResetFB reads.
		EditText etMail = (EditText) UMFeedbackService.findViewById(activity, "id", "umeng_feedback_email");
		Map<String, String> contactMap = new HashMap<String, String>();
		contactMap.put("mail",               etMail.getText().toString());
		UMFeedbackService.setContactMap(contactMap);
		
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
	    // Android calls this before the checkbox stores its new value, so isChecked still returns
	    // the old state: clicking a checked box gives "off" and clicking an unchecked one gives
	    // "on". Returning true lets the change be saved.
	    if(checkSpeech.isChecked())
	    {
	    	speech_Tag = "off";
	    	iPreference.setPreference(new KeyValuePair("speechTag",speech_Tag));
	    	System.out.println(speech_Tag);
	    }
	    else 
	    {
    		speech_Tag = "on";
    		iPreference.setPreference(new KeyValuePair("speechTag",speech_Tag));
    		System.out.println(speech_Tag);
		}
		return true;
	}

	private void clearCache(){
            ((IDataStorageLocation)CEXContext.getDrivingBehaviorOptimization(CEXContext.getCurrentCexNumber())).ClearCache();
            ((IDataStorageLocation)CEXContext.getMileageAndFuelMonth(CEXContext.getCurrentCexNumber())).ClearCache();
            ((IDataStorageLocation)CEXContext.getFaultCode(CEXContext.getCurrentCexNumber())).ClearCache();
            ((IDataStorageLocation)CEXContext.getHistoryTrack(CEXContext.getCurrentCexNumber())).ClearCache();
            ((IDataStorageLocation)CEXContext.getMileageAndFuelDay(CEXContext.getCurrentCexNumber())).ClearCache();
            ((IDataStorageLocation)CEXContext.getMaintaining(CEXContext.getCurrentCexNumber())).ClearCache();
            InsurancePhotographActivity.ClearCache();

            //Reset the last sync time to one second after the epoch.
            IPreference preference = CEXContext.getPreference(CEXContext.getCurrentCexNumber());
            // Date(1000) is formatted in the device's default time zone, so the stored text
            // differs between zones.
            preference.setPreference(new KeyValuePair("LastRemoteData", 
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(1000))));
	}

	/**
	 * These three methods expose this screen as a module entry: its icon, its localized name and
	 * the class to launch.
	 */
	@Override
	public int getImageId()
	{
		return R.drawable.ic_more;
	}

	@Override
	public String getModuleName(Context context) {
		return context.getResources().getString(R.string.more);
	}

	@Override
	public Class<?> getClassName() {
		return SettingsActivity.class;
	}
	
	private String getLanguage() {
		// The name is the package name plus "_preferences", the file Android's default shared
		// preferences use, so this returns the value the language list saves, or the empty default
		// when nothing is saved.
		String name = new StringBuilder(this.getPackageName()).append("_preferences").toString();
		SharedPreferences preferences = this.getSharedPreferences(name, Context.MODE_PRIVATE);
		String code = preferences.getString("choose_language", "");
		return code;
	}
	
	//监听语言切换
	public static boolean addListener(ILanguageChanged listener)
	{
		// The list is created on first use. Duplicates are allowed, so a listener added twice is
		// notified twice, and ArrayList.add always returns true.
		if(mListener == null){
			mListener = new ArrayList<ILanguageChanged>();
		}
		return mListener.add(listener);
	}
	
	public static void removeListener(ILanguageChanged listener) 
	{
		// Removes one matching entry; does nothing if no listener was ever added.
		if(mListener!=null){
			mListener.remove(listener);
		}
	}
}
