/*
 * Shows a local HTML help page in a WebView, choosing the language file from the stored language
 * preference or, failing that, the device locale. onCreate reads the optional anchor extra and
 * builds htmlUrl under the app's private CWCEX directory. loadWebView then installs the progress
 * and link handlers and loads that URL. Links that resolve inside the cex_help folder stay in the
 * WebView, and any other link is handed to an external viewer. Script in the page reads the custom
 * module names and the anchor back through getArgs and getArgsTarget on the "android" object.
 */
package cw.cex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.ui.ModuleManager.Analysis;
import cw.cex.ui.ModuleManager.ModuleInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class HelpActivity extends Activity 
{
	/**
	 * File names inside the cex_help folder; the Chinese file has no language suffix and is also
	 * the fallback page.
	 */
	public static  final String EN_PATH 				=		"cex_help_en.html";
	public static  final String HU_PATH 				=		"cex_help_hu.html";
	public static  final String RU_PATH 				=		"cex_help_ru.html";
	public static  final String ZH_PATH 				=		"cex_help.html";
	public static  final String CWCEX_NAME				= 		new String("CWCEX");
	public static  final String HTML_FLODERNAME			=		new String("cex_help");
	public static  boolean flag							= false;
	
	ImageButton btnBack;
	WebView webView  =  null;
	String htmlUrl;
	String filepath;
	ProgressDialog mDialog;
	ProgressBar mProBar;
	/**
	 * Anchor returned to page script by getArgsTarget; stays empty when the intent carries no
	 * anchor.
	 */
	private String anchorPoint = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cex_help);
		String anchor = getIntent().getStringExtra("anchor");
		anchorPoint = "";
		if(anchor != null && !"".equals(anchor)){
			// Drops the first character of the extra, so "#faq" becomes "faq".
			anchorPoint = anchor.substring(1);
		}
		// getDir creates the directory if it does not exist; the help folder is expected beneath
		// it, and isHelpPage checks links against the same path.
		filepath = this.getDir(CWCEX_NAME, MODE_PRIVATE).getAbsolutePath();
		
		// Package name plus "_preferences" is the file used for the app's default shared
		// preferences, where the language choice is stored.
		String name = this.getPackageName()+"_preferences";
		SharedPreferences perferences = this.getSharedPreferences(name, MODE_PRIVATE);
		String mlanguage = perferences.getString("choose_language","");
		String languageToLoad ;
        // A missing preference reads as "", so it and any unknown value fall to the device
        // language; "ru" can only come from the locale here.
        if(mlanguage.equals("language_chinese") ){
        	languageToLoad = "zh";
        }else if(mlanguage.equals("language_english") ){
        	languageToLoad = "en";
        }else if(mlanguage.equals("language_magyar") ){
        	languageToLoad = "hu";
        }else{
        	languageToLoad = Locale.getDefault().getLanguage();
        }   
        
        // Any language other than zh, hu, ru or en loads the Chinese page.
        if(languageToLoad.equals("zh"))                              
        {
        	htmlUrl  =  new String("file://"+ filepath +"/"+HTML_FLODERNAME+"/"+ZH_PATH).trim();
        }
        else if(languageToLoad.equals("hu")) 
        {
        	htmlUrl  =  new String("file://"+ filepath +"/"+HTML_FLODERNAME+"/"+HU_PATH).trim();
        }
        else if(languageToLoad.equals("ru")) 
        {
        	htmlUrl  =  new String("file://"+ filepath +"/"+HTML_FLODERNAME+"/"+RU_PATH).trim();
        }
        else if(languageToLoad.equals("en")) 
        {
        	htmlUrl  =  new String("file://"+ filepath +"/"+HTML_FLODERNAME+"/"+EN_PATH).trim();
        }
        else                                     
        {
        	htmlUrl  =  new String("file://"+ filepath +"/"+HTML_FLODERNAME+"/"+ZH_PATH).trim();
        }
        mProBar = (ProgressBar)this.findViewById(R.id.webViewProgerssBar);
        
	    webView = (WebView)findViewById(R.id.cex_help_webView);
	    webView.getSettings().setJavaScriptEnabled(true);	    
	    // Exposes this activity's @JavascriptInterface methods to page script as window.android;
	    // it is registered before the first load so the page's script can reach it.
	    webView.addJavascriptInterface(this,"android");	    
        this.loadWebView();
        this.init();
	}
	
	public void init()
	{
		TextView title = (TextView)findViewById(R.id.TextTitle);
		title.setText(getResources().getString(R.string.cex_help));
		
		ImageButton homeBtn = (ImageButton) findViewById(R.id.btnHome);
		homeBtn.setVisibility(View.INVISIBLE);
		
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() 
        {        	
       	 @Override
		 public void onClick(View v) 
       	 {
       		webView = null;
       		HelpActivity.this.finish();	    	 
		}        	
        });
	}
	
	/**
	 * Shows a spinner, then reloads the page and closes the spinner. The Handler is bound to the
	 * calling thread, so the posted reload runs there and not on the worker thread, which only
	 * posts it.
	 */
	public void waitingDialog()
	{
		mDialog = new ProgressDialog(HelpActivity.this);
		mDialog.setMessage(getString(R.string.waiting_ing));              
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();
        final Handler mHandler = new Handler();
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                    	HelpActivity.this.loadWebView();
                        if (mDialog != null && mDialog.isShowing()) 
            			{
            				mDialog.cancel();
            				mDialog = null;
            			}                        
                    }
                });
            }
        });
        thread.start();			
	}
	
	@Override
    protected void onStop()
    {					
		// Closes the waiting dialog when the activity leaves the screen so it is not left attached
		// to a hidden window.
		if (mDialog != null && mDialog.isShowing()) 
		{
			mDialog.cancel();
			mDialog = null;
		}
		super.onStop();
    }
	
	protected  void onDestroy() 
	{
		if (mDialog != null && mDialog.isShowing()) 
		{
			mDialog.cancel();
			mDialog = null;
		}
		super.onDestroy(); 
	}
	
	@Override
    protected void onPause()
    {		
		super.onPause();
    }	
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{  
        // Back closes any waiting dialog and finishes; the key is still passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {  
        	if (mDialog != null && mDialog.isShowing()) 
    		{
    			mDialog.cancel();
    			mDialog = null;
    		}
            finish();
        }
            
        return super.onKeyDown(keyCode, event);  
    }
	
	private void loadWebView()
	{
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
            public void onProgressChanged(WebView view,int progress)
            {
                // The bar is made visible on every progress report and hidden only once progress
                // reaches 100.
                mProBar.setVisibility(View.VISIBLE);
                mProBar.setProgress(progress);
                if(progress == 100)
                {                  
                    mProBar.setVisibility(View.GONE);
                }
            } 
		});
		webView.setWebViewClient(new WebViewClient(){

			// A new client is created on each loadWebView call, so this one-retry flag starts over
			// with each load.
			private boolean reloadedOnError = false;

			// Returning true stops the WebView's own handling: help pages are loaded explicitly,
			// and other URLs go to ACTION_VIEW. If no app can open them, the tap is only logged.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("lxh", "setWebViewClient.shouldOverrideUrlLoading url = "
						+ url);
				if (isHelpPage(url)) {
					view.loadUrl(url);
				} else {
					try {
						HelpActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Log.i("lxh", "no activity for url = " + url);
					}
				}
				return true;
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.i("lxh", "setWebViewClient.onReceivedError");
				// A failed help page is loaded again once; later failures are left as they are.
				if (isHelpPage(failingUrl) && !reloadedOnError) {
					reloadedOnError = true;
					view.loadUrl(failingUrl);
				}
			}

			public void onPageFinished(WebView view, String url) {
				Log.i("lxh", "webViewClient.onPageFinished " + url);
				super.onPageFinished(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log
						.i("lxh", "webViewClient.onPageStarted " + url);
				super.onPageStarted(view, url, favicon);
			}
		});
		webView.loadUrl(htmlUrl);
		Log.i("lxh", htmlUrl+" ; loadWebView end.");
	}

	/**
	 * Accepts only file: URLs whose canonical path lies under the canonical cex_help folder.
	 * Canonical paths resolve ".." and links, so ".../cex_help/../x.html" fails. The trailing
	 * separator keeps a sibling such as "cex_help2" from matching. Null input, a missing path or
	 * an IOException all give false.
	 */
	private boolean isHelpPage(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		if (!"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null) {
			return false;
		}
		try {
			String base = new File(filepath, HTML_FLODERNAME).getCanonicalPath() + File.separator;
			return new File(uri.getPath()).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	@JavascriptInterface
	public String getArgs() {
		String bufStr = "";
		Analysis as = new Analysis();
		
		List<ModuleInfo> customlist = as.getCustomModuleXml(this);
		if(customlist == null || customlist.size() == 0){
			
		}else{			
			for(ModuleInfo info:customlist){
				if(info.getId() == 0){
					bufStr += info.getName().substring((info.getName().lastIndexOf(".") + 1), info.getName().length()) + ";"; 
				}
			}
		}
		Log.i("lxh", "getArgs : "+ bufStr);
		if(!"".equals(bufStr)){
			// Removes the ';' left after the last name.
			bufStr = bufStr.substring(0, bufStr.length() - 1);
		}
		return bufStr;
	}
	
	@JavascriptInterface
	public String getArgsTarget() {
		Log.i("lxh", "getArgsTarget : "+ anchorPoint);
		return anchorPoint;
	}
}
