/*
 * Shows one web page, taken from the launching Intent, under a native title bar, with
 * pull-to-refresh and a no-network view. initN reads the Intent extras: the URL, whether to show
 * the title bar, pickup and return places and dates, rental days and share text. initView finds
 * the views and configures the WebView, and initData fills the date header and loads the URL. The
 * WebView clients pass page titles to changeTitle, send custom-scheme links back to native code
 * and switch to the error view when a load fails. Back presses go first to the page's
 * window.nativeBack script, whose JSON result decides whether to close, jump to a main-screen tab
 * or load another URL.
 */
package com.solvador.app.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.JSCallback;
import com.solvador.app.listeners.NoDubleClickListener;
import com.solvador.app.net.model.bean.Category;
import com.solvador.app.net.model.bean.H5ShareBean;
import com.solvador.app.retrofit.bean.SaveGetCarResultBean;
import com.solvador.app.retrofit.response.CacheDataResp;
import com.solvador.app.utils.AndroidBug5497Workaround;
import com.solvador.app.utils.AndroidWorkaround;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.MySwipeRefreshLayout;
import com.solvador.app.views.marqueeview.DisplayUtil;

import java.util.Map;

@SuppressLint("SetJavaScriptEnabled") public class SingleWebViewActivity extends NoTitleBaseActivity2 implements View.OnClickListener {
    /**
     * Message code for mHandler; msg.obj must carry the URL string to load.
     */
    private static final int RELOAD_WEB = 500;
    /**
     * Last title accepted by changeTitle. The days-header click handler compares against it to
     * pick a JS callback. Starting empty means the first non-empty title always counts as a
     * change.
     */
    protected String wvTitle = "";
    protected String url;
    private WebView wv_content;
    private ProgressBar pb_webview_download;
    private TextView webview_topbar_detail_name1_tv;
    private TextView webview_topbar_detail_name2_tv;
    private TextView webview_topbar_time_tv;
    private TextView webview_topbar_tittle_tv;
    private LinearLayout webview_topbar_mid_layout;
    private ImageButton webview_topbar_back_imbtn;
    private LinearLayout ll_no_net;
    private String detail_name1_tv;
    private String detail_name2_tv;
    private String no_title;
    /**
     * getStringExtra returns null for a missing extra, so this default is overwritten by null when
     * no "from" extra is sent.
     */
    private String from = "-1";
    private String star_city_tv1_str;
    private String star_city_tv3_str;
    private String star_time_tv2_str;
    private String start_time_tv4_str;
    private String shareTitle;
    private String shareContent;
    private TextView star_city_tv1;
    private TextView star_time_tv2;
    private TextView star_city_tv3;
    private TextView start_time_tv4;
    private H5ShareBean mH5ShareBean;
    private SaveGetCarResultBean saveGetCarResultBean;
    private View title_layout;
    private LinearLayout ll_progress_group;
    private RelativeLayout webview_rl_pop;
    private TextView webview_tv_pop_name;
    private RelativeLayout webview_topbar_mid_detail_layout;
    private FrameLayout fl_carlist_title_days;
    /**
     * Rental days shown as "<n>天" in the header; it stays 0 when the "days" extra is absent.
     */
    private int dayss;
    private TextView tv_poi_change;
    private MySwipeRefreshLayout refresh;

    private Dialog pd;
    /**
     * Message codes for mHandler that show or hide the loading dialog pd.
     */
    private static final int OPEN_GET_CAR_PD = 123;
    private static final int CLOSE_GET_CAR_PD = 321;

    /**
     * When this is non-null and getIntercept() returns "true", shouldInterceptRequest may answer
     * requests from webResourceResponses.
     */
    private CacheDataResp cacheDataResp;
    /**
     * Searched with contains() for the activity's url to decide whether a cached response applies.
     */
    String cacheDataUrls = "";
    /**
     * Cached responses keyed by page URL and read by shouldInterceptRequest.
     */
    private Map<String, WebResourceResponse> webResourceResponses = new ArrayMap<>();


