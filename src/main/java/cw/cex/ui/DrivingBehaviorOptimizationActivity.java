/*
 * Shows one vehicle's month of bad-driving-habit counts as a stacked horizontal bar chart and a
 * per-day list. It also lets the user step between months, tap column headers for short
 * explanation popups, and tap a day to load that day's detail into a full-screen popup. The viewed
 * range is held as yyyy-MM-dd strings in frontTime/backTime, with tmpYear/tmpMon tracking the
 * viewed month and curYear/curMonth/curDay fixed at creation. Every load runs getChartListDate
 * before popChartGraph and updateChartListDate, because both read the dboDataList it rebuilds.
 * While mpWaitDialog is non-null, month clicks are ignored; it is cleared by
 * OnBadDrivingHabitsTimesChange, by the 20 s mTimeoutWaiter, or when no fetch is needed, while day
 * detail uses its own dialog and 30 s d_runnable.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.data.NotifyManager;
import cw.cex.data.util.DateTools;
import cw.cex.integrate.BadDrivingHabitsDataTimes;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IDrivingBehaviorOptimization;
import cw.cex.integrate.IDrivingBehaviorOptimizationListener;
import cw.cex.integrate.IMileageAndFuelDay;
import cw.cex.integrate.IMileageAndFuelDayListener;
import cw.cex.integrate.IStatistics;
import cw.cex.integrate.MileageFuelForDayData;
import cw.cex.integrate.MileageFuelForDayPicData;
import cw.cex.ui.ModuleManager.IModuleManager;
import cw.cex.ui.dbo.HorizontalBarChart;
import cw.cex.ui.multiuser.CustomConfigProcess;
import cw.cex.ui.multiuser.IMuiltUserListener;
import cw.cex.ui.multiuser.MuiltManageActivity;
import cw.cex.ui.util.DensityUtil;
import cw.cex.ui.util.TimeTool;
import cw.cex.ui.util.WaitingPop;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/*****
 * <pre>
 * 功  能：驾驶行为优化主界面
 * </pre>
 *
 *****/
