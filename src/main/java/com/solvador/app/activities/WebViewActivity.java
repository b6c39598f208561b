/*
 * Hosts app web pages in a WebView and links them to native features: payment, sharing, photo
 * capture and upload, date pickers, page screenshots and back navigation. Launch extras are read
 * into fields, the views and WebView are built, and then the url is loaded. The page title chosen
 * by changeTitle drives the top-bar layout and most back-press decisions. Pages call into Java
 * through JSNativeMethod, registered as AndroidCall, and native results return through JSCallback
 * calls or javascript: urls. Bridge calls arrive off the UI thread and are moved onto it with
 * runOnUiThread, UIUtils.runInMainThread or mHandler, while started activities report back through
 * onActivityResult by request code.
 */
package com.solvador.app.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.Constant;
import com.solvador.app.application.DataUtils;
import com.solvador.app.application.JSCallJava;
import com.solvador.app.application.JSCallback;
import com.solvador.app.application.PayResult;
import com.solvador.app.application.UserSp;
import com.solvador.app.dialogs.ChooseDialog;
import com.solvador.app.dialogs.PublicDialog;
import com.solvador.app.dialogs.ShareDialog;
import com.solvador.app.listeners.NoDubleClickListener;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.model.bean.CarListHeader;
import com.solvador.app.net.model.bean.Category;
import com.solvador.app.net.model.bean.H5ShareBean;
import com.solvador.app.net.model.bean.OrderInfo;
import com.solvador.app.net.model.bean.WXPayInfo;
import com.solvador.app.net.model.response.CdlUploadResp;
import com.solvador.app.retrofit.bean.OrderBean;
import com.solvador.app.retrofit.bean.PayResultBean;
import com.solvador.app.retrofit.bean.PlRlBean;
import com.solvador.app.retrofit.bean.ReturnTimeBean;
import com.solvador.app.retrofit.bean.SaveGetCarResultBean;
import com.solvador.app.retrofit.response.CacheDataResp;
import com.solvador.app.retrofit.response.InitializeResp;
import com.solvador.app.utils.AndroidBug5497Workaround;
import com.solvador.app.utils.AndroidWorkaround;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.DateUtils;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.FileUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.MySwipeRefreshLayout;
import com.solvador.app.views.marqueeview.DisplayUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Map;

import me.shaohui.shareutil.share.ShareListener;

import org.json.JSONException;