    @Override protected void initN() {
        // enableSlowWholeDocumentDraw must run before any WebView is created, so it has to come
        // before setContentView inflates the layout.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_webview);
        AndroidBug5497Workaround.assistActivity(this);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_layout = findViewById(R.id.title_layout);
        ll_progress_group = (LinearLayout) findViewById(R.id.ll_progress_group);
        mH5ShareBean = new H5ShareBean();
        saveGetCarResultBean = new SaveGetCarResultBean();

        // Must follow the two findViewById calls and the H5ShareBean creation, because
        // getDataFromIntent writes to all three.
        getDataFromIntent(getIntent());

    }

    /**
     * Keeps the WebView above the navigation bar: the bottom margin equals the bar height while
     * the bar exists and goes back to 0 when it disappears.
     */
    @Override protected void onNavigationBarStatusChanged() {
        super.onNavigationBarStatusChanged();
        if (checkDeviceHasNavigationBar(this)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wv_content.getLayoutParams();
            layoutParams.bottomMargin = getBottomKeyboardHeight();
            wv_content.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wv_content.getLayoutParams();
            layoutParams.bottomMargin = 0;
            wv_content.setLayoutParams(layoutParams);
        }
    }

    private void getDataFromIntent(Intent intent) {
        if (intent != null) {
           url = intent.getStringExtra("url");
           com.solvador.app.utils.LogUtils.i("传入的url=gyw=NetWork==>",url);
            no_title = intent.getStringExtra("no_title");
            from = intent.getStringExtra("from");
            // Any value for "no_title", even an empty string, hides the title bar. Only a missing
            // extra keeps it visible.
            if (no_title == null) {
                title_layout.setVisibility(View.VISIBLE);
                ll_progress_group.setVisibility(View.VISIBLE);
            } else {
                title_layout.setVisibility(View.GONE);
                ll_progress_group.setVisibility(View.GONE);
            }
            // Runs after the branch, so the progress group is always hidden. Only title_layout
            // visibility depends on no_title.
            ll_progress_group.setVisibility(View.GONE);

            detail_name1_tv = intent.getStringExtra("getCarPlace");
            detail_name2_tv = intent.getStringExtra("returnCarPlace");


            // The same two place extras are also read into the detail_name fields above. These
            // copies are the ones initData shows.
            star_city_tv1_str = intent.getStringExtra("getCarPlace");
            com.solvador.app.utils.LogUtils.e("start_city_tv1_str",star_city_tv1_str);

            star_city_tv3_str = intent.getStringExtra("returnCarPlace");
            star_time_tv2_str = intent.getStringExtra("getCarDate");
            start_time_tv4_str = intent.getStringExtra("returnCarDate");
            shareTitle = intent.getStringExtra("shareTitle");
            shareContent = intent.getStringExtra("shareContent");
            dayss = intent.getIntExtra("days", 0);
            // Share data uses the extras as given, so title, content or link may be null.
            mH5ShareBean.setContent(shareContent);
            mH5ShareBean.setTitle(shareTitle);
            mH5ShareBean.setLinkurl(url);

        }


    }

