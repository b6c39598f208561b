/*
 * Wraps a WebView in a FrameLayout with a 3dp ProgressBar drawn over its top edge, and exposes
 * loading and back-navigation calls that pass straight to the WebView. init builds everything. It
 * registers a JSNativeMethod bridge as "AndroidCall", configures settings, swallows long presses
 * and attaches clients. mWebChromeClient drives the progress bar and reports page titles to an
 * optional OnReceivedTitleListner, and mTitle holds the last reported title so repeats are
 * suppressed.
 */
package com.solvador.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.solvador.app.R;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.JSCallJava;
import com.solvador.app.net.model.bean.CarListHeader;
import com.solvador.app.net.model.bean.OrderInfo;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;

public class MyWebViewLayout extends FrameLayout implements View.OnLongClickListener {
    private Context mContext;
    private ProgressBar mProgressbar;
    private WebView mWebView;
    private OnReceivedTitleListner listner;
    /**
     * Starts as "", so the first nonempty page title always differs and gets reported.
     */
    private String mTitle = "";

    public MyWebViewLayout(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public MyWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public MyWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    /**
     * 初始化webView
     *
     * @param context context
     */
    private void init(Context context) {
        // The WebView is added before the progress bar, so the bar is drawn above it.
        mWebView = new WebView(mContext);
        mWebView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mWebView);

        // JavaScript in the page reaches this object as window.AndroidCall. The anonymous subclass
        // gives empty bodies for the five callbacks, so only startNewWebView and whatever
        // JSCallJava itself exposes do any work.
        mWebView.addJavascriptInterface(new JSNativeMethod(mWebView) {
            @Override
            protected void onChangePoi(String hostIp) {

            }

            @Override
            protected void onMobilePay(OrderInfo orderInfo) {

            }

            @Override
            protected void onJSBack(String s) {

            }

            @Override
            protected void onTakeCamera() {

            }

            @Override
            protected void onSetCarlistHeader(CarListHeader carListHeader) {

            }
        }, "AndroidCall");

        WebSettings mWebSetting = mWebView.getSettings();
        // When the application flag is set, the default user agent string is replaced by the one
        // UIUtils derives from it.
        if (BaseApplication.isUserAgent) {
            String webViewUserAgent = UIUtils.getWebViewUserAgent(mWebSetting.getUserAgentString());
            mWebSetting.setUserAgentString(webViewUserAgent);
        }
        mWebSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSetting.setUseWideViewPort(true);
        mWebSetting.setLoadWithOverviewMode(true);
        mWebSetting.setJavaScriptEnabled(true);
        mWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置本地缓存，保存网页状态
        mWebSetting.setDomStorageEnabled(BaseApplication.isLocalstorage);
        mWebSetting.setAllowFileAccess(true);
        mWebSetting.setDatabaseEnabled(true);

        // This listener returns true from onLongClick, so the WebView's default long-press
        // handling is consumed.
        mWebView.setOnLongClickListener(this);

        mProgressbar = (ProgressBar) View.inflate(context, R.layout.view_progressbar, null);
        // The bar fills the width and is 3dp high, converted to pixels by UIUtils.dip2px.
        mProgressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(3)));
        addView(mProgressbar);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("跳转的url=gyw=NetWork==>", url);
                // Returning false lets this WebView load the link itself instead of handing it to
                // another app; the URL is only logged.
                return false;
            }

        });

        mWebChromeClient webChromeClient = new mWebChromeClient();
        mWebView.setWebChromeClient(webChromeClient);
    }

    public void setReceivedTitleListner(OnReceivedTitleListner listner) {
        this.listner = listner;
    }

    public void reload() {
        mWebView.reload();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    /**
     * Every URL is logged before loading.
     */
    public void loadUrl(String url) {
        LogUtils.e("loadurl", url);
        mWebView.loadUrl(url);
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long click as handled.
        return true;
    }

    /**
     * Receives page titles from either path in mWebChromeClient; the progress path filters them,
     * but onReceivedTitle does not.
     */
    public interface OnReceivedTitleListner {
        void onReceivedTitle(String title);
    }

    /**
     * Adds startNewWebView as a JavaScript-callable method and leaves JSCallJava's abstract
     * callbacks empty.
     */
    class JSNativeMethod extends JSCallJava {
        /**
         * JS Interface.
         * <p/>
         * {@link WebView#addJavascriptInterface(Object, String)}
         *
         * @param webView WebView.
         */
        public JSNativeMethod(WebView webView) {
            super(webView);
        }

        @JavascriptInterface
        public void startNewWebView(String url) {
            // UIUtils.change2Page handles the URL in place of this WebView.
            LogUtils.e("change2Page---", url);
            UIUtils.change2Page(url);
        }

        @Override
        protected void onChangePoi(String s) {

        }

        @Override
        protected void onJSBack(String s) {

        }

        @Override
        protected void onMobilePay(OrderInfo orderInfo) {

        }

        @Override
        protected void onSetCarlistHeader(CarListHeader carListHeader) {

        }

        @Override
        protected void onTakeCamera() {

        }
    }

    public class mWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // Below 100 the bar is shown, and at exactly 100 it is hidden. The progress value is
            // written either way.
            if (progress < 100) {
                if (mProgressbar.getVisibility() != View.VISIBLE) {
                    mProgressbar.setVisibility(View.VISIBLE);
                }
            } else if (progress == 100) {
                mProgressbar.setVisibility(View.GONE);
            }
            mProgressbar.setProgress(progress);
            LogUtils.e("onProgressChanged=gyw=Method-->", view.getTitle());
            String title = view.getTitle();
            if (listner != null) {
                // The title is reported only if it is nonempty, contains no '/' and differs from
                // the last reported one. For example, "Orders" after "Orders" is skipped, while
                // "Cart" after "Orders" is reported and stored.
                if (!StringUtils.isEmpty(title)
                        && !title.contains("/")
                        && !("" + mTitle).contentEquals(title)) {
                    mTitle = title;
                    listner.onReceivedTitle(mTitle);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Unlike the progress path, this stores and forwards the title without any filtering.
            mTitle = title;
            LogUtils.e("onReceivedTitle", title);
            if (listner != null) {
                listner.onReceivedTitle(mTitle);
            }
        }
    }
}
