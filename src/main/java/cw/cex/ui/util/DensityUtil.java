package cw.cex.ui.util;

import android.content.Context;

/**
 * Converts between dp and pixels with the display density, rounding to the nearest pixel.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds: 11 dp at density 1.5 is 16.5, and 16.5 + 0.5 cast to
        // int gives 17.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
