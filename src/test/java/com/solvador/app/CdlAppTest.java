package com.solvador.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.JSCallJava;
import com.solvador.app.utils.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the CDL (driving-licence rights) tests: a fresh install's stored state, signing in as the app does,
 * and a web page in the app's container whose part is played through its AndroidCall object.
 */
public abstract class CdlAppTest extends AppTest {

    /**
     * The backend stand-in's accounts outlive a test: start and leave each test with them as its data file gives them
     * (AppTest.freshStart clears the app's stores).
     */
    @Before
    @After
    public void freshInstall() {
        server.stop();
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    /** A returning, signed-in user starts the app: the splash goes on to the main screen. */
    protected static MainActivity mainScreen(String mobile) {
        signIn(mobile);
        CacheUtils.putBoolean("is_agree_site_terms", true);
        CacheUtils.putBoolean("IS_OPEN_MAIN_PAGER_2", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return start(nextStartedAdvancing(splash), MainActivity.class);
    }

    /** The activity the app starts next (from whichever screen), waiting for the requests it makes. */
    protected static Intent nextScreen() {
        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("no activity started", next[0]);
        return next[0];
    }

    /** The activity the given one starts next, letting the clock run on while waiting. */
    protected static Intent nextStartedAdvancing(Activity activity) {
        Intent[] next = {null};
        waitFor(() -> {
            advance(100);
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        assertNotNull("no activity started by " + activity.getClass().getSimpleName(), next[0]);
        return next[0];
    }

    /** The AndroidCall object of a page opened in the app's web container. */
    protected static JSCallJava page(String url) {
        return pageOf(Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url)).setup().get());
    }

    protected static JSCallJava pageOf(WebViewActivity web) {
        WebView webView = web.findViewById(R.id.wv_content);
        return (JSCallJava) shadowOf(webView).getJavascriptInterface("AndroidCall");
    }

    protected static View view(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The page a web container was opened with. */
    protected static String url(Intent intent) {
        return intent.getStringExtra("url");
    }
}
