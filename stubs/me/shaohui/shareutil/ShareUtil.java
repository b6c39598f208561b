package me.shaohui.shareutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.shaohui.shareutil.share.ShareListener;

/**
 * Stand-in for ShareUtil's ShareUtil (with the mini-program shareMedia2 of the fork the code
 * uses): no WeChat, QQ or Weibo app can be had here, so every share answers on the main thread
 * through the listener given, by default shareFailure("The application is not install"), as
 * ShareUtil does when the app is missing.
 * <p>
 * Test hook: {@link #setResult(int)} with {@link #RESULT_SUCCESS} or {@link #RESULT_CANCEL} makes
 * later shares answer shareSuccess or shareCancel; {@link #RESULT_NOT_INSTALLED} goes back to the
 * default. {@link #calls}, one entry per share: the method name, then the arguments as given
 * (without the listener).
 */
public class ShareUtil {

    public static final int RESULT_NOT_INSTALLED = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCEL = 2;

    private static volatile int result = RESULT_NOT_INSTALLED;

    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    public static void setResult(int result) {
        ShareUtil.result = result;
    }

    public static void shareImage(Context context, int platform, Bitmap bitmap, ShareListener listener) {
        calls.add(new Object[]{"shareImage", context, platform, bitmap});
        answer(listener);
    }

    public static void shareMedia(Context context, int platform, String title, String summary, String targetUrl,
                                  Bitmap thumb, ShareListener listener) {
        calls.add(new Object[]{"shareMedia", context, platform, title, summary, targetUrl, thumb});
        answer(listener);
    }

    public static void shareMedia2(Context context, int platform, String title, String summary, String targetUrl,
                                   Bitmap thumb, ShareListener listener) {
        calls.add(new Object[]{"shareMedia2", context, platform, title, summary, targetUrl, thumb});
        answer(listener);
    }

    private static void answer(final ShareListener listener) {
        if (listener == null) {
            return;
        }
        final int answer = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == RESULT_SUCCESS) {
                    listener.shareSuccess();
                } else if (answer == RESULT_CANCEL) {
                    listener.shareCancel();
                } else {
                    listener.shareFailure(new Exception("The application is not install"));
                }
            }
        });
    }
}
