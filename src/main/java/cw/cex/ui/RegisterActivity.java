/*
 * Registration screen where the user types or scans a device ID and an ICCID and sends them
 * through the connection director. onCreate switches the director to start type 1 and starts it,
 * and onDestroy stops it and sets the type back to 0. A scanned code comes back in
 * onActivityResult and analyticalData splits it into the two fields. A spinner with a 25-second
 * timeout covers the request until onReceivedRegisterResult shows the outcome. The returned user
 * name goes back to the caller with result code 20.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IUserRegisterListener;

import java.util.ArrayList;

public class RegisterActivity extends Activity implements View.OnClickListener, IUserRegisterListener {
    private ImageButton btnHome;
    private RelativeLayout mrelativelayout;
    private Button mApplayButton, mPlanarCode;
    private EditText mDeviceID, mICCID;
    private ProgressDialog mDialog;
    private String defaultName = "";
    private TextView loginCheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register);
        // The start type is set before start(), and onDestroy undoes both steps in reverse order.
        CEXContext.getConnectionDirector().setStartType(1);
        CEXContext.getConnectionDirector().start();
        TextView text = (TextView) this.findViewById(R.id.TextTitle);
        text.setText(getResources().getString(R.string.login_register));
        btnHome = (ImageButton) this.findViewById(R.id.btnHome);
        // The home button is hidden, and the same field is then reused for the back button.
        btnHome.setVisibility(View.INVISIBLE);
        init();
        btnHome = (ImageButton) this.findViewById(R.id.btnBack);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button always returns code 20, even while defaultName is
                // still empty, unlike the hardware back key.
                Intent data = new Intent();
                data.putExtra("REGISTERNAME", defaultName);
                setResult(20, data);
                RegisterActivity.this.finish();
            }
        });
    }

    private void init() {
    	loginCheng = (TextView) this.findViewById(R.id.chengexinghao1);
    	// A non-empty string resource is used as the label; otherwise the custom brand name
    	// preference is used, and if that is empty, the app name.
    	String userID = this.getResources().getString(R.string.chengexinghao1);
    	if(!TextUtils.isEmpty(userID)){
    		loginCheng.setText(userID + ":");
    	}else{
    		userID = CEXContext.getPreference(CEXContext.getCurrentCexNumber())
    				.getPreference("custom_brand_name").getValue();
    		if (userID.equals(""))
    			userID = getResources().getString(R.string.app_name);
    		loginCheng.setText(userID+getString(R.string.register_number));
    	}
    	
        mDeviceID = (EditText) findViewById(R.id.registerID);
        mICCID = (EditText) findViewById(R.id.iccid);
        mrelativelayout = (RelativeLayout) findViewById(R.id.relativeReg);
        // The result panel stays hidden until a register result or the timeout reveals it.
        mrelativelayout.setVisibility(View.INVISIBLE);
        mApplayButton = (Button) findViewById(R.id.applicationID);
        mPlanarCode = (Button) findViewById(R.id.erweima);
        mApplayButton.setOnClickListener(this);
        mPlanarCode.setOnClickListener(this);
    }

    /**
     * Returns null only for null input; otherwise it returns two slots, ID then ICCID, either of
     * which may stay null. For example, "[IMEI:123456][ICCID:8986001]" yields {"123456",
     * "8986001"}.
     */
    private String[] analyticalData(String data) {// 解析二维码数据
        String[] sum = new String[2];
        if (data != null) {
            int lastIndex = 0;
            ArrayList<String> list = new ArrayList<String>();
            // Each pass takes the text between the next '[' and the following ']' and resumes at
            // that ']'. Text outside brackets is ignored, and an unmatched '[' ends the scan.
            while (lastIndex < data.length()) {
                int firstStartIndex = data.indexOf('[', lastIndex);
                if (-1 != firstStartIndex) {
                    lastIndex = firstStartIndex;
                } else {
                    break;
                }
                int firstEndIndex = data.indexOf(']', lastIndex);
                if (-1 != firstEndIndex) {
                    lastIndex = firstEndIndex;
                } else {
                    break;
                }
                list.add(data.substring(firstStartIndex + 1, firstEndIndex));
            }
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // An entry under 6 or over 100 characters stops the loop altogether, so no
                    // entry after it is read.
                    if (list.get(i).length() < 6 || list.get(i).length() > 100) {
                        break;
                    }
                    // IMEI is checked first, then ICCID, PN and SN, so an entry holding several
                    // tags uses only the first one. The value runs from just after the tag to the
                    // end of the entry.
                    final int s1 = list.get(i).indexOf("IMEI:", 0);
                    final int s2 = list.get(i).indexOf("ICCID:", 0);
                    final int s3 = list.get(i).indexOf("PN:", 0);
                    final int s4 = list.get(i).indexOf("SN:", 0);
                    if (-1 != s1) {
                        // PN also fills slot 0 and SN slot 1, so a later entry overwrites an
                        // earlier IMEI or ICCID value.
                        sum[0] = list.get(i).substring(s1 + 5, list.get(i).length());
                    } else if (-1 != s2) {
                        sum[1] = list.get(i).substring(s2 + 6, list.get(i).length());
                    } else if (-1 != s3) {
                        sum[0] = list.get(i).substring(s3 + 3, list.get(i).length());
                    } else if (-1 != s4) {
                        sum[1] = list.get(i).substring(s4 + 3, list.get(i).length());
                    }
                }
            }
            return sum;
        } else {
            return null;
        }
    }

    private void showdialogs(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.notify));
        builder.setMessage(msg);

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Called with the server's result code; dismissing the dialog here also stops the timeout
     * runnable, which acts only while the dialog is showing. The user name is kept as defaultName
     * whatever the code is.
     */
    public void onReceivedRegisterResult(int result, String userName, String password) {
        Log.i("RegisterActivity", "result>>>>>>" + result);
        Log.i("RegisterActivity", "userName:" + userName);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        defaultName = userName;
        TextView tv03 = (TextView) this.findViewById(R.id.saveremind);
        TextView tvp = (TextView) this.findViewById(R.id.password1);
        // The password label is made visible before the switch so that code 1 can hide it again.
        tvp.setVisibility(View.VISIBLE);
        TextView tv01 = (TextView) this.findViewById(R.id.chengexinghao2);
        TextView tv02 = (TextView) this.findViewById(R.id.password2);

        switch (result) {
            // Codes 0 and 1 show the panel with the returned credentials. Codes 2 and 3 keep it
            // hidden and set only the message, and any other code changes only defaultName and the
            // label.
            case 0:
                mrelativelayout.setVisibility(View.VISIBLE);
                tv01.setText(userName);
                tv02.setText(password);
                tv03.setText(getString(R.string.register_sucess));
                break;
            case 1:
                mrelativelayout.setVisibility(View.VISIBLE);
                tvp.setVisibility(View.INVISIBLE);
                tv01.setText(userName);
                tv02.setText(password);
                tv03.setText(getString(R.string.device_already_register));
                break;
            case 2:
                mrelativelayout.setVisibility(View.INVISIBLE);
                tv01.setText(userName);
                tv02.setText(password);
                tv03.setText(getString(R.string.nofound_device_ID));
                break;
            case 3:
                mrelativelayout.setVisibility(View.INVISIBLE);
                tv01.setText(userName);
                tv02.setText(password);
                tv03.setText(getString(R.string.register_false));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.applicationID) {
            // 隐藏软键盘
            if (getCurrentFocus() != null) {
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // Both inputs are trimmed and must be 1 to 50 characters long before the request is
            // sent.
            String deviceID = mDeviceID.getText().toString().trim();
            String deviceICCID = mICCID.getText().toString().trim();
            if (deviceID.length() == 0 || deviceID.length() > 50) {
                Toast.makeText(this, getString(R.string.register_error_remind), Toast.LENGTH_SHORT).show();
            } else if (deviceICCID.length() == 0 || deviceICCID.length() > 50) {
                Toast.makeText(this, getString(R.string.register_error_remind_iccid), Toast.LENGTH_SHORT).show();
            } else {
                // The spinner is shown before the request so that a fast result can dismiss it.
                showdialog();
                CEXContext.getConnectionDirector().requestUserRegister(this, deviceID, deviceICCID);
            }
        } else if (id == R.id.erweima) {
            Intent intent = new Intent();
            intent.setClass(RegisterActivity.this, CaptureActivity.class);
            // Request code 30 is the one onActivityResult checks for.
            startActivityForResult(intent, 30);
        }
    }

    /**
     * Each call creates a new dialog and a new handler. After 25000 ms the timeout checks
     * whichever dialog mDialog holds then, and if it is still showing, dismisses it and shows the
     * network error.
     */
    private void showdialog() {
        mDialog = new ProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage(getString(R.string.fortify_waiting));
        mDialog.show();
        // 超时提示
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mrelativelayout.setVisibility(View.VISIBLE);
                    TextView tv03 = (TextView) findViewById(R.id.saveremind);
                    tv03.setText(getString(R.string.register_network_error));
                }
            }
        }, 25000);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity goes away.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        CEXContext.getConnectionDirector().stop();
        CEXContext.getConnectionDirector().setStartType(0);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key sets result 20 only once a user name has been received;
            // otherwise the caller gets no result data.
            if (!defaultName.equals("")) {
                Intent data = new Intent();
                data.putExtra("REGISTERNAME", defaultName);
                setResult(20, data);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (30 == requestCode) {
            // data is null when the scanner finishes without setting a result, and str is null
            // when the extra is missing; either case is ignored here.
            String str = data != null ? data.getStringExtra("planarcode") : null;
            if (str != null && str.length() != 0) {
                String[] result = analyticalData(str);
                // Both slots must be filled; otherwise a notice is shown that includes the raw
                // scanned text.
                if (result != null && result[0] != null && result[1] != null) {
                    mDeviceID.setText(result[0]);
                    mICCID.setText(result[1]);
                } else {
                    showdialogs(getString(R.string.register_nofound_remind) + "\n" + getString(R.string.register_nofound_remind_1) + str);
                }
            }
        }
    }
}
