/*
 * Shows six quick-dial buttons, each backed by a string "image%name%number" in the current user's
 * preference store under the keys ICall-Btn-1 to ICall-Btn-6. Tapping a filled slot places a call,
 * and tapping an empty slot opens a popup editor with an icon grid, name and number fields.
 * Long-pressing a filled slot offers modify and, except on slot 1, delete. The inner QuickCall
 * object is one shared parse/format buffer that every handler refills with Split before reading
 * it. Slot 1 takes its number from a separate custom-service-number preference, falling back to
 * the global service centre number when that preference is empty.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IGlobalConfig;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.IStatistics;
import cw.cex.integrate.KeyValuePair;
import cw.cex.ui.ModuleManager.IModuleManager;
import cw.cex.ui.i_bcall.PopSelectPhoneInfo;
import cw.cex.ui.i_bcall.PopSelectPhoneNumAdapter;
import cw.cex.ui.multiuser.CustomConfigProcess;
import cw.cex.ui.multiuser.IMuiltUserListener;
import cw.cex.ui.multiuser.MuiltManageActivity;
import cw.cex.ui.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, long-click and grid-item listener, so onClick and onLongClick tell the
 * six slot buttons and the two popup buttons apart by view id. It also serves as a module
 * descriptor and a multi-user listener, registered with MuiltManageActivity in onCreate and
 * removed in onDestroy.
 */
