package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Tencent QQ SDK's Tencent: no QQ app can be had here, so shareToQQ answers on
 * the main thread through the listener given, by default onError (QQ is not installed). Nothing
 * comes back through onActivityResultData.
 * <p>
 * Test hook: {@link #setShareResponse(Object)} with a response makes later shares answer
 * onComplete(response); null goes back to the default. {@link #shared}: the params of each
 * shareToQQ, oldest first.
 */
public class Tencent {

    private static volatile Object shareResponse;

    public static final List<Bundle> shared = Collections.synchronizedList(new ArrayList<Bundle>());

    public static void setShareResponse(Object response) {
        shareResponse = response;
    }

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        shared.add(params);
        if (listener == null) {
            return;
        }
        final Object response = shareResponse;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    listener.onComplete(response);
                } else {
                    listener.onError(new UiError(-1, "QQ is not installed", "QQ is not installed"));
                }
            }
        });
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
