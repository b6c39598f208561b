/*
 * Static logging helpers that forward to android.util.Log only while DEBUG is true and the
 * message, and the tag where one is given, is non-empty; the overloads that take only a message
 * use the fixed superFileLog tag.
 */
package com.solvador.app.X5readFile;

import android.text.TextUtils;
import android.util.Log;

public final class TLog {

    private static final String LOG_TAG = "superFileLog";
    /**
     * Not final, but nothing in this class changes it, so every call logs unless its message or
     * tag is empty.
     */
    private static boolean DEBUG = true;

    private TLog() {}

    public static void e(String msg) {
        if (DEBUG && !TextUtils.isEmpty(msg)) {
            Log.e(LOG_TAG, "" + msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG && !TextUtils.isEmpty(msg)) {

            Log.i(LOG_TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {

            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {

            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG && !TextUtils.isEmpty(msg)) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }
}
