/*
 * Hosts an H5 page in a WebView, with pull-to-refresh, a load-progress bar and a tap-to-retry
 * no-network panel. createView wires the views, sets up the WebView through initWebView, then
 * loads the DriveStrategy index URL built from the default place's code. That URL carries
 * isFirst=true only while the "booksFirst" cache marker is unset. The WebViewClient records
 * currentPageUrl, switches between the page, progress bar and error panel, and diverts certain
 * URLs to a share dialog or an external intent. A JS bridge registered as "AndroidCall" lets the
 * page fetch request headers (only from the H5 base host), open pages and show a share dialog
 * whose outcome is sent back to the page. isSelected reloads the index page on every selection
 * after the first.
 */
package com.solvador.app.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.DataUtils;
import com.solvador.app.application.JSCallJava;
import com.solvador.app.application.JSCallback;
import com.solvador.app.dialogs.ShareDialog;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.bean.CarListHeader;
import com.solvador.app.net.model.bean.H5ShareBean;
import com.solvador.app.net.model.bean.OrderInfo;
import com.solvador.app.net.model.bean.Place;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.MySwipeRefreshLayout;

import me.shaohui.shareutil.share.ShareListener;

@SuppressLint("SetJavaScriptEnabled")
public class PocketBookFragment3 extends BaseFragment {

