/*
 * Shows a splash screen while CEXService starts, then, once that service calls serviceEnd on this
 * listener, waits one second and decides where to go. In that delayed step it makes sure the help
 * HTML bundle is unpacked into app storage and matches the version string in resources. It then
 * routes to the guide, login or main screen based on resource flags, stored preferences and
 * connection states. onCreate must run first, because it registers the listener and sets filepath,
 * which the delayed step and the unzip code both read.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.IServiceEndListener;
import cw.cex.logical.CEXService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SplashActivity extends Activity implements IServiceEndListener {
	
	private ImageView splashID;
	/**
	 * Package looked for by isExistEMatch and used as the target of the service intent in goHome.
	 */
	private String ematchPackageName = "com.netwise.ematch.cex";
	private String filepath;

    @Override
	public void onCreate(Bundle savedInstanceState) {
    	
    	// Must be called before setContentView, which is why it comes ahead of it.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.cex_waiting);
        String is_showSplash = getResources().getString(R.string.is_showSplash);
        // The splash image is applied only when the flag is exactly "1"; otherwise the waiting
        // layout shows as it is.
        if (is_showSplash != null && is_showSplash.equals("1")) {
        	splashID = (ImageView) findViewById(R.id.splashID);
            splashID.setBackgroundResource(R.drawable.splash);
        }
		
		// startHandler is reached only through serviceEnd, so routing waits for CEXService to
		// report its end to this listener.
		CEXService.addListener(this);
		Intent intents = new Intent(this, CEXService.class);
		startService(intents);
		filepath = this.getDir("CWCEX", 0).getAbsolutePath();
    }
    
    private void startHandler(){
    	new Handler().postDelayed(new Runnable(){  
            public void run() {  
            	
            	String username = CEXContext.getGlobalConfig().getDefaultDeviceUserName();
            	// Connection states are sampled once here, before the help files are touched, and
            	// passed to goHome.
            	boolean exitflag = checkExitState(CEXContext.getAllIConnectionDiretor());
            	Log.i("yjj","exitflag="+exitflag);
            	
            	//---GetHelpHtmlFile----------------------
            	File fh = new File(filepath+"/"+"cex_help"+"/"+"cex_help.html");  
            	// With no extracted help page, unpack it. Otherwise re-extract only when the
            	// stored cex_help_version differs from the resource value, deleting the old folder
            	// first so stale files do not remain. Example: stored "3", resource "4" → delete
            	// and unzip; stored "4 " and resource "4" → equal after trim, nothing done.
            	if (!fh.exists()) {  
            		createfile();
            	}else{
            		String oldVersion = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).getString("cex_help_version", "");
            		String newVersion = SplashActivity.this.getString(R.string.cex_help_version);
            		if(!newVersion.trim().equals(oldVersion.trim())){
            			deleteFile(new File(filepath+"/"+"cex_help"));
            			createfile();
            		}
            	}
            	//---GetHelpHtmlFile
            	String isNeed = getResources().getString(R.string.is_need_guidepage);
        		// A null or "0" flag skips the guide. Otherwise: no stored guide version → guide;
        		// stored version equals the installed versionName and isFirstIn is still true (its
        		// default) → guide; equal and isFirstIn false → home; any other stored version →
        		// guide.
        		if (isNeed==null || isNeed.equals("0")) {
        			goHome(exitflag,username);
				}else{
					SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
					String vName = spf.getString("cex_version_name_4guide", "");
					boolean isFirstIn = spf.getBoolean("isFirstIn", true);
					if ((vName==null) || "".equals(vName)) {
						Log.i("RR", "vName is null or equal null");
						goGuide();
					}else if (vName.equals(getVersionName())) {
						Log.i("RR", "vName equal getVersionName");
						if (isFirstIn) {
							Log.i("RR", "isFirstIn");
							goGuide();
						}else {
							Log.i("RR", "is not first in");
							goHome(exitflag,username);
						}
					}else {
						Log.i("RR", "vName is not equal getVersionName");
						goGuide();
					}
				}
            	
            }
            }, 1000);  
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	}
    
    @Override
	protected void onResume() {
		super.onResume();
	}
    
    /**
	 * 小车服务结束，自动登录结束
	 */
	public void serviceEnd() {
		CEXService.removeListener(this);
		startHandler();
	}
	
	@Override
	protected void onDestroy() {
		// Also removed here for the case where the activity is destroyed before serviceEnd
		// arrives.
		CEXService.removeListener(this);
		super.onDestroy();
	}
	
	/**
	 * 检查是否有连接的状态既不是7也不是1。
	 */
	public boolean checkExitState(List<IConnectionDirector> list){
		// Returns true as soon as any director has a state other than 7 or 1, and an empty list
		// gives false. Example: states [1, 7, 3] → true at the third entry; [7, 1] → false.
		boolean result = false;
		for (int i = 0;i< list.size();i++){
			if(list.get(i).getConnectionState()!=7&&list.get(i).getConnectionState()!=1){
				result = true;
				break;
			}
		}
		return result;
	}
	
	//---GetHelpHtmlFile----------------------
    public void createfile() {  
    	
        // Entries are unzipped into filepath itself, and the check in startHandler expects
        // cex_help/cex_help.html under that same root.
        File htmlFile = new File(filepath+"/"+"cex_help");  
        htmlFile.mkdir();
        try {  
            InputStream inputfile = getResources().openRawResource(R.raw.cex_help);
            if(inputfile != null){
     
    	        //unzipFile  
    	        unzipFile(filepath+"/", inputfile);
            }
 
	     }catch (Exception e) {  
	    	 // Errors here are only printed; the help version is then not recorded, so extraction
	    	 // is tried again on a later start if the page is still absent.
	    	 e.printStackTrace();
	     }  
    }
    /**
     * Extracts every entry of the stream under targetPath, creating folders as needed and
     * overwriting files that already exist. After the loop it stores the current cex_help_version
     * so later starts skip extraction, and it closes the stream it was given.
     */
    public void unzipFile(String targetPath, InputStream inputfile){  
    	
        try {  
            ZipInputStream zis = new ZipInputStream(inputfile);  
            ZipEntry entry;  
            System.out.println("\ufffd\ufffd\u02bc\ufffd\ufffd\u0479:");  
            while ((entry = zis.getNextEntry()) != null){ 
                String zipPath = entry.getName();  
                try {  
                    if (entry.isDirectory()) {// 文件是文件夹  
                    	File zipFolder = new File(targetPath +File.separator +zipPath);  
                        if (!zipFolder.exists()) {  
                            zipFolder.mkdirs();  
                        }  
                    } else {// 文件是文件  
                        File file = new File(targetPath +File.separator +zipPath);  
                        if (!file.exists()) {  
                            File pathDir = file.getParentFile();  
                            pathDir.mkdirs();  
                            file.createNewFile();  
                        }  
                        FileOutputStream fos = new FileOutputStream(file);  
                        byte[] buffer = new byte[4096];  
                        int length = buffer.length;  
                        while (-1 != (length = zis.read(buffer,0,length))) {  
                            fos.write(buffer,0,length);  
                        }  
                        fos.close();
                    }
                    try {  
                    	System.out.println("\ufffd\u0279\ufffd\ufffd\ufffd\u0479:" + zipPath);
                    } catch (Exception e) {  
                    }					  
                } catch (Exception e) {  
                    // A failure on one entry is only printed, and the loop continues with the next
                    // entry.
                    System.out.println("\ufffd\ufffd\u0479" + zipPath + "\u02a7\ufffd\ufffd");  
                }  
            }  
            zis.close(); 
            inputfile.close();
            System.out.println("\ufffd\ufffd\u0479\ufffd\ufffd\ufffd\ufffd");
            
            // Reached when the whole stream was read, even if single entries failed, so the
            // version is recorded anyway.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
    		SharedPreferences.Editor edit = sp.edit();
    		edit.putString("cex_help_version", SplashActivity.this.getString(R.string.cex_help_version));
    		edit.commit();
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  
    // 遍历所有子目录并删除文件  
    public void deleteFile(File file) {  
        // Recursive: a directory's contents are removed first so that the final delete on the
        // directory can succeed; for a plain file that final call runs again with nothing left to
        // remove.
        if (file.exists()) { // 判断文件是否存在  
            if (file.isFile()) { // 判断是否是文件  
                file.delete(); // 删除文件     
            } else if (file.isDirectory()) { // 否则如果它是一个目录  
                File files[] = file.listFiles(); // 声明目录下所有的文件 files[];  
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件  
                    deleteFile(files[i]); // 把每个文件用这个方法进行迭代  
                }  
            }  
            file.delete(); // 删除文件夹 
        }  
    }  
	//---GetHelpHtmlFile
    
    //判断是否安装了EMatch
  	private boolean isExistEMatch(){
      	boolean isExist = false;
      	ArrayList<PackageInfo> packageInfoList=(ArrayList<PackageInfo>)this.getPackageManager().getInstalledPackages(0);
      	for(int i=0;i<packageInfoList.size();i++){
      		if (packageInfoList.get(i).packageName.equals(ematchPackageName)) {
      			isExist = true;
      		}
      	}
      	return isExist;
      }
    
    private void goHome(boolean exitflag,String username){
    	// exitflag true: open MainActivity, first starting a service in the ematchPackageName
    	// package with a view URI carrying the username and stored password when that package is
    	// installed. Otherwise go to login for the "_default_" user or when no auto-login users
    	// exist, else to MainActivity. Each path finishes the splash.
    	if(exitflag){
    		Intent it=new Intent(SplashActivity.this, MainActivity.class); 
			if (isExistEMatch()) {
				String pwd = CEXContext.getPreference(username).getPreference(IPreference.KEY_PASSWORD).getValue();
				Uri uri = Uri.parse("androidEmatch://startService?sourceApplication=cex_app&cexnumber="+username+"&password="+pwd);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage(ematchPackageName);
				startService(intent);
			}
	        startActivity(it);
        	finish();
    	}else{
    		if(username.equals("_default_") || CEXContext.getGlobalConfig().getAutoLoginUsers().size()==0){
    			Intent i = new Intent(SplashActivity.this, LoginAvtivity.class);
    	    	startActivity(i);
            	finish();
    		}else{
    			Intent i = new Intent(SplashActivity.this, MainActivity.class);
            	startActivity(i);
            	finish();
    		}
    	}
    }
    
    private void goGuide(){
    	Intent intent = new Intent(SplashActivity.this,GuideActivity.class);
        startActivity(intent);
    	finish();
    	
    }
    
    /**
     * Finds this app's own entry among installed packages and returns its versionName, or an empty
     * string if none matches; startHandler compares it with the stored guide version.
     */
    public String getVersionName(){
    	String version = "";
    	String packname = this.getPackageName();
    	ArrayList<PackageInfo> packageInfoList = (ArrayList<PackageInfo>) getPackageManager().getInstalledPackages(0);
    	for (int i = 0; i < packageInfoList.size(); i++) {
    		if (packageInfoList.get(i).packageName.equals(packname)) {
    			version = packageInfoList.get(i).versionName;
    			break;
			}
    	}
    	Log.i("RR", "getVersionName >>> "+ version);
    	return version;
    }
    
}
