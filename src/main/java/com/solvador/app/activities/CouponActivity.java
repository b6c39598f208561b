/*
 * Shows coupon lists in a WebView: init sets the layout, injects the views and builds the rent
 * coupon URL, and initData installs the JavaScript bridge and the clients and then loads that URL.
 * A radio group switches between the rent coupon page and the transfer coupon page, each served
 * from its own base URL. Native actions are triggered by a "window:HZC" link or by the
 * "AndroidCall" bridge. Each of these runs only when the page's host matches one of the two H5
 * base hosts. Share results are reported back to the page by calling its shareSuccess function.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.solvador.app.R;
import com.solvador.app.dialogs.DialogShare;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.bean.H5ShareBean;
import com.solvador.app.socialshare.ShareThirdMarketGroup;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 优惠券activity
 */
public class CouponActivity extends BaseActivity {
    /**
     * These three views are filled by ViewUtils.inject in init and are null before that call.
     */
    @ViewInject(R.id.wv_content)
    WebView wv_content;
    @ViewInject(R.id.pb_webview_download)
    ProgressBar pb_webview_download;
    @ViewInject(R.id.rg_coupon)
    RadioGroup rg_coupon;
    /**
     * The first page to load, which is the rent coupon list.
     */
    private String url;

    @Override
    protected void init() {
        setContentView(R.layout.activity_webview_coupon);
        ViewUtils.inject(this);
        url = UrlConfig.H5_BASE_URL + UIUtils.getString(R.string.url_overseas_rent_coupon_list);
        LogUtils.i("传入的url==>" + url);
        setTitle("优惠券");
    }

    @Override
    public void initView() {
        // The scale is 0 to 100 to match the newProgress values sent to onProgressChanged.
        pb_webview_download.setMax(100);
    }

    @Override
    public void initData() {
        // The bridge is registered before the first loadUrl, so the first page can already call
        // AndroidCall.
        addJsMethod();
        wv_content.getSettings().setUserAgentString(UIUtils.getString(R.string.webview_agent));
        //支持js
        WebSettings webSettings = wv_content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("跳转url==>" + url);
                boolean is_rent = false;
                // Every "window:HZC" URL is consumed here by returning true, whether or not the
                // page is the app's own; any other URL returns false and loads in the WebView.
                if (url.startsWith("window:HZC")) {
                    if (isAppPage(view.getUrl())) {
                        // Takes the last 11 characters of the link; for a 30-character URL that is
                        // the substring from index 19 to 30.
                        String phone = url.substring(url.length() - 11, url.length());
                        // On an app page the extracted value is stored under IS_LOGIN and the
                        // screen closes.
                        CacheUtils.putString("IS_LOGIN", phone);
                        CouponActivity.this.finish();
                    }
                    is_rent = true;
                }
                return is_rent;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden once a page finishes loading, and nothing in this class makes
                // it visible again.
                pb_webview_download.setVisibility(View.GONE);
            }
        });
        wv_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_webview_download.setProgress(newProgress);
            }
        });
        if (!StringUtils.isEmpty(url)) {
            wv_content.loadUrl(url);
        }

        rg_coupon.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Rent coupons load from H5_BASE_URL and transfer coupons from
                // TRANSFER_H5_BASE_URL; any other checked id does nothing.
                switch (checkedId) {
                    case R.id.rb_rent_coupon:
                        wv_content.loadUrl(UrlConfig.H5_BASE_URL + UIUtils.getString(R.string.url_overseas_rent_coupon_list));
                        break;
                    case R.id.rb_transfer_coupon:
                        wv_content.loadUrl(UrlConfig.TRANSFER_H5_BASE_URL + UIUtils.getString(R.string.url_overseas_transfer_coupon_list));
                        break;
                }
            }
        });
    }

    /**
     * 判断当前页面是否来自本应用的H5站点
     */
    static boolean isAppPage(String pageUrl) {
        // A null URL, for example before any page has loaded, counts as not an app page.
        if (pageUrl == null) {
            return false;
        }
        // Only the host is compared, ignoring case, against the hosts of both base URLs; scheme,
        // port and path are not checked.
        String host = Uri.parse(pageUrl).getHost();
        return host != null
                && (host.equalsIgnoreCase(Uri.parse(UrlConfig.H5_BASE_URL).getHost())
                || host.equalsIgnoreCase(Uri.parse(UrlConfig.TRANSFER_H5_BASE_URL).getHost()));
    }

    /**
     * 为H5页面注册js调用接口
     */
    protected void addJsMethod() {
        // Pages reach these methods through the global JavaScript object AndroidCall.
        wv_content.addJavascriptInterface(new JSNativeMethod(), "AndroidCall");
    }

    /**
     * 为js提供方法
     */
    final class JSNativeMethod {
        /**
         * Bridge methods are called on a WebView background thread, so the work is posted to the
         * UI thread, where WebView.getUrl must be read.
         */
        @JavascriptInterface
        public void bookPage() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the app's own pages may call on the app
                    if (isAppPage(wv_content.getUrl())) {
                        Intent intent = new Intent(mContext, RentCarActivity.class);
                        UIUtils.startActivity(intent);
                    }
                }
            });
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void socialShare(final String parmas) {
            // The raw parameter is logged before the host check, so calls from any page are
            // logged.
            LogUtils.e(parmas);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAppPage(wv_content.getUrl())) {
                        share(parmas);
                    }
                }
            });
        }
    }

    /**
     * 分享
     *
     * @param parmas
     */
    private void share(String parmas) {
        // The share JSON is parsed into H5ShareBean, and its link, title, content, image and type
        // are copied into the share dialog.
        H5ShareBean shareBean = JSON.parseObject(parmas, H5ShareBean.class);
        DialogShare dialogShare = new DialogShare(this);
        dialogShare.setCanceledOnTouchOutside(true);
        dialogShare.setShareUrl(shareBean.getLinkurl());
        dialogShare.setTitle(shareBean.getTitle());
        dialogShare.setContent(shareBean.getContent());
        dialogShare.setShareImageUrl(shareBean.getImgurl());
        dialogShare.setShareType(shareBean.getType());
        dialogShare.setShareStutesListener(new ShareThirdMarketGroup.OnShareListener() {
            // Nothing is reported back when sharing starts.
            @Override
            public void onStart(String platform) {
            }

            @Override
            public void onCancel() {
                // Cancel and error both call shareSuccess(0) and completion calls shareSuccess(1),
                // so the page learns the outcome.
                wv_content.loadUrl("javascript:shareSuccess(0)");
            }

            @Override
            public void onError() {
                wv_content.loadUrl("javascript:shareSuccess(0)");
            }

            @Override
            public void onComplete() {
                wv_content.loadUrl("javascript:shareSuccess(1)");
            }
        });
        dialogShare.show();
    }
}
