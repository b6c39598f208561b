/*
 * Shows a web page under a native top bar that can carry a rental search header (pickup and return
 * city, dates and day count), and connects the page to native features: payment, photo picking
 * with cropping and upload, login, sharing and guarded back navigation. `init` sets the layout,
 * reads the launch extras and registers the WeChat pay result receiver. `initView` then finds the
 * views and configures the WebView, and `initData` fills the header and loads the start URL. The
 * page reaches native code through the `AndroidCall` bridge and through marker URLs caught in
 * `shouldOverrideUrlLoading`. Results come back via `onActivityResult`, the Alipay handler or the
 * broadcast, and are then passed to the page with `JSCallback` or `javascript:` URLs.
 */
package com.solvador.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.Constant;
import com.solvador.app.application.JSCallJava;
import com.solvador.app.application.JSCallback;
import com.solvador.app.application.PayResult;
import com.solvador.app.dialogs.ChooseDialog;
import com.solvador.app.dialogs.PublicDialog;
import com.solvador.app.dialogs.ShareDialog;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.model.bean.CarListHeader;
import com.solvador.app.net.model.bean.OrderInfo;
import com.solvador.app.net.model.bean.WXPayInfo;
import com.solvador.app.net.model.response.CdlUploadResp;
import com.solvador.app.utils.FileUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.MyWebViewLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity2 extends BaseActivity {

    /**
     * Request codes passed to `startActivityForResult`; each value is distinct, so
     * `onActivityResult` can tell which flow returned.
     */
    public static final int RESULTCODE_FILECHOOSER = 1;
    public static final int RESULTCODE_CAMERA = 2;
    public static final int RESULTCODE_CHANGEPOI = 3;
    public static final int RESULTCODE_CHOOSE_PICTURE = 4;
    public static final int RESULTCODE_PICTURE_CUT = 5;
    public static final int RESULTCODE_LOGIN = 6;
    public static final String FLAG_CHANGEPOI_PARAM = "flag_changepoi_param";
    public static final String CDLIMGURL = "cdlImgUrl";
    //标识微信支付结果
    public static final int SDK_PAY_FLAG_WX = 2;
    /**
     * Crop output target: `clipPhoto` passes it as `EXTRA_OUTPUT`, and the
     * `RESULTCODE_PICTURE_CUT` branch decodes and then deletes the file at this path.
     */
    private Uri imageUri = FileUtils.getSavePicUri();
    private MyWebViewLayout wv_content;

    /**
     * 上传图片
     **/
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Callback for the `onShowFileChooser` path, which takes an array; like `mUploadMessage`, it
     * is held until the picker returns and is then cleared.
     */
    private ValueCallback<Uri[]> mUploadMessages;

    protected String url;
    /**
     * Last accepted page title; `changeTitle` updates it, and both the top bar layout and
     * `onBackPressed` branch on it.
     */
    protected String wvTitle = "";

    private LinearLayout ll_no_net;
    private TextView webview_topbar_time_tv, star_city_tv1, star_time_tv2, star_city_tv3, start_time_tv4, webview_topbar_tittle_tv;
    private LinearLayout webview_topbar_mid_layout;
    private ImageButton webview_topbar_back_imbtn, webview_topbar_share_imbtn;
    private FrameLayout fl_carlist_title_days;

    private String star_city_tv1_str, star_city_tv3_str, star_time_tv2_str, start_time_tv4_str;
    private int dayss;
    private String shareTitle, shareImgUrl, shareContent;
    /**
     * Receives the WeChat pay outcome as a broadcast; it is registered in `init` and unregistered
     * in `onDestroy`.
     */
    private BroadcastReceiver wxPayCallbackReceiver;
    private IntentFilter intentFilter;
    private List<Uri> uriList = new ArrayList<Uri>();
    private OrderInfo orderInfo;

    //返回时候需要弹出的提示dialog时候需要
    private String BUG_TITLE = "";
    /**
     * Title and URL pair stored by the page through `goBackStep`; when the current title equals
     * `BUG_TITLE`, back loads `BUG_SETEP` instead of stepping back through history.
     */
    private String BUG_SETEP = "";


    /**
     * 定义用户交互Handler对象，处理支付宝回调用接口，
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * `PayTask.pay` runs on a worker thread, so its result is posted here to reach the thread that
     * built this handler (the activity's thread) before any view or WebView work.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //使用支付宝
                case SDK_PAY_FLAG: {
                    // `msg.obj` holds the raw result string returned by `PayTask.pay` in
                    // `onMobilePay`; `PayResult` splits it into status and info.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.i("resultStatus:==>>>" + resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(WebViewActivity2.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败
                            payFalure();
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Reports a failed payment to the page as state 0 through `JSCallback` and shows a toast; the
     * Alipay handler, the WeChat receiver and the missing-WeChat case all call it.
     */
    public void payFalure() {
        JSCallback.JSPayState(wv_content.getWebView(), 0);
        UIUtils.showToastSafe("支付失败");
    }

    /**
     * Reports payment success to the page as state 1, then sends the order id of the `OrderInfo`
     * saved by `onMobilePay`.
     */
    public void paySuccess() {
        JSCallback.JSPayState(wv_content.getWebView(), 1);
        UIUtils.showToastSafe("支付成功");
        // `orderInfo` stays null until the page starts a payment, so a success with no order info
        // skips the server notice.
        if (orderInfo != null) {
            NetDataManager.getInstance().sendOrderPayData(orderInfo.getOrderId());
        }
    }


    @Override
    protected void init() {
        // Must run before `initView`, because it sets the layout that `findViewById` reads and
        // loads the extras, such as `shareTitle`, that `initView` checks.
        setContentView(R.layout.activity_webview_2);
        getDataFromIntent(getIntent());

        wxPayCallbackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String wxresult = intent.getStringExtra("wxresult");
                LogUtils.d("wxresult:==>>>" + wxresult);
                // A `wxresult` of "0" counts as success; any other value is treated as failure.
                if (wxresult.contentEquals("0")) {
                    paySuccess();
                } else {
                    payFalure();
                }
            }
        };
        intentFilter = new IntentFilter("com.solvador.app.XWPAYCALLBACK");
        // Registered with `CarListActivity.WXPAY_PERMISSION`, so only senders holding that
        // permission can deliver this action.
        UIUtils.registerAppReceiver(this, wxPayCallbackReceiver, intentFilter, CarListActivity.WXPAY_PERMISSION);

    }


    /**
     * Reused by the `RESULTCODE_CHANGEPOI` branch to take new values from the returned intent. A
     * missing string extra leaves its field null, and a missing "days" extra gives 0.
     */
    private void getDataFromIntent(Intent intent) {
        if (intent != null) {
            url = intent.getStringExtra("url");
            LogUtils.i("传入的url=gyw=NetWork==>", url);
            star_city_tv1_str = intent.getStringExtra("getCarPlace");
            star_city_tv3_str = intent.getStringExtra("returnCarPlace");
            star_time_tv2_str = intent.getStringExtra("getCarDate");
            start_time_tv4_str = intent.getStringExtra("returnCarDate");
            shareTitle = intent.getStringExtra("shareTitle");
            shareImgUrl = intent.getStringExtra("shareImgUrl");
            shareContent = intent.getStringExtra("shareContent");
            dayss = intent.getIntExtra("days", 0);
        }
    }

    @Override
    public void initView() {
        star_city_tv1 = (TextView) findViewById(R.id.star_city_tv1);
        star_time_tv2 = (TextView) findViewById(R.id.star_time_tv2);
        webview_topbar_time_tv = (TextView) findViewById(R.id.webview_topbar_time_tv);
        star_city_tv3 = (TextView) findViewById(R.id.star_city_tv3);
        start_time_tv4 = (TextView) findViewById(R.id.start_time_tv4);
        webview_topbar_tittle_tv = (TextView) findViewById(R.id.webview_topbar_tittle_tv);
        webview_topbar_mid_layout = (LinearLayout) findViewById(R.id.webview_topbar_mid_layout);
        webview_topbar_back_imbtn = (ImageButton) findViewById(R.id.webview_topbar_back_imbtn);
        webview_topbar_share_imbtn = (ImageButton) findViewById(R.id.webview_topbar_share_imbtn);
        fl_carlist_title_days = (FrameLayout) findViewById(R.id.fl_carlist_title_days);
        // The share button is shown only when the launch intent supplied a share title.
        if (StringUtils.isEmpty(shareTitle)) {
            webview_topbar_share_imbtn.setVisibility(View.GONE);
        } else {
            webview_topbar_share_imbtn.setVisibility(View.VISIBLE);
        }
        wv_content = (MyWebViewLayout) findViewById(R.id.mwvl_content);
        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);

        // Both top bar title forms start hidden; `changeTitle` reveals one of them once the page
        // reports a usable title.
        webview_topbar_mid_layout.setVisibility(View.GONE);
        webview_topbar_tittle_tv.setVisibility(View.GONE);
        // The no-network overlay is shown by `onReceivedError`; tapping it hides the overlay and
        // reloads the page.
        ll_no_net.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_no_net.setVisibility(View.GONE);
                wv_content.reload();
            }
        });
        webview_topbar_back_imbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webview_topbar_share_imbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog shaadongDialog = new ShareDialog(WebViewActivity2.this, shareTitle, shareImgUrl, shareContent, url, null);
                shaadongDialog.setCanceledOnTouchOutside(true);
                shaadongDialog.show();
            }
        });
        // Called last, because the WebView setup uses `wv_content` and `ll_no_net`, which are
        // assigned above.
        initWebView();
    }

    @Override
    public void initData() {
        star_city_tv1.setText(star_city_tv1_str);
        star_time_tv2.setText(star_time_tv2_str);
        star_city_tv3.setText(star_city_tv3_str);
        start_time_tv4.setText(start_time_tv4_str);
        // Builds the day count label, e.g. `dayss` = 3 gives "共3天"; with no extra it reads "共0天".
        webview_topbar_time_tv.setText("共" + dayss + "天");
        // The header frame is only ever made visible here, and only when a pickup city was given;
        // `onSetCarlistHeader` can also show it later.
        if (!StringUtils.isEmpty(star_city_tv1_str)) {
            fl_carlist_title_days.setVisibility(View.VISIBLE);
        }
        // With no URL extra nothing is loaded, and the WebView stays blank.
        if (!StringUtils.isEmpty(url)) {
            wv_content.loadUrl(url);
        }
    }

    private void initWebView() {
        // Exposes `JSNativeMethod` to page scripts under the name `AndroidCall`. Its methods are
        // invoked off the UI thread.
        wv_content.getWebView().addJavascriptInterface(new JSNativeMethod(wv_content.getWebView()), "AndroidCall");

        // Pages are always fetched fresh instead of being served from the HTTP cache.
        wv_content.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_content.getWebView().getSettings().setUseWideViewPort(true);
        wv_content.getWebView().getSettings().setLoadWithOverviewMode(true);

        wv_content.getWebView().getSettings().setJavaScriptEnabled(true);

        wv_content.getWebView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // DOM storage follows an application-wide flag; `appCachePath` is computed but never
        // passed to the settings.
        wv_content.getWebView().getSettings().setDomStorageEnabled(BaseApplication.isLocalstorage);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        wv_content.getWebView().getSettings().setAllowFileAccess(true);
        wv_content.getWebView().getSettings().setDatabaseEnabled(true);

        // The same client instance is installed on the WebView and handed to
        // `GrowingIO.trackWebView`, so both see its callbacks.
        final WebChromeClient webChromeClient = new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtils.i("onProgressChanged-->", view.getTitle());
                // Progress updates arrive many times per load; `changeTitle` ignores a repeated
                // title, so the views are not reset on every tick.
                changeTitle(view.getTitle());
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.i("onReceivedTitle-->", title);
                changeTitle(title);
            }

            // Only the first pending legacy upload is kept; a second request while one is
            // outstanding is ignored until `onActivityResult` clears `mUploadMessage`.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (mUploadMessage == null) {
                    mUploadMessage = uploadMsg;
                    getPicUri(RESULTCODE_FILECHOOSER);
                }
            }

            // The one-argument and three-argument legacy forms both funnel into the two-argument
            // version, so there is a single code path.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Unlike the legacy path, the picker is opened even when a callback is already
                // pending; the earlier callback is kept and answered when the picker returns.
                if (mUploadMessages == null) {
                    mUploadMessages = filePathCallback;
                }
                // Returning true tells the WebView that this code will answer `filePathCallback`;
                // `onActivityResult` must call it, even with an empty array.
                getPicUri(RESULTCODE_FILECHOOSER);
                return true;
            }
        };
        wv_content.getWebView().setWebChromeClient(webChromeClient);
        GrowingIO.trackWebView(wv_content.getWebView(), webChromeClient);

        // Handles certificate errors by asking the user, catches app marker URLs, and swaps
        // between the page and the no-network overlay.
        wv_content.getWebView().setWebViewClient(new WebViewClient() {
                                                     @Override
                                                     public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                                                         // 由用户决定是否继续加载证书有误的页面
                                                         AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity2.this);
                                                         builder.setMessage(R.string.sslerror_msg);
                                                         builder.setPositiveButton(
                                                                 "continue",
                                                                 new DialogInterface.OnClickListener() {
                                                                     @Override
                                                                     @Instrumented
                                                                     public void onClick(DialogInterface di, int i) {
                                                                         VdsAgent.onClick(this, di, i);
                                                                         handler.proceed();
                                                                     }
                                                                 });
                                                         builder.setNegativeButton("cancel",
                                                                 new DialogInterface.OnClickListener() {
                                                                     @Override
                                                                     @Instrumented
                                                                     public void onClick(DialogInterface di, int i) {
                                                                         VdsAgent.onClick(this, di, i);
                                                                         handler.cancel();
                                                                     }
                                                                 });
                                                         final AlertDialog dialog = builder.create();
                                                         dialog.show();
                                                     }

                                                     @Override
                                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                         LogUtils.i("跳转的url=gyw=NetWork==>", url);
                                                         // Marker checks come before the "http" test because
                                                         // a share marker carries an embedded http link; if
                                                         // the order were reversed, that URL would simply
                                                         // load.
                                                         if (url.indexOf("window:HZC:SHAREURL") != -1) {
                                                             shareRed(url);
                                                         } else if (url.contains("window:HZC:ADDRESS")) {
                                                             finish();
                                                         } else if (url.contains("WINDOW:HZC:HOME") || url.contains("window:HZC:HOME")) {
                                                             finish();
                                                         } else if (url.contains("window:HZC:LOGIN")) {
                                                             startActivityForResult(new Intent(WebViewActivity2.this, LoginActivity2.class), RESULTCODE_LOGIN);
                                                         } else if (url.contains("http")) {
                                                             // Returning false lets the WebView load ordinary web
                                                             // links itself. Any other URL that matches no marker
                                                             // is swallowed by returning true below.
                                                             return false;
                                                         }
                                                         return true;
                                                     }

                                                     @Override
                                                     public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                                         super.onPageStarted(view, url, favicon);
                                                         // Reshows the WebView that `onReceivedError` hid, so
                                                         // a successful reload replaces the no-network
                                                         // overlay.
                                                         wv_content.setVisibility(View.VISIBLE);
                                                     }

                                                     @Override
                                                     public void onPageFinished(WebView view, String url) {
                                                         super.onPageFinished(view, url);
                                                     }

                                                     @Override
                                                     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                                         super.onReceivedError(view, errorCode, description, failingUrl);
                                                         // On a load error the page is swapped for the
                                                         // tap-to-retry overlay.
                                                         wv_content.setVisibility(View.GONE);
                                                         ll_no_net.setVisibility(View.VISIBLE);
                                                         LogUtils.e(errorCode + "  " + description + "  " + failingUrl);

                                                     }

                                                 }

        );
    }


    private void getPicUri(int type) {
        // Opens the system image picker. The request code given decides whether the picked image
        // goes straight to the page's file input (`RESULTCODE_FILECHOOSER`) or into cropping
        // (`RESULTCODE_CHOOSE_PICTURE`).
        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(albumIntent, type);
    }


    private void shareRed(String url) {
        int l = url.indexOf("http");
        String shareurl = url.substring(l);
        LogUtils.d("红包url  " + shareurl);
        ShareDialog shaadongDialog = new ShareDialog(WebViewActivity2.this);
        shaadongDialog.setCanceledOnTouchOutside(true);
        shaadongDialog.setShareUrl(shareurl);
        shaadongDialog.setTitle("我订接送机的需求就是，便宜+可靠");
        shaadongDialog.setContent("中文专车全球接送，透明消费绝不隐形。7x24中文客服安全靠谱，赶紧走起！");
        shaadongDialog.show();
    }

    private void changeTitle(String changeTitle) {
        if (!StringUtils.isEmpty(changeTitle)) {
            // Skips titles that contain "/", which is the case while a URL is shown as the title,
            // and skips titles equal to the current one.
            if (!changeTitle.contains("/") && !wvTitle.contentEquals(changeTitle)) {
                wvTitle = changeTitle;
                // Rental list pages (a title containing " 租车" or equal to "车辆列表") show the city
                // and date header; every other page shows its title as text.
                if (wvTitle.indexOf(" 租车") != -1 || wvTitle.equals("车辆列表")) {
                    webview_topbar_mid_layout.setVisibility(View.VISIBLE);
                    webview_topbar_tittle_tv.setVisibility(View.GONE);
                } else {
                    webview_topbar_mid_layout.setVisibility(View.GONE);
                    webview_topbar_tittle_tv.setVisibility(View.VISIBLE);
                    webview_topbar_tittle_tv.setText(wvTitle);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Answers whichever file-chooser callback is pending. A cancelled or empty result still
        // calls back with null or an empty array, so the page's file input is released.
        if (requestCode == RESULTCODE_FILECHOOSER) {
            if (mUploadMessage != null) {
                Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                // Cleared after answering, so `openFileChooser` will accept the next request.
                mUploadMessage = null;
            }
            // Picked URIs collect in `uriList`, but only the most recent one is delivered, as a
            // one-element array, before the list is cleared.
            if (mUploadMessages != null) {
                Uri _result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (_result != null) {
                    String path = FileUtils.getImageAbsolutePath(this, _result);
                    File file = new File(path);
                    LogUtils.d("file.length()" + file.length());
                    uriList.add(_result);
                }
                if (uriList.isEmpty()) {
                    Uri[] uris = new Uri[0];
                    mUploadMessages.onReceiveValue(uris);
                } else {
                    Uri[] uris = new Uri[]{
                            uriList.get(uriList.size() - 1)
                    };
                    mUploadMessages.onReceiveValue(uris);
                    uriList.clear();
                }
                // Cleared so that the next `onShowFileChooser` stores its new callback, since it
                // only stores one when this is null.
                mUploadMessages = null;
            }
        } else if (requestCode == RESULTCODE_CAMERA) {
            // `TakePhoteActivity` returns the uploaded image address in the `CDLIMGURL` extra;
            // this address is passed to the page's `getPhoto`.
            String imageUrl = (intent == null || resultCode != RESULT_OK) ? null : intent.getStringExtra(CDLIMGURL);
            LogUtils.i("WebViewImgUrl-->" + imageUrl);
            if (imageUrl != null) {
                // 作为 JS 字符串字面量传入，避免地址中的引号破坏脚本
                wv_content.loadUrl("javascript:getPhoto(" + JSONObject.quote(imageUrl) + ")");
            }

        } else if (requestCode == RESULTCODE_CHANGEPOI) {
            // The rental search screen returns new place and date extras, which refill the header
            // fields; `initData` then reapplies them and reloads the start URL.
            if (intent != null) {
                getDataFromIntent(intent);
                initData();
            }
        } else if (requestCode == RESULTCODE_CHOOSE_PICTURE && resultCode == RESULT_OK && intent != null) {
            // The album image chosen via `onTakeCamera` goes to the cropper, and its result comes
            // back under `RESULTCODE_PICTURE_CUT`.
            Uri takePhotoUri = intent.getData();
            clipPhoto(takePhotoUri, RESULTCODE_PICTURE_CUT);

        } else if (requestCode == RESULTCODE_PICTURE_CUT && resultCode == RESULT_OK && intent != null) {

            // The cropper writes to `imageUri` (set as `EXTRA_OUTPUT` in `clipPhoto`), not into
            // the result intent, so the image is read from that path.
            Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getPath());

            if (bitmap != null) {
                //bitmap 转 file
                Uri uri = FileUtils.saveBitmap(WebViewActivity2.this, bitmap);
                // 裁剪完成之后删除图片
                File file = new File(imageUri.getPath());
                if (file.exists()) {
                    file.delete();
                }

                // Uploads the saved bitmap; a progress dialog covers the request, and the returned
                // URL is sent to the page's `getPhoto`, just like the camera path.
                NetDataManager.getInstance().uploadPhoto(uri, new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                                showProgressDialog();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                                hideProgressDialog();
                                LogUtils.i("上传result-->" + stringResponseInfo.result);
                                CdlUploadResp cdlUploadResp = JSON.parseObject(stringResponseInfo.result, CdlUploadResp.class);
                                LogUtils.i("ImgUrl-->" + cdlUploadResp.getUrl());


                                String imageUrl = cdlUploadResp.getUrl();
                                if (imageUrl != null) {
                                    wv_content.loadUrl("javascript:getPhoto(" + JSONObject.quote(imageUrl) + ")");
                                }

                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                hideProgressDialog();
                                LogUtils.e("上传失败-->" + s);
                                UIUtils.showToastSafe("上传失败");
                            }
                        }

                );
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back only gets special handling when the WebView has history; otherwise the activity
        // just closes.
        if (wv_content != null && wv_content.canGoBack()) {
            // The order form and payment pages ask for confirmation first. From the payment page,
            // leaving goes to the main screen instead of back.
            if (!StringUtils.isEmpty(wvTitle) && wvTitle.equals("订单填写")) {
                backDialog("提示", "您的订单还未完成,是否确定离开当前页面?");
            } else if (!StringUtils.isEmpty(wvTitle) && wvTitle.equals("支付方式")) {
                final PublicDialog dialogNotice = new PublicDialog(WebViewActivity2.this, "提示", "您还未完成订单支付,\n确认退出吗");
                dialogNotice.show();
                dialogNotice.setOKButtonTitle("继续支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogNotice.dismiss();
                    }
                });

                dialogNotice.setCancelButtonTitle("稍后再付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIUtils.goBack2MainActivity(WebViewActivity2.this);
                        WebViewActivity2.this.finish();
                    }
                });
            } else if (wvTitle.equals("惠租车接送机")) {
                finish();
            } else if (wvTitle.contentEquals("订单列表")) {
                finish();
            } else if (wvTitle.contentEquals("订单成功")) {
                finish();
            } else if (wvTitle.indexOf(" 租车") != -1 || wvTitle.equals("车辆列表")) {
                finish();
            } else {
                // 页面通过 goBackStep 指定了返回地址时直接加载该地址
                LogUtils.e(BUG_TITLE);
                // A stored `goBackStep` target replaces the normal history step, but only while
                // the current title matches the stored title.
                if (wvTitle.equals(BUG_TITLE)) {
                    wv_content.loadUrl(BUG_SETEP);
                } else {
                    wv_content.goBack();
                }

            }
        } else {
            finish();
        }
    }

    /**
     * Confirm dialog for leaving the order form: OK steps back one history entry, and Cancel only
     * dismisses the dialog.
     */
    private void backDialog(String title, String string) {
        final PublicDialog dialogService = new PublicDialog(WebViewActivity2.this, title, string);
        dialogService.show();
        dialogService.setOKButtonTitle("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogService.dismiss();
                wv_content.goBack();
            }
        });
        dialogService.setCancelButtonTitle("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogService.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `init`, so the WeChat pay receiver does not outlive the
        // activity.
        unregisterReceiver(wxPayCallbackReceiver);
    }

    /**
     * 处理照片成功后的裁剪
     *
     * @param uri  待裁剪的图片
     * @param type 请求码
     */
    public void clipPhoto(Uri uri, int type) {
        // Starts the system crop action on the picked image; the result returns to
        // `onActivityResult` under `type`.
        Intent cutIntent = new Intent("com.android.camera.action.CROP");
        cutIntent.setDataAndType(uri, "image/*");
        cutIntent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置的是驾驶证的尺寸
        int width = UIUtils.getDimens(R.dimen.dimen_driver_license_width);
        int height = UIUtils.getDimens(R.dimen.dimen_driver_license_height);
        // Uses the same two dimension values for aspect ratio and output size, so the crop matches
        // the license layout at that exact pixel size.
        cutIntent.putExtra("aspectX", width);
        cutIntent.putExtra("aspectY", height);

        // outputX outputY 是裁剪图片宽高
        cutIntent.putExtra("outputX", width);
        cutIntent.putExtra("outputY", height);

        cutIntent.putExtra("scale", true);
        // With "return-data" false the cropper returns no bitmap in the intent, and the output is
        // saved to `imageUri` instead.
        cutIntent.putExtra("return-data", false);
        cutIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        cutIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cutIntent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(cutIntent, type);

    }


    /**
     * Bridge that page scripts call through `AndroidCall`. Its methods run on a WebView thread, so
     * any view change must be posted to the UI thread, as `onSetCarlistHeader` does.
     */
    final class JSNativeMethod extends JSCallJava {
        public JSNativeMethod(WebView webview) {
            super(webview);
        }

        @JavascriptInterface
        public void goBackStep(String json) {
            LogUtils.e("goBackStep--", json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                String title = jsonObject.getString("title");
                BUG_TITLE = title;
                String url = jsonObject.getString("url");
                BUG_SETEP = url;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onJSBack(String backJson) {

        }

        @Override
        protected void onMobilePay(OrderInfo orderinfo) {
            orderInfo = orderinfo;
            // A `payType` of "1" starts Alipay and "2" starts WeChat Pay; any other value does
            // nothing.
            if (orderinfo.getPayType().contentEquals("1")) {
                //支付宝支付
                final String payInfoAlipay = orderinfo.getUrl();
                LogUtils.i("payInfoAlipay:==>>>" + payInfoAlipay);
                // `PayTask.pay` blocks until the user finishes, so it runs on its own thread and
                // posts the result to `mHandler` with `SDK_PAY_FLAG`.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(WebViewActivity2.this);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(payInfoAlipay, true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (orderinfo.getPayType().contentEquals("2")) {
                //微信支付
                IWXAPI api = WXAPIFactory.createWXAPI(WebViewActivity2.this, Constant.getWXAppId());
                // The `url` field holds WeChat's JSON; every "package" substring becomes "pkg", so
                // the package value lands in `WXPayInfo` through `getPkg`.
                String payInfoWX = orderinfo.getUrl().replace("package", "pkg");
                LogUtils.i("payInfoWX:==>>>" + payInfoWX);
                WXPayInfo info = JSON.parseObject(payInfoWX, WXPayInfo.class);
                PayReq req = new PayReq();

                req.appId = Constant.getWXAppId();
                req.partnerId = info.getPartnerid();
                req.prepayId = info.getPrepayid();
                req.nonceStr = info.getNoncestr();
                req.timeStamp = info.getTimestamp();
                req.packageValue = info.getPkg();
                req.sign = info.getSign();

                // When WeChat is present, the request is sent and the result arrives later through
                // `wxPayCallbackReceiver`. Otherwise failure is reported to the page at once.
                if (api.isWXAppInstalled()) {
                    api.sendReq(req);
                } else {
                    UIUtils.showToastSafe("您未安装微信或您的微信版本太低");
                    payFalure();
                }

            }

        }


        @Override
        protected void onChangePoi(String orderFlag) {
            // The selected rental search comes back under `RESULTCODE_CHANGEPOI` and refreshes the
            // header and page.
            startActivityForResult(new Intent(WebViewActivity2.this, RentCarActivity.class).putExtra(FLAG_CHANGEPOI_PARAM, orderFlag), RESULTCODE_CHANGEPOI);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_unchange);
        }

        @Override
        protected void onSetCarlistHeader(final CarListHeader header) {
            // Bridge calls arrive off the UI thread, so the header views are updated through
            // `runOnUiThread`.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fl_carlist_title_days.setVisibility(View.VISIBLE);
                    star_city_tv1.setText(header.getFetchctyname());
                    star_time_tv2.setText(header.getFetchDate());
                    star_city_tv3.setText(header.getBackctyname());
                    start_time_tv4.setText(header.getBackDate());
                    webview_topbar_time_tv.setText("共" + header.getRentDay() + "天");
                }
            });

        }

        @Override
        protected void onTakeCamera() {
            // Choice 0 takes a photo in `TakePhoteActivity` (result under `RESULTCODE_CAMERA`).
            // Any other choice picks from the album and then crops and uploads.
            String[] items = new String[]{"拍照", "从相册选取"};
            ChooseDialog chooseDialog = new ChooseDialog(WebViewActivity2.this, items, new ChooseDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (which == 0) {
                        startActivityForResult(new Intent(mContext, TakePhoteActivity.class), RESULTCODE_CAMERA);
                    } else {
                        getPicUri(RESULTCODE_CHOOSE_PICTURE);
                    }
                }
            });
            chooseDialog.show();
        }
    }
}
