package org.android.agoo.xiaomi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng push SDK's Xiaomi channel registrar: records what it is given; the real
 * SDK cannot be had here.
 * <p>
 * Test hook: {@link #calls}, one entry per call: the method name, then the arguments as given.
 */
public class MiPushRegistar {

    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    public static void register(Context context, String appId, String appKey) {
        calls.add(new Object[]{"register", context, appId, appKey});
    }
}
