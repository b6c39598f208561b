/*
 * Checks the web screen reached through a wake-up link. The test walks through the splash, main
 * and web screens, then plays both sides of the page bridge: it calls the screen's page callbacks
 * itself and reads what the screen sends back. What the page heard is recovered from
 * VdsAgent.calls, the recorded loadUrl calls, filtered to one WebView and to javascript: URLs.
 * Sign-in goes through the sign-in screen for a result, handed back by hand, and each back press
 * is answered by feeding a value to the callback of the last evaluated script.
 */
package com.solvador.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.solvador.app.activities.LoginActivity2;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.UserSp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web container: what it loads, sign-in from a page, and back.
 */
public class WebViewTest extends AppTest {

    /**
     * A page under the local backend's h5 path, unlike the outside page used later, so the screen
     * hands it the token.
     */
    static final String PAGE = "http://127.0.0.1:8765/h5/order/list.html";

    @Test
    public void pageAsksTokenSignsInAndGetsIt() throws Exception {
        WebViewActivity web = openPage(PAGE);
        WebView wv = web.findViewById(R.id.wv_content);
        assertEquals(PAGE, shadowOf(wv).getLastLoadedUrl());
        // The user agent carries the app's version name, which the cookie check below also
        // expects.
        assertEquals("SolvadorApp/4.10.2", wv.getSettings().getUserAgentString());

        js(wv, "getAppToken");
        // Before sign-in, the token handed to the page is '0'.
        assertEquals("javascript:setAppToken('0')", last(wv));

        // The page asks for sign-in by navigating to window:HZC:LOGIN; the client intercepts this
        // and starts the sign-in screen for a result, with RESULTCODE_LOGIN as the request code.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "window:HZC:LOGIN");
        ShadowActivity.IntentForResult forLogin = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.RESULTCODE_LOGIN, forLogin.requestCode);
        LoginActivity2 login = start(forLogin.intent, LoginActivity2.class);
        signIn(login);
        // Only the result code is handed back, after which the screen tells the page that sign-in
        // succeeded.
        shadowOf(web).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), null);
        assertEquals("javascript:loginSuccessCallBack()", last(wv));

        String token = UserSp.getInstance().getToken();
        js(wv, "getAppToken");
        assertEquals("javascript:setAppToken('" + token + "')", last(wv));
        String cookie = CookieManager.getInstance().getCookie(PAGE);
        // The message argument shows the whole cookie string if the check fails.
        assertTrue(cookie, cookie.contains("token=" + token) && cookie.contains("cver=4.10.2"));

        int heard = heard(wv).size();
        // Once a page on another host has started, token requests must go unanswered, so the count
        // of heard calls must not grow.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, "https://example.com/offer.html", null);
        js(wv, "getAppToken");
        assertEquals("an outside page gets no token", heard, heard(wv).size());
    }

    @Test
    public void backAsksThePageAndFollowsItsAnswer() throws Exception {
        WebViewActivity web = openPage(PAGE);
        WebView wv = web.findViewById(R.id.wv_content);

        // An answer that names a url makes the screen load that page instead of going back.
        answerBack(web, wv, "{\"jump\":\"\",\"url\":\"http://127.0.0.1:8765/h5/order/detail.html\"}");
        assertEquals("http://127.0.0.1:8765/h5/order/detail.html", shadowOf(wv).getLastLoadedUrl());

        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "订单详情");
        shadowOf(wv).setCanGoBack(true);
        // With history present, a null answer falls back to the WebView's own goBack.
        answerBack(web, wv, "null");
        assertEquals(1, shadowOf(wv).getGoBackInvocations());

        // jump=strategy opens the main screen on tab 1, cleared to the top, while the web screen
        // stays open; nativeGoback finishes it.
        answerBack(web, wv, "{\"jump\":\"strategy\",\"url\":\"\"}");
        Intent main = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(1, BaseApplication.getApplication().getMainCurrentItem());
        assertFalse(web.isFinishing());

        answerBack(web, wv, "{\"jump\":\"nativeGoback\",\"url\":\"\"}");
        assertTrue(web.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the page the way a wake-up link does: splash, main screen, web screen. */
    static WebViewActivity openPage(String url) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("solvador://open?openType=H5&urlEncode=" + URLEncoder.encode(url, "UTF-8")));
        link.setClassName("com.solvador.app", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        MainActivity main = start(nextStarted(splash), MainActivity.class);
        WebViewActivity web = start(nextStarted(main), WebViewActivity.class);
        WebView wv = web.findViewById(R.id.wv_content);
        shadowOf(wv).getWebViewClient().onPageStarted(wv, url, null);
        return web;
    }

    /** What the page heard from the app, oldest first. */
    static List<String> heard(WebView wv) {
        List<String> js = new ArrayList<>();
        // The list is read under its own monitor; each entry holds the method name, the target
        // object and the URL.
        synchronized (VdsAgent.calls) {
            for (Object[] call : VdsAgent.calls) {
                // The identity check keeps only calls on this WebView, and the prefix drops
                // ordinary page loads.
                if ("loadUrl".equals(call[0]) && call[1] == wv && ((String) call[2]).startsWith("javascript:")) {
                    js.add((String) call[2]);
                }
            }
        }
        return js;
    }

    static String last(WebView wv) {
        List<String> js = heard(wv);
        // Returns null when the page has heard nothing yet.
        return js.isEmpty() ? null : js.get(js.size() - 1);
    }

    /** Signs in on the sign-in screen with the test account's fixed code. */
    static void signIn(Activity login) {
        ((EditText) login.findViewById(R.id.dynamic_login_phone_edit)).setText("13000000000");
        ((EditText) login.findViewById(R.id.dynamic_login_check_code_edit)).setText("11111");
        login.findViewById(R.id.dynamic_login_btn).performClick();
        // Sign-in is complete once a token is stored and result code 6 is set; both are polled
        // because the request finishes asynchronously.
        waitFor(() -> !UserSp.getInstance().getToken().isEmpty() && shadowOf(login).getResultCode() == 6);
        assertEquals(6, shadowOf(login).getResultCode());
    }

    /** Presses back and lets the page's nativeBack() answer with the given value. */
    private static void answerBack(WebViewActivity web, WebView wv, String value) {
        web.onBackPressed();
        // Back does not act on its own: it asks the page through nativeBack, and the &&
        // short-circuit keeps a page without that function from raising an error.
        assertEquals("window.nativeBack && window.nativeBack()", shadowOf(wv).getLastEvaluatedJavascript());
        shadowOf(wv).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
    }
}
