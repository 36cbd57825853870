// Stand-in for PageIndicatorView's DensityUtils: dp/px conversion with the device's density.
package com.rd.utils;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