    /**
     * 初始化 view
     */
    @Override public void initView() {

        //初始化 加载dialog
        pd = DisplayUtils.createLoadingDialog(this);

        webview_rl_pop = (RelativeLayout) findViewById(R.id.webview_rl_pop);
        webview_tv_pop_name = (TextView) findViewById(R.id.webview_tv_pop_name);
        webview_topbar_mid_detail_layout = (RelativeLayout) findViewById(R.id.webview_topbar_mid_detail_layout);
        webview_topbar_detail_name1_tv = (TextView) findViewById(R.id.webview_topbar_detail_name1_tv);
        webview_topbar_detail_name2_tv = (TextView) findViewById(R.id.webview_topbar_detail_name2_tv);

        star_city_tv1 = (TextView) findViewById(R.id.star_city_tv1);
        star_time_tv2 = (TextView) findViewById(R.id.star_time_tv2);
        webview_topbar_time_tv = (TextView) findViewById(R.id.webview_topbar_time_tv);
        star_city_tv3 = (TextView) findViewById(R.id.star_city_tv3);
        start_time_tv4 = (TextView) findViewById(R.id.start_time_tv4);

        webview_topbar_tittle_tv = (TextView) findViewById(R.id.webview_topbar_tittle_tv);
        webview_topbar_mid_layout = (LinearLayout) findViewById(R.id.webview_topbar_mid_layout);
        webview_topbar_back_imbtn = (ImageButton) findViewById(R.id.webview_topbar_back_imbtn);

        fl_carlist_title_days = (FrameLayout) findViewById(R.id.fl_carlist_title_days);

        tv_poi_change = (TextView) findViewById(R.id.tv_poi_change);

        //顶部日期的布局的点击事件，切换城市 日期等
        fl_carlist_title_days.setOnClickListener(new NoDubleClickListener() {
            @Override protected void onNoDoubleClick(View v) {
                if (wvTitle.indexOf(" 租车") != -1 || wvTitle.equals("车辆列表")) {
                    com.solvador.app.utils.LogUtils.e("onNoDoubleClick----", wvTitle.toString());
                    JSCallback.changeAppPoi(wv_content);
                } else if (wvTitle.equals("车辆详情")) {
                    JSCallback.changeDate(wv_content);
                }
            }
        });


        refresh = (MySwipeRefreshLayout) findViewById(R.id.refresh);//刷新
        refresh.setColorSchemeResources(R.color.theme_text_black);//设置进度条颜色
        // Pull-to-refresh always reloads the launch URL, not the page now shown, and hides the
        // no-network view. onPageFinished stops the spinner.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!refresh.isRefreshing()) {
                    refresh.setRefreshing(true);
                }
                wv_content.loadUrl(url);
                ll_no_net.setVisibility(View.GONE);
            }
        });
        // 当swiprefreshlayout 嵌套webview造成上下滑动冲突解决
        refresh.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                return wv_content.getScrollY() > 0;
            }
        });

        webview_rl_pop.setOnClickListener(this);
        tv_poi_change.setOnClickListener(this);


        // Found after the listeners above were set. That works only because those listeners read
        // wv_content when they fire, not when they are created.
        wv_content = (WebView) findViewById(R.id.wv_content);
        pb_webview_download = (ProgressBar) findViewById(R.id.pb_webview_download);
        pb_webview_download.setMax(100);
        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
        webview_topbar_mid_layout.setVisibility(View.GONE);
        tv_poi_change.setVisibility(View.GONE);
        webview_topbar_tittle_tv.setVisibility(View.GONE);

        ll_no_net.setOnClickListener(this);
        webview_topbar_back_imbtn.setOnClickListener(this);
        // initWebView needs wv_content, pb_webview_download, ll_no_net and refresh already
        // assigned, because its clients use them.
        initWebView();
        // Same margin rule as onNavigationBarStatusChanged, applied once at start-up.
        if (checkDeviceHasNavigationBar(this)) {
            LogUtils.e("navigationBar--height", DisplayUtil.px2dip(this, getBottomKeyboardHeight()) + "");
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wv_content.getLayoutParams();
            layoutParams.bottomMargin = getBottomKeyboardHeight();
            wv_content.setLayoutParams(layoutParams);
        }

    }

    /**
     * 初始化数据
     */
    @Override public void initData() {

        star_city_tv1.setText(star_city_tv1_str);
        star_time_tv2.setText(star_time_tv2_str);
        star_city_tv3.setText(star_city_tv3_str);
        start_time_tv4.setText(start_time_tv4_str);
        webview_topbar_time_tv.setText(dayss + "天");
        // The days header appears only when a pickup place was passed in. Otherwise it keeps its
        // layout visibility.
        if (!StringUtils.isEmpty(star_city_tv1_str)) {
            fl_carlist_title_days.setVisibility(View.VISIBLE);
        }


        // Nothing loads when the "url" extra is missing or empty.
        if (!StringUtils.isEmpty(url)) {
            wv_content.loadUrl(url);
        }

    }

    /**
     * 配置webview
     */
    @TargetApi(23) private void initWebView() {
        // Runs only when the application flag is set, and wraps the default user agent through
        // UIUtils.
        if (BaseApplication.isUserAgent) {
            wv_content.getSettings().setUserAgentString(UIUtils.getWebViewUserAgent(wv_content.getSettings().getUserAgentString()));
            LogUtils.e("UserAngent---", UIUtils.getWebViewUserAgent(wv_content.getSettings().getUserAgentString()));
        }
        wv_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取
        // Wide viewport plus overview mode scales the page to fit the screen width.
        wv_content.getSettings().setUseWideViewPort(true);
        wv_content.getSettings().setLoadWithOverviewMode(true);

        wv_content.getSettings().setJavaScriptEnabled(true);// 设置支持javascript脚本
        wv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        wv_content.getSettings().setDomStorageEnabled(true);

        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();

        wv_content.getSettings().setAllowFileAccess(true);
        wv_content.getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode is set only on Lollipop and newer, where the setting exists.
            wv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling never runs.
                return true;
            }
        });

        // Progress updates and title events both call changeTitle. changeTitle ignores repeats, so
        // calling it on every progress tick only redraws when the title actually changes.
        WebChromeClient webChromeClient = new WebChromeClient() {
            // 获取 title
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_webview_download.setProgress(newProgress);

                LogUtils.i("onProgressChanged-->", view.getTitle());
                changeTitle(view.getTitle());
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.i("onReceivedTitle-->", title);
                changeTitle(title);

            }


        };
        wv_content.setWebChromeClient(webChromeClient);
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of proceeding.
                handler.cancel();


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                com.solvador.app.utils.LogUtils.i("跳转的url=gyw=NetWork==>", url);
                if (url.contains("https://fpsit.fosunfinancial.com") || url.contains("https://einvoice.fosunfinancial.com")) {
                    wv_content.getSettings().setUserAgentString("HZC");
                    wv_content.loadUrl(url);
                    return true;
                }
                wv_content.getSettings().setUserAgentString(UIUtils.getWebViewUserAgent(wv_content.getSettings().getUserAgentString()));

                // Custom links are matched by substring. For example, "window:HZC:HOME" closes the
                // activity and then falls through to return true.
                if (url.contains("window:HZC:ADDRESS")) {
                    //地址
                    finish();
                } else if (url.contains("WINDOW:HZC:HOME") || url.contains("window:HZC:HOME")) {
                    //回首页
                    finish();
                } else if (url.contains("http")) {
                    // Links with this app-market prefix open in an external ACTION_VIEW activity.
                    // Any other URL containing "http" loads in this WebView because the method
                    // returns false.
                    if (url.contains("http://a.app.qq.com/o/simple.jsp?pkgname=")) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    return false;
                }


                // Links that match none of the cases, such as other custom schemes, are swallowed
                // without loading.
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the WebView again in case an earlier onReceivedError hid it.
                wv_content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb_webview_download.setVisibility(View.GONE);
                refresh.setRefreshing(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Swaps the page for the no-network view. Tapping that view calls reload() through
                // onClick.
                wv_content.setVisibility(View.GONE);
                ll_no_net.setVisibility(View.VISIBLE);
                LogUtils.e(errorCode + "  " + description + "  " + failingUrl);
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The URL is read before the null check below, so a null request or URL fails
                // here.
                request.getUrl().getAuthority();

                if (request != null && request.getUrl() != null) {
                    if (Build.VERSION.SDK_INT > 21) {
                        // 命中缓存时返回当前页面地址对应的缓存响应
                        if (cacheDataResp!=null && cacheDataResp.getIntercept().equals("true")){
                            if (cacheDataResp!=null && cacheDataResp.getIntercept().equals("true") && cacheDataUrls.contains(url)) {
                                WebResourceResponse response = webResourceResponses.get(url);
                                return response;
                            }
                        }
                    }

                }
                return super.shouldInterceptRequest(view, request);
            }
            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Older string-based overload; it always uses the default loading.
                return super.shouldInterceptRequest(view, url);
            }


        });

    }

    /**
     * Skips empty titles and any title containing "/", which excludes URL-like titles. When a
     * title is new, it replaces the detail and middle header layouts with plain title text and
     * hides the pop view.
     */
    private void changeTitle(String title) {

        LogUtils.e("changeTile--", title);
        if (!StringUtils.isEmpty(title) && !title.contains("/")) {
            if (!wvTitle.contentEquals(title)) {
                wvTitle = title;
                webview_topbar_mid_detail_layout.setVisibility(View.GONE);
                webview_topbar_mid_layout.setVisibility(View.GONE);
                webview_topbar_tittle_tv.setVisibility(View.VISIBLE);
                webview_topbar_tittle_tv.setText(wvTitle);

                webview_rl_pop.setVisibility(View.GONE);
            }
        }
    }

    @Override public void onBackPressed() {
        // 先交给页面的 nativeBack 处理，根据返回值决定跳转
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // evaluateJavascript returns the script result as JSON text. The string "null" comes
            // back when nativeBack is missing or returns nothing.
            wv_content.evaluateJavascript("window.nativeBack && window.nativeBack()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(final String value) {
                    com.solvador.app.utils.LogUtils.e("-------------------back", value);

                    // The result is handled on the main thread because the branches below touch
                    // views and start activities.
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {

                            if (!value.equals("null")) {
                                // "-1" and "0" close the page. Any other non-null result must
                                // parse as a Category JSON object.
                                if (value.equals("-1") || value.equals("0")) {
                                    goBack();
                                    return;
                                }
                                Category category = JSON.parseObject(value, Category.class);

                                // With no registered fragments and jump "home", MainActivity is
                                // started and this page closes. The checks below still run
                                // afterwards.
                                if (BaseApplication.getApplication().fragments.size() == 0) {
                                    if (category.getJump().equals("home")) {
                                        Intent intent = new Intent(SingleWebViewActivity.this.mContext, MainActivity.class);
                                        mContext.startActivity(intent);
                                        finish();
                                    }
                                }


                                int fragmentIndex = -1;
                                // The loop does not stop at the first match, so when several
                                // fragments share the name, the last index is used.
                                for (int i = 0; i < BaseApplication.getApplication().fragments.size(); i++) {
                                    if (BaseApplication.getApplication().fragments.get(i).fragmentName.equals(category.getJump())) {
                                        fragmentIndex = i;
                                    }
                                }

                                // A known tab name returns to MainActivity at that tab. Of the
                                // other non-empty names, only "nativeGoback" closes the page, and
                                // the rest do nothing. An empty jump with a non-empty url loads
                                // that URL in place. For example, {"jump":"","url":"x"} loads x.
                                if (fragmentIndex != -1) {
                                    UIUtils.goBack2MainActivity(SingleWebViewActivity.this,fragmentIndex);
                                } else if (!category.getJump().equals("")) {
                                    if (category.getJump().equals("nativeGoback")) {
                                        finish();
                                    }
                                } else if (!category.getUrl().equals("")) {
                                    wv_content.loadUrl(category.getUrl());
                                }

                            } else {
                                goBack();
                            }

                        }
                    });
                }
            });

        } else {
            goBack();
        }
    }

    /**
     * Closes the activity; every path that leaves the page without going to MainActivity ends
     * here.
     */
    private void goBack() {


        finish();

    }

    /**
     * Drops references to the beans and handler once the activity is destroyed.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (saveGetCarResultBean != null) {
            saveGetCarResultBean = null;
        }

        if (mH5ShareBean != null) {
            mH5ShareBean = null;
        }

        if (mHandler != null) {
            mHandler = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT) @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.webview_topbar_back_imbtn:
                 // Goes through onBackPressed so the page's nativeBack still decides what the back
                 // button does.
                 onBackPressed();
                break;

            case R.id.ll_no_net:
                ll_no_net.setVisibility(View.GONE);
                // Reloads the current page, whereas pull-to-refresh reloads the launch URL.
                wv_content.reload();
                break;
            case R.id.webview_rl_pop:
                webview_rl_pop.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Lets other code post work to this activity's thread. RELOAD_WEB loads msg.obj. The dialog
     * codes need pd, which exists only after initView has run. hide() keeps the dialog so it can
     * be shown again.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                case RELOAD_WEB:
                    String url = (String) msg.obj;
                    wv_content.loadUrl(url);
                    break;
                case OPEN_GET_CAR_PD:
                    pd.show();
                    break;
                case CLOSE_GET_CAR_PD:

                    pd.hide();
                    break;

            }
        }
    };

}
