/*
 * Opens the URL passed in the "url" extra inside a WebView. The BaseApplication flags decide
 * whether the user agent is replaced and whether DOM storage is enabled.
 */
package com.solvador.app.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.solvador.app.R;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

public class TestWebViewActivity extends BaseActivity {

    WebView webView;
    String url;

    @Override
    protected void init() {
        setContentView(R.layout.activity_testwebview);
        // initView reads this field, so the URL must be set here before the view is built.
        url = getIntent().getStringExtra("url");

        LogUtils.e("url---",url);
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webview);
        // When the flag is set, the default user agent string is passed to
        // UIUtils.getWebViewUserAgent and its result is used instead.
        if (BaseApplication.isUserAgent) {
            webView.getSettings().setUserAgentString(UIUtils.getWebViewUserAgent(webView.getSettings().getUserAgentString()));
        }
        //本地缓存（html5）
        webView.getSettings().setDomStorageEnabled(BaseApplication.isLocalstorage);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                VdsAgent.loadUrl(view, url);
                return true;
            }
        });
        webView.loadUrl(url);
        VdsAgent.loadUrl(webView, url);
    }

    @Override
    protected void initData() {

    }
}
