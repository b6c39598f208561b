/*
 * Decides where the app goes at launch and sends the user there. A launch carrying a data URI is
 * handled as a push or scheme link: an H5 target is cached, a wake-up record is posted, and
 * MainActivity opens whichever way that request ends. Other launches show the splash layout and go
 * one of two ways. Without the cached IS_OPEN_MAIN_PAGER_2 flag, they pass through the usage-terms
 * screen, a one-time READ_PHONE_STATE request and a delayed handler message to ViewPagerActivity.
 * With the flag, they pass through the firstInit ad image, a three-second timer and a fade
 * animation to MainActivity. The steps share CacheUtils keys, the handler, tipIntent, isOnPause
 * and the timer, and onResume re-drives the terms flow after the screen comes back from being
 * stopped.
 */
package com.solvador.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.activities.AppUseTipActivity;
import com.solvador.app.activities.BaseActivity;
import com.solvador.app.activities.ViewPagerActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.Constant;
import com.solvador.app.application.UserSp;
import com.solvador.app.listeners.NoDubleClickListener;
import com.solvador.app.managers.VersionManager;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.request.FirstInitReq;
import com.solvador.app.net.model.request.WeakupAndDownLoaderReq;
import com.solvador.app.net.model.response.FirstInitResp;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.request.ActivateNotifyReq;
import com.solvador.app.retrofit.response.BaseResponse;
import com.solvador.app.retrofit.response.CheckStatesRespV7;
import com.solvador.app.retrofit.response.InitializeResp;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.GetAppH5ConfigUtils;
import com.solvador.app.utils.LogUtilToFile;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.SystemUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.utils.UrlSchemeUtil;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements AnimationListener so that the fade started by startAnimation ends in onAnimationEnd,
 * which does the navigation.
 */
public class SplashActivity extends BaseActivity implements Animation.AnimationListener {

    private static final String TAG = "SplashActivity";
    /**
     * Holds this activity for building intents in callbacks and for finding the cache directory in
     * onDestroy. It is set first in init, before the early return, so onDestroy always has it.
     */
    private Context context;
    private View ll_guide_image;
    private TextView spalsh_tiaoguo_text;
    private ImageView spalsh_adver_img;
    FirstInitResp firstInitResp;//启动图图片信息
    /**
     * Set true only in onStop and back to false in init and afterAgreeSiteTerms. onResume reads it
     * to rerun afterAgreeSiteTerms once per return from a stopped state.
     */
    private boolean isOnPause;
    private IWXAPI api;