public class ICallActivity extends Activity implements OnClickListener,
        OnItemClickListener, OnLongClickListener, IMuiltUserListener,
        IModuleManager {

    /**
     * Name and number read from the popup, or set to the placeholder by delPosition. They are
     * overwritten on each confirm or delete.
     */
    String mPopName;
    String mPopNum;
    private Button button01;
    private Button button02;
    private Button button03;
    private Button button04;
    private Button button05;
    private Button button06;
    /**
     * PopupWindow used by the editor.
     */
    PopupWindow mPopupWindows;
    private GridView mPopGridView;
    private List<PopSelectPhoneInfo> mPopGridViewList;
    private PopSelectPhoneNumAdapter mPopGridViewAdapter;
    private Button mSureBtn;
    private Button mCancelBtn;
    private ImageView mSelectedImage;
    /**
     * The editor popup currently shown, if any. updataPosition recreates it on each open, and the
     * cancel, confirm and back-key paths dismiss it.
     */
    PopupWindow mPopupWindow;
    /**
     * Slot (1 to 6) that the next popup confirm writes to. Both onClick and onLongClick set it
     * before the user can press confirm.
     */
    int mPosition;
    private ImageButton btnExplain;

    /**
     * Preference key holding the user-chosen number for slot 1. An empty value means the global
     * service centre number is used instead.
     */
    public static final String CUSTOM_SERVICE_NUMBER = "custom_service_number";
    private ImageButton btnHome;
    private ImageButton btnManage;

    private IStatistics iStatistics;

    /**
     * Entry fetched by onLongClick; onClick uses its own local variable of the same name.
     */
    KeyValuePair kvp;
    IPreference perference;
    /**
     * Shared buffer: each Split overwrites its three fields, so values must be read right after
     * the Split that produced them.
     */
    QuickCall qc;
    /**
     * Icon stored for empty slots, both by QuickCall.Assembly and by delPosition.
     */
    final int mConstAddPic = R.drawable.ic_add_shotcut;
    Resources mResources;
    /**
     * Drawable chosen in the popup grid, written into the stored entry on confirm.
     */
    int mPopPic;
    /**
     * Icon choices offered in the popup grid, in display order.
     */
    int[] mPic;
    /**
     * Prefix of the per-slot preference keys; slot n is stored under this prefix followed by n,
     * for example "ICall-Btn-3".
     */
    final String PERFERNCE_KEY = "ICall-Btn-";

    private boolean FirstInitDirector;

    private IGlobalConfig glob = CEXContext.getGlobalConfig();


    /**
     * Builds the screen: wires the listeners, seeds the slot entries if needed, draws all six
     * buttons from the stored entries, and builds the reusable popup view once so that
     * updataPosition only has to wrap it in a window.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.icall);
        btnManage = (ImageButton) findViewById(R.id.btn_manage_muiltuser);
        // The manage-users button is shown only when multi-user configuration is active.
        if (CustomConfigProcess.IsMultiuser(this)) {
            btnManage.setVisibility(View.VISIBLE);
        } else {
            btnManage.setVisibility(View.GONE);
        }

        button01 = (Button) findViewById(R.id.ICall_button01);
        button02 = (Button) findViewById(R.id.ICall_button02);
        button03 = (Button) findViewById(R.id.ICall_button03);
        button04 = (Button) findViewById(R.id.ICall_button04);
        button05 = (Button) findViewById(R.id.ICall_button05);
        button06 = (Button) findViewById(R.id.ICall_button06);

        TextView tv = (TextView) findViewById(R.id.TextTitle);
        tv.setText(getResources().getString(R.string.title_IC));

        button01.setOnClickListener(this);
        button02.setOnClickListener(this);
        button03.setOnClickListener(this);
        button04.setOnClickListener(this);
        button05.setOnClickListener(this);
        button06.setOnClickListener(this);

        button01.setOnLongClickListener(this);
        button02.setOnLongClickListener(this);
        button03.setOnLongClickListener(this);
        button04.setOnLongClickListener(this);
        button05.setOnLongClickListener(this);
        button06.setOnLongClickListener(this);

        btnHome = (ImageButton) findViewById(R.id.btnBack);
        btnHome.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        btnManage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMuiltUserWindow();
            }
        });

        // Statistics object for the current cex number, later fed by onPause and onResume.
        this.iStatistics = CEXContext.getIStatistics(CEXContext
                .getCurrentCexNumber());
        mResources = getResources();
        button01.setOnLongClickListener(this);
        button02.setOnLongClickListener(this);
        button03.setOnLongClickListener(this);
        button04.setOnLongClickListener(this);
        button05.setOnLongClickListener(this);
        button06.setOnLongClickListener(this);

        // The flag is set just before the test, so the director files for the current cex number
        // are created on each onCreate.
        FirstInitDirector = true;
        if (FirstInitDirector) {
            initCurrentConnectionDirector(CEXContext.getCurrentCexNumber());
            FirstInitDirector = false;
        }

        qc = new QuickCall();
        perference = CEXContext.getPreference(CEXContext.getCurrentCexNumber());
        // Seeding is keyed on slot 5 alone: when its stored value is empty, all six slots are
        // rewritten. Slot 1 gets the service-centre entry and slots 2 to 6 get the add
        // placeholder. If the service centre number is empty, Assembly also turns slot 1 into the
        // placeholder.
        if (perference.getPreference("ICall-Btn-5").getValue("").equals("")) {
            perference.addPreference(new KeyValuePair(PERFERNCE_KEY + 1, qc
                    .Assembly(R.drawable.ic_icall_icall, mResources
                            .getString(R.string.icall_service_center),
                            CEXContext.getGlobalConfig()
                                    .getServiceCenterNumber())));
            for (int i = 2; i <= 6; i++) {
                perference.addPreference(new KeyValuePair(PERFERNCE_KEY + i,
                        qc.Assembly(mConstAddPic, mResources
                                .getString(R.string.bcall_add_quickNum), "")));
            }
        }
        mResources = getResources();
        qc.Split(perference.getPreference(PERFERNCE_KEY + 1).getValue(""));

        // Slot 1 shows the name and icon from its stored entry, but the number shown and dialled
        // comes from this preference, with the global number as fallback.
        String serviceNum = CEXContext
                .getPreference(CEXContext.getCurrentCexNumber())
                .getPreference(CUSTOM_SERVICE_NUMBER).getValue();
        if (serviceNum.length() <= 0) {
            serviceNum = CEXContext.getGlobalConfig().getServiceCenterNumber();
        }

        // Numbers of 13 characters or fewer are shown whole. Longer ones are cut to 12 characters
        // plus "...": a 14-character number "01234567890123" becomes "012345678901...". The same
        // rule is repeated for every button here and in the confirm handler.
        if (serviceNum.length() < 14) {
            button01.setText(qc.getQuickName() + "\n" + serviceNum);
        } else {
            button01.setText(qc.getQuickName() + "\n"
                    + serviceNum.subSequence(0, 12) + "...");
        }

        Drawable img_off = mResources.getDrawable(qc.getImagesID());
        img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                img_off.getMinimumHeight());
        button01.setCompoundDrawables(null, img_off, null, null);

        // Slots 2 to 6 each reuse qc: Split fills it, then the text and the top drawable are drawn
        // from it. An empty slot holds "image%name%" and shows the placeholder with no number.
        qc.Split(perference.getPreference(PERFERNCE_KEY + 2).getValue(""));
        if (qc.getQuickNum().length() < 14) {
            button02.setText(qc.getQuickName() + "\n" + qc.getQuickNum());
        } else {
            button02.setText(qc.getQuickName() + "\n"
                    + qc.getQuickNum().subSequence(0, 12) + "...");
        }
        img_off = mResources.getDrawable(qc.getImagesID());
        img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                img_off.getMinimumHeight());
        button02.setCompoundDrawables(null, img_off, null, null);

        qc.Split(perference.getPreference(PERFERNCE_KEY + 3).getValue(""));
        if (qc.getQuickNum().length() < 14) {
            button03.setText(qc.getQuickName() + "\n" + qc.getQuickNum());
        } else {
            button03.setText(qc.getQuickName() + "\n"
                    + qc.getQuickNum().subSequence(0, 12) + "...");
        }
        img_off = mResources.getDrawable(qc.getImagesID());
        img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                img_off.getMinimumHeight());
        button03.setCompoundDrawables(null, img_off, null, null);

        qc.Split(perference.getPreference(PERFERNCE_KEY + 4).getValue(""));
        if (qc.getQuickNum().length() < 14) {
            button04.setText(qc.getQuickName() + "\n" + qc.getQuickNum());
        } else {
            button04.setText(qc.getQuickName() + "\n"
                    + qc.getQuickNum().subSequence(0, 12) + "...");
        }
        img_off = mResources.getDrawable(qc.getImagesID());
        img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                img_off.getMinimumHeight());
        button04.setCompoundDrawables(null, img_off, null, null);

        qc.Split(perference.getPreference(PERFERNCE_KEY + 5).getValue(""));
        if (qc.getQuickNum().length() < 14) {
            button05.setText(qc.getQuickName() + "\n" + qc.getQuickNum());
        } else {
            button05.setText(qc.getQuickName() + "\n"
                    + qc.getQuickNum().subSequence(0, 12) + "...");
        }
        img_off = mResources.getDrawable(qc.getImagesID());
        img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                img_off.getMinimumHeight());
        button05.setCompoundDrawables(null, img_off, null, null);

        qc.Split(perference.getPreference(PERFERNCE_KEY + 6).getValue(""));
        if (qc.getQuickNum().length() < 14) {
            button06.setText(qc.getQuickName() + "\n" + qc.getQuickNum());
        } else {
            button06.setText(qc.getQuickName() + "\n"
                    + qc.getQuickNum().subSequence(0, 12) + "...");
        }
        img_off = mResources.getDrawable(qc.getImagesID());
        img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                img_off.getMinimumHeight());
        button06.setCompoundDrawables(null, img_off, null, null);
        // The popup layout is inflated once and kept in mPopView; each updataPosition wraps this
        // same view in a new PopupWindow.
        mPopView = this.getLayoutInflater().inflate(
                R.layout.pop_select_phonenum, null);
        mCancelBtn = (Button) mPopView.findViewById(R.id.pop_select_cancel);
        mSureBtn = (Button) mPopView.findViewById(R.id.pop_select_sure);
        mPopGridView = (GridView) mPopView
                .findViewById(R.id.pop_select_pic_gridview);
        mPopGridView.setOnItemClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
        mPopGridViewList = new ArrayList<PopSelectPhoneInfo>();
        mSelectedImage = (ImageView) mPopView.findViewById(R.id.pop_select_imgs);

        // Focusable in touch mode so the view can receive the back key handled below.
        mPopView.setFocusableInTouchMode(true);
        // Back (first press only, not auto-repeat) closes the popup. Returning false lets the key
        // event continue to other handlers.
        mPopView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }

                return false;
            }
        });
        mPic = new int[] { R.drawable.ic_icall_icall,
                R.drawable.ib_bcall_jiaotong_jiaotong,
                R.drawable.ib_bcall_yibaba, R.drawable.ic_fault_code_code,
                R.drawable.ic_icall_huataibaoxian,
                R.drawable.ic_icall_pinganbaoxian,
                R.drawable.ic_icall_taipingyangbaoxian,
                R.drawable.ic_icall_tianpingchexian };

        // One column per icon lays the grid out as a single horizontal row. Its width is 70 dp per
        // icon (8 icons give 560 dp), converted to pixels.
        mPopGridView.setNumColumns(mPic.length);
        mPopGridView.setFastScrollEnabled(true);
        LayoutParams lp = mPopGridView.getLayoutParams();
        lp.width = DensityUtil.dp2px(this, mPic.length * 70);
        mPopGridView.setLayoutParams(lp);

        for (int i = 0; i < mPic.length; i++) {
            mPopGridViewList.add(new PopSelectPhoneInfo(mPic[i]));
        }

        mPopNameEditText = (EditText) mPopView.findViewById(R.id.pop_select_name);
        mPopNumEditText = (EditText) mPopView.findViewById(R.id.pop_select_num);

        // The button found under the id btnHome opens HelpActivity with an empty "anchor" extra.
        btnExplain = (ImageButton) findViewById(R.id.btnHome);
        btnExplain.setVisibility(View.VISIBLE);
        btnExplain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ICallActivity.this,
                        HelpActivity.class);
                intent.putExtra("anchor", "");
                startActivity(intent);
            }
        });

        // Registers for multi-user callbacks such as requestDefaultUser. onDestroy removes the
        // registration.
        MuiltManageActivity.addListener(this);
    }

    protected void onPause() {
        super.onPause();
        iStatistics.setOnPause(this);
    }

    /**
     * Asks the global config to create the per-user files for the given user name.
     */
    private void initCurrentConnectionDirector(String userName) {
        IGlobalConfig gConfig = CEXContext.getGlobalConfig();
        gConfig.createAllFilesForDirector(userName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iStatistics.setOnResume(this);
    }

    /**
     * The name field is re-enabled first because a long press on slot 1 disables it, and that
     * state would otherwise carry into the next popup.
     */
    public void onClick(View v) {

        mPopNameEditText.setEnabled(true);
        mPopNameEditText.requestFocus();
        mPopNameEditText.setFocusableInTouchMode(true);
        String serviceNum;
        int viewId = v.getId();
        // Slot 1: a filled slot is dialled using the custom or global service number rather than
        // the number inside its stored entry. An empty slot opens the editor with that number
        // prefilled.
        if (viewId == R.id.ICall_button01) {
            KeyValuePair kvp = perference.getPreference(PERFERNCE_KEY + 1);
            qc.Split(kvp.getValue(""));

            serviceNum = CEXContext
                    .getPreference(CEXContext.getCurrentCexNumber())
                    .getPreference(CUSTOM_SERVICE_NUMBER).getValue();
            if (serviceNum.length() <= 0) {
                serviceNum = CEXContext.getGlobalConfig()
                        .getServiceCenterNumber();
            }

            // A slot counts as empty when its stored name equals the localized add-placeholder
            // text. Any entry carrying that exact name is therefore treated as empty.
            if (!qc.getQuickName().equals(
                    mResources.getString(R.string.bcall_add_quickNum))) {
                dialog(serviceNum);
            } else {
                updataPosition(v, qc.getQuickName(), serviceNum,
                        qc.getImagesID());
            }
            // Set after the popup is opened. The confirm button can only be pressed later, so the
            // popup still writes to this slot.
            mPosition = 1;

        } else if (viewId == R.id.ICall_button02) {
            KeyValuePair kvp = perference.getPreference(PERFERNCE_KEY + 2);

            qc.Split(kvp.getValue(""));
            if (!qc.getQuickName().equals(
                    mResources.getString(R.string.bcall_add_quickNum))) {
                dialog(qc.getQuickNum());
            } else {
                updataPosition(v, qc.getQuickName(), qc.getQuickNum(),
                        qc.getImagesID());
            }
            mPosition = 2;

        } else if (viewId == R.id.ICall_button03) {

            KeyValuePair kvp = perference.getPreference(PERFERNCE_KEY + 3);

            qc.Split(kvp.getValue(""));
            if (!qc.getQuickName().equals(
                    mResources.getString(R.string.bcall_add_quickNum))) {
                dialog(qc.getQuickNum());
            } else {
                updataPosition(v, qc.getQuickName(), qc.getQuickNum(),
                        qc.getImagesID());
            }
            mPosition = 3;

        } else if (viewId == R.id.ICall_button04) {
            KeyValuePair kvp = perference.getPreference(PERFERNCE_KEY + 4);

            qc.Split(kvp.getValue(""));
            if (!qc.getQuickName().equals(
                    mResources.getString(R.string.bcall_add_quickNum))) {
                dialog(qc.getQuickNum());
            } else {
                updataPosition(v, qc.getQuickName(), qc.getQuickNum(),
                        qc.getImagesID());
            }
            mPosition = 4;

        } else if (viewId == R.id.ICall_button05) {
            KeyValuePair kvp = perference.getPreference(PERFERNCE_KEY + 5);

            qc.Split(kvp.getValue(""));
            if (!qc.getQuickName().equals(
                    mResources.getString(R.string.bcall_add_quickNum))) {
                dialog(qc.getQuickNum());
            } else {
                updataPosition(v, qc.getQuickName(), qc.getQuickNum(),
                        qc.getImagesID());
            }
            mPosition = 5;

        } else if (viewId == R.id.ICall_button06) {
            KeyValuePair kvp = perference.getPreference(PERFERNCE_KEY + 6);

            qc.Split(kvp.getValue(""));
            if (!qc.getQuickName().equals(
                    mResources.getString(R.string.bcall_add_quickNum))) {
                dialog(qc.getQuickNum());
            } else {
                updataPosition(v, qc.getQuickName(), qc.getQuickNum(),
                        qc.getImagesID());
            }
            mPosition = 6;

        } else if (viewId == R.id.pop_select_cancel) {
            mPopupWindow.dismiss();

        } else if (viewId == R.id.pop_select_sure) {
            mPopName = mPopNameEditText.getText().toString();
            mPopNum = mPopNumEditText.getText().toString();
            if (mPopName != null && !mPopName.equals("")) {
                // A "%" in the name would add a field to the stored "image%name%number" string.
                // For example, "a%b" gives four parts, and Split then reads the slot back as
                // empty.
                if (mPopName.contains("%")) {
                    Builder builder = new Builder(ICallActivity.this);
                    builder.setMessage(
                            mResources
                                    .getString(R.string.bcall_userwrite_quickName_dot))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {

                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (mPopNum.equals("")) {
                    Builder builder2 = new Builder(ICallActivity.this);

                    builder2.setMessage(
                            mResources
                                    .getString(R.string.bcall_userwrite_quickNnum))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {

                                        }
                                    });
                    AlertDialog alert2 = builder2.create();
                    alert2.show();
                }

                else {
                    mPopName = mPopNameEditText.getText().toString();
                    mPopNum = mPopNumEditText.getText().toString();
                    mResources = getResources();
                    Drawable img_off = mResources.getDrawable(mPopPic);
                    img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                            img_off.getMinimumHeight());
                    // Redraws only the edited button. For slot 1 the number is also written to
                    // CUSTOM_SERVICE_NUMBER, which is what onCreate and onClick read for that
                    // slot's number.
                    switch (mPosition) {
                    case 1:
                        perference.setPreference(new KeyValuePair(
                                CUSTOM_SERVICE_NUMBER, mPopNum));

                        button01.setCompoundDrawables(null, img_off, null, null);
                        if (mPopNum.length() < 14) {
                            button01.setText(mPopName + "\n" + mPopNum);
                        } else {
                            button01.setText(mPopName + "\n"
                                    + mPopNum.subSequence(0, 12) + "...");
                        }
                        break;
                    case 2:
                        button02.setCompoundDrawables(null, img_off, null, null);
                        if (mPopNum.length() < 14) {
                            button02.setText(mPopName + "\n" + mPopNum);
                        } else {
                            button02.setText(mPopName + "\n"
                                    + mPopNum.subSequence(0, 12) + "...");
                        }
                        break;
                    case 3:
                        button03.setCompoundDrawables(null, img_off, null, null);
                        if (mPopNum.length() < 14) {
                            button03.setText(mPopName + "\n" + mPopNum);
                        } else {
                            button03.setText(mPopName + "\n"
                                    + mPopNum.subSequence(0, 12) + "...");
                        }
                        break;

                    case 4:
                        button04.setCompoundDrawables(null, img_off, null, null);
                        if (mPopNum.length() < 14) {
                            button04.setText(mPopName + "\n" + mPopNum);
                        } else {
                            button04.setText(mPopName + "\n"
                                    + mPopNum.subSequence(0, 12) + "...");
                        }
                        break;
                    case 5:
                        button05.setCompoundDrawables(null, img_off, null, null);
                        if (mPopNum.length() < 14) {
                            button05.setText(mPopName + "\n" + mPopNum);
                        } else {
                            button05.setText(mPopName + "\n"
                                    + mPopNum.subSequence(0, 12) + "...");
                        }
                        break;
                    case 6:
                        button06.setCompoundDrawables(null, img_off, null, null);
                        if (mPopNum.length() < 14) {
                            button06.setText(mPopName + "\n" + mPopNum);
                        } else {
                            button06.setText(mPopName + "\n"
                                    + mPopNum.subSequence(0, 12) + "...");
                        }
                        break;
                    }
                    // Persists the entry under ICall-Btn-<mPosition> using the icon last chosen in
                    // the grid, or the one set when the popup opened.
                    perference.addPreference(new KeyValuePair(PERFERNCE_KEY
                            + mPosition, qc.Assembly(mPopPic, mPopName, mPopNum)));
                    mPopupWindow.dismiss();
                }

            } else {

                Builder builder = new Builder(this);

                builder.setMessage(
                        mResources.getString(R.string.bcall_userwrite_quickName))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int id) {

                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();

            }

        }

    }

    /**
     * Places a call to the number with ACTION_CALL and a "tel:" URI, then closes this activity. If
     * startActivity throws, the exception is only logged, and finish is skipped because it sits
     * inside the same try.
     */
    public void phone(String numberPhone) {
        String mobile = numberPhone;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + mobile));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Log.e("SampleApp", "", e);
        }
    }

    /**
     * Calls the number straight away through phone, without showing any dialog.
     */
    protected void dialog(String numberPhone) {

        phone(numberPhone);

    }

    /**
     * Only clicks from the popup icon grid count: the chosen icon becomes mPopPic and is shown as
     * the popup preview.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        int adapterViewId = parent.getId();
        int gridViewId = mPopGridView.getId();

        if (gridViewId == adapterViewId) {
            PopSelectPhoneNumAdapter tmpAdapter = (PopSelectPhoneNumAdapter) parent
                    .getAdapter();
            PopSelectPhoneInfo tmpInfo = (PopSelectPhoneInfo) tmpAdapter
                    .getItem(position);
            mPopPic = tmpInfo.getmPicSrc();
            mSelectedImage.setImageResource(tmpInfo.getmPicSrc());

        }
    }

    /**
     * Clears a slot: the button shows the placeholder text and icon, and the entry is stored
     * through Assembly with an empty number. That yields the placeholder string "image%name%",
     * which Split later reads back as empty.
     */
    private void delPosition(int position) {
        mPopName = mResources.getString(R.string.bcall_add_quickNum);
        mPopNum = "";
        mResources = getResources();
        Drawable img_off = mResources.getDrawable(mConstAddPic);
        img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                img_off.getMinimumHeight());
        switch (position) {
        case 1:
            button01.setText(mResources.getString(R.string.bcall_add_quickNum)
                    + "\n");
            button01.setCompoundDrawables(null, img_off, null, null);
            break;

        case 2:
            button02.setText(mResources.getString(R.string.bcall_add_quickNum)
                    + "\n");
            button02.setCompoundDrawables(null, img_off, null, null);
            break;
        case 3:
            button03.setText(mResources.getString(R.string.bcall_add_quickNum)
                    + "\n");
            button03.setCompoundDrawables(null, img_off, null, null);
            break;
        case 4:
            button04.setText(mResources.getString(R.string.bcall_add_quickNum)
                    + "\n");
            button04.setCompoundDrawables(null, img_off, null, null);
            break;
        case 5:
            button05.setText(mResources.getString(R.string.bcall_add_quickNum)
                    + "\n");
            button05.setCompoundDrawables(null, img_off, null, null);
            break;
        case 6:
            button06.setText(mResources.getString(R.string.bcall_add_quickNum)
                    + "\n");
            button06.setCompoundDrawables(null, img_off, null, null);
            break;

        }
        perference.addPreference(new KeyValuePair(PERFERNCE_KEY + position, qc
                .Assembly(mConstAddPic, mPopName, mPopNum)));
    }

    /**
     * Opens the editor centred over the view. Any earlier popup is dismissed first so the shared
     * mPopView sits in one window at a time. A new adapter is bound to the prebuilt icon list, and
     * the window is focusable so the text fields and back key work. The 200x600 size given to the
     * constructor is then replaced by WRAP_CONTENT.
     */
    private void updataPosition(View v, String name, String phoneNum, int picId) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;

        }
        mPopupWindow = new PopupWindow(mPopView, 200, 600);
        mPopGridViewAdapter = new PopSelectPhoneNumAdapter(this);
        mPopGridViewAdapter.setList(mPopGridViewList);
        mPopGridView.setAdapter(mPopGridViewAdapter);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.big_btn_bg_pressed));
        mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        // An empty slot starts with blank fields and a fixed default icon. A filled slot is
        // prefilled with its current name, number and icon.
        if (name.equals(mResources.getString(R.string.bcall_add_quickNum))) {
            mPopNameEditText.setText("");
            mPopNumEditText.setText("");
            mPopPic = R.drawable.ic_fault_code_code;
        } else {
            mPopNameEditText.setText(name);
            mPopNumEditText.setText(phoneNum);
            mPopPic = picId;
        }
        mSelectedImage.setImageResource(mPopPic);

    }

    /**
     * Maps the pressed button to slot 1 to 6 and offers actions only for a filled slot. Returning
     * true consumes the press. Returning false for an empty slot lets the framework deliver the
     * normal click, which then opens the editor through onClick.
     */
    public boolean onLongClick(final View v) {
        int position = 0;
        int viewId = v.getId();
        if (viewId == R.id.ICall_button01) {
            position = 1;

        } else if (viewId == R.id.ICall_button02) {
            position = 2;

        } else if (viewId == R.id.ICall_button03) {
            position = 3;

        } else if (viewId == R.id.ICall_button04) {
            position = 4;

        } else if (viewId == R.id.ICall_button05) {
            position = 5;

        } else if (viewId == R.id.ICall_button06) {
            position = 6;

        }

        mPosition = position;
        final int constposition = position;
        kvp = perference.getPreference(PERFERNCE_KEY + position);
        qc.Split(kvp.getValue(""));
        if (!qc.getQuickName().equals(
                mResources.getString(R.string.bcall_add_quickNum))) {
            final int picSrc = qc.getImagesID();
            final String name = qc.getQuickName();
            final String phonNum = qc.getQuickNum();
            mPopNameEditText.setEnabled(true);
            mPopNameEditText.requestFocus();
            mPopNameEditText.setFocusableInTouchMode(true);
            // Slot 1 only allows modify, with the name field locked. The name lock stays until the
            // next onClick re-enables the field.
            if (position == 1)
            {
                mPopNameEditText.setEnabled(false);
                new AlertDialog.Builder(this)
                        .setTitle(
                                mResources.getString(R.string.bcall_listbox))
                        .setItems(
                                new String[] { mResources
                                        .getString(R.string.bcall_modify) },
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        switch (which) {
                                        case 0: {
                                            updataPosition(v, name, phonNum,
                                                    picSrc);
                                            break;
                                        }
                                        }
                                    }
                                }).show();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(
                                mResources.getString(R.string.bcall_listbox))
                        .setItems(new String[] {
                                        mResources.getString(R.string.bcall_modify),
                                        mResources.getString(R.string.bcall_delete) },
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        switch (which) {
                                        case 0:

                                            mPopNameEditText.requestFocus();
                                            mPopNameEditText
                                                    .setFocusableInTouchMode(true);
                                            updataPosition(v, name, phonNum,
                                                    picSrc);
                                            break;
                                        // Delete uses the captured slot number rather than
                                        // mPosition, which another press may have changed by the
                                        // time the dialog item is chosen.
                                        case 1: delPosition(constposition);
                                            break;
                                        }
                                    }
                                }).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the user-management screen.
     */
    public void showMuiltUserWindow() {

        Intent it = new Intent(this, MuiltManageActivity.class);
        startActivity(it);
    }

    @Override
    public void requestUserLogin(String userName) {

    }

    @Override
    public void requestUserRememberPassword(String userName, boolean isRemember) {

    }

    /**
     * Switches the preference store to the chosen user. Later clicks and saves read and write that
     * user's entries; the buttons on screen are not redrawn here.
     */
    @Override
    public void requestDefaultUser(String userName) {
        perference = CEXContext.getPreference(userName);
    }

    /**
     * Module descriptor: icon shown for this module.
     */
    @Override
    public int getImageId() {
        return R.drawable.ic_icall;
    }

    /**
     * Module descriptor: localized display name, read through the given context.
     */
    @Override
    public String getModuleName(Context context) {
        return context.getResources().getString(R.string.ICall);
    }

    /**
     * Module descriptor: activity class to launch for this module.
     */
    @Override
    public Class<?> getClassName() {
        return ICallActivity.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MuiltManageActivity.removeListener(this);
    }

    /**
     * Parse and format helper for slot entries. It is an inner class because it reads the
     * activity's mResources and mConstAddPic.
     */
    public class QuickCall {

        private int imagesID;
        private String quickName;
        private String quickNum;

        public int getImagesID() {
            return this.imagesID;
        }

        public void setImagesID(int imagesID) {
            this.imagesID = imagesID;
        }

        public String getQuickName() {
            return this.quickName;
        }

        public void setQuickName(String quickName) {
            this.quickName = quickName;
        }

        public String getQuickNum() {
            return this.quickNum;
        }

        public void setQuickNum(String quickNum) {
            this.quickNum = quickNum;
        }

        // Encodes an entry as "image%name%number"; empty input yields the "add" placeholder entry.
        public String Assembly(int imagesID, String quickName,
                String quickNum) {
            String s = "";
            if (quickName.equals("") || quickNum.equals("")) {
                s = mConstAddPic + "%"
                        + mResources.getString(R.string.bcall_add_quickNum)
                        + "%";
            } else {
                s = imagesID + "%" + quickName + "%" + quickNum;
            }
            return s;
        }

        /**
         * Loads the three fields from a stored entry. Empty or null input gives icon 0, an empty
         * name and an empty number. Input that splits into anything other than three parts gives
         * the placeholder. For example, "5%Name%" splits into two parts because trailing empty
         * strings are dropped.
         */
        public void Split(String str) {

            if (str == null || str.equals("")) {
                System.out.println("hava null");
                this.imagesID = 0;
                this.quickName = "";
                this.quickNum = "";
            } else {
                String[] s = str.split("%");

                // parseInt runs before any field is assigned. If the first part is not a number,
                // the exception is caught and the fields keep the values from the previous Split.
                try {
                    if (s.length == 3) {
                        this.imagesID = Integer.parseInt(s[0]);
                        this.quickName = s[1];
                        this.quickNum = s[2];
                    } else {
                        this.imagesID = mConstAddPic;
                        this.quickName = mResources
                                .getString(R.string.bcall_add_quickNum);
                        this.quickNum = "";
                    }
                } catch (Exception e) {

                    System.out.println("====" + imagesID + "=======" + quickName
                            + "=======" + quickNum);
                }

            }
        }

        public QuickCall() {
            super();
        }

        public QuickCall(int imagesID, String quickName, String quickNum) {
            this.imagesID = imagesID;
            this.quickName = quickName;
            this.quickNum = quickNum;
        }

    }

    /**
     * Name and number fields inside the shared popup view, looked up once in onCreate.
     */
    EditText mPopNameEditText;
    EditText mPopNumEditText;
    View mview, mPopView;

}
