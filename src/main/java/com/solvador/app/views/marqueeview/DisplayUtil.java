package com.solvador.app.views.marqueeview;

import android.content.Context;

public class DisplayUtil {

    /**
     * Pixels to density-independent pixels, rounded to the nearest whole dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
