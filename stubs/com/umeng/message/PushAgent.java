package com.umeng.message;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK's PushAgent: records what it is given; register answers success
 * with a device token issued once per process, and the alias callbacks are kept, not answered (no
 * alias server); the real SDK cannot be had here.
 * <p>
 * Test hook: {@link #calls}, one entry per call: the method name, then the arguments as given.
 */
public class PushAgent {

    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    private static final PushAgent INSTANCE = new PushAgent();

    private String deviceToken;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
        calls.add(new Object[]{"onAppStart"});
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        calls.add(new Object[]{"addAlias", alias, aliasType, callBack});
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        calls.add(new Object[]{"deleteAlias", alias, aliasType, callBack});
    }

    /**
     * Registers this device: the token is issued once per process, as the push service would for a new install.
     */
    public synchronized void register(IUmengRegisterCallback callback) {
        calls.add(new Object[]{"register", callback});
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceToken);
    }
}
