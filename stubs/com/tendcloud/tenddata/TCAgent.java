package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TalkingData analytics SDK's TCAgent: records what it is given; the real SDK
 * cannot be had here.
 * <p>
 * Test hook: {@link #calls}, one entry per call: the method name, then the arguments as given.
 */
public class TCAgent {

    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    public static void onEvent(Context context, String eventId) {
        calls.add(new Object[]{"onEvent", context, eventId});
    }

    public static void onEvent(Context context, String eventId, String label) {
        calls.add(new Object[]{"onEvent", context, eventId, label});
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
        calls.add(new Object[]{"onEvent", context, eventId, label, params});
    }

    public static void onPageStart(Context context, String pageName) {
        calls.add(new Object[]{"onPageStart", context, pageName});
    }

    public static void onPageEnd(Context context, String pageName) {
        calls.add(new Object[]{"onPageEnd", context, pageName});
    }
}