/**
 * All activities started here share one onActivityResult, so each needs its own request code. A
 * UnionPay result is recognised by its pay_result extra before any request code is checked.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends NoTitleBaseActivity2 implements View.OnClickListener {

    /**
     * Extra key under which the photo activity returns an uploaded image url. For
     * RESULTCODE_CAMERA, onActivityResult reads it and passes it to the page's getPhoto function.
     */
    public static final String CDLIMGURL = "cdlImgUrl";
    /**
     * mHandler message codes that show and hide the loading dialog pd. Going through the handler
     * keeps the dialog calls on the main thread.
     */
    private static final int OPEN_GET_CAR_PD = 123;
    private static final int CLOSE_GET_CAR_PD = 321;
    /**
     * Permission request codes that doNext routes on. READ leads to the file chooser and WRITE
     * leads to the page screenshot.
     */
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x2;
    /**
     * FILECHOOSER_RESULTCODE answers the single-Uri openFileChooser path. INPUT_FILE_REQUEST_CODE
     * answers the Uri-array onShowFileChooser path.
     */
    private static final int FILECHOOSER_RESULTCODE = 101;
    public static final int INPUT_FILE_REQUEST_CODE = 100;
    public static final String FLAG_CHANGEPOI_PARAM = "flag_changepoi_param";
    /**
     * Request codes for activities started from here and from the bridge. RESULTCODE_LOGIN is also
     * compared with the returned resultCode, so the login screen signals success only by returning
     * this same value. REQUEST_CODE_TAKE_PHOTO and REQUEST_CODE_GET_PHOTO double as permission
     * request codes in doNext.
     */
    public static final int RESULTCODE_CAMERA = 2;
    public static final int RESULTCODE_CHANGEPOI = 3;
    public static final int RESULTCODE_CHOOSE_PICTURE = 4;
    public static final int RESULTCODE_PICTURE_CUT = 5;
    public static final int RESULTCODE_LOGIN = 6;
    public static final int REQUEST_CODE_TAKE_PHOTO = 7;
    public static final int REQUEST_CODE_GET_PHOTO = 8;
    public static final int REQUEST_CODE_PICKUP_TIME = 9;
    public static final int REQUEST_CODE_RETURN_TIME = 10;
    /**
     * what value for the Alipay result message. It equals READ_EXTERNAL_STORAGE_REQUEST_CODE, but
     * the two never meet because one goes to mHandler and the other to permission callbacks.
     */
    private static final int SDK_PAY_FLAG = 1;
    protected String url;
    private String no_title;
    private String has_refresh;
    private WebView wv_content;
    /**
     * Written on the UI thread in onPageStarted and read on the bridge thread by getAppToken and
     * fetchAppHeader. volatile lets those reads see the latest page url.
     */
    private volatile String currentPageUrl;
    JSONObject jsonObj;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. The Alipay pay thread and the permission callbacks post here so the dialog,
     * toasts and WebView are touched on that thread.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // PayResult parses the raw string returned by PayTask. Status 9000 is reported
                    // to the page as success, 8000 only shows a pending toast and does not notify
                    // the page, and every other status, including null, is reported as failure.
                    String resultStatus = new PayResult((String) msg.obj).getResultStatus();
                    LogUtils.i("resultStatus:==>>>" + resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        WebViewActivity.this.paySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {

                        Toast toast = Toast.makeText(WebViewActivity.this, "支付结果确认中", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    } else {
                        WebViewActivity.this.payFailure();
                    }
                    break;
                case OPEN_GET_CAR_PD:
                    pd.show();
                    VdsAgent.showDialog(pd);
                    break;
                case CLOSE_GET_CAR_PD:
                    pd.hide();
                    break;
                // Loads the url carried in msg.obj. As after every loadUrl in this class, the same
                // load is also passed to VdsAgent.
                case RELOAD_WEB:
                    String url = (String) msg.obj;
                    wv_content.loadUrl(url);
                    VdsAgent.loadUrl(wv_content, url);
                    break;
                // Toasts posted by doNext after the user denies a storage permission.
                case DENY_EXTERNAL_STORAGE_REQUEST:
                    UIUtils.showToastSafe("您拒绝了读取设备上的照片及文件权限");
                    break;
                case DENY_WRITE_EXTERNAL_STORAGE_REQUEST:
                    UIUtils.showToastSafe("您拒绝了读写设备上的照片及文件权限");
                    break;
            }
        }
    };
    private TextView star_city_tv1;
    private String star_city_tv1_str;
    private TextView star_time_tv2;
    private String star_time_tv2_str;
    private TextView star_city_tv3;
    private String star_city_tv3_str;
    private TextView start_time_tv4;
    private String start_time_tv4_str;
    /**
     * Set from the splashflag extra. onBackPressed reads it once to open the main or guide screen
     * and then clears it, so later back presses skip that step.
     */
    private boolean splashflag = false;
    /**
     * Page-supplied title and url pair set by goBackStep. When wvTitle equals BUG_TITLE, goBack
     * loads BUG_SETEP instead of stepping back through history. Both start empty.
     */
    private String BUG_TITLE = "";
    private String BUG_SETEP = "";
    /**
     * Pick-up and return place names, taken from the getCarPlace and returnCarPlace extras or from
     * onSetCarlistHeader. startNewWebView forwards them when a car-list page opens another page.
     */
    private String detail_name1_tv;
    private String detail_name2_tv;
    private ImageButton webview_topbar_back_imbtn;//返回键
    private ImageButton webview_topbar_share_imbtn;//分享按钮
    private RelativeLayout webview_topbar_mid_detail_layout;//标题详情布局
    private TextView webview_topbar_detail_name1_tv;//标题详情布局的标题1
    private TextView webview_topbar_detail_name2_tv;//标题详情布局的标题2
    private TextView webview_topbar_time_tv;//标题详情布局中间去车还车时间
    private LinearLayout webview_topbar_mid_layout;
    private TextView webview_topbar_tittle_tv;//当前页面的标题
    /**
     * Last title accepted by changeTitle. It selects the top-bar layout, the goBack branch and the
     * startNewWebView branch, and starts empty until the first title arrives.
     */
    protected String wvTitle = "";
    private TextView tv_poi_change;
    private TextView webview_tv_pop_name;
    private RelativeLayout webview_rl_pop;
    /**
     * Rental day count from the days extra, 0 when absent. initData shows it with the 天 suffix, so
     * 3 becomes "3天".
     */
    private int dayss;
    private OrderInfo orderInfo;
    private IntentFilter intentFilter;
    private ProgressBar pb_webview_download;
    private MySwipeRefreshLayout refresh;
    private LinearLayout ll_no_net;
    private FrameLayout fl_carlist_title_days;
    /**
     * Parsed web-cache configuration. It stays null when no configuration is stored, and both
     * shouldInterceptRequest overloads then fall through to normal loading.
     */
    private CacheDataResp cacheDataResp;
    private View title_layout;
    private LinearLayout ll_progress_group;
    private H5ShareBean mH5ShareBean;
    /**
     * One result object reused for every screenshot. Its result is "1" with imgPath on success and
     * "0" on any failure, serialised to JSON for saveGetCatImgResult.
     */
    private SaveGetCarResultBean saveGetCarResultBean;
    /**
     * Pending callback from onShowFileChooser. It is answered with null when replaced or when read
     * permission is denied, and with the chosen Uris in onActivityResult, then cleared.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Used as the single result Uri when the chooser returns RESULT_OK without data and this path
     * is non-null.
     */
    private String mCameraPhotoPath;
    private String shareTitle;
    private String shareContent;
    private String shareImgUrl;
    /**
     * Loading dialog created in initView. It is shown and hidden only through the OPEN_GET_CAR_PD
     * and CLOSE_GET_CAR_PD messages.
     */
    private Dialog pd;
    /**
     * Fixed output location from FileUtils.getSavePicUri. clipPhoto passes it to the crop screen
     * as EXTRA_OUTPUT. The crop result is decoded from its path and the file is deleted after it
     * has been re-saved for upload.
     */
    private Uri imageUri = FileUtils.getSavePicUri();
    /**
     * Callback for the older single-Uri chooser. While it is non-null, further openFileChooser
     * calls are ignored until onActivityResult answers it and clears it.
     */
    private ValueCallback<Uri> mUploadMessage;


    /**
     * Reports pay state 0 to the page and toasts. It is reached from the Alipay handler, the
     * WeChat broadcast and onMobilePay when WeChat is not installed.
     */
    public void payFailure() {
        JSCallback.JSPayState(wv_content, 0);
        UIUtils.showToastSafe("支付失败");
    }

    /**
     * Reports pay state 1 to the page and toasts. It is reached from the Alipay status 9000 and
     * from a WeChat broadcast whose wxresult is "0".
     */
    public void paySuccess() {
        JSCallback.JSPayState(wv_content, 1);
        UIUtils.showToastSafe("支付成功");
    }

    /**
     * Serialises the bean with fastjson and hands the JSON text to the page. onActivityResult uses
     * it for UnionPay success and failure, for example result "1" with message 支付成功！.
     */
    public void AndroidPayResult(PayResultBean bean) {
        String beanJson = JSON.toJSONString(bean);
        JSCallback.AndroidPayResult(wv_content, beanJson);
    }

    /**
     * Sets the layout first, because getDataFromIntent changes the visibility of title_layout and
     * ll_progress_group and those views are looked up before it runs. enableSlowWholeDocumentDraw
     * on API 21+ must happen before any WebView exists. It lets onSaveWebViewImage draw the whole
     * page and not only the visible part.
     */
    @Override
    protected void initN() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
        getDataFromIntent(getIntent());

        // WeChat pay results come back as a broadcast whose wxresult extra is "0" for success, and
        // any other value counts as failure. The receiver is registered through UIUtils with the
        // action below and a permission constant, and onDestroy unregisters it.
        wxPayCallbackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);
                String result = intent.getStringExtra("wxresult");
                LogUtils.d("wxresult:==>>>" + result);
                if (result.contentEquals("0")) {
                    WebViewActivity.this.paySuccess();
                } else {
                    WebViewActivity.this.payFailure();
                }
            }
        };
        intentFilter = new IntentFilter("com.solvador.app.XWPAYCALLBACK");
        UIUtils.registerAppReceiver(this, wxPayCallbackReceiver, intentFilter, CarListActivity.WXPAY_PERMISSION);

    }

    /**
     * Keeps the WebView's bottom margin equal to getBottomKeyboardHeight while a navigation bar is
     * present and 0 when it is not, so the page is laid out above the bar. initView applies the
     * same margin once at start.
     */
    @Override
    protected void onNavigationBarStatusChanged() {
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

    /**
     * Every permission result is handed to doNext, which decides by request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        doNext(requestCode, grantResults);
    }

    /**
     * Continues or aborts the action that asked for a permission. An empty grantResults array, as
     * when a request is interrupted, matches no branch and nothing happens. A denied camera or
     * gallery permission also does nothing. A granted READ opens the same image chooser as
     * onShowFileChooser, and its result returns under INPUT_FILE_REQUEST_CODE.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE && grantResults != null && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            } else {
                // The WebView waits until its file callback is answered. Passing null tells the
                // page the choice was cancelled, and clearing the field lets the next
                // onShowFileChooser store a new callback.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                    mHandler.sendEmptyMessage(DENY_EXTERNAL_STORAGE_REQUEST);
                }
            }
        } else if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE && grantResults != null && grantResults.length != 0) {
            // A denied write permission ends the screenshot flow: the dialog is hidden, the page
            // receives result "0", and a toast explains the denial.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                mHandler.sendEmptyMessage(CLOSE_GET_CAR_PD);
                LogUtils.e("Deny WRITE_EXTERNAL_STORAGE");
                saveGetCarResultBean.setResult("0");
                JSCallback.saveGetCatImgResult(wv_content, JSON.toJSONString(saveGetCarResultBean));
                mHandler.sendEmptyMessage(DENY_WRITE_EXTERNAL_STORAGE_REQUEST);
            } else {
                onSaveWebViewImage();
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO && grantResults != null && grantResults.length != 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else if (requestCode == REQUEST_CODE_GET_PHOTO && grantResults != null && grantResults.length != 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getPicUri(RESULTCODE_CHOOSE_PICTURE);
        }
    }

    /**
     * 从页面通过Intent
     */
    private void getDataFromIntent(Intent intent) {
        // Reads launch extras into fields. onActivityResult also calls this with the result intent
        // for RESULTCODE_CHANGEPOI, so every field is overwritten: absent extras become null, days
        // becomes 0 and splashflag false. Any value of no_title, such as "no", hides the title bar
        // and the progress group.
        if (intent != null) {
            url = intent.getStringExtra("url");
            LogUtils.i("传入的url=gyw=NetWork==>", url);
            no_title = intent.getStringExtra("no_title");
            from = intent.getStringExtra("from");
            if (no_title == null) {
                title_layout.setVisibility(View.VISIBLE);
                ll_progress_group.setVisibility(View.VISIBLE);
            } else {
                title_layout.setVisibility(View.GONE);
                ll_progress_group.setVisibility(View.GONE);
            }
            // With has_refresh null, the progress group follows no_title. Otherwise it stays
            // hidden and initView enables pull-to-refresh.
            if (has_refresh == null) {
                if (no_title != null) {
                    ll_progress_group.setVisibility(View.GONE);
                } else {
                    ll_progress_group.setVisibility(View.VISIBLE);
                }
            } else {
                ll_progress_group.setVisibility(View.GONE);
            }

            // getCarPlace feeds both the forwarded place name and the header text, and
            // returnCarPlace does the same for the return place.
            detail_name1_tv = intent.getStringExtra("getCarPlace");
            detail_name2_tv = intent.getStringExtra("returnCarPlace");
            star_city_tv1_str = intent.getStringExtra("getCarPlace");
            LogUtils.e("start_city_tv1_str", star_city_tv1_str);
            star_city_tv3_str = intent.getStringExtra("returnCarPlace");
            star_time_tv2_str = intent.getStringExtra("getCarDate");
            start_time_tv4_str = intent.getStringExtra("returnCarDate");
            shareTitle = intent.getStringExtra("shareTitle");
            shareImgUrl = intent.getStringExtra("shareImgUrl");
            shareContent = intent.getStringExtra("shareContent");
            splashflag = intent.getBooleanExtra("splashflag", false);

            dayss = intent.getIntExtra("days", 0);

            // Share data comes from the launch extras, with the page url as the link. getShareData
            // sends it only when the title is non-empty.
            mH5ShareBean.setContent(shareContent);
            mH5ShareBean.setImgurl(shareImgUrl);
            mH5ShareBean.setTitle(shareTitle);
            mH5ShareBean.setLinkurl(url);
        }

    }

    @Override
    public void initView() {

        // With a stored config whose intercept is "true", each entry's url is appended to
        // cacheDataUrls. An entry whose file already exists on mounted external storage is mapped
        // in webCacheFiles. Requests are later matched with contains against the joined text, and
        // openWebCache looks the exact url up. When no file was mapped it returns null, and the
        // request loads normally.
        if (CacheUtils.getWebCaheConfig().equals("")) {
        } else {
            cacheDataResp = JSON.parseObject(CacheUtils.getWebCaheConfig(), CacheDataResp.class);
            if (cacheDataResp != null && cacheDataResp.getIntercept().equals("true")) {
                for (int i = 0; i < cacheDataResp.getList().size(); i++) {
                    CacheDataResp.CacheBean cache = cacheDataResp.getList().get(i);
                    cacheDataUrls = cacheDataUrls + cache.getUrl();
                    // Each entry has its own try, so one failing cache entry is logged and the
                    // loop moves on to the next.
                    try {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            File file = FileUtils.getWebCacheFile(cache);
                            if (file.exists()) {
                                webCacheFiles.put(cache.getUrl(), file);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("webcache----3", e.getMessage());
                    }
                }
            }
        }


        pd = DisplayUtils.createLoadingDialog(this);

        String userAgent = JSON.toJSONString(HttpUtil.getRequestHeader());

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
        webview_topbar_share_imbtn = (ImageButton) findViewById(R.id.webview_topbar_share_imbtn);
        fl_carlist_title_days = (FrameLayout) findViewById(R.id.fl_carlist_title_days);
        tv_poi_change = (TextView) findViewById(R.id.tv_poi_change);



        // NoDubleClickListener filters repeated taps. On a car-list title the page is asked to
        // change the location through changeAppPoi, on 车辆详情 it is asked to change the date, and on
        // other titles a tap does nothing.
        fl_carlist_title_days.setOnClickListener(new NoDubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (wvTitle.indexOf(" 租车") != -1 || wvTitle.equals("车辆列表")) {
                    LogUtils.e("onNoDoubleClick----", wvTitle.toString());
                    JSCallback.changeAppPoi(wv_content);
                } else if (wvTitle.equals("车辆详情")) {
                    JSCallback.changeDate(wv_content);
                }
            }
        });

        refresh = (MySwipeRefreshLayout) findViewById(R.id.refresh);
        refresh.setColorSchemeResources(R.color.theme_text_black);
        // A refresh reloads the launch url, not the page currently shown. Before that it refreshes
        // the default place through DataUtils and hides the no-network panel so the reloaded page
        // is visible.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!refresh.isRefreshing()) {
                    refresh.setRefreshing(true);
                }
                DataUtils.getDefaultPlace("pre_search_place_history_get");
                wv_content.loadUrl(url);
                VdsAgent.loadUrl(wv_content, url);
                ll_no_net.setVisibility(View.GONE);
            }
        });

        // Reports that the child can scroll up whenever the WebView is scrolled down. The swipe
        // gesture then starts a refresh only when the page is at its top.
        refresh.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @android.support.annotation.Nullable View child) {
                if (wv_content.getScrollY() > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Pull-to-refresh is enabled only when has_refresh is non-null.
        if (has_refresh == null) {
            refresh.setEnabled(false);
        } else {
            refresh.setEnabled(true);
        }
        webview_rl_pop.setOnClickListener(this);
        tv_poi_change.setOnClickListener(this);
        // The share button starts visible only when a shareTitle extra was given. changeTitle and
        // changeShareInfo can change it later.
        if (StringUtils.isEmpty(shareTitle)) {
            webview_topbar_share_imbtn.setVisibility(View.GONE);
        } else {
            webview_topbar_share_imbtn.setVisibility(View.VISIBLE);
        }
        // initWebView and the navigation-bar margin below use wv_content, so they must stay after
        // this lookup. The listeners set above only touch it later, when they fire.
        wv_content = (WebView) findViewById(R.id.wv_content);
        pb_webview_download = (ProgressBar) findViewById(R.id.pb_webview_download);
        pb_webview_download.setMax(100);
        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
        // The middle layout, the location-change text and the title are hidden until changeTitle
        // picks a layout from the first page title.
        webview_topbar_mid_layout.setVisibility(View.GONE);
        tv_poi_change.setVisibility(View.GONE);
        webview_topbar_tittle_tv.setVisibility(View.GONE);

        ll_no_net.setOnClickListener(this);
        webview_topbar_back_imbtn.setOnClickListener(this);
        webview_topbar_share_imbtn.setOnClickListener(this);
        initWebView();

        // Applies the initial navigation-bar margin. onNavigationBarStatusChanged keeps it current
        // afterwards.
        if (checkDeviceHasNavigationBar(this)) {
            LogUtils.e("navigationBar--height", DisplayUtil.px2dip(WebViewActivity.this, getBottomKeyboardHeight()) + "");
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wv_content.getLayoutParams();
            layoutParams.bottomMargin = getBottomKeyboardHeight();
            wv_content.setLayoutParams(layoutParams);
        }

    }

    /**
     * 初始化view的数据
     */
    @Override
    public void initData() {
        // Fills the header texts from the fields read out of the intent. The header frame is shown
        // only when a pick-up place exists, and the url loads only when non-empty. Running again
        // after the location-change result refreshes the header and reloads the returned url.
        star_city_tv1.setText(star_city_tv1_str);
        star_time_tv2.setText(star_time_tv2_str);
        star_city_tv3.setText(star_city_tv3_str);
        start_time_tv4.setText(start_time_tv4_str);
        webview_topbar_time_tv.setText(dayss + "天");

        if (!StringUtils.isEmpty(star_city_tv1_str)) {

            fl_carlist_title_days.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(url)) {
            wv_content.loadUrl(url);
            VdsAgent.loadUrl(wv_content, url);
        }
    }

    /**
     * Configures the WebView before the first load in initData. The bridge is registered as
     * AndroidCall so page scripts can reach JSNativeMethod. Caching is off (LOAD_NO_CACHE), so
     * pages load fresh apart from the files served by shouldInterceptRequest.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initWebView() {
        final Activity activity = this;
        int version = Build.VERSION.SDK_INT;

        wv_content.addJavascriptInterface(new JSNativeMethod(wv_content), "AndroidCall");
        // web视图设置
        if (BaseApplication.isUserAgent) {
            wv_content.getSettings().setUserAgentString(UIUtils.getWebViewUserAgent(wv_content.getSettings().getUserAgentString()));
            LogUtils.e("UserAngent---", UIUtils.getWebViewUserAgent(wv_content.getSettings().getUserAgentString()));
        }
        wv_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_content.getSettings().setUseWideViewPort(true);
        wv_content.getSettings().setLoadWithOverviewMode(true);
        wv_content.getSettings().setJavaScriptEnabled(true); // 设置支持js
        wv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_content.getSettings().setDomStorageEnabled(true);
        String appCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        wv_content.getSettings().setAllowFileAccess(true);
        wv_content.getSettings().setDatabaseEnabled(true);

        // Mixed-content mode exists only from API 21. Compatibility mode lets an https page load
        // some http subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            wv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //屏蔽长按事件
        wv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                pb_webview_download.setProgress(newProgress);
                LogUtils.i("onProgressChanged-->", view.getTitle());
                changeTitle(view.getTitle());
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.i("onReceivedTitle-->", title);
                changeTitle(title);
            }

            // Path used from API 21. Only one callback is kept, so an earlier pending one is
            // answered with null first. Without read permission the request goes to doNext, which
            // opens the chooser once it is granted. Returning true tells the WebView the callback
            // will be answered later.
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }

                mFilePathCallback = filePathCallback;

                if (ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                    startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
                }
                return true;
            }

            // Result arrives in onActivityResult with FILECHOOSER_RESULTCODE
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
            {
                // The older WebViews call these methods by signature rather than as overrides. A
                // second request made while one is pending is dropped here.
                if (mUploadMessage != null) {
                    return;
                }
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg)
            {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
            {
                openFileChooser(uploadMsg, acceptType);
            }

        };
        wv_content.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(wv_content, chromeClient);

        wv_content.setWebViewClient(new WebViewClient() {
            // Asks the user about a certificate error: continue calls proceed and cancel stops the
            // load. An exception from creating or showing the dialog is swallowed.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(WebViewActivity.this);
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
                try {
                    AlertDialog sslDialog = builder.create();
                    sslDialog.show();
                    VdsAgent.showDialog(sslDialog);

                } catch (Exception e) {

                }
            }

            // Routes navigations. The two invoice hosts get the fixed agent HZC and are loaded
            // here. Other urls first get the app agent back, then the window:HZC markers are
            // handled natively and consumed. Plain http urls return false so the WebView loads
            // them itself, apart from one download-page prefix handed to ACTION_VIEW. Every other
            // url is consumed and dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("跳转的url=gyw=NetWork==>", url);
                Log.e("这个是我的---", url);

                if (url.contains("https://fpsit.fosunfinancial.com")) {//电子发票
                    Log.e("这个是我的---2222", url);
                    wv_content.getSettings().setUserAgentString("HZC");
                    wv_content.loadUrl(url);
                    VdsAgent.loadUrl(wv_content, url);
                    return true;
                } else if (url.contains("https://einvoice.fosunfinancial.com")) {
                    Log.e("这个是我的---2222", url);
                    wv_content.getSettings().setUserAgentString("HZC");
                    wv_content.loadUrl(url);
                    VdsAgent.loadUrl(wv_content, url);
                    return true;
                } else {
                    wv_content.getSettings().setUserAgentString(UIUtils.getWebViewUserAgent(wv_content.getSettings().getUserAgentString()));
                    // Markers are checked before http, because a share marker carries an http
                    // link. For example, a window:HZC:SHAREURL url followed by an https link goes
                    // to shareRed instead of loading.
                    if (url.indexOf("window:HZC:SHAREURL") != -1) {
                        //间接分享
                        shareRed(url);
                    } else if (url.contains("window:HZC:ADDRESS")) {
                        finish();
                    } else if (url.contains("WINDOW:HZC:HOME") || url.contains("window:HZC:HOME")) {
                        finish();
                    } else if (url.contains("window:HZC:LOGIN")) {
                        // Login success returns RESULTCODE_LOGIN as both request and result code,
                        // and onActivityResult then tells the page through loginSuccessCallBack.
                        startActivityForResult(new Intent(WebViewActivity.this,LoginActivity2.class), RESULTCODE_LOGIN);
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
            }

            // Records the url for the bridge's page checks. It also makes the WebView visible
            // again after onReceivedError hid it, which covers retries from ll_no_net or
            // pull-to-refresh.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentPageUrl = url;
                wv_content.setVisibility(View.VISIBLE);
            }

            // Hides the progress bar once a page finishes loading.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb_webview_download.setVisibility(View.GONE);
            }

            // This older overload is called for main-page load failures. The page is swapped for
            // the no-network panel, and tapping the panel hides it and reloads.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                wv_content.setVisibility(View.GONE);
                ll_no_net.setVisibility(View.VISIBLE);
                LogUtils.e(errorCode + "  " + description + "  " + failingUrl);
            }

            // Called on a WebView worker thread. It serves the stored copy only above API 21, only
            // when the cache config intercepts, and only when the url occurs in cacheDataUrls.
            // openWebCache returns null when no file exists, and the WebView then loads over the
            // network.
            @SuppressLint("NewApi")
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String authority = request.getUrl().getAuthority();
                LogUtils.e("webResourceResponse--getAuthority", request.getUrl().getAuthority());
                LogUtils.e("webResourceResponse--getEncodedUserInfo", request.getUrl().getEncodedUserInfo());
                LogUtils.e("webResourceResponse--getFragment", request.getUrl().getFragment());
                LogUtils.e("webResourceResponse--getUserInfo", request.getUrl().getUserInfo());
                LogUtils.e("webResourceResponse--getPathSegments", request.getUrl().getPathSegments().toString());
                LogUtils.e("webResourceResponse--getLastPathSegment", request.getUrl().getLastPathSegment());
                if (request != null && request.getUrl() != null && Build.VERSION.SDK_INT > 21 && cacheDataResp != null && cacheDataResp.getIntercept().equals("true") && cacheDataResp != null && cacheDataResp.getIntercept().equals("true") && cacheDataUrls.contains(request.getUrl().toString())) {
                    LogUtils.e("webcache----2--0",request.getUrl().toString());
                        return openWebCache(request.getUrl().toString());
                    }
                return super.shouldInterceptRequest(view, request);
            }


            // On API 21 the request overload above declines and its super call delegates here. API
            // 21 and older are therefore served by this branch, for example API 19 calls only this
            // overload. Above 21, this overload always defers to the default.
            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Log.e("webcache---9",url);
                if (Build.VERSION.SDK_INT <= 21) {
                    if (cacheDataResp != null) {
                        if (cacheDataResp.getIntercept().equals("true")) {
                            if (cacheDataUrls.contains(url)) {
                                LogUtils.e("webcache----2--0",url);
                                return openWebCache(url);
                            }else{
                                LogUtils.e("webcache----3",url);
                                return super.shouldInterceptRequest(view, url);
                            }
                        }else{
                            return super.shouldInterceptRequest(view, url);
                        }
                    }else {
                        return super.shouldInterceptRequest(view, url);
                    }
                } else {
                    return super.shouldInterceptRequest(view, url);

                }
            }
        });
    }
    /**
     * Created in initN and unregistered in onDestroy.
     */
    private BroadcastReceiver wxPayCallbackReceiver;
    /**
     * Default "-1", but getDataFromIntent overwrites it with the raw extra, which is null when
     * absent. goBack treats null and "-1" alike.
     */
    private String from="-1";
    /**
     * Joined url text built in initView and matched by contains in shouldInterceptRequest.
     */
    String cacheDataUrls = "";
    /** The cached files found at start, by the url they answer; each request opens its own stream. */
    private Map<String,File> webCacheFiles = new ArrayMap<>();

    /**
     * Opens a new FileInputStream per call, so concurrent requests never share a stream. The mime
     * type is left null with utf-8 encoding. A missing map entry or an open failure returns null,
     * and the WebView then loads the resource normally.
     */
    private WebResourceResponse openWebCache(String url) {
        File file = webCacheFiles.get(url);
        if (file == null) {
            return null;
        }
        try {
            return new WebResourceResponse(null, "utf-8", new FileInputStream(file));
        } catch (Exception e) {
            LogUtils.e("webcache----3", e.getMessage());
            return null;
        }
    }
    /**
     * Encodes the whole bitmap as PNG into memory and wraps the bytes in a stream. The quality
     * argument has no effect on PNG.
     */
    public InputStream Bitmap2InputStream(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }


    /**
     * Picks from the external images collection. The caller's requestCode is returned, and in this
     * class RESULTCODE_CHOOSE_PICTURE sends the picked image on to clipPhoto.
     */
    private void getPicUri(int requestCode) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, requestCode);
    }


    private void shareRed(String url) {
        LogUtils.e("share----", "sjare");
        url = url.substring(url.indexOf("http"));
        LogUtils.d("红包url  " + url);
        LogUtils.e("xxxxxxxxxxxxxxxxxxxxxx","xxxxxxxxxx");
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setShareUrl(url);
        shareDialog.setTitle("我订接送机的需求就是，便宜+可靠");
        shareDialog.setContent("中文专车全球接送，透明消费绝不隐形。7x24中文客服安全靠谱，赶紧走起！");
        shareDialog.show();
    }

    /**
     * 改变title
     */
    private void changeTitle(String title) {
        // Ignores empty titles, titles containing a slash and repeats of the current title.
        // Otherwise it picks one of three bars. Titles containing " 租车" or equal to 车辆列表 get the
        // middle layout without share button or popup, so "上海 租车" matches. 车辆详情 gets the middle
        // layout and may show the popup. Any other title is shown as plain text.
        LogUtils.e("changeTile--", title);
        if (!StringUtils.isEmpty(title) && !title.contains("/")) {
            if (!wvTitle.contentEquals(title)) {
                wvTitle = title;
                if (wvTitle.indexOf(" 租车") != -1 || wvTitle.equals("车辆列表")) {
                    webview_topbar_mid_detail_layout.setVisibility(View.GONE);
                    webview_topbar_mid_layout.setVisibility(View.VISIBLE);//中间的布局显示
                    webview_topbar_tittle_tv.setVisibility(View.GONE);
                    webview_topbar_share_imbtn.setVisibility(View.GONE);
                    webview_rl_pop.setVisibility(View.GONE);
                } else if (wvTitle.equals("车辆详情")) {  //车辆详情隐藏标题和浮动层显示菱形
                    webview_topbar_mid_detail_layout.setVisibility(View.GONE);
                    webview_topbar_mid_layout.setVisibility(View.VISIBLE);//中间的布局显示
                    webview_topbar_tittle_tv.setVisibility(View.GONE);
                    // The popup text comes from the cached initialize response. The popup shows
                    // only when that text and the user's profile number are both non-empty, and
                    // otherwise keeps its current visibility.
                    String poi_change = CacheUtils.getString("cache_initialize", "");
                    String poptips = "";
                    if (!StringUtils.isEmpty(poi_change)) {
                        InitializeResp poi_change_infos = JSON.parseObject(poi_change, InitializeResp.class);
                        if (poi_change_infos != null) {
                            poptips = poi_change_infos.getPoptips();
                        }
                    }
                    if (!TextUtils.isEmpty(UserSp.getInstance().getProfileNo()) && !TextUtils.isEmpty(poptips)) {
                        webview_rl_pop.setVisibility(View.VISIBLE);
                        webview_tv_pop_name.setText(poptips);
                    }
                } else {
                    //显示标题 ,隐藏菱形
                    webview_topbar_mid_detail_layout.setVisibility(View.GONE);
                    webview_topbar_mid_layout.setVisibility(View.GONE);
                    webview_topbar_tittle_tv.setVisibility(View.VISIBLE);
                    webview_topbar_tittle_tv.setText(wvTitle);
                    webview_rl_pop.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Entry point for the page screenshot, run on the UI thread by saveGetCarImage. Without write
     * permission the request goes to doNext, which either saves or reports result "0".
     */
    public void saveWebViewImage() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            onSaveWebViewImage();
        }
    }

    /**
     * Measuring with an UNSPECIFIED spec of size 0 lets the WebView report its full content size
     * rather than the screen size. The page is then drawn into a bitmap of that size. Zero size or
     * a second OutOfMemoryError reports "0" and hides the dialog. Success saves through FileUtils
     * and reports "1" with the download folder.
     */
    public void onSaveWebViewImage() {
        mHandler.sendEmptyMessage(OPEN_GET_CAR_PD);
        if (null == wv_content) {
            return;
        }

        wv_content.setDrawingCacheEnabled(true);
        wv_content.buildDrawingCache();
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = width;

        wv_content.measure(width, height);

        if (wv_content.getMeasuredWidth() <= 0 || wv_content.getMeasuredHeight() <= 0) {
            mHandler.sendEmptyMessage(CLOSE_GET_CAR_PD);
            LogUtils.e("ImageUtils.viewShot size error");
            saveGetCarResultBean.setResult("0");
            JSCallback.saveGetCatImgResult(wv_content, JSON.toJSONString(saveGetCarResultBean));
            return;
        }

        Bitmap b;
        try {
            b = Bitmap.createBitmap(wv_content.getMeasuredWidth(),
                    wv_content.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // Requests a collection and retries the allocation once before giving up.
            System.gc();
            try {
                b = Bitmap.createBitmap(wv_content.getMeasuredWidth(),
                        wv_content.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError ee) {
                mHandler.sendEmptyMessage(CLOSE_GET_CAR_PD);
                LogUtils.e("ImageUtils.viewShot error", ee);
                saveGetCarResultBean.setResult("0");
                JSCallback.saveGetCatImgResult(wv_content, JSON.toJSONString(saveGetCarResultBean));
                return;
            }
        }
        Canvas c = new Canvas(b);
        Paint paint = new Paint();
        c.drawBitmap(b, 0, b.getHeight(), paint);

        // Draws the full measured page onto the bitmap.
        wv_content.draw(c);

        FileUtils.saveBitmap(mContext, b);
        saveGetCarResultBean.setResult("1");
        saveGetCarResultBean.setImgPath(FileUtils.getDownloadDir());
        JSCallback.saveGetCatImgResult(wv_content, JSON.toJSONString(saveGetCarResultBean));
        mHandler.sendEmptyMessage(CLOSE_GET_CAR_PD);
        UIUtils.showToastSafe("图片已存入" + FileUtils.getDownloadDir());

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (data.hasExtra("pay_result")) {

                String payResult = data.getExtras().getString("pay_result");//银联
                if (payResult != null) {
                    if (payResult.equalsIgnoreCase("success")) {
                        if (data.hasExtra("result_data")) {
                            String resultData = data.getExtras().getString("result_data");
                            try {
                                org.json.JSONObject jsonObject = new org.json.JSONObject(resultData);
                                String sign = jsonObject.getString("sign");
                                String dataOrg = jsonObject.getString("data");

                            } catch (JSONException e) {

                            }
                        }

                        PayResultBean bean = new PayResultBean();
                        bean.setMessage("支付成功！");
                        bean.setResult("1");
                        AndroidPayResult(bean);
                        return;
                    } else if (payResult.equalsIgnoreCase("fail")) {
                        PayResultBean bean = new PayResultBean();
                        bean.setMessage("支付失败！");
                        bean.setResult("0");
                        AndroidPayResult(bean);
                        return;
                    } else if (payResult.equalsIgnoreCase("cancel")) {
                        UIUtils.showToastSafe("用户取消了支付");
                        return;
                    }
                }
            }
        }
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == this.mUploadMessage) {
                return;
            }
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            if (result != null) {
                String absoluteFilePath = FileUtils.getPath(this, result);
                if(!StringUtils.isEmpty(absoluteFilePath)){
                    result = Uri.parse("file:///" + absoluteFilePath);
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if(requestCode == INPUT_FILE_REQUEST_CODE) {
            if (null == mFilePathCallback) {
                return;
            }
            Uri[] results = null;

            // 检查结果是否OK
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    // 没有返回数据时使用相机拍摄的照片路径
                    if (mCameraPhotoPath != null) {
                        LogUtils.d("camera_photo_path", mCameraPhotoPath);
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    LogUtils.d("camera_dataString", dataString);
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};

                        Uri uri = Uri.parse(dataString);
                        String absolutePath = FileUtils.getImageAbsolutePath(this, uri);
                        File file = new File(absolutePath);
                        LogUtils.d("file.length()" + file.length());
                    }
                }
            }

            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else if(requestCode == RESULTCODE_CAMERA){
            String WebViewImgUrl = null;
            if (data != null && resultCode == RESULT_OK) {
                WebViewImgUrl = data.getStringExtra(CDLIMGURL);
            }
            LogUtils.i("WebViewImgUrl-->" + WebViewImgUrl);
            if(WebViewImgUrl != null) {
                String webViewContent = "javascript:getPhoto('" + WebViewImgUrl + "')";
                wv_content.loadUrl(webViewContent);
                VdsAgent.loadUrl(wv_content, webViewContent);
            }
        } else if(requestCode == RESULTCODE_CHANGEPOI && data != null){
            getDataFromIntent(data);
            initData();
        } else if(requestCode == RESULTCODE_CHOOSE_PICTURE){
            if (data != null && resultCode == RESULT_OK) {
                Uri imagUri = data.getData();
                clipPhoto(imagUri,RESULTCODE_PICTURE_CUT);
            }
        } else if(requestCode == RESULTCODE_PICTURE_CUT){
            if (data != null && resultCode == RESULT_OK) {
                // The crop screen wrote to imageUri rather than returning data. The image is
                // decoded from there and saved again through FileUtils to get the upload Uri, and
                // the crop file is removed. The upload's success passes the returned url to
                // getPhoto and its failure toasts.
                Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getPath());
                if (null != bitmap) {
                    Uri uri = FileUtils.saveBitmap(this, bitmap);
                    File file = new File(imageUri.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    NetDataManager.getInstance().uploadPhoto(uri, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // 图片上传成功，返回图片，刷新界面
                            hideProgressDialog();
                            LogUtils.i("上传result-->"+responseInfo.result);
                            CdlUploadResp cdlUploadResp = JSON.parseObject(responseInfo.result, CdlUploadResp.class);
                            LogUtils.i("ImgUrl-->" + cdlUploadResp.getUrl());
                            String webViewImgUrl = cdlUploadResp.getUrl();
                            if(webViewImgUrl != null) {
                                String webViewContent = "javascript:getPhoto('" + webViewImgUrl + "')";
                                wv_content.loadUrl(webViewContent);
                                VdsAgent.loadUrl(wv_content, webViewContent);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            hideProgressDialog();
                            UIUtils.showToastSafe("上传失败");

                        }
                    });
                }
            }
        } else if(requestCode == REQUEST_CODE_PICKUP_TIME && data != null){
            // The picker returns milliseconds, 0 when the extra is missing. They are formatted
            // with the same yyyy-MM-dd'T'HH:mm pattern that getPickupTime parsed, so the page gets
            // back text in its own format.
            long getCarTimeSelect = data.getLongExtra("getCarTimeSelect", 0);
            JSCallback.setPickupTime(wv_content,DateUtils.dateToString(new Date(getCarTimeSelect), "yyyy-MM-dd'T'HH:mm"));
        } else if(requestCode == REQUEST_CODE_RETURN_TIME && data != null){
            long getCarTimeSelect = data.getLongExtra("returnCarTimeSelect", 0);
            JSCallback.setReturnTime(wv_content,DateUtils.dateToString(new Date(getCarTimeSelect), "yyyy-MM-dd'T'HH:mm"));
        } else if(requestCode == RESULTCODE_LOGIN && resultCode == RESULTCODE_LOGIN){
            //登录成功， 通知原生端更新视图
            LogUtils.e("logincalback", "登录成功");
            // Reached only when the login screen returns RESULTCODE_LOGIN as its result code.
            JSCallback.loginSuccessCallBack(wv_content);
        }

    }

    @Override
    public void onBackPressed() {
        // Before the page is asked anything, a splash launch opens the main screen or the guide
        // screen, depending on a cached flag, and the flag is then cleared.
        if (splashflag) {
            if (CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false)) {
                UIUtils.goBack2MainActivity(WebViewActivity.this);
            } else {
                UIUtils.startActivity(new Intent(WebViewActivity.this, CDLGuideActivity.class));
            }
            splashflag = false;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // The page decides first. evaluateJavascript returns the JSON form of the result, so a
            // missing nativeBack gives "null" and a returned number -1 gives "-1", and both go to
            // goBack. A returned object arrives as JSON text and is parsed into Category for a
            // jump target or url.
            wv_content.evaluateJavascript("window.nativeBack && window.nativeBack()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(final String value) {
                    LogUtils.e("-------------------back", value);

                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!value.equals("null")) {
                                if (value.equals("-1")|| value.equals("0")) {
                                    goBack();
                                } else {
                                    Category from = JSON.parseObject(value, Category.class);
                                    // With no main fragments registered and jump "home", the main
                                    // screen is started and this one finishes.
                                    if(BaseApplication.getApplication().fragments.size()==0&&from.getJump().equals("home")){
                                        Intent intent=new Intent(mContext,MainActivity.class);
                                        mContext.startActivity(intent);
                                        finish();
                                    }
                                    int index=-1;
                                    // The loop keeps the last fragment whose name equals jump. A
                                    // match returns to the main screen at that index.
                                    for(int  i=0;i<BaseApplication.getApplication().fragments.size();i++){
                                        if(BaseApplication.getApplication().fragments.get(i).fragmentName.equals(from.getJump())){
                                            index=i;
                                        }
                                    }

                                    if(index!=-1){
                                        UIUtils.goBack2MainActivity(WebViewActivity.this,index);
                                    }else{
                                        // Without a fragment match, jump "nativeGoback" finishes
                                        // and any other non-empty jump does nothing. An empty jump
                                        // with a non-empty url loads that url here.
                                        if(!from.getJump().equals("")){
                                            if (from.getJump().equals("nativeGoback")){
                                                finish();
                                            }
                                        }else{
                                            if(!from.getUrl().equals("")){
                                                String webViewContent = from.getUrl();
                                                wv_content.loadUrl(webViewContent);
                                                VdsAgent.loadUrl(wv_content, webViewContent);
                                            }
                                        }
                                    }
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
     * With history, the title decides. 订单填写 and review pages confirm before going back, and 支付方式
     * offers to leave for the main screen. Order pages and car-list pages finish. The info pages
     * depend on from, and BUG_TITLE or an invoice title loads BUG_SETEP. Everything else steps
     * back. Without history, review pages confirm before returning to main, and all others finish.
     */
    private void goBack() {
        Log.e("goBack---", "webViewActivity");
        if (wv_content != null && wv_content.canGoBack()) {
            UIUtils.hideKeyboard(wv_content);
            if (!StringUtils.isEmpty(wvTitle) && wvTitle.equals("订单填写")) {
                String title = "提示";
                String message = "您的订单还未完成,是否确定离开当前页面?";
                backToLastPage(title, message);
            } else if (!StringUtils.isEmpty(wvTitle) && wvTitle.equals("支付方式")) {
                // 继续支付 only closes the dialog. 稍后再付 returns to the main screen and finishes this
                // one.
                PublicDialog dialogNotice = new PublicDialog(this, "提示", "您还未完成订单支付,\n确认退出吗");
                dialogNotice.show();
                VdsAgent.showDialog(dialogNotice);
                dialogNotice.setOKButtonTitle("继续支付", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialogNotice.dismiss();
                    }
                });
                dialogNotice.setCancelButtonTitle("稍后再付", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        UIUtils.goBack2MainActivity(WebViewActivity.this);
                        finish();
                    }
                });
            } else if (!StringUtils.isEmpty(wvTitle) && wvTitle.startsWith("分享您的")
                    && wvTitle.endsWith("自驾体验")) {
                String title = "确认要退出评价？";
                String message = "退出后编辑过的内容将不保存";
                backToLastPage(title, message);
            } else if (wvTitle.contentEquals("租车订单")||
                    wvTitle.contentEquals("专车订单")||
                    wvTitle.contentEquals("订单成功")||
                    wvTitle.contentEquals("订单列表")||
                    wvTitle.contentEquals("惠租车接送机")) {
                finish();
            } else {
                if (wvTitle.indexOf(" 租车") != -1 || wvTitle.equals("车辆列表")) {
                    finish();
                } else if (wvTitle.equals("信息收集") || wvTitle.equals("出行计划")) {
                    if (from != null && !from.equals("-1")) {
                        if (from.equals("kaipin")) {
                            wv_content.goBack();
                        } else if(from.equals("usercenter")){
                            finish();
                        }
                    } else {
                        wv_content.goBack();
                    }
                } else {
                    LogUtils.e("backtitle---", BUG_TITLE);
                    // BUG_TITLE and BUG_SETEP come from the page through goBackStep. The invoice
                    // check reads the WebView's own title instead of wvTitle.
                    if (wvTitle.equals(BUG_TITLE)) {
                        wv_content.loadUrl(BUG_SETEP);
                        VdsAgent.loadUrl(wv_content, BUG_SETEP);
                    } else if (wv_content.getTitle().equals("电子发票")) {
                        wv_content.loadUrl(BUG_SETEP);
                        VdsAgent.loadUrl(wv_content, BUG_SETEP);
                    } else {
                        wv_content.goBack();
                    }

                }
            }
        } else {
            if (!StringUtils.isEmpty(wvTitle) && wvTitle.startsWith("分享您的")
                    && wvTitle.endsWith("自驾体验")) {
                String title = "确认要退出评价？";
                String message = "退出后编辑过的内容将不保存";
                backToMainActivity(title, message);
            } else {
                finish();
            }
        }
    }

    /**
     * The local pd shadows the loading-dialog field. Confirm returns to the main screen and
     * finishes, and cancel only closes the dialog.
     */
    private void backToMainActivity(String title, String message) {
        final PublicDialog pd = new PublicDialog(this, title, message);
        pd.show();
        VdsAgent.showDialog(pd);
        //确定按钮
        pd.setOKButtonTitle("确认", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UIUtils.goBack2MainActivity(WebViewActivity.this);
                finish();
            }
        });
        //取消按钮
        pd.setCancelButtonTitle("取消", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pd.dismiss();
            }
        });
    }

    /**
     * Confirm closes the dialog and steps back one history entry, and cancel only closes it.
     */
    private void backToLastPage(String title, String message) {
        final PublicDialog pd = new PublicDialog(this, title, message);
        pd.show();
        VdsAgent.showDialog(pd);
        //确定按钮
        pd.setOKButtonTitle("确定", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pd.dismiss();
                wv_content.goBack();
            }
        });
        //取消按钮
        pd.setCancelButtonTitle("取消", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pd.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wxPayCallbackReceiver);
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

    /**
     * The back button goes through onBackPressed, so the same page-first logic applies to it.
     * Share hides the popup and asks the page to start its share through useJsShare. Tapping the
     * no-network panel hides it and reloads the current page rather than the launch url.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.webview_topbar_back_imbtn: //返回键按钮
                onBackPressed();
                break;
            case R.id.webview_topbar_share_imbtn: //分享按钮点击
                LogUtils.e("img_share_btn---", "xxxx");
                webview_rl_pop.setVisibility(View.GONE);
                JSCallback.useJsShare(wv_content);
                break;
            case R.id.ll_no_net:
                ll_no_net.setVisibility(View.GONE);
                wv_content.reload();
                break;
            case R.id.webview_rl_pop:
                webview_rl_pop.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    /**
     * mHandler message codes. They only need to differ from the other what values used there:
     * SDK_PAY_FLAG, OPEN_GET_CAR_PD and CLOSE_GET_CAR_PD.
     */
    private static final int RELOAD_WEB = 500;
    private static final int DENY_EXTERNAL_STORAGE_REQUEST = 502;
    private static final int DENY_WRITE_EXTERNAL_STORAGE_REQUEST = 503;



    /**
     * Without camera permission, REQUEST_CODE_TAKE_PHOTO is requested and doNext calls back here
     * once it is granted. With permission, the photo screen starts and its url returns under
     * RESULTCODE_CAMERA.
     */
    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //说明没有权限
            //请求权限
            ActivityCompat.requestPermissions((Activity)mContext,new String[]{Manifest.permission.CAMERA},REQUEST_CODE_TAKE_PHOTO);
        }else {
            //如果有权限
            Intent intent = new Intent(mContext,TakePhoteActivity.class);
            startActivityForResult(intent,RESULTCODE_CAMERA);
        }

    }

    /**
     * Starts a crop through the com.android.camera.action.CROP intent. Aspect ratio and output
     * size come from the driver-licence dimension resources. return-data is false and EXTRA_OUTPUT
     * is imageUri, so the JPEG result is read from that file in onActivityResult, not from the
     * returned intent.
     */
    public void clipPhoto(Uri imgUri, int outRequestCode)
    {
        Intent intent=new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imgUri, "image/*");
        intent.putExtra("crop", "true");
        int width = (int) UIUtils.getDimens(R.dimen.dimen_driver_license_width);
        int height = (int) UIUtils.getDimens(R.dimen.dimen_driver_license_height);
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width); // 宽高按比例来
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);   // support scale up
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, outRequestCode);
    }

    /**
     * 供给Web端调用接口集合
     */
    final class JSNativeMethod extends JSCallJava{

        public JSNativeMethod(WebView mWebView) {
            super(mWebView);
        }

        @Override
        @JavascriptInterface
        public void getAppToken() {
            // Only the app's own pages get the sign-in token
            if (CouponActivity.isAppPage(currentPageUrl)) {
                super.getAppToken();
            }
        }

        /**
         * Offers camera or gallery. Choice 0 goes to takePhoto. The gallery choice asks for read
         * permission under REQUEST_CODE_GET_PHOTO and otherwise opens the picker. Both paths end
         * with getPhoto being called on the page with an uploaded url.
         */
        @Override
        protected void onTakeCamera() {//拍照
            String[] names={"拍照","从相册选取"};
            ChooseDialog mPhotoPopupWindow = new ChooseDialog(WebViewActivity.this, names, new ChooseDialog.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                    if(which==0){
                        takePhoto();
                    }else{
                        //是否获取权限
                        if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)!=
                         PackageManager.PERMISSION_GRANTED){
                            ActivityCompat.requestPermissions(WebViewActivity.this,new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_GET_PHOTO);
                         }else{
                            getPicUri(RESULTCODE_CHOOSE_PICTURE);
                        }
                    }
                }
            });
            mPhotoPopupWindow.show();
        }

        /**
         * Sends the share bean built from the launch extras, but only when its title is non-empty.
         * Otherwise the page gets no callback at all.
         */
        @JavascriptInterface
        public void getShareData() {
            if(!TextUtils.isEmpty(mH5ShareBean.getTitle())){
                JSCallback.JSFetchAppShareData(wv_content,JSON.toJSONString(mH5ShareBean));
            }
        }

        /**
         * Expects JSON with title and url keys. getString throws when a key is missing, and the
         * exception is only printed. If title exists but url does not, BUG_TITLE is updated while
         * BUG_SETEP keeps its old value.
         */
        @JavascriptInterface
        public void goBackStep(String title_setp) {
            try {
                org.json.JSONObject obj = new org.json.JSONObject(title_setp);
                String title = obj.getString("title");
                WebViewActivity.this.BUG_TITLE = title;
                String url = obj.getString("url");
                WebViewActivity.this.BUG_SETEP = url;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * View drawing must run on the UI thread, so the screenshot is posted there from the
         * bridge thread.
         */
        @JavascriptInterface
        public void saveGetCarImage() {
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveWebViewImage();
                }
            });
        }

        /**
         * Only isshow is used. "0" hides the share button and any other non-empty value shows it,
         * while an empty isshow or a null parse result leaves the button unchanged.
         */
        @JavascriptInterface
        public void changeShareInfo(String shreInfo) {
            final H5ShareBean shareBean = JSON.parseObject(shreInfo, H5ShareBean.class);
            if (shareBean != null) {
                if (!TextUtils.isEmpty(shareBean.getIsshow())) {
                    WebViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (shareBean.getIsshow().equals("0")) {
                                webview_topbar_share_imbtn.setVisibility(View.GONE);
                            } else {
                                webview_topbar_share_imbtn.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Builds the share dialog from the page's JSON on the UI thread. Success reports state 1,
         * and failure or cancel report 0.
         */
        @JavascriptInterface
        public void socialShare(final String shreInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("shreInfo--", shreInfo);
                    final H5ShareBean shareBean = JSON.parseObject(shreInfo, H5ShareBean.class);
                    ShareDialog mSharePopupWindow = new ShareDialog(
                            wv_content.getContext(),
                            shareBean.getTitle(),
                            shareBean.getImgurl(),
                            shareBean.getContent(),
                            shareBean.getLinkurl(), shareBean.getShareType());
                    mSharePopupWindow.setCanceledOnTouchOutside(true);
                    mSharePopupWindow.setShareType(shareBean.getType());
                    mSharePopupWindow.setShareStutesListener(new ShareListener() {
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
                    mSharePopupWindow.show();
                }
            });
        }

        /**
         * Whether the wallet is installed is only logged. The page gets 1 when the SE pay info
         * callback reports a count above 0, and 0 for a count of 0 or less or for any error.
         */
        @JavascriptInterface
        public void isApplePayAvailable() {
            if(UPPayAssistEx.checkWalletInstalled(mContext)){
                LogUtils.e("UPPayAssiaEx---","已安装");
            }else{
                LogUtils.e("UPPayAssiaEx---","未安装");
            }
            UPPayAssistEx.getSEPayInfo(mContext, new UPQuerySEPayInfoCallback() {
                @Override
                public void onResult(String s, String s1, int i, Bundle bundle) {
                    LogUtils.e("payError--onResult", s+"----"+s1+"----"+i+"----"+bundle);
                    if(i >0 ){
                        JSCallback.ApplePayAvailable(wv_content,1);
                    }else{
                        JSCallback.ApplePayAvailable(wv_content,0);
                    }

                }

                @Override
                public void onError(String s, String s1, String s2, String s3) {
                    LogUtils.e("payError--", s+"----"+s1+"----"+s2+"----"+s3);
                    JSCallback.ApplePayAvailable(wv_content,0);
                }
            });

        }

        /**
         * Forwards the order id to NetDataManager only when the parsed order id is non-empty.
         */
        @JavascriptInterface
        public void uploadOrderinfo(String data) {
            LogUtils.e("----------->" + data);
            OrderBean orderBean = JSON.parseObject(data, OrderBean.class);
            if (!TextUtils.isEmpty(orderBean.getOrderId())) {
                NetDataManager.getInstance().sendOrderPayData(orderBean.getOrderId());
            }

        }

        /**
         * The header map is serialised to JSON with fastjson and handed to the page through
         * JSFetchAppToken.
         */
        @JavascriptInterface
        public void fetchAppHeader() {
            // Only the app's own pages get the request header, which carries the sign-in token
            if (!CouponActivity.isAppPage(currentPageUrl)) {
                return;
            }
            String autn = JSON.toJSONString(HttpUtil.getRequestHeader());
            LogUtils.e("appHeader---- fetched");
            JSCallback.JSFetchAppToken(wv_content, autn);
        }

        /**
         * Parses the page's yyyy-MM-dd'T'HH:mm string into milliseconds for the picker. The choice
         * returns under REQUEST_CODE_PICKUP_TIME and is formatted back with the same pattern.
         */
        @JavascriptInterface
        public void getPickupTime(String data){//选择去程接车时间
            LogUtils.i("getPickupTime=gyw=<==NetWork", data+"==="+DateUtils.parse(data,"yyyy-MM-dd'T'HH:mm").getTime());
            startActivityForResult(new Intent(mContext, TimesSquareActivity.class)
                    .putExtra("time", DateUtils.parse(data,"yyyy-MM-dd'T'HH:mm").getTime()),REQUEST_CODE_PICKUP_TIME);
        }

        /**
         * Expects JSON with pickup and return times in the same pattern. Both are sent to the
         * picker as milliseconds, and the result returns under REQUEST_CODE_RETURN_TIME.
         */
        @JavascriptInterface
        public void getReturnTime(String data){
            LogUtils.i("getReturnTime=gyw=<==NetWork", data);
            ReturnTimeBean returnTimeBean = JSON.parseObject(data, ReturnTimeBean.class);
            startActivityForResult(new Intent(mContext, TimesSquareReturnActivity.class)
                    .putExtra("getCarTime", DateUtils.parse(returnTimeBean.getPickupTime(),"yyyy-MM-dd'T'HH:mm").getTime())
                    .putExtra("returnCarTime", DateUtils.parse(returnTimeBean.getReturnTime(),"yyyy-MM-dd'T'HH:mm").getTime())
            ,REQUEST_CODE_RETURN_TIME);
        }

        /**
         * Opens another instance without the title bar. Because from is "usercenter", back on an
         * info page in that instance finishes it.
         */
        @JavascriptInterface
        public void startNewWebViewFullScreen(String url){
            Intent intent = new Intent(mContext,WebViewActivity.class);
            intent.putExtra("no_title","no");
            intent.putExtra("from","usercenter");
            intent.putExtra("url",url);
            startActivity(intent);
        }
        /**
         * Opens the main screen, asks UIUtils to switch to the page named by url, and closes this
         * one.
         */
        @JavascriptInterface
        public void startNewWebView2(String url){
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            UIUtils.change2Page(url);
            finish();
        }

        /**
         * http(s) urls on the info pages replace this screen with a new instance, using CLEAR_TOP
         * and SINGLE_TOP and from "usercenter". On car-list pages a new instance receives the
         * current places, dates and days. Other titles, and urls without an http(s) scheme, go to
         * UIUtils.change2Page.
         */
        @JavascriptInterface
        public void startNewWebView(String url) {
            LogUtils.e("startNewWebView---", url);
            if (url.startsWith("http://")||url.startsWith("https://")) {
                if (WebViewActivity.this.wvTitle.equals("信息收集") ||
                        WebViewActivity.this.wvTitle.equals("出行计划")) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("from", "usercenter");
                    intent.putExtra("url", url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    if (WebViewActivity.this.wvTitle.indexOf(" 租车") != -1 || WebViewActivity.this.wvTitle.equals("车辆列表")) {
                        Intent intent = new Intent(mContext, WebViewActivity.class)
                                .putExtra("getCarPlace", detail_name1_tv)
                                .putExtra("returnCarPlace", detail_name2_tv)
                                .putExtra("getCarDate", star_time_tv2_str)
                                .putExtra("returnCarDate", start_time_tv4_str)
                                .putExtra("title", UIUtils.getString(R.string.title_car_list))
                                .putExtra("days", dayss);
                        intent.putExtra("url", url);
                        UIUtils.startActivity(intent);
                    } else {
                        UIUtils.change2Page(url);
                    }
                }
            } else {
                UIUtils.change2Page(url);
            }
        }

        /**
         * Header data for the detail page. Dates are reformatted from FORMATE_1 to FORMATE_2, and
         * the day count gets the 天 suffix.
         */
        @JavascriptInterface
        public void setCarDetailTitle(String data) {
            LogUtils.e("----------->" + data);
            final PlRlBean header = JSON.parseObject(data, PlRlBean.class);
            LogUtils.e("onSetCarlistHeader-----", header.toString());
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fl_carlist_title_days.setVisibility(View.VISIBLE);
                    star_city_tv1.setText(header.getPl());
                    star_city_tv3.setText(header.getRl());
                    star_time_tv2.setText(DateUtils.dataStringToFromet(header.getFetchDate(),DateUtils.FORMATE_1,DateUtils.FORMATE_2));
                    start_time_tv4.setText(DateUtils.dataStringToFromet(header.getBackDate(),DateUtils.FORMATE_1,DateUtils.FORMATE_2));
                    webview_topbar_time_tv.setText(header.getRentDay()+"天");
                }
            });
        }

        /**
         * Besides the header texts, it updates the place names that startNewWebView forwards.
         * Dates are shown exactly as the page sent them.
         */
        @Override
        protected void onSetCarlistHeader(final CarListHeader header) {
            LogUtils.e("onSetCarlistHeader-----", JSON.toJSONString(header));
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    detail_name1_tv = header.getFetchctyname();
                    detail_name2_tv = header.getBackctyname();
                    fl_carlist_title_days.setVisibility(View.VISIBLE);
                    star_city_tv1.setText(header.getFetchctyname());
                    star_time_tv2.setText(header.getFetchDate());
                    star_city_tv3.setText(header.getBackctyname());
                    start_time_tv4.setText(header.getBackDate());
                    webview_topbar_time_tv.setText(header.getRentDay() + "天");
                }
            });
        }

        /**
         * Only the value "-1" triggers goBack, and it runs on the main thread. Other values are
         * ignored.
         */
        @Override
        protected void onJSBack(String explent) {
            if ("-1".equals(explent)) {
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        goBack();
                    }
                });
            }
        }

        /**
         * Opens the location screen with the page's parameter. Its result returns under
         * RESULTCODE_CHANGEPOI and reloads through getDataFromIntent and initData.
         */
        @Override
        protected void onChangePoi(String param) {
            LogUtils.e("onChangePoi--", param);
            Intent intent = new Intent(WebViewActivity.this, RentCarActivity.class)
                    .putExtra(WebViewActivity.FLAG_CHANGEPOI_PARAM, param);
            startActivityForResult(intent, RESULTCODE_CHANGEPOI);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_unchange);
        }

        /**
         * Pay type "1" runs PayTask on its own thread, because pay blocks until the user finishes,
         * and its result comes back through mHandler. "2" sends a WeChat request, and the result
         * arrives by broadcast. "4" and "5" start UnionPay flows whose results arrive in
         * onActivityResult. Any other type does nothing.
         */
        @Override
        protected void onMobilePay(OrderInfo param) {
            orderInfo = param;
            LogUtils.e("orderInfo---", orderInfo.toString());

            if (param.getPayType().contentEquals("1")) {
                final String payInfoAlipay = param.getUrl();
                LogUtils.i("payInfoAlipay:==>>>" + payInfoAlipay);
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(WebViewActivity.this);
                        //调用支付接口，获取支付结果
                        String result = alipay.pay(payInfoAlipay, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            } else if (param.getPayType().contentEquals("2")) {
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(WebViewActivity.this, Constant.getWXAppId());

                // The JSON is edited before parsing so its package key maps to getPkg. For
                // example, {"package":"x"} becomes {"pkg":"x"}. replace changes every occurrence
                // of the word in the text.
                String payInfoWX = param.getUrl().replace("package", "pkg");
                LogUtils.i("payInfoWX:==>>>" + payInfoWX);
                WXPayInfo wxPayInfo = JSON.parseObject(payInfoWX, WXPayInfo.class);
                PayReq req = new PayReq();
                req.appId = Constant.getWXAppId();
                req.partnerId = wxPayInfo.getPartnerid();
                req.prepayId = wxPayInfo.getPrepayid();
                req.nonceStr = wxPayInfo.getNoncestr();
                req.timeStamp = wxPayInfo.getTimestamp();
                req.packageValue = wxPayInfo.getPkg();
                req.sign = wxPayInfo.getSign();
                // Without WeChat installed, the request is not sent, the user is told, and the
                // page receives the failure state.
                if (iwxapi.isWXAppInstalled()) {
                    iwxapi.sendReq(req);
                } else {
                    UIUtils.showToastSafe("您未安装微信或您的微信版本太低");
                    WebViewActivity.this.payFailure();
                }
            }else if(param.getPayType().contentEquals("4")){//APPLE数字钱包

                UPPayAssistEx.startSEPay(mContext,null, null,param.getTn(), "00",param.getPayTypeNo());
            } else if (param.getPayType().contentEquals("5")) {//银联跳转自己模式
                UPPayAssistEx.startPay(mContext,null, null,param.getTn(), "00");
            }


        }

    }
}
