/*
 * Shows a top-aligned dialog that hosts a WebView loading a fixed page, with a close button and an
 * outer tap area that both play an exit animation before dismissing. initView finds the views and
 * calls initWebView, which registers the JSNativeMethod bridge under the name "AndroidCall",
 * configures the settings, and installs clients. Those clients intercept "window:HZC:" marker
 * URLs, send foreign links to the system, and switch to a retry panel when a load fails. Page
 * script calls the bridge off the main thread, so work on views is moved to mHandler or to UIUtils
 * main-thread helpers. mHandler also receives the Alipay result from a worker thread, and payment,
 * share and image-save outcomes go back to the page through JSCallback.
 */
package com.solvador.app.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.LoginActivity2;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.Constant;
import com.solvador.app.application.JSCallJava;
import com.solvador.app.application.JSCallback;
import com.solvador.app.application.PayResult;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.model.bean.CarListHeader;
import com.solvador.app.net.model.bean.H5ShareBean;
import com.solvador.app.net.model.bean.OrderInfo;
import com.solvador.app.net.model.bean.WXPayInfo;
import com.solvador.app.retrofit.bean.OrderBean;
import com.solvador.app.retrofit.bean.PlRlBean;
import com.solvador.app.retrofit.bean.ReturnTimeBean;
import com.solvador.app.retrofit.bean.SaveGetCarResultBean;
import com.solvador.app.retrofit.response.MktAppElasticLayerResp;
import com.solvador.app.utils.DateUtils;
import com.solvador.app.utils.FileUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import me.shaohui.shareutil.share.ShareListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog whose page drives payments, sharing, navigation and screenshots through the bridge; it
 * depends on BaseDialog calling initView to build its content.
 */
@Instrumented
public class AdvertisementDialog3 extends BaseDialog {

    //支付宝TASK
    private static final int SDK_PAY_FLAG = 1;
    //打开获取图片弹窗
    private static final int OPEN_GET_CAR_PD = 123;
    //重新加载网页
    private static final int RELOAD_WEB = 500;
    //关闭获取图片弹窗
    private static final int CLOSE_GET_CAR_PD = 321;

    /**
     * Several paths cast this to Activity (PayTask and runOnUiThread), so it must be an Activity
     * whenever the page triggers those calls.
     */
    private Context mContext;
    /**
     * Holds the last order received by onMobilePay; it is overwritten on each payment request.
     */
    private OrderInfo orderInfo;
    /**
     * Created empty in initView; getShareData replies only after a title is present on it.
     */
    private H5ShareBean mH5ShareBean;
    /**
     * Written by goBackStep from page JSON and kept as an empty string until the page sends a
     * title.
     */
    private String BUG_TITLE = "";
    private String BUG_SETEP = "";
    private WebView wv_content;
    private ImageView img_close;
    private FrameLayout fl_dialog;
    private LinearLayout ll_no_net;
    private LinearLayout ll_dialog;
    /**
     * One instance is reused for every save: result is set on each attempt, but imgPath is set
     * only on success.
     */
    private SaveGetCarResultBean saveGetCarResultBean;
    private MktAppElasticLayerResp advertisingMainResp;

    /**
     * Only stores its arguments; the views do not exist until initView runs.
     */
    public AdvertisementDialog3(Context context, MktAppElasticLayerResp advertisingMainResp) {
        super(context);
        mContext = context;
        this.advertisingMainResp = advertisingMainResp;
    }

