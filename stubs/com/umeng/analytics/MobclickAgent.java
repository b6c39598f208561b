package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent: records what it is given; the real SDK
 * cannot be had here.
 * <p>
 * Test hook: {@link #calls}, one entry per call: the method name, then the arguments as given.
 */
public class MobclickAgent {

    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    public static void onResume(Context context) {
        calls.add(new Object[]{"onResume", context});
    }

    public static void onPause(Context context) {
        calls.add(new Object[]{"onPause", context});
    }
}
