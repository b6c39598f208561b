package com.moor.imkf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the 7moor customer-service SDK's IMChatManager: the 7moor service cannot be reached
 * here, so init answers onInitFailed and getPeers answers onFailed, on the main thread. The real
 * SDK cannot be had here.
 */
public class IMChatManager {

    private static final IMChatManager INSTANCE = new IMChatManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InitListener initListener;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
        initListener = listener;
    }

    public void init(Context context, String receiverAction, String accessId, String userName, String userId) {
        final InitListener listener = initListener;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFailed();
            }
        });
    }

    public void getPeers(final GetPeersListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed();
            }
        });
    }
}