    public static final String POCKETBOOK_BEAN = "pocketbook_bean";
    /**
     * Message code mHandler reacts to; such a message must carry the URL to load as a String in
     * obj.
     */
    private static final int RELOAD_WEB = 500;
    private TextView tv_title_text;
    /**
     * 网络没连接好
     **/
    private LinearLayout ll_no_net;
    /**H5的分享实体类**/
    private H5ShareBean mH5ShareBean;
    /**进度条**/
    private ProgressBar pb_webview_download;
    /**
     * 订单的实体类
     **/
    private OrderInfo orderinfo;
    private WebView webView;
    /**下拉加载控件**/
    private MySwipeRefreshLayout refresh;
    /**网页地址**/
    private String webUrl;
    private RelativeLayout rl_title;
    /**是否是第一次**/
    private boolean isFrist = true;
    /**当前加载的网页地址**/
    private volatile String currentPageUrl;
    /**重新加载网页**/
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored. Both loadUrl and VdsAgent.loadUrl are called,
            // following the same pairing used at every load in this class.
            if (msg.what == RELOAD_WEB) {
                String url = (String) msg.obj;
                webView.loadUrl(url);
                VdsAgent.loadUrl(webView, url);
            }
        }
    };

    @Override
    protected View createView() {
        LogUtils.e("xxxxxxxxxxxx----", "PocketBookFragment2");
        final View view = View.inflate(getActivity(), R.layout.fragment_pocketbook_3, null);
        String headers = JSON.toJSONString(HttpUtil.getRequestHeader());
        //找到控件
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        tv_title_text = (TextView) view.findViewById(R.id.tv_title_text);
        webView = (WebView) view.findViewById(R.id.webView);
        pb_webview_download = (ProgressBar) view.findViewById(R.id.pb_webview_download);
        refresh = (MySwipeRefreshLayout) view.findViewById(R.id.refresh);
        //设置refreshLayout的颜色
        refresh.setColorSchemeResources(R.color.theme_text_black);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!refresh.isRefreshing()) {
                    refresh.setRefreshing(true);
                }
                Place place = DataUtils.getDefaultPlace("pre_search_place_history_get");
                // The first refresh with no stored URL builds the index URL with isFirst=false.
                // Later refreshes reload the page the WebView currently shows, so navigation
                // inside the H5 site survives a pull.
                if (webUrl == null) {
                    webUrl = UrlConfig.H5_BASE_URL + "DriveStrategy/Index?PlaceCode=" + place.getCode()+"&isFirst=false";
                    Log.e("bookWeburls---", webUrl);
                } else {
                    webUrl = webView.getUrl();
                }
                webView.loadUrl(webUrl);
                VdsAgent.loadUrl(webView, webUrl);
                // Hides the error panel; onPageStarted makes the WebView visible again once the
                // load begins.
                ll_no_net.setVisibility(View.GONE);
            }
        });
        //重置ScrollUpCallback,用于支持SwipeRefreshLayout内的任意View上下拉刷新的事件处理
        refresh.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                // Pull-to-refresh may start only when the WebView is scrolled to its top.
                // Otherwise a downward drag mid-page would refresh instead of scrolling the page.
                return webView.getScrollY() > 0;
            }
        });

        // Progress values from onProgressChanged run from 0 to 100, matching this maximum.
        pb_webview_download.setMax(100);
        ll_no_net = (LinearLayout) view.findViewById(R.id.ll_no_net);
        ll_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ll_no_net.setVisibility(View.GONE);
                // Reloads the current URL; onPageStarted then shows the WebView, which
                // onReceivedError had hidden.
                webView.reload();
            }
        });

        //初始化H5分享实体
        mH5ShareBean = new H5ShareBean();
        // Must run before the first loadUrl so the clients and JS bridge apply to the first page.
        initWebView();
        // When no marker is stored yet, getString returns the supplied default. The marker is then
        // written, so only this first launch requests isFirst=true; every later launch takes the
        // else branch.
        if (CacheUtils.getString("booksFirst", "").equals("")) {
            CacheUtils.putString("booksFirst", "xx");
            Place place = DataUtils.getDefaultPlace("pre_search_place_history_get");
            webUrl = UrlConfig.H5_BASE_URL + "DriveStrategy/Index?PlaceCode=" + place.getCode()+"&isFirst=true";
            Log.e("bookWeburls---", webUrl);
            webView.loadUrl(webUrl);
            VdsAgent.loadUrl(webView, webUrl);
        } else {
            Place place = DataUtils.getDefaultPlace("pre_search_place_history_get");
            webUrl = UrlConfig.H5_BASE_URL + "DriveStrategy/Index?PlaceCode=" + place.getCode()+"&isFirst=false";
            Log.e("bookWeburls---", webUrl);
            webView.loadUrl(webUrl);
            VdsAgent.loadUrl(webView, webUrl);
        }
        return view;
    }

    /**
     * webView的相关设置
     */
    @TargetApi(23)
    private void initWebView() {
        //进行Java与js的对象的映射
        webView.addJavascriptInterface(new MyJacaScriptIntercep(webView), "AndroidCall");
        // The user-agent string is rewritten only when the application flag is set.
        if (BaseApplication.isUserAgent) {
            webView.getSettings().setUserAgentString(UIUtils.getWebViewUserAgent(webView.getSettings().getUserAgentString()));
        }
        // LOAD_NO_CACHE makes each load fetch from the network instead of the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);// 设定支持viewport
        webView.getSettings().setLoadWithOverviewMode(true); // 设定支持viewport
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(BaseApplication.isLocalstorage);
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses, so the WebView's own long-press handling
                // never runs.
                return true;
            }
        });

        WebViewClient client = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Shows a dialog on an SSL error; "continue" lets the load proceed and "cancel"
                // aborts it. The load waits until one of them is chosen.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.sslerror_msg);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
                VdsAgent.showDialog(dialog);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("跳转的url=dev=NetWork==>", url);
                Log.e("这个是我的---", url);
                // Routing order: URLs with the share marker open the share dialog and are consumed
                // (true at the end). http URLs with a fixed prefix go to the system through
                // ACTION_VIEW. Other http URLs return false, so the WebView loads them itself.
                // Anything without "http" is consumed and not loaded.
                if (url.indexOf("window:HZC:SHAREURL") != -1) {
                    shareRed(url);
                } else if (url.contains("http")) {
                    if (url.contains("http://a.app.qq.com/o/simple.jsp?pkgname=")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs on the UI thread while fetchAppHeader reads the value on the bridge thread;
                // volatile makes the latest URL visible there.
                currentPageUrl = url;
                webView.setVisibility(View.VISIBLE);
                pb_webview_download.setVisibility(View.VISIBLE);

                LogUtils.e("webView----", "onPageStarted" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Swaps the page for the no-network panel; tapping the panel or pulling to refresh
                // hides it again.
                webView.setVisibility(View.GONE);
                ll_no_net.setVisibility(View.VISIBLE);
                LogUtils.e("webView--onReceivedError--", "onReceivedError" + errorCode + "  " + description + "  " + failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb_webview_download.setVisibility(View.GONE);
                // Stops the spinner no matter which path started it: pull-to-refresh or
                // isSelected.
                if (refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }
                LogUtils.e("webView----", "onPageFinished" + url);
            }
        };
        webView.setWebViewClient(client);

        WebChromeClient chromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress update is wrapped between VdsAgent start and end calls.
                VdsAgent.onProgressChangedStart(view, newProgress);
                pb_webview_download.setProgress(newProgress);//设置进度值
                LogUtils.e("onProgressChanged-->", "" + newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.i("onReceivedTitle-->", title);
            }

        };
        webView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(webView, chromeClient);
    }

    /**
     * 显示红包的分享页面
     *
     * @param url
     */
    private void shareRed(String url) {
        // Keeps the URL from its first "http" onward, so the marker text in front of it is
        // dropped. Title and content are fixed strings.
        String shareurl = url.substring(url.indexOf("http"));
        LogUtils.d("红包url  " + shareurl);
        ShareDialog shareDialog = new ShareDialog(getContext());
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setShareUrl(shareurl);
        String title = "我订接送机的需求就是，便宜+可靠";
        shareDialog.setTitle(title);
        String content = "中文专车全球接送，透明消费绝不隐形。7x24中文客服安全靠谱，赶紧走起！";
        shareDialog.setContent(content);
        shareDialog.show();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only defers to the superclass; reloading on visibility is driven by isSelected instead.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 选中相应的方法
     */
    public void isSelected() {
        // On the first call, createView has already loaded the page, so the call only clears the
        // error panel and clears isFrist. Each later call rebuilds the URL from the current
        // default place with isFirst=false and starts the spinner, which onPageFinished stops.
        // Null checks cover calls made before createView.
        if (ll_no_net != null) {
            ll_no_net.setVisibility(View.GONE);
        }
        if (!isFrist) {
            if (ll_no_net != null) {
                ll_no_net.setVisibility(View.GONE);
            }
            Place place = DataUtils.getDefaultPlace("pre_search_place_history_get");
            webUrl = UrlConfig.H5_BASE_URL + "DriveStrategy/Index?PlaceCode=" + place.getCode()+"&isFirst=false";
            LogUtils.e("bookWeburls---", webUrl);
            if (webView != null) {
                webView.loadUrl(webUrl);
                VdsAgent.loadUrl(webView, webUrl);
            }
        }
        if (refresh != null && !isFrist) {
            refresh.setRefreshing(true);
        }
        isFrist = false;
    }

    /**
     * 这里我用内部类去实现基础的Js代理
     */
    class MyJacaScriptIntercep extends JSCallJava {

        /**
         * The same WebView as the fragment's webView field; used to build dialogs and send share
         * results back to the page.
         */
        WebView mWebView;

        MyJacaScriptIntercep(WebView webView) {
            super(webView);
            mWebView = webView;
        }

        @JavascriptInterface
        public void fetchAppHeader() {
            // Reads the volatile field once so the null check and the parse see the same URL.
            // Headers go to the page only when its host equals the host of H5_BASE_URL; a null URL
            // or a host mismatch returns without answering.
            String pageUrl = currentPageUrl;
            String pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
            if (pageHost == null || !pageHost.equals(Uri.parse(UrlConfig.H5_BASE_URL).getHost())) {
                return;
            }
            String headers = JSON.toJSONString(HttpUtil.getRequestHeader());
            LogUtils.w("appHeader---- :" + headers);
            JSCallback.JSFetchAppToken(webView, headers);
        }

        @JavascriptInterface
        public void startNewWebView(String url) {
            LogUtils.e("startNewWebView", url);
            // Hands the requested URL to UIUtils.change2Page.
            UIUtils.change2Page(url);
        }

        @JavascriptInterface
        public void socialShare(final String data) {
            // JavascriptInterface methods run off the main thread, so building and showing the
            // dialog is posted to the main thread.
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i("socialShare=dev=<==NetWork", data);
                    // The page's JSON is parsed into H5ShareBean. The outcome is reported back as
                    // 1 on success, and 0 on failure or cancel.
                    H5ShareBean shareBean = JSON.parseObject(data, H5ShareBean.class);
                    //    分享页面入参
                    ShareDialog dialog = new ShareDialog(mWebView.getContext(), shareBean.getTitle(),
                            shareBean.getImgurl(), shareBean.getContent(),shareBean.getLinkurl(), null);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setShareType(shareBean.getType());
                    dialog.setShareStutesListener(new ShareListener() {
                        @Override
                        public void shareSuccess() {
                            JSCallback.JSShareState(mWebView, 1);
                        }

                        @Override
                        public void shareFailure(Exception e) {
                            JSCallback.JSShareState(mWebView, 0);
                        }

                        @Override
                        public void shareCancel() {
                            JSCallback.JSShareState(mWebView, 0);
                        }

                    });
                    dialog.show();
                }
            });
        }

        /**
         * These JSCallJava callbacks have empty bodies, so the matching page requests have no
         * effect in this fragment.
         */
        @Override
        protected void onJSBack(String json) {

        }

        @Override
        protected void onMobilePay(OrderInfo orderInfo) {

        }

        @Override
        protected void onTakeCamera() {

        }

        @Override
        protected void onSetCarlistHeader(CarListHeader carListHeader) {

        }

        @Override
        protected void onChangePoi(String Type) {

        }
    }

}
