package com.solvador.app.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * Logcat wrapper used across the app. A null message (e.g. a Throwable without a message or an
 * absent intent extra) is logged as "null" instead of reaching android.util.Log, which rejects it.
 */
public class LogUtils {

    private static final String TAG = "hzc";

    /**
     * Logcat drops the rest of a line longer than about 4000 characters, so long text is cut into
     * pieces of this size.
     */
    private static final int MAX_LENGTH = 3000;

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void v(String msg) {
        Log.v(TAG, text(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(text(tag), text(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, text(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(text(tag), text(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, text(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(text(tag), text(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, text(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(text(tag), text(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, text(msg), tr);
    }

    /**
     * Logs text of any length, one piece per line of logcat.
     */
    public static void longText(String tag, String msg) {
        String all = text(msg);
        if (all.length() <= MAX_LENGTH) {
            Log.i(text(tag), all);
            return;
        }
        for (int start = 0; start < all.length(); start += MAX_LENGTH) {
            int end = Math.min(all.length(), start + MAX_LENGTH);
            Log.i(text(tag), all.substring(start, end));
        }
    }

    /**
     * Logs a JSON text indented; text that is not JSON is logged as it is.
     */
    public static void jsonFormate(String json) {
        String formatted;
        try {
            formatted = JSON.toJSONString(JSON.parse(json), true);
        } catch (Exception e) {
            formatted = json;
        }
        longText(TAG, formatted);
    }
}
