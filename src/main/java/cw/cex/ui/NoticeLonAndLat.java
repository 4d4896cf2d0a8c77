package cw.cex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.pelberix.cex.module.R;

/**
 * Tells the user that a received navigation destination has an invalid latitude or longitude.
 */
public class NoticeLonAndLat extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be called before the content is set, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticelonandlat);
        findViewById(R.id.btnNoticeLatlon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only closes this screen.
                finish();
            }
        });
    }
}
