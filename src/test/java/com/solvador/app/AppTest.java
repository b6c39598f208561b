package com.solvador.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.solvador.app.activities.BaseActivity;
import com.solvador.app.activities.LoginActivity2;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.Constant;
import com.solvador.app.application.UserSp;
import com.solvador.app.utils.CacheUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in on the port the base address resources name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The test account the sign-in screen lets in with this code instead of an SMS code (P000001 at the stand-in). */
    protected static final String TEST_MOBILE = "13000000000";
    protected static final String TEST_CODE = "11111";

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshStart() {
        // the stores keep their preferences in static fields across tests, and a screen left
        // resumed by an earlier test would otherwise start this test's screens
        UserSp.getInstance().clear();
        CacheUtils.clear();
        BaseActivity.mForegroundActivity = null;
    }

    /** Lets the main looper run, while the request threads answer, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Moves the clock on, running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity the given one starts next, waiting for the requests it makes. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("no activity started by " + activity.getClass().getSimpleName(), next[0]);
        return next[0];
    }

    /** Starts the activity that the intent names, as the system would. */
    protected static <T extends Activity> T start(Intent intent, Class<T> expected) {
        assertNotNull(intent.getComponent());
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Calls the page's bridge object "AndroidCall" the way the page's script would. */
    protected static Object js(WebView wv, String name, Object... args) {
        Object bridge = shadowOf(wv).getJavascriptInterface("AndroidCall");
        assertNotNull("no AndroidCall bridge", bridge);
        for (Class<?> c = bridge.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length
                        && m.isAnnotationPresent(JavascriptInterface.class)) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(bridge, args);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(name, e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
        throw new AssertionError("the bridge has no " + name);
    }

    /** The same, from a thread of the WebView's own, as a real page's script calls it; then the main thread catches up. */
    protected static void jsFromPage(WebView wv, String name, Object... args) {
        Thread bridge = new Thread(() -> js(wv, name, args), "JavaBridge");
        bridge.start();
        try {
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in on the sign-in screen with an SMS code (or the test account's code) and waits until it has routed on. */
    protected static void signIn(String mobile) {
        signIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity2.class), mobile);
    }

    /** The same, on the sign-in screen that the intent opens. */
    protected static void signIn(Intent intent, String mobile) {
        LoginActivity2 login = start(intent, LoginActivity2.class);
        ((EditText) login.findViewById(R.id.dynamic_login_phone_edit)).setText(mobile);
        String code = TEST_MOBILE.equals(mobile) ? TEST_CODE : requestCode(login, R.id.dynamic_login_resend_code_btn, mobile);
        ((EditText) login.findViewById(R.id.dynamic_login_check_code_edit)).setText(code);
        login.findViewById(R.id.dynamic_login_btn).performClick();
        waitFor(login::isFinishing);
        assertFalse("not signed in", UserSp.getInstance().getToken().isEmpty());
        drainStarted(login);
    }

    /** Clicks the send-code button and returns the code the server issued for the number. */
    protected static String requestCode(Activity screen, int button, String sentMobile) {
        screen.findViewById(button).performClick();
        waitFor(() -> server.lastSmsCode(sentMobile) != null);
        assertNotNull("no code sent to " + sentMobile, server.lastSmsCode(sentMobile));
        return server.lastSmsCode(sentMobile);
    }

    /** Forgets the screens started so far. */
    protected static void drainStarted(Activity any) {
        while (shadowOf(any).getNextStartedActivity() != null) {
            // drop it
        }
    }

    /** The intent the WeChat app sends to the app's wxapi entry screen with a response, as the opensdk checks it. */
    protected static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + Constant.getWXAppId();
        int sdkVersion = 638058496;
        String wechat = "com.tencent.mm";
        return new Intent(RuntimeEnvironment.getApplication(), entry)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, wechat))
                .putExtra("_wxapi_command_type", resp.getType());
    }

    /** Starts each test on the orders page, opened the way a wake-up link opens it. */
    public abstract static class OnOrdersPage extends AppTest {

        protected WebViewActivity web;
        protected WebView wv;

        @Before
        public void openOrders() throws Exception {
            web = WebViewTest.openPage(WebViewTest.PAGE);
            wv = web.findViewById(R.id.wv_content);
        }
    }
}
