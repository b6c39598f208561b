package com.solvador.app.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class CameraUtils {

    /**
     * Width and height in pixels of the display the camera preview is shown on.
     */
    public static DisplayMetrics getScreenWH(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
