package com.growingio.android.sdk.collection;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the GrowingIO SDK's GrowingIO entry point: records what it is given; the real SDK
 * cannot be had here.
 * <p>
 * Test hook: {@link #calls}, one entry per call: the method name, then the arguments as given.
 */
public class GrowingIO {

    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setUserId(String userId) {
        calls.add(new Object[]{"setUserId", userId});
        return this;
    }

    public GrowingIO setAppVariable(String key, String value) {
        calls.add(new Object[]{"setAppVariable", key, value});
        return this;
    }

    public void track(String eventId, JSONObject variables) {
        calls.add(new Object[]{"track", eventId, variables});
    }

    public static void trackWebView(WebView webView, WebChromeClient client) {
        calls.add(new Object[]{"trackWebView", webView, client});
    }
}