    @Override
    protected void init() {
        LogUtils.w("hzc_push", "SplashActivity.init");
        context = this;
        LogUtilToFile.setLogDir(getFilesDir().getAbsolutePath());
        //拉H5配置
        List<String> configKyes = Arrays.asList("USAGE_URL", "PRIVACY_URL", "Switch_X_For_First", "CreditExchangeLink");
        GetAppH5ConfigUtils.getConfigByKeys(configKyes);
        //拉离线网页缓存
        GetAppH5ConfigUtils.getWebCacheConfig();

        //推送/从其他app通过scheme跳转过来
        Intent startTag = getIntent();
        String scheme = startTag.getScheme();
        Uri uri = startTag.getData();
        LogUtils.w("scheme:" + scheme);
        LogUtils.w("hzc_push", "body:" + startTag.getStringExtra("body"));
        // A non-null data URI marks a push or scheme launch. This branch never inflates the splash
        // layout, so the views, handler and tipIntent all stay null for this launch.
        if (uri != null) {
            UrlSchemeUtil.setCurrentSchemeUrl(uri);
            if ("solvador".equals(scheme)) {
                String schemekeyword = UrlSchemeUtil.getQueryParameter("schemeKeyword");
                LogUtils.w("schemeKeyword:" + schemekeyword);
            }


            LogUtils.w("scheme------", uri.toString());

            // The target URL comes from urlEncode and falls back to url when urlEncode is missing
            // or empty.
            String openType = UrlSchemeUtil.getQueryParameter("openType");
            String urlEncode = UrlSchemeUtil.getQueryParameter("urlEncode");
            if (TextUtils.isEmpty(urlEncode)) {
                urlEncode = UrlSchemeUtil.getQueryParameter("url");
            }

            LogUtils.w("scheme------", openType + "----" + urlEncode);
            String decode = "";
            // Only openType H5 together with a URL is decoded and cached, for example a%2Fb
            // becomes a/b. In every other case, and when decoding throws, decode stays empty, so
            // the wake-up request below sends an empty openLink.
            if (!TextUtils.isEmpty(openType) && !TextUtils.isEmpty(urlEncode)) {
                if (openType.equals("H5")) {
                    try {
                        decode = URLDecoder.decode(urlEncode, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    LogUtils.e("scheme------", openType + "----" + urlEncode);
                    // Stored under open_type and open_url in the cache; this class never reads
                    // these keys back.
                    CacheUtils.putString("open_type", openType);
                    CacheUtils.putString("open_url", decode);
                } else {
                    LogUtils.e("scheme------", "isnoH5");
                }

            }
            BaseApplication.getApplication().setMainCurrentItem(0);
            //调用唤醒下载接口
            WeakupAndDownLoaderReq weakupAndDownLoaderReq = new WeakupAndDownLoaderReq();
            String deviceToken = CacheUtils.getString("umeng_device", "");
            weakupAndDownLoaderReq.setDeviceToken(deviceToken);
            weakupAndDownLoaderReq.setOpenLink(decode);
            weakupAndDownLoaderReq.setProfileNo(UserSp.getInstance().getProfileNo());
            // MainActivity opens in both callbacks, so a failed wake-up record never blocks the
            // link launch, and finish removes the splash from the back stack either way.
            HttpUtil.postJson(UrlConfig.URL + "v8/wakeupanddownload/save", "20023001", weakupAndDownLoaderReq, new RequestCallBackImpl() {
                @Override
                public void success(String jsonStr) {
                    LogUtils.e("jsonStr---", jsonStr);
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    finish();

                }

                @Override
                public void failure(String errorCode, String errorMsg) {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

        } else {
            //防止重复启动
            if (!isTaskRoot()) {
                finish();
                return;
            }
            setContentView(R.layout.activity_splash);
            ll_guide_image = findViewById(R.id.ll_guide_image);
            spalsh_adver_img = (ImageView) findViewById(R.id.spalsh_adver_img);
            spalsh_tiaoguo_text = (TextView) findViewById(R.id.spalsh_tiaoguo_text);
            // Picks a drawable named after the market channel, for example channel abc gives
            // guide_splash_abc. getIdentifier returns 0 when no such drawable exists, and a
            // background resource of 0 leaves the view without one.
            if (AppUtils.isEarliestChannel()) {
                String channel = AppUtils.getMarket();
                int splashImgId = getResources().getIdentifier("guide_splash_" + channel, "drawable", getPackageName());
                ll_guide_image.setBackgroundResource(splashImgId);
            }
            // This first skip listener navigates at once by the IS_OPEN_MAIN_PAGER_2 flag. The
            // firstInit success callback replaces it once the ad is shown.
            spalsh_tiaoguo_text.setOnClickListener(new NoDubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false)) {
                        spalsh_tiaoguo_text.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.sp1, 0);
                    } else {
                        Intent intent = new Intent(mContext, ViewPagerActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            });

            // Handles only the APP_USE_TIP_RESULT_CODE message, which afterAgreeSiteTerms sends
            // with a 2000 ms delay. onDestroy removes pending copies so that a closed splash does
            // not open ViewPagerActivity later.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == APP_USE_TIP_RESULT_CODE) {
                        Intent intent = new Intent(mContext, ViewPagerActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            };

            //初始化微信
            initWeiXinApi();
            VersionManager.getInstance().initialize(null);
            // The listener caches the initialize response as JSON, or an empty string on failure,
            // so later reads through CacheUtils see the latest outcome.
            VersionManager.getInstance().initialize(new VersionManager.OnInitListener() {
                @Override
                public void onInit(InitializeResp response) {
                    CacheUtils.setInitialize(JSON.toJSONString(response));
                    LogUtils.e("fristPageFragment3-init", JSON.toJSONString(response));
                }

                @Override
                public void faile() {
                    CacheUtils.setInitialize("");
                }
            });

            // The flag separates the ad-splash path (true) from the terms-and-guide path (false).
            // Every navigation callback below checks it again instead of keeping a copy.
            boolean isOpenMainPager = CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false);
            isOnPause = false;
            if (isOpenMainPager) {
                spalsh_tiaoguo_text.setVisibility(View.VISIBLE);
                initImageLoader();
            } else {
                boolean hasAgreedSiteTerms = CacheUtils.getBoolean("is_agree_site_terms", false);
                if (hasAgreedSiteTerms) {
                    afterAgreeSiteTerms();
                } else {
                    // tipIntent is kept so that onResume can reopen the terms screen.
                    // is_app_use_tip_open is set before the launch so that onResume's check does
                    // not start a second copy.
                    tipIntent = new Intent(mContext, AppUseTipActivity.class);
                    CacheUtils.putBoolean("is_app_use_tip_open", true);
                    startActivityForResult(tipIntent, APP_USE_TIP_REQUEST_CODE);
                }
            }
            //刷新用户信息
            refreshUserInfo();
        }


        //激活通知
        ActivateNotifyReq activateNotifyReq = new ActivateNotifyReq();
        // Runs after either branch, unless the non-root launch returned early. The request is sent
        // on the io scheduler and ignores both its result and its error. AppUtils.getIMEI supplies
        // the value sent in the idfa field.
        activateNotifyReq.setAppID("hzcapp");
        String imei = AppUtils.getIMEI(context);
        activateNotifyReq.setIdfa(imei);
        RetrofitManager.builder()
                .activateNotifyReq(activateNotifyReq)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    /**
     * Request code passed to requestPermissions and checked in doNext.
     */
    private static final int READ_PHONE_STATE_REQUEST_CODE = 1;
    /**
     * The terms screen's request code and the result code it must return share the value 11. The
     * result code doubles as the handler's message what.
     */
    private static final int APP_USE_TIP_REQUEST_CODE = 11;
    private static final int APP_USE_TIP_RESULT_CODE = 11;
    private Intent tipIntent;
    private Handler handler;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match, so closing the terms screen with any other result leaves the flow
        // where it stands.
        if (requestCode == APP_USE_TIP_REQUEST_CODE && resultCode == APP_USE_TIP_RESULT_CODE) {
            afterAgreeSiteTerms();
        }


    }

    /**
     * Either asks for READ_PHONE_STATE, which continues in doNext, or schedules the handler to
     * open ViewPagerActivity in 2000 ms. The handler path runs when the permission was asked
     * before or is already granted. It needs the handler built in init, and it resets isOnPause so
     * onResume does not rerun it until the next stop.
     */
    private void afterAgreeSiteTerms() {
        isOnPause = false;

        // has_requested_read_phone_state is set only in doNext, so once the user has answered,
        // even by denying, later launches skip the request.
        boolean hasRequestedReadPhoneStatePermission = CacheUtils.getBoolean("has_requested_read_phone_state", false);
        if (!hasRequestedReadPhoneStatePermission
                && !(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED)) {
            /************动态授权start****************/
            String[] perms = {Manifest.permission.READ_PHONE_STATE};
            ActivityCompat.requestPermissions((Activity) context,
                    perms,
                    READ_PHONE_STATE_REQUEST_CODE);

            /************动态授权end****************/

        } else {
            handler.sendEmptyMessageDelayed(APP_USE_TIP_RESULT_CODE, 2000);
        }
    }

    private void initWeiXinApi() {
        // Creates the WeChat API object for the app id from Constant, with signature checking on,
        // and registers that same id.
        api = WXAPIFactory.createWXAPI(this, Constant.getWXAppId(), true);
        api.registerApp(Constant.getWXAppId());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * Acts only on the READ_PHONE_STATE request. An empty result array returns without marking the
     * request as asked, so afterAgreeSiteTerms will ask again. Granted or denied, the flow then
     * goes on the same way.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == READ_PHONE_STATE_REQUEST_CODE) {
            if (grantResults == null || grantResults.length == 0) {
                return;
            }
            CacheUtils.putBoolean("has_requested_read_phone_state", true);
            boolean isOpenMainPager = CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false);
            if (isOpenMainPager) {
                spalsh_tiaoguo_text.setVisibility(View.VISIBLE);
                initImageLoader();
            } else {
                Intent intent = new Intent(mContext, ViewPagerActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    private void startAnimation() {
        // Fades the guide image from full to half opacity over 300 ms. fillAfter holds it at half
        // until the activity leaves in onAnimationEnd.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0.5f);
        alphaAnimation.setDuration(300);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(this);
        animationSet.setFillAfter(true);

        ll_guide_image.startAnimation(animationSet);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    public void onAnimationStart(Animation animation) {

    }

    /**
     * Navigates at the end of the fade: MainActivity with the sp1 transition when the flag is set,
     * otherwise ViewPagerActivity with a fade. The Intent created first is always replaced before
     * use.
     */
    public void onAnimationEnd(Animation animation) {
        boolean isOpenMainPager = CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false);
        Intent intent;
        intent = new Intent();
        if (isOpenMainPager) {
            spalsh_tiaoguo_text.setVisibility(View.VISIBLE);
            intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            finish();

            overridePendingTransition(R.anim.sp1, 0);
        } else {
            intent = new Intent(mContext, ViewPagerActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        // Initializes the image loader singleton first and then requests the firstInit ad. The
        // loader keeps five download threads, caps the disk cache at 200 MB and 200 files, and
        // uses a 5 s connect and 30 s read timeout.
        ImageLoaderConfiguration cfg = new ImageLoaderConfiguration.Builder(getApplication())
                // 线程的数量
                .threadPoolSize(5)
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
                // 定缓存的图片最大内存字节数（20 * 2 ^ 20 = 20M）
                .memoryCacheSize(20 * 1024 * 1024)
                // 缓存在本地上的文件最大值（200 * 2 ^ 20 = 200M）
                .diskCacheSize(200 * 1024 * 1024)
                // 删除规则，这里是保留200个文件
                .diskCacheFileCount(200)
                // 这里指定的是要使用的DisplayImageOptions
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(getApplication(), 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(cfg);

        /**
         * 调新版启动图接口，接口返回后3秒跳转或点击跳过跳转
         */
        //请求参数（androidId）
        FirstInitReq firstInitReq = new FirstInitReq();
        firstInitReq.setStatisticsId(SystemUtils.getAndroidId());
        // The outcome decides how the splash exits. On success the ad shows and the timer starts,
        // so the screen leaves by timer, skip or ad tap. On failure the fade starts at once and
        // onAnimationEnd navigates.
        HttpUtil.postJson(UrlConfig.URL + "v3/homes/firstInit", "20023001", firstInitReq, new RequestCallBackImpl() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtils.e("firstInitReq---", "onstart");
            }

            @Override
            public void success(String response) {
                //请求成功
                LogUtils.e("firstInitReq---", response);
                //每次进入请求版本更新接口
                VersionManager.getInstance().initialize(null);
                //解析广告启动图信息（广告启动页-图片地址，跳转web地址)
                firstInitResp = JSON.parseObject(response, FirstInitResp.class);
                LogUtils.e("firstInitReq---", firstInitResp.toString());
                // firstInitResp is kept as a field because the ad click listener reads its link
                // and share fields after this callback returns.
                DisplayUtils.displaySpalshImage(firstInitResp.getImageUrl(), spalsh_adver_img);
                // first_adv_open stays false while the ad is only displayed and becomes true only
                // when a tap opens its link.
                CacheUtils.putBoolean("first_adv_open", false);

                spalsh_adver_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // An empty link makes the tap do nothing. Otherwise MainActivity is
                        // started before the web page, and the timer is cancelled so its onFinish
                        // cannot start MainActivity a second time.
                        if (!TextUtils.isEmpty(firstInitResp.getLinkUrl())) {
                            CacheUtils.putBoolean("first_adv_open", true);
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            timer.cancel();
                            UIUtils.startActivity(new Intent(UIUtils.getContext(), WebViewActivity.class)
                                    .putExtra("url", firstInitResp.getLinkUrl())
                                    .putExtra("shareTitle", firstInitResp.getShareTitle())
                                    .putExtra("shareContent", firstInitResp.getShareDes())
                                    .putExtra("shareImgUrl", firstInitResp.getShareIcon())
                                    .putExtra("splashflag", true));
                            finish();
                        }
                    }
                });

                // The timer starts only after the ad image is handed to the display call. Three
                // seconds later onFinish opens MainActivity, unless a tap or skip has cancelled
                // it.
                timer.start();
                spalsh_tiaoguo_text.setVisibility(View.VISIBLE);
                // Replaces the skip listener from init. Skipping now cancels the timer and fades
                // out, so only onAnimationEnd navigates.
                spalsh_tiaoguo_text.setOnClickListener(new NoDubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        startAnimation();
                        timer.cancel();
                    }
                });
            }

            @Override
            public void failure(String errorCode, String errorMsg) {
                LogUtils.e("SplashActivity---1", errorMsg);
                startAnimation();
            }
        });
    }


    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Does nothing without a saved token. Otherwise it fetches the check states on the io
        // scheduler and stores the fields on the main thread.
        if (!isLogin()) {
            return;
        }