    @Override
    protected void initView() {
        // Pins the dialog window to the top of the screen before the layout is inflated into it.
        getWindow().setGravity(Gravity.TOP);
        setContentView(R.layout.dialog_advertisement3);
        wv_content = (WebView) findViewById(R.id.web_advertisement);
        img_close = (ImageView) findViewById(R.id.img_close);
        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
        fl_dialog = (FrameLayout) findViewById(R.id.fl_dialog);
        // Both beans are created before initWebView so that bridge calls from the first page find
        // them non-null.
        mH5ShareBean = new H5ShareBean();
        saveGetCarResultBean = new SaveGetCarResultBean();
        // The bridge and clients must be installed before loadUrl below, or the first page could
        // not reach AndroidCall and its navigations would not be intercepted.
        initWebView();

        ll_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error panel and reloads; onPageStarted makes the WebView visible
                // again when the reload begins.
                ll_no_net.setVisibility(View.GONE);
                wv_content.reload();
            }
        });
        // The start page is loaded only after every listener and client is in place.
        wv_content.loadUrl("http://203.0.113.10:81/page/InfoCollect.html#/tripCountry?from=idl_plan&action=update");
        LogUtils.e("-----------" + wv_content.getUrl());
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is deferred to onAnimationEnd so the exit animation on ll_dialog plays
                // fully before the window goes away.
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_anim);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ll_dialog.startAnimation(animation);
            }
        });
        // The outer frame behaves exactly like the close button, so tapping outside the content
        // also animates and then dismisses.
        fl_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_anim);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ll_dialog.startAnimation(animation);

            }
        });

    }


    @Override
    protected void initData() {

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initWebView() {
        // Page script reaches the @JavascriptInterface methods of JSNativeMethod as
        // window.AndroidCall.
        wv_content.addJavascriptInterface(new JSNativeMethod(wv_content), "AndroidCall");

        // The user agent is rewritten here only when the app flag is set, but
        // shouldOverrideUrlLoading rebuilds it on every other navigation regardless of the flag.
        if (BaseApplication.isUserAgent) {
            wv_content.getSettings().setUserAgentString(
                    UIUtils.getWebViewUserAgent(wv_content.getSettings()
                            .getUserAgentString()));
            LogUtils.e("UserAngent---", UIUtils.getWebViewUserAgent(wv_content.getSettings()
                    .getUserAgentString()));

        }

        WebSettings settings = wv_content.getSettings();
        // LOAD_NO_CACHE makes every load fetch from the network instead of reusing cached
        // responses.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //网页内容的宽度随屏幕变化
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // DOM storage follows an application-wide flag rather than being fixed on.
        settings.setDomStorageEnabled(BaseApplication.isLocalstorage);

        String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        //禁止webview的长按事件
        wv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView shows no selection or
                // context menu.
                return true;
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtils.i("onProgressChanged-->", view.getTitle());
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.i("onReceivedTitle-->", title);
            }
        };
        wv_content.setWebChromeClient(webChromeClient);
        // Analytics tracking is attached with the same chrome client that was just set, so both
        // see the same callbacks.
        GrowingIO.trackWebView(wv_content, webChromeClient);

        wv_content.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // On a certificate error the load stays paused until the user picks a button:
                // "continue" proceeds and "cancel" aborts it.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.sslerror_msg);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the app handled the URL and the WebView loads nothing;
                // false lets the WebView load it. The order of the checks below decides which rule
                // wins.
                LogUtils.i("跳转的url=dev=NetWork==>", url);
                Log.e("这个是我的---", url);
                // For the two invoice hosts a fixed user agent is set and the URL is loaded
                // directly. The next navigation to any other host rebuilds the agent starting from
                // this fixed string.
                if (url.contains("https://fpsit.fosunfinancial.com") || url.contains("https://einvoice.fosunfinancial.com")) {
                    // 发票页面使用固定的UA加载
                    Log.e("这个是我的---2222", url);
                    wv_content.getSettings().setUserAgentString("HZC");
                    wv_content.loadUrl(url);
                    return true;
                }
                // Every other navigation rebuilds the user agent through UIUtils from the string
                // that is current at that moment.
                wv_content.getSettings().setUserAgentString(
                        UIUtils.getWebViewUserAgent(wv_content.getSettings()
                                .getUserAgentString()));
                // A share marker is checked before the generic "http" branch, because a marker URL
                // also contains an "http" link.
                if (url.indexOf("window:HZC:SHAREURL") != -1) {
                    shareRed(url);
                    return true;
                } else if (url.contains("window:HZC:ADDRESS")) {
                    //关闭广告页
                    dismiss();
                    return true;
                } else if (url.contains("WINDOW:HZC:HOME") || url.contains("window:HZC:HOME")) {
                    //关闭广告页
                    dismiss();
                    return true;
                } else if (url.contains("window:HZC:LOGIN")) {
                    //跳转到登录页面
                    mContext.startActivity(new Intent(mContext, LoginActivity2.class));
                    return true;
                } else if (url.contains("http")) {
                    // Links to this app-download page always go to the system, even when their
                    // host matches the current page.
                    if (url.contains("http://a.app.qq.com/o/simple.jsp?pkgname=")) {
                        //交给系统打开应用下载页
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mContext.startActivity(intent);
                        return true;
                    }
                    // A link stays in the WebView only when its host equals the current page's
                    // host, ignoring case. For example, a link from host A to host A returns
                    // false, while a link to host B, or any link made when the WebView has no
                    // current URL yet, opens in the system browser.
                    String pageHost = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
                    if (pageHost != null && pageHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                        return false;
                    }
                    //其他站点交给系统浏览器打开
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    mContext.startActivity(intent);
                    return true;
                }
                // URLs that contain no "http" and no known marker are swallowed: nothing is loaded
                // and nothing is opened.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Makes the page visible again at every load start, undoing the GONE that
                // onReceivedError sets.
                wv_content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The WebView is hidden and the retry panel is shown; tapping the panel triggers a
                // reload.
                wv_content.setVisibility(View.GONE);
                ll_no_net.setVisibility(View.VISIBLE);
                LogUtils.e(errorCode + "  " + description + "  " + failingUrl);
            }
        });
    }

    /**
     * The share link is everything from the first "http" onward, which drops the marker prefix. A
     * marker URL with no "http" makes indexOf return -1, and substring then throws.
     */
    private void shareRed(String url) {
        LogUtils.e("share----", "sjare");
        int indexOf = url.indexOf("http");
        String shareurl = url.substring(indexOf);
        LogUtils.d("红包url  " + shareurl);
        LogUtils.e("xxxxxxxxxxxxxxxxxxxxxx", "xxxxxxxxxx");
        // The title and content are fixed texts; only the link comes from the intercepted URL.
        ShareDialog shareDialog = new ShareDialog(mContext);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setShareUrl(shareurl);
        shareDialog.setTitle("我订接送机的需求就是，便宜+可靠");
        shareDialog.setContent("中文专车全球接送，透明消费绝不隐形。7x24中文客服安全靠谱，赶紧走起！");
        shareDialog.show();
    }

    /**
     * 通知JS支付失败
     */

    public void payFalure() {
        // Sends state 0 to the page and also shows a failure toast.
        JSCallback.JSPayState(wv_content, 0);
        UIUtils.showToastSafe("支付失败");
    }

    /**
     * 通知JS支付成功
     */
    public void paySuccess() {
        // Sends state 1 to the page and also shows a success toast.
        JSCallback.JSPayState(wv_content, 1);
        UIUtils.showToastSafe("支付成功");
    }

    @Instrumented
    final class JSNativeMethod extends JSCallJava {
        public JSNativeMethod(WebView mWebView) {
            super(mWebView);
        }

        @JavascriptInterface
        public void getShareData() {
            // When no title has been set, the page receives no reply at all.
            if (!TextUtils.isEmpty(mH5ShareBean.getTitle())) {
                JSCallback.JSFetchAppShareData(wv_content, JSON.toJSONString(mH5ShareBean));
            }
        }

        @JavascriptInterface
        public void goBackStep(String obj) {
            try {
                // If the JSON is malformed the exception is caught and both fields keep their
                // values. If "title" is present but "url" is missing, BUG_TITLE is already updated
                // while BUG_SETEP keeps its old value.
                JSONObject jsonObject = new JSONObject(obj);
                String title = jsonObject.getString("title");
                BUG_TITLE = title;
                String url = jsonObject.getString("url");
                BUG_SETEP = url;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void saveGetCarImage() {
            // The capture is posted to mHandler because bridge calls arrive off the main thread,
            // and drawing the WebView must happen on the handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    saveWebViewImage();
                }
            });
        }

        @JavascriptInterface
        public void changeShareInfo(String shreInfo) {
            // A null parse result or an empty isshow value returns before any UI work. Otherwise
            // the cast requires mContext to be an Activity.
            final H5ShareBean shareBean = JSON.parseObject(shreInfo, H5ShareBean.class);
            if (shareBean == null || TextUtils.isEmpty(shareBean.getIsshow())) return;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (shareBean.getIsshow().equals(
                            "0")) {// 0不显示 1显示
                    } else {// 显示
                    }
                }

            });
        }

        @JavascriptInterface
        public void socialShare(final String parmas) {
            // Parsing and the share dialog run on the main thread. The listener reports 1 to the
            // page on success, and 0 on either failure or cancel.
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("shreInfo--", parmas);
                    final H5ShareBean shareBean = JSON.parseObject(parmas, H5ShareBean.class);
                    ShareDialog shareDialog = new ShareDialog(wv_content.getContext(),
                            shareBean.getTitle(), shareBean.getImgurl(), shareBean.getContent(), shareBean.getLinkurl(),shareBean.getShareType());
                    shareDialog.setCanceledOnTouchOutside(true);
                    shareDialog.setShareType(shareBean.getType());
                    shareDialog.setShareStutesListener(new ShareListener() {
                        @Override
                        public void shareSuccess() {
                            JSCallback.JSShareState(wv_content, 1);
                        }

                        @Override
                        public void shareFailure(Exception e) {
                            JSCallback.JSShareState(wv_content, 0);
                        }

                        @Override
                        public void shareCancel() {
                            JSCallback.JSShareState(wv_content, 0);
                        }
                    });
                    shareDialog.show();
                }
            });
        }

        @JavascriptInterface
        public void isApplePayAvailable() {
            // The installed check is only logged; the page's answer comes solely from the
            // getSEPayInfo callback below.
            if (UPPayAssistEx.checkInstalled(mContext)) {
                LogUtils.e("UPPayAssiaEx---", "已安装");
            } else {
                LogUtils.e("UPPayAssiaEx---", "未安装");
            }
            UPPayAssistEx.getSEPayInfo(mContext, new UPQuerySEPayInfoCallback() {

                @Override
                public void onResult(String SEName, String seType, int cardNumbers, Bundle reserved) {
                    // The page gets 1 only when at least one card is reported, and 0 for zero
                    // cards or for any error.
                    LogUtils.e("payError--onResult", SEName + "----" + seType + "----" + cardNumbers + "----" + reserved);

                    //UPPayAssistEx.getSEPayInfo执行结果,可根据cardNumber>0判定用户当前卡片可用性
                    if (cardNumbers > 0) {
                        JSCallback.ApplePayAvailable(wv_content, 1);
                    } else {
                        JSCallback.ApplePayAvailable(wv_content, 0);
                    }
                }

                @Override
                public void onError(String SEName, String seType, String errorCode, String errorDesc) {
                    LogUtils.e("payError--", SEName + "----" + seType + "----" + errorCode + "----" + errorDesc);
                    JSCallback.ApplePayAvailable(wv_content, 0);
                }
            });
        }

        @JavascriptInterface
        public void uploadOrderinfo(String orderid) {
            LogUtils.e("----------->" + orderid);
            // The argument is JSON carrying an orderId; only a non-empty id is sent to
            // NetDataManager.
            OrderBean orderBean = JSON.parseObject(orderid, OrderBean.class);
            if (!TextUtils.isEmpty(orderBean.getOrderId())) {
                NetDataManager.getInstance().sendOrderPayData(orderBean.getOrderId());
            }
        }

        @Override
        protected void onTakeCamera() {
            // Either choice only closes the chooser; no camera or gallery action follows from
            // here.
            String[] items = new String[]{"拍照", "从相册选取"};
            ChooseDialog tds = new ChooseDialog(mContext, items, new ChooseDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    dialog.dismiss();
                }
            });
            tds.show();
        }

        @Override
        protected void onMobilePay(OrderInfo orderInfo) {
            // Dispatches on payType: "1" Alipay, "2" WeChat, "4" UnionPay SE pay, "5" UnionPay.
            // Any other value does nothing, and the page gets no state.
            AdvertisementDialog3.this.orderInfo = orderInfo;
            LogUtils.e("orderInfo---", AdvertisementDialog3.this.orderInfo.toString());
            if (orderInfo.getPayType().contentEquals("1")) {
                final String payInfo = orderInfo.getUrl();
                LogUtils.i("payInfoAlipay:==>>>" + payInfo);
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // PayTask.pay blocks until the user finishes, so it runs on the worker
                        // thread below. Its raw result reaches mHandler as SDK_PAY_FLAG.
                        PayTask alipay = new PayTask((Activity) mContext);
                        String result = alipay.pay(payInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (orderInfo.getPayType().contentEquals("2")) {
                //微信支付
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, Constant.getWXAppId());
                // Each "package" in the JSON becomes "pkg" before parsing so that it maps onto
                // WXPayInfo's pkg field.
                String payInfoWX = orderInfo.getUrl().replace("package", "pkg");
                LogUtils.i("payInfoWX:==>>>" + payInfoWX);
                WXPayInfo payInfo = JSON.parseObject(payInfoWX,
                        WXPayInfo.class);
                PayReq request = new PayReq();
                request.appId = Constant.getWXAppId();
                request.partnerId = payInfo.getPartnerid();
                request.prepayId = payInfo.getPrepayid();
                request.nonceStr = payInfo.getNoncestr();
                request.timeStamp = payInfo.getTimestamp();
                request.packageValue = payInfo.getPkg();
                request.sign = payInfo.getSign();
                // Without the WeChat app the request is never sent; the user sees a toast and the
                // page is told state 0. When the request is sent, this method reports nothing
                // further to the page.
                if (msgApi.isWXAppInstalled()) {
                    msgApi.sendReq(request);
                } else {
                    UIUtils.showToastSafe("您未安装微信或您的微信版本太低");
                    payFalure();
                }
            } else if (orderInfo.getPayType().contentEquals("4")) {
                // The SE variant passes the order's payTypeNo along with the transaction number;
                // option 5 below passes only the transaction number.
                UPPayAssistEx.startSEPay(mContext, null, null, orderInfo.getTn(), "00", orderInfo.getPayTypeNo());
            } else if (orderInfo.getPayType().contentEquals("5")) {
                UPPayAssistEx.startPay(mContext, null, null, orderInfo.getTn(), "00");
            }
        }

        @Override
        protected void onChangePoi(String result) {
            LogUtils.e("onChangePoi--", result);
        }

        @Override
        protected void onSetCarlistHeader(CarListHeader header) {

        }

        @Override
        protected void onJSBack(String index) {
            // Only index "-1" acts: it steps back through the WebView history on the main thread.
            // Any other value is ignored.
            if ("-1".equals(index)) {
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        goBack();
                    }
                });
            }
        }

        @JavascriptInterface
        public void fetchAppHeader() {
            // The app's request headers are serialized as JSON and handed to the page through
            // JSFetchAppToken.
            String appHeader = JSON.toJSONString(HttpUtil.getRequestHeader());
            LogUtils.e("appHeader---- :" + appHeader);
            JSCallback.JSFetchAppToken(wv_content, appHeader);
        }

        @JavascriptInterface
        public void getPickupTime(String time) {
            // The time is parsed with the pattern "yyyy-MM-dd'T'HH:mm" only for this log line;
            // nothing is stored.
            LogUtils.i("getPickupTime=dev=<==NetWork", time + "===" + DateUtils.parse(time, "yyyy-MM-dd'T'HH:mm").getTime());
        }

        @JavascriptInterface
        public void getReturnTime(String jsonstr) {
            LogUtils.i("getReturnTime=dev=<==NetWork", jsonstr);
            ReturnTimeBean returnTimeBean = JSON.parseObject(jsonstr, ReturnTimeBean.class);

        }

        @JavascriptInterface
        public void startNewWebView2(String url) {
            // MainActivity is started first, then switched to the requested page, and only then is
            // this dialog dismissed.
            Intent intent1 = new Intent(mContext, MainActivity.class);
            mContext.startActivity(intent1);
            //指定跳转的页面
            UIUtils.change2Page(url);
            dismiss();
        }

        @JavascriptInterface
        public void startNewWebView(final String url) {
            LogUtils.e("startNewWebView---", url);
            // Web URLs are reloaded inside this WebView through a RELOAD_WEB message. Any other
            // string is passed to UIUtils.change2Page as a page identifier, and the dialog stays
            // open.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = RELOAD_WEB;
                        msg.obj = url;
                        mHandler.sendMessage(msg);
                    }
                });
            } else {
                UIUtils.change2Page(url);
            }
        }

        @JavascriptInterface
        public void setCarDetailTitle(String obj) {
            LogUtils.e("----------->" + obj);
            PlRlBean titleBean = JSON.parseObject(obj, PlRlBean.class);
        }
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructed the
     * dialog. Only SDK_PAY_FLAG and RELOAD_WEB have cases; every other code, including the
     * open/close codes sent by saveWebViewImage, reaches default.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。 */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtils.i("resultStatus:==>>>" + resultStatus);
                    // For status "8000" the page is not told anything, only a toast appears. Any
                    // other status, including null, is reported as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        paySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        payFalure();
                    }
                    break;
                case RELOAD_WEB:
                    String url = (String) msg.obj;
                    wv_content.loadUrl(url);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Steps back while the WebView has history; at the first page, going back closes the dialog
     * instead.
     */
    private void goBack() {
        Log.e("goBack---", "webViewActivity");
        if (wv_content != null && wv_content.canGoBack()) {
            wv_content.goBack();
        } else {
            dismiss();
        }
    }

    /**
     * 保存网页到手机
     */
    public void saveWebViewImage() {
        // Measuring with two unspecified specs lets the WebView report its own preferred size
        // instead of its on-screen bounds.
        mHandler.sendEmptyMessage(OPEN_GET_CAR_PD);
        if (wv_content != null) {
            wv_content.setDrawingCacheEnabled(true);
            wv_content.buildDrawingCache();
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            wv_content.measure(w, h);

            // A zero size cannot back a bitmap, so result "0" is reported to the page and nothing
            // is saved.
            if (wv_content.getMeasuredWidth() <= 0
                    || wv_content.getMeasuredHeight() <= 0) {
                mHandler.sendEmptyMessage(CLOSE_GET_CAR_PD);
                LogUtils.e("ImageUtils.viewShot size error");
                saveGetCarResultBean.setResult("0");
                JSCallback.saveGetCatImgResult(wv_content, JSON.toJSONString(saveGetCarResultBean));
                return;
            }
            Bitmap bm = null;
            try {
                // ARGB_8888 takes 4 bytes per pixel; for example, 1080 × 5000 needs 21,600,000
                // bytes. On OutOfMemoryError the allocation is retried once after System.gc, and a
                // second failure reports result "0".
                bm = Bitmap.createBitmap(wv_content.getMeasuredWidth(),
                        wv_content.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                System.gc();
                try {
                    bm = Bitmap.createBitmap(wv_content.getMeasuredWidth(),
                            wv_content.getMeasuredHeight(),
                            Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError ee) {

                    mHandler.sendEmptyMessage(CLOSE_GET_CAR_PD);
                    LogUtils.e("ImageUtils.viewShot error", ee);
                    saveGetCarResultBean.setResult("0");
                    JSCallback.saveGetCatImgResult(wv_content, JSON.toJSONString(saveGetCarResultBean));
                    return;
                }
            }
            Canvas canvas = new Canvas(bm);

            Paint paint = new Paint();
            canvas.drawBitmap(bm, 0, bm.getHeight(), paint);
            // The WebView draws itself into the canvas, which writes into bm.
            wv_content.draw(canvas);
            // After saving, the page receives result "1" with the download directory as imgPath,
            // and the same directory is shown in a toast.
            FileUtils.saveBitmap(mContext, bm);
            saveGetCarResultBean.setResult("1");
            saveGetCarResultBean.setImgPath(FileUtils.getDownloadDir());
            JSCallback.saveGetCatImgResult(wv_content, JSON.toJSONString(saveGetCarResultBean));
            mHandler.sendEmptyMessage(CLOSE_GET_CAR_PD);
            UIUtils.showToastSafe("图片已存入" + FileUtils.getDownloadDir());
        }
    }

}
