/*
 * Launcher for the external ematch app. On creation it clears the "Message" preferences and reads
 * the current card number and its stored password. If the ematch package is installed, it opens
 * that app through a custom-scheme URI and finishes; otherwise nothing is launched and no layout
 * is set. As an IModuleManager it returns its icon, title and own class.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IPreference;
import cw.cex.ui.ModuleManager.IModuleManager;

import java.util.ArrayList;

public class ECouponActivity extends Activity
        implements IModuleManager {
    private IPreference mPreference;
    private String cexNumber;
    private String cexPassword;
    private String ematchPackageName = "com.netwise.ematch.cex";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        SharedPreferences mpreferences = getSharedPreferences("Message", 0);
        Editor editor = mpreferences.edit();
        editor.clear();
        editor.commit();

        //获取cex卡号
        cexNumber = CEXContext.getCurrentCexNumber();

        mPreference = CEXContext.getPreference(cexNumber);

        // The password is read from this card's preferences under KEY_PASSWORD and is later passed
        // to ematch along with the card number.
        cexPassword = mPreference.getPreference(IPreference.KEY_PASSWORD).getValue();

        if (isExistEMatch()) {
        	startEmatchApp();
        }
    }

    @Override
    public int getImageId() {
        return R.drawable.ic_coupon;
    }

    @Override
    public String getModuleName(Context context) {
        return context.getResources().getString(R.string.ecoupon);
    }

    @Override
    public Class<?> getClassName() {
        return ECouponActivity.class;
    }

    /**
     * 启动ematch应用，并传入来源应用、卡号和密码
     */
    private void startEmatchApp() {
        Log.i("", "CEXContext.getSourceApplication():" + CEXContext.getSourceApplication());

        // The query carries the source application, card number and password as plain values;
        // setPackage limits the intent to the ematch package.
        Uri uri = Uri.parse("androidEmatch://startApp?sourceApplication=" + CEXContext.getSourceApplication() + "&cexnumber=" + cexNumber + "&password=" + cexPassword);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(ematchPackageName);
        startActivity(intent);

        //结束Activity
        finish();
    }

	/**
     * 判断手机上是否已安装ematch应用。
     * @return  true 表示已安装， false 表示未安装
     */
    private boolean isExistEMatch() {
        boolean isExist = false;

        ArrayList<PackageInfo> packageInfoList = (ArrayList<PackageInfo>) getPackageManager().getInstalledPackages(0);
        // Every installed package is compared by exact name; any match makes the result true.
        for (int i = 0; i < packageInfoList.size(); i++) {
            if (packageInfoList.get(i).packageName.equals(ematchPackageName)) {
                isExist = true;
            }
        }

        return isExist;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();	
    }
}
