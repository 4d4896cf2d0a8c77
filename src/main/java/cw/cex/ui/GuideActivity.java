package cw.cex.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IConnectionDirector;

/**
 * First-run guide: a few pages turned by a horizontal swipe, the last with a button that records
 * the guide as seen for this version (the keys SplashActivity reads) and goes on as SplashActivity
 * would.
 */
public class GuideActivity extends Activity {

    /**
     * Three image pages; onCreate adds the start button as a fourth and last page.
     */
    private static final int[] PAGES = { R.drawable.guide_14_01, R.drawable.guide_14_02,
            R.drawable.guide_14_03 };
    private ViewFlipper mPager;
    private GestureDetector mDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        mPager = (ViewFlipper) findViewById(R.id.viewpager);
        for (int i = 0; i < PAGES.length; i++) {
            ImageView page = new ImageView(this);
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setImageResource(PAGES[i]);
            mPager.addView(page);
        }
        Button start = new Button(this);
        start.setText(R.string.guide_btn);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOn();
            }
        });
        // As the last child, the button page is where the fling bound below stops.
        mPager.addView(start);
        mDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling to the left shows the next page, to the right the previous one; the
                // first and last pages do not wrap around.
                int current = mPager.getDisplayedChild();
                if (velocityX < 0 && current < mPager.getChildCount() - 1) {
                    mPager.showNext();
                } else if (velocityX > 0 && current > 0) {
                    mPager.showPrevious();
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch first, and super still dispatches it, so the button keeps
        // receiving clicks.
        mDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void goOn() {
        // Stays "" when the package lookup fails, and that is what gets stored.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putString("cex_version_name_4guide", versionName);
        edit.putBoolean("isFirstIn", false);
        // commit writes synchronously, so the flags are stored before the next screen starts.
        edit.commit();

        // Same choice as SplashActivity.goHome: a running connection or a saved auto-login user
        // opens the main screen, otherwise the login screen.
        String username = CEXContext.getGlobalConfig().getDefaultDeviceUserName();
        boolean running = false;
        for (IConnectionDirector cd : CEXContext.getAllIConnectionDiretor()) {
            // Any state other than 7 and 1 counts as a running connection.
            if (cd.getConnectionState() != 7 && cd.getConnectionState() != 1) {
                running = true;
            }
        }
        Intent intent = new Intent(this, LoginAvtivity.class);
        // The main screen opens when a connection runs, or when the default user isn't "_default_"
        // and at least one auto-login user exists.
        if (running || !(username.equals("_default_")
                || CEXContext.getGlobalConfig().getAutoLoginUsers().size() == 0)) {
            intent.setClass(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
