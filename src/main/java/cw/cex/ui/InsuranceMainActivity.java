/*
 * Entry screen for insurance services. Four tappable rows either place a phone call or open a
 * pop-up activity. A title-bar info button opens help at the insurance anchor, and a management
 * button opens multi-user management when the multi-user config is on. The activity also
 * implements IModuleManager, supplying an icon, a localized name and its own class for a module
 * entry, and implements IMuiltUserListener with empty handlers. The background comes from the
 * BitmapCache singleton, which onDestroy clears.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.ui.ModuleManager.IModuleManager;
import cw.cex.ui.multiuser.CustomConfigProcess;
import cw.cex.ui.multiuser.IMuiltUserListener;
import cw.cex.ui.multiuser.MuiltManageActivity;
import cw.cex.ui.util.BitmapCache;

/**
 * Insurance
 * 保险服务入口
 *
 */
public class InsuranceMainActivity extends Activity implements View.OnClickListener,
        IModuleManager, IMuiltUserListener {

    private LinearLayout mbtnRequest;
    private LinearLayout mbtnConsulting;
    private LinearLayout mbtnSurvey;
    private LinearLayout mbtnClaims;
    private ImageButton btnExplain;
    private ImageButton btnHomes;
    private ImageButton btnManage;

    /**
     * Obtained from BitmapCache.getInstance in onCreate, then cleared and set to null in
     * onDestroy.
     */
    private BitmapCache mBmpCache=null;

    protected static final String TAG = "cameraTools";
    View mview;
    public PopupWindow mPopupWindow;
    public PopupWindow mSurveyPopupWindow;
    public PopupWindow mClaimsPopupWindow;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.insurance_main);

        //背景图片
        ImageView backgroundImg = (ImageView)findViewById(R.id.insurance_main_background_image);
        mBmpCache = BitmapCache.getInstance();
        mBmpCache.getBitmap(R.drawable.car_insurance_service_bg, this, 460, 548);
        // Takes the background drawable from the cache at the width and height passed as
        // arguments.
        Bitmap bitmap = mBmpCache.getBitmap(R.drawable.car_insurance_service_bg, this, 460, 548);
        backgroundImg.setImageBitmap(bitmap);

        ((TextView) findViewById(R.id.TextTitle)).setText(getResources()
                .getString(R.string.insurance_service));

        mbtnRequest = (LinearLayout) findViewById(R.id.btn_insurance_request);
        mbtnConsulting = (LinearLayout) findViewById(R.id.btn_insurance_consulting);
        mbtnSurvey = (LinearLayout) findViewById(R.id.btn_insurance_survey);
        mbtnClaims = (LinearLayout) findViewById(R.id.btn_insurance_claims);

        mbtnRequest.setOnClickListener(this);
        mbtnConsulting.setOnClickListener(this);
        mbtnSurvey.setOnClickListener(this);
        mbtnClaims.setOnClickListener(this);

        btnHomes = (ImageButton) findViewById(R.id.btnBack);
        btnHomes.setOnClickListener(this);

        //帮助界面入口
        btnExplain = (ImageButton) findViewById(R.id.btnHome);
        btnExplain.setVisibility(View.VISIBLE);
        btnExplain.setImageResource(R.drawable.ic_title_btn_info);

        btnExplain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(InsuranceMainActivity.this, HelpActivity.class);
                intent.putExtra("anchor", "#Insurance_Main"); // 定位到帮助中的保险服务
                InsuranceMainActivity.this.startActivity(intent);
            }
        });

        //多用户管理
        btnManage = (ImageButton)findViewById(R.id.btn_manage_muiltuser);
        // Visibility is decided once, at creation, from CustomConfigProcess.IsMultiuser.
        if (CustomConfigProcess.IsMultiuser(this)) {
            btnManage.setVisibility(View.VISIBLE);
        } else {
            btnManage.setVisibility(View.GONE);
        }
        btnManage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMuiltUserWindow();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mBmpCache != null) {
            // Empties the cache obtained in onCreate and drops this activity's reference to it.
            mBmpCache.clearCache();
            mBmpCache = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 库工程的资源ID不是常量，不能用switch
        if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.btn_insurance_request) {
            // The sales number comes from the connection director; when it is null or empty, the
            // global config's service center number is used.
            String phoneNum = CEXContext.getConnectionDirector().getInsuranceSellingNumber();
            if (null == phoneNum || phoneNum.length() == 0) {
                phoneNum = CEXContext.getGlobalConfig().getServiceCenterNumber();
            }
            phone(phoneNum);
        } else if (id == R.id.btn_insurance_consulting) {
            // The consulting number is resolved in order: the cxba_num string resource, then the
            // insurance report number if that is empty, then a fixed number that overrides both
            // for two specific package names, then a fixed default if still empty.
            String phoneNum = getString(R.string.cxba_num);
            if (TextUtils.isEmpty(phoneNum)) {
                phoneNum = CEXContext.getConnectionDirector().getInsuranceReportNumber();
            }
            if (getPackageName().equals("com.pelberix.cex.iyx") || getPackageName().equals("com.pelberix.cex.picc")) {
                phoneNum = "95518";
            }
            if (null == phoneNum || phoneNum.length() == 0) {
                phoneNum = "95519";
            }
            phone(phoneNum);
        } else if (id == R.id.btn_insurance_survey) {
            Intent it = new Intent();
            // Survey and claims open separate pop-up activities instead of dialogs.
            it.setClass(this, InsuranceSurveyPopActivity.class);
            this.startActivity(it);
        } else if (id == R.id.btn_insurance_claims) {
            Intent it = new Intent();
            it.setClass(this, InsuranceClaimsPopActivity.class);
            this.startActivity(it);
        }
    }

    /**
     * Dials directly with a CALL intent on a tel: URI; any exception from startActivity, such as a
     * missing call permission or no handler, is caught so the screen stays open.
     */
    public void phone(String phone) {
        try {
            Intent intent = new Intent();
            // NEW_TASK and SINGLE_TOP are added so the call screen starts in its own task and does
            // not stack a duplicate on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        } catch (Exception e) {

        }

    }

    /**
     * Opens the multi-user management screen; called from the btnManage click listener.
     */
    public void showMuiltUserWindow() {
        Intent it = new Intent(this, MuiltManageActivity.class);
        this.startActivity(it);
    }

    /**
     * IModuleManager icon for this module's entry.
     */
    @Override
    public int getImageId() {
        return R.drawable.ic_car_insurance;
    }

    @Override
    public String getModuleName(Context context) {
        return context.getResources().getString(R.string.insurance_service);
    }

    /**
     * Class given for this module's entry, which is this activity itself.
     */
    @Override
    public Class<?> getClassName() {
        return InsuranceMainActivity.class;
    }

    /**
     * The three multi-user callbacks are empty, so login, remember-password and default-user
     * requests have no effect here.
     */
    @Override
    public void requestUserLogin(String userId) {

    }

    @Override
    public void requestUserRememberPassword(String userId, boolean remember) {

    }

    @Override
    public void requestDefaultUser(String userId) {

    }
}
