package me.shaohui.shareutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import me.shaohui.shareutil.login.LoginListener;
import me.shaohui.shareutil.login.LoginResult;

/**
 * Stand-in for ShareUtil's LoginUtil: no WeChat, QQ or Weibo app can be had here, so a sign-in
 * answers on the main thread through the listener given, by default loginFailure("The application
 * is not install").
 * <p>
 * Test hook: {@link #setResult(LoginResult)} with a result makes later sign-ins answer
 * loginSuccess with it; null goes back to the default.
 */
public class LoginUtil {

    private static volatile LoginResult result;

    public static void setResult(LoginResult result) {
        LoginUtil.result = result;
    }

    public static void login(Context context, int platform, final LoginListener listener, boolean fetchUserInfo) {
        if (listener == null) {
            return;
        }
        final LoginResult answer = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer != null) {
                    listener.loginSuccess(answer);
                } else {
                    listener.loginFailure(new Exception("The application is not install"));
                }
            }
        });
    }
}