        //获取认证状态
        RetrofitManager.builder()
                .getCheckStates(UserSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CheckStatesRespV7>() {
                    @Override
                    protected void onNextN(CheckStatesRespV7 response) {
                        response.isTokenSta();//token失效与否
                        UserSp.getInstance().setIS_InformationValiD(response.isInformationValiD());
                        //设置third_user
                        CheckStatesRespV7.ThirdUserBean thirdUserBean = response.getThirdUser();
                        LogUtils.e("thirdUserBean---", String.valueOf(thirdUserBean));
                        // thirdUser may be absent; the WeChat fields are written only when it is
                        // present, and the stored ones stay untouched otherwise.
                        if (thirdUserBean != null) {
                            UserSp.getInstance().setUserWXInfo(thirdUserBean.getWeixinHeadUrl(),
                                    thirdUserBean.getWeixinNickName(),
                                    thirdUserBean.getWeixinOpenID(),
                                    thirdUserBean.getWeixinUnionID());
                        }

                        /**
                         * 保存certificationStatus
                         */
                        CacheUtils.setCdlStatus(response.getCdlStatus());

                        /**
                         * 刷新用户等级
                         */
                        CacheUtils.setUserlevel(response.getLevel());
                        LogUtils.e("checkStates----", JSON.toJSONString(response));
                    }
                });

    }

    /**
     * 验证用户是否登录
     */
    private boolean isLogin() {
        String token = UserSp.getInstance().getToken();
        LogUtils.e("token " + token);
        // Logged in here means only that the stored token is non-empty; its validity is not
        // checked.
        if (StringUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists on every path, so it is cancelled unconditionally. The handler is null
        // on the link path and after a non-root finish, hence the check. Afterwards the whole
        // cache directory, the directory itself included, is deleted each time the splash is
        // destroyed.
        timer.cancel();
        if (handler != null) {
            handler.removeMessages(APP_USE_TIP_RESULT_CODE);
        }
        // 清除缓存目录下面所有文件
        deleteDir(context.getCacheDir());
    }


    /**
     * Runs for 3000 ms with 1000 ms ticks that do nothing. It is created with the activity but
     * started only from the firstInit success callback.
     */
    CountDownTimer timer = new CountDownTimer(3000, 1000) {

        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {
            LogUtils.e("timerOnFinish---", "xxxxxxxxxxxxxx");
            // Both branches open MainActivity and differ only in the transition: sp1 when the flag
            // is set, a fade otherwise.
            boolean isOpenMainPager = CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false);
            Intent intent;
            if (isOpenMainPager) {
                intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.sp1, 0);
            } else {
                intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e(TAG, "on" + "Resume");
        // The check is posted 100 ms after resume on a new Handler of the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean hasAgreedSiteTerms = CacheUtils.getBoolean("is_agree_site_terms", false);
                boolean tipIntentIsOpen = CacheUtils.getBoolean("is_app_use_tip_open", false);
                // Reopens the terms screen when terms are not agreed and the cache says it is not
                // open. tipIntent exists only if init launched that screen.
                if (!hasAgreedSiteTerms && !tipIntentIsOpen && tipIntent != null) {
                    startActivityForResult(tipIntent, APP_USE_TIP_REQUEST_CODE);
                    return;
                }
                // After a stop with terms agreed, on the guide path, afterAgreeSiteTerms runs
                // again and either asks for the permission or schedules the 2000 ms navigation
                // anew.
                if (hasAgreedSiteTerms && isOnPause && handler != null
                        && !CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false)) {
                    afterAgreeSiteTerms();
                }
            }
        }, 100);

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e(TAG, "on" + "Pause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set here rather than in onPause, so onResume's rerun needs the screen to have been fully
        // hidden.
        isOnPause = true;
    }

    /**
     * Deletes depth-first: each child is removed recursively, and the first failure returns false,
     * leaving the remaining children and the directory in place. A plain file or an empty
     * directory is deleted directly. For example, dir/a/b.txt removes b.txt, then a, then dir.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                LogUtils.e("fileChildren---", children[i]);
                // list returns bare names, so name equals children[i]; both are only logged.
                String name = new File(children[i]).getName();
                LogUtils.e("fileChildren---", name);
                boolean success = deleteDir(new File(dir, children[i]));
                LogUtils.e("fileChildren---", success + "");

                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Appends the path of every file and directory under file1 to filess, depth-first with each
     * directory before its contents, and returns the same list. An empty or unlistable directory
     * returns it unchanged. For example, d holding x/y.txt gives d/x, then d/x/y.txt.
     */
    private List<String> ergodic(File file1, List<String> filess) {

        File flist[] = file1.listFiles();
        if (flist == null || flist.length == 0) {
            return filess;
        }
        for (File f : flist) {
            if (f.isDirectory()) {
                //这里将列出所有的文件夹
                filess.add(f.getPath());
                ergodic(f, filess);
            } else {
                //这里将列出所有的文件
                filess.add(f.getPath());
            }

        }
        return filess;
    }


    @Override
    public void finish() {
        // Every finish applies the fade_in and fade_out transition. Callers that call
        // overridePendingTransition after finish() make their call after this one.
        super.finish();
        LogUtils.e(TAG, "finish");
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


}
