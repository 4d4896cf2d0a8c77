/*
 * Emergency alarm screen. On creation it wakes the screen, loops vibration and an alarm sound, and
 * counts down once a second. The outcome is reported through requestServerRescueConfirm: 1 on OK,
 * 2 when the countdown reaches zero, and 0 on cancel, back, or leaving unconfirmed. Both OK and
 * timeout dial the number passed in the "phone" extra. The confirmed flag tells onDestroy whether
 * a confirmation was already sent, and both onDestroy and the back key stop the sound, vibration,
 * countdown and wake lock.
 */
package cw.cex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;

public class ECallActivity extends Activity implements View.OnClickListener
{
    private MediaPlayer mediaPlayer;
    private Vibrator mVibrator;
    private Button btnOk, btnCancel;
    private ImageButton btnBack;
    private TextView tvInfo;
    private TextView tvNum;
    private Handler mHandler;
    /**
     * Countdown value; it starts at 11 and is decremented before display, so the first tick shows
     * 10.
     */
    private int num;
    /**
     * Set only by OK or timeout; while it is false, onDestroy reports 0.
     */
    private boolean confirmed;
    private Runnable runnable, phoneRunnable;
    private String phone;
    private PowerManager mypower;
    private PowerManager.WakeLock mywakelock;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.ecall);

        ((TextView) findViewById(R.id.TextTitle)).setText(this.getResources().getString(R.string.ecall));
        btnBack = (ImageButton) this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                ECallActivity.this.finish();
            }
        });
        this.init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // confirmed stays false on this path, so onDestroy reports 0 again after finish.
            CEXContext.getConnectionDirector().requestServerRescueConfirm(0);
            if (mediaPlayer != null)
            {
                mediaPlayer.stop();
            }

            if (runnable != null)
            {
                mHandler.removeCallbacks(runnable);
            }

            if (mVibrator != null)
            {
                mVibrator.cancel();
            }

            if (mywakelock != null)
            {
                // isHeld guards release, which throws if the lock is not held.
                if (mywakelock.isHeld())
                {
                    mywakelock.release();
                }
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("Wakelock")
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Covers leaving through the back button or any other way without OK or timeout.
        if (!confirmed)
        {
            CEXContext.getConnectionDirector().requestServerRescueConfirm(0);
        }
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
        }

        if (runnable != null)
        {
            mHandler.removeCallbacks(runnable);
        }

        if (mVibrator != null)
        {
            mVibrator.cancel();
        }

        if (mywakelock != null)
        {
            if (mywakelock.isHeld())
            {
                mywakelock.release();
            }
        }
    }

    private void init()
    {
        // Number dialled on OK or timeout; null if the starter passed no "phone" extra.
        this.phone = this.getIntent().getStringExtra("phone");
        btnOk = (Button) this.findViewById(R.id.btnOk);
        btnCancel = (Button) this.findViewById(R.id.btnCancel);
        tvInfo = (TextView) this.findViewById(R.id.tvInfo);
        tvInfo = (TextView) this.findViewById(R.id.tvInfo);
        tvNum = (TextView) findViewById(R.id.tvNum);
        this.mHandler = new Handler();

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        this.tvInfo.setText(this.getString(R.string.ecall_info));

        mypower = (PowerManager) getSystemService(POWER_SERVICE);
        // Bright-screen lock that turns the screen on when acquired and keeps it lit briefly after
        // release; released on back or in onDestroy.
        mywakelock = mypower.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "ECALL_MFA");
        mywakelock.acquire();

        mVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        // Pattern: wait 0 ms, vibrate 1000 ms, pause 1000 ms, repeated from index 0 until cancel.
        mVibrator.vibrate(new long[] {0, 1000, 1000}, 0);
        mediaPlayer = MediaPlayer.create(this, R.raw.alarm2);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        this.num = 11;

        final String secInfo = this.getResources().getString(R.string.ecall_sec_info);

        // 倒计时结束后自动确认求援并拨打电话
        runnable = new Runnable()
        {
            public void run()
            {
                // Trace: run 1 at about 1 s shows 10, and run 11 at about 11 s shows 0 and
                // confirms.
                num--;
                StringBuffer htmlStr = new StringBuffer();
                htmlStr.append("<p><font color=\"#FF0000\">").append(num).append("").append(secInfo);
                tvNum.setText(Html.fromHtml(htmlStr.toString()));
                // The next tick is posted before the zero check; removeCallbacks below drops that
                // pending tick.
                ECallActivity.this.mHandler.postDelayed(this, 1000);
                if (num == 0)
                {
                    // Timeout sends code 2 and sets confirmed, so onDestroy does not also send 0.
                    CEXContext.getConnectionDirector().requestServerRescueConfirm(2);
                    confirmed = true;
                    ECallActivity.this.mHandler.removeCallbacks(ECallActivity.this.runnable);
                    ECallActivity.this.mVibrator.cancel();
                    mediaPlayer.stop();

                    phone(phone);

                    finish();
                }
            }
        };
        this.mHandler.postDelayed(this.runnable, 1000);
    }

    public void onClick(View v)
    {
        int viewId = v.getId();
        if (viewId == R.id.btnOk)
        {
            CEXContext.getConnectionDirector().requestServerRescueConfirm(1);
            confirmed = true;
            mHandler.removeCallbacks(runnable);
            mVibrator.cancel();
            mediaPlayer.stop();
            // finish comes before the delayed call; onDestroy removes only the countdown runnable,
            // so phoneRunnable still runs about a second later.
            finish();

            this.phoneRunnable = new Runnable()
            {
                public void run()
                {
                    phone(phone);
                    ECallActivity.this.mHandler.removeCallbacks(ECallActivity.this.phoneRunnable);
                }
            };
            mHandler.postDelayed(phoneRunnable, 1000);

        } else if (viewId == R.id.btnCancel)
        {
            CEXContext.getConnectionDirector().requestServerRescueConfirm(0);
            mHandler.removeCallbacks(runnable);
            mVibrator.cancel();
            mediaPlayer.stop();
            finish();
        }
    }

    public void phone(String phone)
    {
        try
        {
            String mobile = phone;
            Intent i = new Intent();
            // NEW_TASK starts the call in its own task, since on the OK path it is sent after this
            // activity has finished.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.setAction(Intent.ACTION_CALL);
            i.setData(Uri.parse("tel:" + mobile));
            startActivity(i);
        } catch (Exception ex)
        {
            Log.e("SampleApp", "", ex);
        }
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
    }
}
