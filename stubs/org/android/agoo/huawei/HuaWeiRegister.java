package org.android.agoo.huawei;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng push SDK's Huawei channel registrar: records what it is given; the real
 * SDK cannot be had here.
 * <p>
 * Test hook: {@link #calls}, one entry per call: the method name, then the arguments as given.
 */
public class HuaWeiRegister {

    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    public static void register(Application application) {
        calls.add(new Object[]{"register", application});
    }
}