public class DrivingBehaviorOptimizationActivity extends Activity implements IDrivingBehaviorOptimizationListener,
        IMileageAndFuelDayListener, IMuiltUserListener, IModuleManager {
    /**
     * Keys for the row maps shared by the month list and the day-detail list. updateChartListDate
     * fills keys 1 to 8, while OnRecevierOpData fills only 1, 2, 5, 6 and 7.
     */
    private static final String FIRST_COLUMN = "1";
    private static final String SECOND_COLUMN = "2";
    private static final String THIRD_COLUMN = "3";
    private static final String FOURTH_COLUMN = "4";
    private static final String FIVTH_COLUMN = "5";
    private static final String SIXTH_COLUMN = "6";
    private static final String SEVENTH_COLUMN = "7";
    private static final String EIGHTH_COLUMN = "8";
    protected static final String TAG = "DrivingBehaviorOptimizationActivity";
    /**
     * Source of the bad-habit counts. It starts from the current vehicle number and is replaced in
     * requestDefaultUser, so the listener registration must move with it.
     */
    public IDrivingBehaviorOptimization dbo;
    private IMileageAndFuelDay iMileageAndFuelDay;
    private TextView biaotou;
    private Button btnNextMonth;
    private Button btnLastMonth;
    private Button btnOk;//明细弹窗的确定按钮
    private ImageButton btnExplain;
    private ImageButton btnHomes;
    private ImageButton btnManage;
    private TextView list_date;
    private TextView list_jijia;
    private TextView list_jijian;
    private TextView list_jizhuan;
    private TextView list_gaozhuan;
    private TextView list_pipei;
    private TextView list_chaosu;
    private TextView list_daisu;
    private LinearLayout mLinearLayout;
    private View drivingView;
    /**
     * First day of the viewed month; every load reads the range frontTime..backTime.
     */
    private String frontTime;
    /**
     * Last day shown: the month's last day for past months, today for the current month, or the
     * 1st itself when today is the 1st.
     */
    private String backTime;
    /**
     * Local 00:00:00 and 23:59:59 of the tapped day, kept so OnAddMileageAndFuelDayFinish and
     * OnRecevierOpData can reuse them.
     */
    private String startLocal;
    private String endLocal;
    /**
     * GMT forms of startLocal/endLocal, sent with the day-detail request.
     */
    private String startUTC;
    private String endUTC;
    //popupWindow对象
    public PopupWindow mPopupWindow;
    /**
     * The single explanation tooltip. Header clicks check it so only one shows at a time, and
     * start() dismisses it after `times` ms.
     */
    public PopupWindow bPopupWondow = null;
    /**
     * Full-screen day-detail popup around drivingView, rebuilt by showDrivingPop each time detail
     * data arrives.
     */
    private PopupWindow driving_pop;
    private TextView mSlideDrawerSelectdate;//日期
    private TextView mSlideDrawerUrgentacceleration;//急加速
    private TextView mSlideDrawerUrgentslowdown;//急减速
    private TextView mSlideDrawerJibiandao;//急变道
    private TextView mSlideDrawerJizhuansu;//急转速
    private TextView mSlideDrawerSpeeding;//超速
    private TextView mSlideDrawerNomatch;//非匹配
    /**
     * Progress popup for the day-detail request, kept apart from mpWaitDialog so the two timeouts
     * do not cancel each other.
     */
    private WaitingPop dialog;
    /**
     * Fires 30 s after the last day-detail progress report. It closes dialog and sets timeOut, so
     * a later OnRecevierOpData result is dropped.
     */
    private Runnable d_runnable = new Runnable() {
        @Override
        public void run() {
            dialog.cancel();
            timeOut = true;
            CEXContext.getNotifyManager().showNotifyMessage(NotifyManager.TYPE_INFO,
                    getString(R.string.historytrack_request_overtime),
                    NotifyManager.SHOWTIME_SHORT);
            // Drops any other pending posting of this runnable.
            mHandler.removeCallbacks(d_runnable);
        }

    };

    private boolean timeOut = false;
    /**
     * Tooltip lifetime in ms, read by start() each time it builds a timer.
     */
    private long times = 3000; //提示框默认显示3s

    /***
     * 计时器设置时间
     */
    public void setTimes(long times) {
        // Only affects tooltips opened after this call, since each timer copies times when it is
        // created.
        this.times = times;
    }

    //当前日期以及正在查看的年月
    private int curDay;
    /**
     * Month fields are 0-based like Calendar.MONTH (0 is January), hence the + 1 whenever a date
     * string is formatted.
     */
    private int curMonth;
    private int curYear;
    /**
     * Viewed month and year, which start at the current month and are moved by
     * lastMouth/nextMouth.
     */
    private int tmpMon = 0;
    private int tmpYear = 0;
    /**
     * Calendar moved together with tmpMon/tmpYear; the month length is read from it.
     */
    private Calendar time = Calendar.getInstance();

    //承载接口BadDrivingHabitsDataTimes
    ArrayList<BadDrivingHabitsDataTimes> dboDataList = null;

    //ProgressDialog 标志 true 等待超时  false 等待未超时
    boolean m_isTimeOver = false;

    // 列表数据
    private ArrayList<HashMap<String, String>> mChartList = new ArrayList<HashMap<String, String>>();
    //超时等待对话框
    private WaitingPop mpWaitDialog;
    //等待超时处理
    private Runnable mTimeoutWaiter = new Runnable() {
        @Override
        public void run() {
            // Sets m_isTimeOver so a reply after the timeout no longer redraws in
            // OnBadDrivingHabitsTimesChange. Nulling mpWaitDialog also lets month clicks through
            // again.
            if (mpWaitDialog != null) {
                mpWaitDialog.cancel();
                mpWaitDialog = null;
                m_isTimeOver = true;
                Log.i(TAG, "mTimeoutWaiter run");
                CEXContext.getNotifyManager().showNotifyMessage(NotifyManager.TYPE_INFO,
                        getString(R.string.net_overtime),
                        NotifyManager.SHOWTIME_SHORT);
            }
        }

    };
    /** 定义一个用于与Runnable接口的线程交互的Handler */
    private Handler mHandler = new Handler();

    /**
     * Receives this activity's pause and resume events.
     */
    private IStatistics iStatistics;

    /**
     * Filled by popChartGraph with one zero array of countDays length each; the chart itself is
     * fed a local list.
     */
    private List<double[]> xValues;
    private List<double[]> yValues;
    View mview;
    View bview;
    private HorizontalBarChart mHorizontalBarChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.driving_behavior_optimization);
        TextView mTitle = (TextView) findViewById(R.id.TextTitle);
        mTitle.setText(getResources().getString(R.string.title_DBO));
        btnManage = (ImageButton) findViewById(R.id.btn_manage_muiltuser);
        // The multi-user manage button shows only when CustomConfigProcess reports multi-user
        // mode.
        if (CustomConfigProcess.IsMultiuser(this)) {
            btnManage.setVisibility(View.VISIBLE);
        } else {
            btnManage.setVisibility(View.GONE);
        }
        // Both sources use the current vehicle number. The activity registers with each and with
        // MuiltManageActivity, and onDestroy unregisters all three.
        dbo = CEXContext.getDrivingBehaviorOptimization(CEXContext.getCurrentCexNumber());
        iMileageAndFuelDay = CEXContext.getMileageAndFuelDay(CEXContext.getCurrentCexNumber());
        dbo.addDrivingBehaviorOptimizationListener(this);
        iMileageAndFuelDay.addMileageAndFuelDayListener(this);
        MuiltManageActivity.addListener(this);
        //返回按钮
        btnHomes = (ImageButton) findViewById(R.id.btnBack);
        btnHomes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unregisters and cancels the pending timeout before finishing, so neither reaches
                // the closing activity.
                dbo.removeDrivingBehaviorOptimizationListener(DrivingBehaviorOptimizationActivity.this);
                mHandler.removeCallbacks(mTimeoutWaiter);
                finish();
            }
        });
        //记录今天的时间
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Date now = new Date();
        String str = sf.format(now);
        // The month string plus "-01" gives the first day of the current month.
        frontTime = str + "-01"; //今天所在月份的第一天
        time.setTime(now);
        curYear = time.get(Calendar.YEAR);
        curMonth = time.get(Calendar.MONTH);
        curDay = time.get(Calendar.DAY_OF_MONTH);
        tmpMon = curMonth;
        tmpYear = curYear;
        // On the 1st the range is that single day; otherwise it ends today, so on the 17th it
        // covers days 1 to 17.
        if (curDay == 1)
            backTime = frontTime;
        else
            backTime = String.format(Locale.getDefault(), "%1$4d-%2$02d-%3$02d", curYear, curMonth + 1, curDay);

        //设置help
        btnExplain = (ImageButton) findViewById(R.id.btnHome);
        btnExplain.setVisibility(View.VISIBLE);
        btnExplain.setImageResource(R.drawable.ic_title_btn_info);
        btnExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrivingBehaviorOptimizationActivity.this, HelpActivity.class);
                // Opens the help page at the driving-behavior anchor.
                intent.putExtra("anchor", "#drvingbehavior");
                startActivity(intent);
            }
        });
        btnManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMuiltUserWindow();
            }
        });
        btnLastMonth = (Button) findViewById(R.id.DBObtnLastMoon);
        btnLastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the month first, then closes mPopupWindow if it is showing.
                lastMouth();
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        btnNextMonth = (Button) findViewById(R.id.DBObtnNextMoon);
        btnNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextMouth();
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        //驾驶行为优化数据文本显示初始化
        list_date = (TextView) findViewById(R.id.DBOTime);
        // Header views; each click below shows its own explanation text.
        list_jijia = (TextView) findViewById(R.id.DBOaccelerationTimes);
        list_jijian = (TextView) findViewById(R.id.DBOdecelerationTimes);
        list_jizhuan = (TextView) findViewById(R.id.DBOergentLineChangeTimes);
        list_gaozhuan = (TextView) findViewById((R.id.DBOhighSpeedrotationTimes));
        list_pipei = (TextView) findViewById((R.id.DBOMatchTimes));
        list_chaosu = (TextView) findViewById((R.id.DBOoverSpeedTimes));
        list_daisu = (TextView) findViewById(R.id.DBOIdler);

        //图表layout
        mLinearLayout = (LinearLayout) findViewById(R.id.dbo_linearlayout);
        // One tooltip layout is reused by every header popup, and the isShowing checks before each
        // click keep it in one window at a time.
        bview = LayoutInflater.from(this).inflate(R.layout.driver_behavior_optimization_biaotou, null);

        list_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bPopupWondow == null || !bPopupWondow.isShowing()) {
                    getPosition(list_date);
                    // The date header gets a 90×40 dp tooltip, smaller than ShowPop's 130×70 dp,
                    // offset 20 dp left and 80 dp up from the anchor's bottom-left.
                    bPopupWondow = new PopupWindow(bview, DensityUtil.dp2px(DrivingBehaviorOptimizationActivity.this, 90), DensityUtil.dp2px(DrivingBehaviorOptimizationActivity.this, 40));
                    bPopupWondow.showAsDropDown(list_date, DensityUtil.dp2px(DrivingBehaviorOptimizationActivity.this, -20), DensityUtil.dp2px(DrivingBehaviorOptimizationActivity.this, -80));
                    biaotou = (TextView) bview.findViewById(R.id.driverbehavioroptimization_biaotou);
                    biaotou.setText(getString(R.string.dbo_titel_explain_date));
                    // Schedules the automatic dismiss.
                    start();
                }
            }
        });
        list_jijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header clicks are ignored while any tooltip is open.
                if (bPopupWondow == null || !bPopupWondow.isShowing())
                    ShowPop(getString(R.string.dbo_titel_explain_dec), list_jijian);

            }
        });
        list_jijia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bPopupWondow == null || !bPopupWondow.isShowing())
                    ShowPop(getString(R.string.dbo_titel_explain_acc), list_jijia);
            }
        });
        list_jizhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bPopupWondow == null || !bPopupWondow.isShowing())
                    ShowPop(getString(R.string.dbo_titel_explain_change), list_jizhuan);
            }
        });
        list_gaozhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bPopupWondow == null || !bPopupWondow.isShowing())
                    ShowPop(getString(R.string.dbo_titel_explain_hight), list_gaozhuan);
            }
        });
        list_pipei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bPopupWondow == null || !bPopupWondow.isShowing())
                    ShowPop(getString(R.string.dbo_titel_explain_match), list_pipei);
            }
        });
        list_chaosu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bPopupWondow == null || !bPopupWondow.isShowing())
                    ShowPop(getString(R.string.dbo_titel_explain_overspeed), list_chaosu);
            }
        });
        list_daisu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bPopupWondow == null || !bPopupWondow.isShowing()) {
                    ShowPop(getString(R.string.dbo_titel_explain_idler), list_daisu);
                    getPosition(list_daisu);
                }
            }
        });
        iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());
        // The day-detail layout is inflated once here. OnRecevierOpData refills its text views and
        // list, and showDrivingPop shows it.
        drivingView = LayoutInflater.from(this).inflate(R.layout.mileagefuel_pen_content, null);
        mSlideDrawerSelectdate = (TextView) drivingView.findViewById(R.id.mileagefuel_day_selectdate);
        mSlideDrawerUrgentacceleration = (TextView) drivingView.findViewById(R.id.mileagefuel_day_urgentacceleration);
        mSlideDrawerUrgentslowdown = (TextView) drivingView.findViewById(R.id.mileagefuel_day_urgentslowdown);
        mSlideDrawerJibiandao = (TextView) drivingView.findViewById(R.id.mileagefuel_day_jibiandao);
        mSlideDrawerJizhuansu = (TextView) drivingView.findViewById(R.id.mileagefuel_day_jizhuansu);
        mSlideDrawerSpeeding = (TextView) drivingView.findViewById(R.id.mileagefuel_day_speeding);
        mSlideDrawerNomatch = (TextView) drivingView.findViewById(R.id.mileagefuel_day_nomatch);
        btnOk = (Button) drivingView.findViewById(R.id.btnOk);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button only closes the detail popup; its data stays in drivingView until
                // the next result.
                if (driving_pop != null && driving_pop.isShowing()) {
                    driving_pop.dismiss();
                }
            }
        });
    }

    //————————————————————————————————————————————————————————————————

    /**
     * <以下内容为上个月点击相关操作>
     */
    private void lastMouth() {
        // A non-null mpWaitDialog means a load is still pending, so the click is ignored until it
        // finishes or times out.
        if (mpWaitDialog == null) {
            // 先回到月初,避免切换月份时日期溢出到下个月
            time.set(Calendar.DAY_OF_MONTH, 1);
            // January (0) wraps to December (11) of the previous year; otherwise only the month is
            // decremented.
            if (tmpMon == 0) {
                tmpMon = 11;
                tmpYear--;

                time.set(Calendar.MONTH, tmpMon);
                time.set(Calendar.YEAR, tmpYear);
            } else
                time.set(Calendar.MONTH, --tmpMon);

            // Past months always end on their last day; for example, month index 1 in a non-leap
            // year gives 28.
            int tmpDay = time.getActualMaximum(Calendar.DAY_OF_MONTH);
            // tmpMon + 1 converts to the 1-based month in the string.
            frontTime = String.format(Locale.getDefault(), "%1$4d-%2$02d", tmpYear, tmpMon + 1) + "-01"; //所选月份的第一天

            //最后一天
            backTime = String.format(Locale.getDefault(), "%1$4d-%2$02d-%3$02d", tmpYear, tmpMon + 1, tmpDay);
            Log.i("aaa", backTime + " " + frontTime);
            try {
                // Clears the timeout flag so this load's reply is accepted.
                m_isTimeOver = false;
                if (mpWaitDialog != null) {
                    mpWaitDialog.cancel();
                    mpWaitDialog = null;
                }
                mpWaitDialog = new WaitingPop(this);
                mpWaitDialog.showProgressBar();
                mpWaitDialog.hiddenBtnCancel();
                mpWaitDialog.showAsDropDown(findViewById(R.id.btnBack));
                mHandler.removeCallbacks(mTimeoutWaiter);
                // Restarts the timer so only this load is timed.
                mHandler.postDelayed(mTimeoutWaiter, 20000); // 20秒超时

                //同步数据
                boolean isFullData = getChartListDate();
                String tmpftime;
                // The update starts at frontTime offset by the stored-record count, less one in
                // the current month so today's row is fetched again. For example, 5 stored records
                // give offset 4 in the current month and 5 otherwise.
                if (dboDataList != null && (curMonth + 1) == DateTools.getMonth(frontTime) && curYear == DateTools.getYear(frontTime)) {
                    tmpftime = DateTools.getAfterDate(frontTime, dbo.getBadDrivingHabitsTimesList(frontTime, backTime).size() - 1);
                } else {
                    tmpftime = DateTools.getAfterDate(frontTime, dbo.getBadDrivingHabitsTimesList(frontTime, backTime).size());
                }

                // Unlike updata and onStart, the request is sent whatever getChartListDate
                // returned.
                boolean bUpdate = dbo.updateBadDrivingHabitsTimes(tmpftime, backTime);
                Log.i(TAG, "");
                // With full local data no reply is awaited, so the wait popup closes at once.
                if (!isFullData && mpWaitDialog != null) {
                    mpWaitDialog.cancel();
                    mpWaitDialog = null;
                }
                // A false return from the update is shown to the user as network congestion.
                if (!bUpdate) {
                    CEXContext.getNotifyManager().showNotifyMessage(NotifyManager.TYPE_INFO,
                            getString(R.string.net_congestion),
                            NotifyManager.SHOWTIME_SHORT);
                }
                //同步数据失败,且显示进度条,则取消进度条
                if (!bUpdate && mpWaitDialog != null) {
                    mpWaitDialog.cancel();
                    mpWaitDialog = null;
                    // Both branches redraw from local data, so the month shown changes even when
                    // the update fails; nextMouth instead restores the old month.
                    popChartGraph();
                    updateChartListDate();
                } else {
                    popChartGraph();
                    updateChartListDate();
                }
            } catch (Exception e) {
                // Any exception leaves the new range in place.
                e.printStackTrace();
            }

        } else {
            // Reached while a previous load is still pending.
            Log.i(TAG, "");
        }

    } // 点击上一个月操作END

    /**
     * <以下内容为下个月点击按钮操作>
     */
    private void nextMouth() {
        //先记住当前的时间,加载失败时恢复
        String oldFrontTime2 = frontTime;
        // Saved so a failed load can restore the previous range and month.
        String oldBackTime2 = backTime;
        int oldTmpYear2 = tmpYear;
        int oldtmpMon2 = tmpMon;

        if (mpWaitDialog == null) {
            // Stops at the current month. With curMonth 4, tmpMon 4 returns here because 5 > 4,
            // while tmpMon 3 proceeds.
            if (tmpYear == curYear && tmpMon + 1 > curMonth) {
                return;
            }
            // 先回到月初,避免切换月份时日期溢出到下个月
            time.set(Calendar.DAY_OF_MONTH, 1);
            // December (11) of an earlier year rolls to January of the next year; otherwise only
            // tmpMon grows, and the Calendar month is set below.
            if (tmpMon >= 11 && tmpYear < curYear) {
                tmpYear++;
                tmpMon = 0;

                time.set(Calendar.MONTH, tmpMon);
                time.set(Calendar.YEAR, tmpYear);
            } else
                tmpMon++;


            int tmpDay;
            // Reaching the current month ends the range today. On the 1st the day is read from the
            // Calendar, which was set to day 1 above, so both ways give 1.
            if (tmpYear == curYear && tmpMon == curMonth) {
                time.set(Calendar.MONTH, tmpMon);
                if (curDay == 1)
                    tmpDay = time.get(Calendar.DAY_OF_MONTH);
                else
                    tmpDay = curDay;
            } else {
                // Earlier months use their full length.
                time.set(Calendar.MONTH, tmpMon);
                tmpDay = time.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            // Formatting from the Calendar picks up the year and month just set on time.
            String str = sf.format(time.getTime());
            frontTime = str + "-01"; //所选月份的第一天

            //最后一天
            backTime = str + "-" + String.format(Locale.getDefault(), "%02d", tmpDay);
            Log.i(TAG, "");

            // updata returns false when the update request fails while its wait popup is open, and
            // the old range and month are then put back.
            if (!updata()) {
                frontTime = oldFrontTime2;
                backTime = oldBackTime2;
                tmpYear = oldTmpYear2;
                tmpMon = oldtmpMon2;
            }
        } else {
            Log.i(TAG, "");
        }
    }

    //加载数据
    private boolean updata() {
        // Shared load for nextMouth and requestDefaultUser. It shows the wait popup, rebuilds
        // local data, requests the missing days only when the range is incomplete, and redraws
        // unless that request failed.
        try {
            m_isTimeOver = false;
            if (mpWaitDialog != null) {
                mpWaitDialog.cancel();
                mpWaitDialog = null;
            }
            mpWaitDialog = new WaitingPop(this);
            mpWaitDialog.showProgressBar();
            mpWaitDialog.hiddenBtnCancel();
            mpWaitDialog.showAsDropDown(findViewById(R.id.btnBack));
            mHandler.removeCallbacks(mTimeoutWaiter);
            mHandler.postDelayed(mTimeoutWaiter, 20000); // 20秒超时

            //同步数据
            boolean bUpdate = true;
            boolean tmp = getChartListDate();
            // The request is sent only when getChartListDate reports the range incomplete.
            if (tmp) {
                String tmpftime;
                if (dboDataList != null && (curMonth + 1) == DateTools.getMonth(frontTime) && curYear == DateTools.getYear(frontTime)) {
                    tmpftime = DateTools.getAfterDate(frontTime, dbo.getBadDrivingHabitsTimesList(frontTime, backTime).size() - 1);
                } else {
                    tmpftime = DateTools.getAfterDate(frontTime, dbo.getBadDrivingHabitsTimesList(frontTime, backTime).size());
                }
                bUpdate = dbo.updateBadDrivingHabitsTimes(tmpftime, backTime);
            }
            // Nothing was requested, so no callback will close the popup; it is closed here.
            if (!tmp && mpWaitDialog != null) {
                mpWaitDialog.cancel();
                mpWaitDialog = null;
            }
            if (!bUpdate) {
                CEXContext.getNotifyManager().showNotifyMessage(NotifyManager.TYPE_INFO,
                        getString(R.string.net_congestion),
                        NotifyManager.SHOWTIME_SHORT);
            }
            //同步数据失败,且显示进度条,则取消进度条
            if (!bUpdate && mpWaitDialog != null) {
                mpWaitDialog.cancel();
                mpWaitDialog = null;
                // Returns before redrawing so the caller can restore its previous range.
                return false;
            } else {
                popChartGraph();
                updateChartListDate();
            }
        } catch (Exception e) {
            // An exception is logged and the method still returns true, so callers keep the new
            // range.
            e.printStackTrace();
        }
        return true;
    }


    /**
     * <获取view在屏幕上的位置>
     *
     * @param v
     * @return
     */
    private int[] getPosition(View v) {
        // Filled with the view's x and y on screen.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location;
    }

    private void start() {
        // Using times as both length and interval gives one onFinish after times ms; onTick does
        // nothing.
        CountDownTimer timer = new CountDownTimer(times, times) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Reads the field at finish time, so it closes whichever tooltip is current then,
                // not necessarily the one this timer was started for.
                if (bPopupWondow != null && bPopupWondow.isShowing()) {
                    bPopupWondow.dismiss();
                    bPopupWondow = null;
                }
            }
        };
        timer.start();
    }

    /**
     * onStart <br>
     *
     * @see Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Each return to the foreground reloads the current range, dropping any wait popup left
        // from before.
        m_isTimeOver = false;
        if (mpWaitDialog != null) {
            mpWaitDialog.cancel();
            mpWaitDialog = null;
        }
        // The load runs 100 ms later on the handler rather than inside onStart.
        Runnable run = new Runnable() {

            @Override
            public void run() {
                mpWaitDialog = new WaitingPop(DrivingBehaviorOptimizationActivity.this);
                mpWaitDialog.showProgressBar();
                mpWaitDialog.hiddenBtnCancel();
                mpWaitDialog.showAsDropDown(findViewById(R.id.btnBack));
                mHandler.removeCallbacks(mTimeoutWaiter);
                mHandler.postDelayed(mTimeoutWaiter, 20000); // 20秒超时

                //显示图表 同步数据
                boolean bUpdate;
                // Unlike the month steps, the chart and list are drawn from local data before any
                // update is requested.
                boolean tmp = getChartListDate();
                popChartGraph();
                updateChartListDate();
                //同步数据
                bUpdate = true;
                if (tmp) {
                    String tmpftime;
                    // For a month other than the current one, the request starts again at
                    // frontTime rather than after the stored days.
                    if (dboDataList != null && (curMonth + 1) == DateTools.getMonth(frontTime) && curYear == DateTools.getYear(frontTime)) {
                        tmpftime = DateTools.getAfterDate(frontTime, dbo.getBadDrivingHabitsTimesList(frontTime, backTime).size() - 1);
                    } else {
                        tmpftime = frontTime;
                    }
                    bUpdate = dbo.updateBadDrivingHabitsTimes(tmpftime, backTime);
                }
                // Nothing was requested, so no callback will close the popup.
                if (!tmp && mpWaitDialog != null) {
                    mpWaitDialog.cancel();
                    mpWaitDialog = null;
                }
                if (!bUpdate) {
                    CEXContext.getNotifyManager().showNotifyMessage(NotifyManager.TYPE_INFO,
                            getString(R.string.net_congestion),
                            NotifyManager.SHOWTIME_SHORT);
                }
                //同步数据失败,且显示进度条,则取消进度条
                if (!bUpdate && mpWaitDialog != null) {
                    mpWaitDialog.cancel();
                    mpWaitDialog = null;
                }

            }
        };

        mHandler.removeCallbacks(run);
        mHandler.postDelayed(run, 100);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports pause and resume of this activity to iStatistics.
        iStatistics.setOnPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iStatistics.setOnResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Unregisters from all three listener sources, removes both timeout runnables and closes
        // any popup still showing before super.onDestroy.
        MuiltManageActivity.removeListener(this);
        dbo.removeDrivingBehaviorOptimizationListener(this);
        CEXContext.getMileageAndFuelDay(CEXContext.getCurrentCexNumber()).removeMileageAndFuelDayListener(this);
        mHandler.removeCallbacks(mTimeoutWaiter);
        mHandler.removeCallbacks(d_runnable);
        if (mpWaitDialog != null) {// 超时对话框被销毁
            if (mpWaitDialog.isShowing()) {
                mpWaitDialog.cancel();
            }
        }
        if (dialog != null) {// 里程油耗日图表对话框被销毁
            if (dialog.isShowing()) {
                dialog.cancel();
                mHandler.removeCallbacks(d_runnable);
            }
        }
        if (driving_pop != null) {// 里程油耗日对话框被销毁
            if (driving_pop.isShowing())
                driving_pop.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void OnDrivingBehaviorGradeChange(float grade) {

    }

    @Override
    public void OnBadDrivingHabitsTimeChange() {

    }

    /**
     * 不良驾驶习惯次数更新后刷新图表和列表
     */
    @Override
    public void OnBadDrivingHabitsTimesChange() {
        try {
            // Ignored once mTimeoutWaiter has fired. Otherwise it reloads from local data and
            // closes the wait popup, which also re-enables month clicks.
            if (!m_isTimeOver) {
                getChartListDate();
                popChartGraph();
                updateChartListDate();
                if (mpWaitDialog != null) {
                    mpWaitDialog.cancel();
                    mpWaitDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void OnComprehensiveFuelConsumptionChange() {
        Log.i(TAG, "");
    }

    @Override
    public void OnIdlerTimeChange() {
        Log.i(TAG, "");
    }

    /**
     * Builds one row map per day of the range and binds the rows to the list. A day's counts are
     * filled only when the next unused dboDataList entry has that exact date, so dboDataList must
     * be in date order, as getChartListDate builds it. Tapping a row starts the day-detail request
     * for that date.
     */
    private void updateChartListDate() {
        mChartList = new ArrayList<HashMap<String, String>>();
        int year = DateTools.getYear(frontTime);
        int month = DateTools.getMonth(frontTime);
        // The loop formats days 1..maxLen of frontTime's month, so the range must start on the
        // 1st.
        int maxLen = DateTools.getDays(frontTime, backTime);
        int dboIndex = 0;
        for (int i = 1; i <= maxLen; i++) {
            HashMap<String, String> temp = new HashMap<String, String>();
            String strDateTmp = String.format(Locale.getDefault(), "%1$4d-%2$02d-%3$02d", year, month, i);
            // The first column holds month-day without padding, for example 5-3; the row click
            // splits it at '-' to rebuild the date.
            temp.put(FIRST_COLUMN, month + "-" + i);
            if (dboIndex < dboDataList.size() && dboDataList.get(dboIndex).getDate().equals(strDateTmp)) {
                // Columns 2 to 7 take the over-speed, deceleration, acceleration, lane-change,
                // high-rotation and no-match counts in that order; column 8 is always 0.
                temp.put(SECOND_COLUMN, dboDataList.get(dboIndex).getOverSpeedTimes()
                        + "");
                temp.put(THIRD_COLUMN, dboDataList.get(dboIndex).getDecelerationTimes()
                        + "");
                temp.put(FOURTH_COLUMN, dboDataList.get(dboIndex).getAccelerationTimes()
                        + "");
                temp.put(FIVTH_COLUMN, dboDataList.get(dboIndex).getErgentLineChangeTimes()
                        + "");
                temp.put(SIXTH_COLUMN, dboDataList.get(dboIndex).getHighSpeedrotationTimes()
                        + "");
                temp.put(SEVENTH_COLUMN, dboDataList.get(dboIndex).getDontMatchTimes()
                        + "");
                temp.put(EIGHTH_COLUMN, "0" + "");
                // Moves to the next entry only on a match, so missing days do not skip data.
                dboIndex++;
            } else {
                temp.put(SECOND_COLUMN, "0");
                temp.put(THIRD_COLUMN, "0");
                temp.put(FOURTH_COLUMN, "0");
                temp.put(FIVTH_COLUMN, "0");
                temp.put(SIXTH_COLUMN, "0");
                temp.put(SEVENTH_COLUMN, "0");
                temp.put(EIGHTH_COLUMN, "0");
            }
            mChartList.add(temp);
        }

        // Every refresh installs a new adapter and click listener.
        ListView lview = (ListView) findViewById(R.id.listView);
        ListviewAdapter adapter = new ListviewAdapter(
                this, mChartList);
        lview.setAdapter(adapter);
        lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = (String) mChartList.get(position).get(FIRST_COLUMN);
                String s = str.substring(0, str.indexOf("-"));
                String s1 = str.substring(str.indexOf("-") + 1);
                // The year comes from frontTime, and the month and day from the row text; row 5-3
                // gives 00:00:00 and 23:59:59 of that day.
                startLocal = String.format(Locale.getDefault(), "%1$4d-%2$02d-%3$02d %4$02d:%5$02d:%6$02d", year, Integer.parseInt(s), Integer.parseInt(s1),
                        0, 0, 0);
                endLocal = String.format(Locale.getDefault(), "%1$4d-%2$02d-%3$02d %4$02d:%5$02d:%6$02d", year, Integer.parseInt(s), Integer.parseInt(s1),
                        23, 59, 59);
                // Converted to GMT for the request, while the local forms are kept for the local
                // query and the detail title.
                startUTC = TimeTool.parseToGMT(startLocal);
                endUTC = TimeTool.parseToGMT(endLocal);

                // Clears the previous day's detail before the new request.
                iMileageAndFuelDay.deleteMileageFuelForDay();
                // The progress popup appears only if requests are enabled and the request was
                // accepted.
                if (CEXContext.getNotifyManager().checkRequestEnable()) {
                    if (iMileageAndFuelDay.getMileageAndFuelDay(startUTC, endUTC)) {
                        dialog = new WaitingPop(DrivingBehaviorOptimizationActivity.this);
                        dialog.hiddenProgressBar();
                        dialog.setMax(100);
                        dialog.setProgress(0);
                        dialog.setButton(getString(R.string.cancel),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancel();
                                        mHandler.removeCallbacks(d_runnable);
                                    }
                                });
                        dialog.showAsDropDown(findViewById(R.id.btnBack));
                        // Arms the 30 s timeout only if the popup actually showed; every progress
                        // report re-arms it.
                        if (dialog != null && dialog.isShowing()) {
                            timeOut = false;// 没超时
                            mHandler.removeCallbacks(d_runnable);
                            mHandler.postDelayed(d_runnable, 30 * 1000);
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds dboDataList as one zero entry per day, then copies the six counts from each stored
     * record with the same date. It returns false when no fetch is needed. If DateTools.getMonth()
     * equals frontTime's month, false needs only the stored count to equal the day count.
     * Otherwise dbo.isExistData must also hold for the day after backTime. For example, 17 days
     * with 17 stored records in the current month returns false.
     */
    private boolean getChartListDate() {
        int cntdays = DateTools.getDays(frontTime, backTime);
        // Reopens the database before reading if it is closed.
        if (!dbo.isDatabaseOpen()) {
            dbo.openDatabase();
        }
        //获取日期年月
        int year = 0, month = 0;
        // On a parse error year and month stay 0, so the generated dates match no stored record.
        try {
            Calendar calb = Calendar.getInstance();
            Calendar calf = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat sdfb = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date frontDate = sdf.parse(frontTime);
            Date backDate = sdfb.parse(backTime);
            calf.setTime(frontDate);
            calb.setTime(backDate);
            year = calf.get(Calendar.YEAR);
            month = (calf.get(Calendar.MONTH)) + 1;
        } catch (ParseException e) {

            e.printStackTrace();
        }

        dboDataList = new ArrayList<BadDrivingHabitsDataTimes>(); //存储需要显示的日期列表
        ArrayList<BadDrivingHabitsDataTimes> bdhtmp = dbo.getBadDrivingHabitsTimesList(frontTime, backTime);
        String datestr;
        // Dates are generated for days 1..cntdays of frontTime's month.
        for (int i = 1; i < cntdays + 1; i++) {
            datestr = String.format(Locale.getDefault(), "%1$4d-%2$02d-%3$02d", year, month, i);
            dboDataList.add(new BadDrivingHabitsDataTimes(datestr, 0, 0, 0, 0, 0, 0));
        }
        // Stored records whose dates are not in the list are skipped, and the break keeps the
        // first matching entry.
        for (int i = 0; bdhtmp != null && i < bdhtmp.size(); i++) {
            for (int j = 0; j < dboDataList.size(); j++) {
                if (bdhtmp.get(i).getDate().equals(dboDataList.get(j).getDate())) {
                    dboDataList.get(j).setAccelerationTimes(bdhtmp.get(i).getAccelerationTimes());
                    dboDataList.get(j).setDecelerationTimes(bdhtmp.get(i).getDecelerationTimes());
                    dboDataList.get(j).setDontMatchTimes(bdhtmp.get(i).getDontMatchTimes());
                    dboDataList.get(j).setErgentLineChangeTimes(bdhtmp.get(i).getErgentLineChangeTimes());
                    dboDataList.get(j).setHighSpeedrotationTimes(bdhtmp.get(i).getHighSpeedrotationTimes());
                    dboDataList.get(j).setOverSpeedTimes(bdhtmp.get(i).getOverSpeedTimes());
                    break;
                }
            }
        }
        // Adds 1 to backTime's day with no month carry, so day 28 becomes 29.
        String tmpStr = String.format(Locale.getDefault(), "%1$4d-%2$02d-%3$02d", DateTools.getYear(backTime), DateTools.getMonth(backTime),
                DateTools.getDayOfMonth(backTime) + 1);
        if (DateTools.getMonth() != DateTools.getMonth(frontTime)) {
            if (bdhtmp != null && bdhtmp.size() == cntdays && dbo.isExistData(tmpStr))
                return false;
        } else {
            if (bdhtmp != null && bdhtmp.size() == cntdays)
                return false;
        }

        return true;
    }

    /**
     * Draws the range as a stacked horizontal bar chart. Each series is the running sum of the
     * ones before it, so the longest bar equals the day's total. Series go from no-match, the
     * largest sum, down to over-speed, with colors in the same order, and the idler series stays
     * all zero. The new chart view replaces whatever mLinearLayout held.
     */
    private void popChartGraph() {
        Resources re = getResources();
        double[] xTempValues;
        double[] yTempValues;
        xValues = new ArrayList<double[]>();
        yValues = new ArrayList<double[]>();
        int year = DateTools.getYear(frontTime);
        int month = DateTools.getMonth(frontTime);
        int countDays = DateTools.getDays(frontTime, backTime);
        int tmpCurDay = DateTools.getDayOfMonth(backTime);
        // The axis maximum never drops below 10: daily totals of 3 and 7 still give 10, while a
        // total of 25 gives 25.
        double MaxY = 10;
        xTempValues = new double[countDays];//获取天数
        yTempValues = new double[countDays];
        if (!dbo.isDatabaseOpen()) {
            dbo.openDatabase();//数据库未打开时重新连接
        }
        if (xValues != null)
            xValues.clear();
        if (yValues != null)
            yValues.clear();
        xValues.add(xTempValues);
        yValues.add(yTempValues);
        if (mLinearLayout != null) {
            mHorizontalBarChart = new HorizontalBarChart(this);

            String[] titles = new String[]{"", "", "", "", "", "", ""};
            // This local list shadows the field, and only the local one reaches the chart.
            List<double[]> yValues = new ArrayList<double[]>();
            double[] acc = new double[dboDataList.size()];
            double[] dcc = new double[dboDataList.size()];
            double[] change = new double[dboDataList.size()];
            double[] high = new double[dboDataList.size()];
            double[] match = new double[dboDataList.size()];
            double[] overSpeed = new double[dboDataList.size()];
            double[] idler = new double[dboDataList.size()];
            if (dboDataList.size() != 0) {
                for (int i = 0; i < dboDataList.size(); i++) {
                    overSpeed[i] = dboDataList.get(i).getOverSpeedTimes(); //超速总次数
                    // For example, over-speed 2, deceleration 1 and acceleration 3 give overSpeed
                    // 2, dcc 3 and acc 6.
                    dcc[i] = overSpeed[i] + dboDataList.get(i).getDecelerationTimes(); //急减速总次数
                    acc[i] = dcc[i] + dboDataList.get(i).getAccelerationTimes(); //急加速总次数
                    change[i] = acc[i] + dboDataList.get(i).getErgentLineChangeTimes(); //急变道总次数
                    high[i] = change[i] + dboDataList.get(i).getHighSpeedrotationTimes(); //高转速总次数
                    match[i] = high[i] + dboDataList.get(i).getDontMatchTimes(); //非匹配总次数

                    if (match[i] > MaxY)
                        MaxY = match[i];
                }

                //倒叙加绘
                yValues.add(idler); //怠速
                yValues.add(match); //非匹配
                yValues.add(high); //高转速
                yValues.add(change); //急变道
                yValues.add(acc); //急加速
                yValues.add(dcc); //急减速
                yValues.add(overSpeed); //超速
            } else {
                // With no days, seven one-element zero series keep the series count at seven,
                // matching titles and colors.
                yValues.add(new double[]{0});
                yValues.add(new double[]{0});
                yValues.add(new double[]{0});
                yValues.add(new double[]{0});
                yValues.add(new double[]{0});
                yValues.add(new double[]{0});
                yValues.add(new double[]{0});
            }
            int colorSpeed = re.getColor(R.color.driverbehavior_speed);
            int colorDec = re.getColor(R.color.driverbehavior_dec);
            int colorAcc = re.getColor(R.color.driverbehavior_acc);
            int colorChange = re.getColor(R.color.driverbehavior_change);
            int colorHigh = re.getColor(R.color.driverbehavior_high);
            int colorMatch = re.getColor(R.color.driverbehavior_macth);
            int colorIdler = re.getColor(R.color.driverbehavior_idler);
            //柱状图的颜色
            int[] colors = new int[]{colorIdler, colorMatch, colorHigh, colorChange, colorAcc, colorDec, colorSpeed};
            View view;

            Log.i("auto", "back Month" + DateTools.getMonth(backTime) + "; curMonth = " + curMonth + " tmpCurDay = " + tmpCurDay);
            //当前月份且已过11天时,x轴只显示最近的天数
            if (DateTools.getMonth(backTime) == curMonth + 1 && tmpCurDay > 11) {
                // In the current month past day 11, the range passed runs from tmpCurDay - 10 to
                // tmpCurDay + 0.5, so on the 20th it covers 10 to 20.5. In all other cases it runs
                // from 0 to 11.
                view = mHorizontalBarChart
                        .getNormalBarChart(yValues, titles,
                                tmpCurDay - 10, 0,
                                tmpCurDay + 0.5, MaxY + 0, 14,
                                12, dboDataList.size() + 1, MaxY, 0.5,
                                0,
                                year + re.getString(R.string.dbo_year_chartview) + month
                                        + re.getString(R.string.dbo_month_chartview),
                                re.getString(R.string.dbo_times_chartview),
                                null, colors);
            } else {
                view = mHorizontalBarChart
                        .getNormalBarChart(yValues, titles,
                                0, 0,
                                11, MaxY, 14, 12,
                                dboDataList.size() + 1, MaxY, 0.5, 0,
                                year
                                        + re.getString(R.string.dbo_year_chartview) + month
                                        + re.getString(R.string.dbo_month_chartview),
                                re.getString(R.string.dbo_times_chartview),
                                null, colors);
            }

            // The old chart is removed only when a new view was returned.
            if (view != null) {
                mLinearLayout.removeAllViews();
                mLinearLayout.addView(view);
            }
        }
    }

    @Override
    public void OnLoadingMileageAndFuelDay(IMileageAndFuelDay iMileageAndFuelDay,
                                           int progressValue) {
        // Each progress report re-arms the 30 s timeout, so it measures time since the last report
        // rather than total time.
        if (dialog != null) {
            dialog.setProgress(progressValue);
        }
        timeOut = false;// 没超时
        mHandler.removeCallbacks(d_runnable);
        mHandler.postDelayed(d_runnable, 30 * 1000);
    }

    @Override
    public void OnLoadMileageAndFuelDayFinish(MileageFuelForDayPicData picData,
                                              ArrayList<MileageFuelForDayData> datas) {
        // Only clears the timeout; the popup closes in OnRecevierOpData.
        mHandler.removeCallbacks(d_runnable);
    }

    @Override
    public void OnAddMileageAndFuelDayFinish() {
        // After data is added, the day is read again locally over startLocal..endLocal.
        iMileageAndFuelDay.getLocalMileageAndFuelDay(startLocal, endLocal);
    }

    @Override
    public void OnRecevierOpData(List<MileageFuelForDayData> lists, float[] sum,
                                 int[] driverData) {
        // Closes the progress popup first, even when the result is then dropped.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.setProgress(100);
                dialog.cancel();
                mHandler.removeCallbacks(d_runnable);
            }
        }

        // Drops the result after a timeout, or when sum has more than 2 or driverData more than 6
        // entries. The reads below use driverData indexes 0 to 5.
        if (timeOut || sum.length > 2 || driverData.length > 6)
            return;

        if (driving_pop != null) {
            if (driving_pop.isShowing())
                driving_pop.dismiss();
        }

        showDrivingPop();

        // The title is the first 10 characters of startLocal, its date part.
        mSlideDrawerSelectdate.setText(startLocal.substring(0, 10));
        // Index order differs from the label order: 1 is acceleration, 0 deceleration, 2 lane
        // change, 3 rotation, 5 speeding and 4 no-match.
        mSlideDrawerUrgentacceleration.setText(driverData[1] + "");
        mSlideDrawerUrgentslowdown.setText(driverData[0] + "");
        mSlideDrawerJibiandao.setText(driverData[2] + "");
        mSlideDrawerJizhuansu.setText(driverData[3] + "");
        mSlideDrawerSpeeding.setText(driverData[5] + "");
        mSlideDrawerNomatch.setText(driverData[4] + "");

        List<HashMap<String, Object>> lt = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> temp;
        String[] arrays = getResources().getStringArray(R.array.ba_hav_driver);

        for (int i = 0; i < lists.size(); i++) {
            temp = new HashMap<String, Object>();
            // Rows stop at the first flag of 0 or above 6, and flags 1 to 6 pick the ba_hav_driver
            // entry at flag - 1.
            byte type = lists.get(i).getDboFlag();
            if (type == 0 || type > 6)
                break;
            // Drops the first 10 characters of the time string.
            temp.put(FIRST_COLUMN, lists.get(i).getTime().subSequence(10, (lists.get(i).getTime().length())));

            temp.put(SECOND_COLUMN, arrays[type - 1]);
            temp.put(FIVTH_COLUMN, "" + lists.get(i).getGpsSpeed());
            temp.put(SEVENTH_COLUMN, "" + lists.get(i).getDirection());
            temp.put(SIXTH_COLUMN, "" + lists.get(i).getAltitude());
            lt.add(temp);
        }

        // Binds only keys 1, 2, 5, 6 and 7 to the detail row layout.
        SimpleAdapter adapter = new SimpleAdapter(this, lt,
                R.layout.mileagefuel_list, new String[]{FIRST_COLUMN,
                SECOND_COLUMN, FIVTH_COLUMN, SIXTH_COLUMN,
                SEVENTH_COLUMN}, new int[]{R.id.FirstText_m,
                R.id.SecondText_m, R.id.FifthText_m,
                R.id.SixthText_m, R.id.SeventhText_m});
        ListView lviews = (ListView) drivingView.findViewById(R.id.mileagefuel_listViews);
        lviews.setAdapter(adapter);
    }

    private void showDrivingPop() {
        // Builds a new focusable full-screen popup around the same drivingView each time;
        // OnRecevierOpData dismisses the previous one first.
        driving_pop = new PopupWindow(drivingView);
        driving_pop.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.big_btn_bg_pressed));
        driving_pop.setFocusable(true);
        driving_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        driving_pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        driving_pop.showAsDropDown(findViewById(R.id.btnBack), 0, 0);

    }

    @Override
    public void OnLoadedHistoryTarckData(
            ArrayList<MileageFuelForDayData> datas,
            List<MileageFuelForDayData> list, float[] sum, int[] driverData) {

    }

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

    // 多用户切换成功，加载驾驶行为优化指数通知
    @Override
    public void requestDefaultUser(String userName) {
        Log.i("Muilt", "");
        // Moves the listener from the old user's dbo to the new one before reloading, so later
        // callbacks come from the new source.
        dbo.removeDrivingBehaviorOptimizationListener(this);
        dbo = CEXContext.getDrivingBehaviorOptimization(userName);
        dbo.addDrivingBehaviorOptimizationListener(this);
        updata();
    }

    @Override
    public int getImageId() {
        // Supplies the icon, name and class for IModuleManager.
        return R.drawable.ic_drv_bhv_opt;
    }

    @Override
    public String getModuleName(Context context) {
        return context.getResources().getString(R.string.driverbehavior);
    }

    @Override
    public void OnDrivingBehaviorOptimizationLoadingDataState(int state) {

    }

    @Override
    public void OnDrivingBehaviorOptimizationLoadingDataFinish() {

    }

    @Override
    public Class<?> getClassName() {
        return DrivingBehaviorOptimizationActivity.class;
    }


    private void ShowPop(String msg, View view) {
        // Replaces any open tooltip, then shows msg in a 130×70 dp popup offset 20 dp left and 100
        // dp up from the anchor's bottom-left; start() closes it after times ms.
        if (bPopupWondow != null && bPopupWondow.isShowing()) {
            bPopupWondow.dismiss();
            bPopupWondow = null;
        }
        biaotou = (TextView) bview.findViewById(R.id.driverbehavioroptimization_biaotou);
        biaotou.setText(msg);
        bPopupWondow = new PopupWindow(bview, DensityUtil.dp2px(this, 130), DensityUtil.dp2px(this, 70));
        bPopupWondow.showAsDropDown(view, DensityUtil.dp2px(this, -20), DensityUtil.dp2px(this, -100));
        start();
    }
}
