/*
 * Runs the app's main tabbed screen. Four fragments sit in a pager that changes page only through
 * the tab buttons. On start the screen acts on any pending open request cached earlier and on
 * activation flags in the launch intent. It asks for one location fix and uploads it, and fetches
 * the pocket-book update time to drive the strategy-tab badge. It also asks the server for one
 * promotional popup, shows the dialog that matches its type and updates per-type counters in the
 * cache. A static handler claims coupons on request, and AdvertisementDialogIsLoading blocks taps
 * on the home tab until the popup request settles.
 */
package com.solvador.app;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.activities.CDLActivationActivity1;
import com.solvador.app.activities.EngineerActivity;
import com.solvador.app.activities.NoTitleBaseActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.application.UserSp;
import com.solvador.app.dialogs.AdvertisementDialog10;
import com.solvador.app.dialogs.AdvertisementDialog11;
import com.solvador.app.dialogs.AdvertisementDialog2;
import com.solvador.app.dialogs.AdvertisementDialog5;
import com.solvador.app.dialogs.AdvertisementDialog6;
import com.solvador.app.dialogs.AdvertisementDialog7;
import com.solvador.app.dialogs.AdvertisementDialog8;
import com.solvador.app.dialogs.AdvertisementDialog9;
import com.solvador.app.fragments.BaseFragment;
import com.solvador.app.fragments.FirstPageFragment3;
import com.solvador.app.fragments.MineFragment;
import com.solvador.app.fragments.PocketBookFragment3;
import com.solvador.app.fragments.ServiceFragment2;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.base.RequestBase;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.request.ApplyCouponReq;
import com.solvador.app.retrofit.request.FindAppLayerReq;
import com.solvador.app.retrofit.response.BaseResponse;
import com.solvador.app.retrofit.response.FindAppLayerResp;
import com.solvador.app.retrofit.response.InitializeResp;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.DateUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.SystemUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.MyViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Builds the tab views in initView and the fragments in initData, so initData needs the views that
 * initView binds.
 */
public class MainActivity extends NoTitleBaseActivity implements View.OnClickListener {

    private RadioGroup rg_main_item;
    private MyViewPager mvp_content_fragment;
    /**
     * The first badge is shown or hidden by other screens through setMessageCountShow; the second
     * marks the strategy tab and is toggled only by checkGongLueRead.
     */
    private ImageView iv_message_count,iv_message_count2;

    /**
     * A static field, so it outlives any single activity instance and is null until initHandler
     * runs. A sender marks a coupon claim with arg1 == 1 and passes the coupon id as a String in
     * obj.
     */
    public static Handler handler;
    /**
     * Starts true and is set false once the popup decision is final: cached skip, flag off,
     * request error or response received. While true, taps on the home tab are ignored.
     */
    public boolean AdvertisementDialogIsLoading = true;
    private AdvertisementDialog2 advertisementDialog2;
    private AdvertisementDialog5 advertisementDialog5;
    private AdvertisementDialog6 advertisementDialog6;
    private AdvertisementDialog7 advertisementDialog7;
    private AdvertisementDialog8 advertisementDialog8;
    private AdvertisementDialog9 advertisementDialog9;
    private AdvertisementDialog10 advertisementDialog10;
    private AdvertisementDialog11 advertisementDialog11;

    private RelativeLayout rl_pop;
    private TextView tv_pop_name;

    @Override
    protected void initN() {
        // The layout must be set before any findViewById call that later code relies on.
        setContentView(R.layout.activity_main);

        initHandler();
        checkLocationPermissions();
        mainJump();
    }

    /**
     * Acts once on a value cached under open_type. For "H5" it opens the cached URL in a web view.
     * It then reads the launch-intent extras that route the user by activation status.
     */
    private void mainJump() {

        String shceme = CacheUtils.getString("open_type", "");
        LogUtils.e("shceme----", shceme);

        if (!TextUtils.isEmpty(shceme)) {
            if (shceme.equals("H5")) {
                String url = CacheUtils.getString("open_url", "");
                UIUtils.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("title", "")
                        .putExtra("url", url));
            }
            // Cleared for any non-empty value, not only "H5", so a pending open request is acted
            // on at most once.
            CacheUtils.putString("open_type", "");
        }


        // 根据 CDL 状态跳转
        if (getIntent().getBooleanExtra("cg_yibanli_flag", false)) {
            // A status of 0 opens the page whose address comes from a string resource, and 1 opens
            // the activation screen. Any other status leads nowhere.
            if (CacheUtils.getCdlStatus() == 0) {
                UIUtils.change2Page(getResources().getString(R.string.cdlactiveurl));
            } else if (CacheUtils.getCdlStatus() == 1) {
                UIUtils.startActivity(new Intent(this, CDLActivationActivity1.class));
            } else {
                CacheUtils.getCdlStatus();
            }
        }

        // Checked apart from the previous flag, so if both extras are true both pages are opened.
        if (getIntent().getBooleanExtra("cg_weibanli_flag", false)) {
            UIUtils.change2Page(getResources().getString(R.string.cdlactiveurl));
        }
    }

    /*
     * 检查系统版本,去定位
     */
    private void checkLocationPermissions() {
        // The progress dialog is shown before it is known whether location will even start.
        showProgressDialog();
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Below Android M, permissions are granted at install, so location starts at once. On M
        // and later it starts only if coarse location is already granted (0 is
        // PERMISSION_GRANTED); otherwise no fix is requested here and no permission prompt is
        // raised.
        if (currentapiVersion < Build.VERSION_CODES.M) {
            location();
        } else if (ContextCompat.checkSelfPermission(this,
                "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            location();
        }
    }

    /* 定位 */
    public AMapLocationClient mLocationClient = null;
    /**
     * Error code 0 means a valid fix. Longitude comes before latitude in the upload, followed by
     * country, city, address, the profile number and the constant "1". A non-zero code is only
     * logged, and a null location is ignored.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        @Instrumented
        public void onLocationChanged(AMapLocation amapLocation) {
            VdsAgent.onLocationChanged(this, amapLocation);
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    LogUtils.e("sucess", "lat:" + amapLocation.getLatitude() + ", lot:"
                            + amapLocation.getLongitude());
                    NetDataManager.getInstance().uploadLocationDetail("" + amapLocation.getLongitude(),
                            "" + amapLocation.getLatitude(), amapLocation.getCountry(), amapLocation.getCity(),
                            amapLocation.getAddress(), UserSp.getInstance().getProfileNo(), "1");
                } else {
                    //定位失败
                    LogUtils.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Creates a new client on each call. It is set for a single fix that prefers the latest
     * network result, and onStop destroys it.
     */
    private void location() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        // 设置仅定位一次
        mLocationOption.setOnceLocation(true);
        // 设置定位为网络定位最新数据
        mLocationOption.setOnceLocationLatest(true);
        // The options must be attached before startLocation, or the client starts with its
        // defaults.
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    @Override
    protected void initView() {
        rg_main_item = (RadioGroup) findViewById(R.id.rg_main_item);
        iv_message_count = (ImageView) findViewById(R.id.iv_message_count);
        iv_message_count2 = (ImageView) findViewById(R.id.iv_message_count_2);
        mvp_content_fragment = (MyViewPager) findViewById(R.id.mvp_content_fragment);
        // Turns off swiping, so pages change only through setCurrentItem, which the tab buttons
        // call.
        mvp_content_fragment.setScrollable(false);
        // The radio buttons use click listeners rather than a checked-change listener, so every
        // tap goes through onClick, including a tap on the tab already selected.
        findViewById(R.id.rb_main_first_page).setOnClickListener(this);
        findViewById(R.id.rb_main_gonglue).setOnClickListener(this);
        findViewById(R.id.rb_main_service).setOnClickListener(this);
        findViewById(R.id.rb_main_mine).setOnClickListener(this);
        rl_pop = (RelativeLayout) findViewById(R.id.rl_pop);
        tv_pop_name = (TextView) findViewById(R.id.tv_pop_name);
        debugButton();

        // Set just before showDialogs reads it, so the IS_OPEN_MAIN_PAGER_2 check there passes on
        // this path.
        CacheUtils.putBoolean("IS_OPEN_MAIN_PAGER_2", true);

        //get bookupdate time
        RequestBase paramObject = new RequestBase();
        // Posts an empty request whose response body is a timestamp string. On success the time is
        // stored and the badge is rechecked. On failure the badge is checked against the values
        // already cached, and the error text is shown as a toast.
        HttpUtil.postJson(UrlConfig.URL + "v2/pocketBook/pocketBookUpdateTime", "", paramObject, new RequestCallBackImpl() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtils.e("bookUpdateTime---", "onstart");
            }

            @Override
            public void success(String responseInfo) {
                LogUtils.e("bookUpdateTime---", responseInfo);
                try {
                    // Stores the parsed time as a decimal string of epoch milliseconds so that
                    // checkGongLueRead can read it with Long.parseLong. If parsing throws,
                    // lastupdate keeps its old value and the badge is not rechecked.
                    CacheUtils.putString("lastupdate", "" + DateUtils.parse(responseInfo, "yyyy-MM-dd'T'HH:mm:ss").getTime());

                    checkGongLueRead();
                } catch (Exception e) {
                    LogUtils.e("SplashActivity---", "FIRSTINIT ----lastupdate--error");
                }

            }

            @Override
            public void failure(String code, String info) {
                checkGongLueRead();
                LogUtils.e("SplashActivity---", info);
                UIUtils.showToastSafe(info);
            }
        });

        // Runs without waiting for the update-time request above; the two network calls are
        // independent.
        showDialogs();

    }

    /**
     * 创建handler,处理消息
     */
    private static void initHandler() {
        // A Handler built without a Looper argument binds to the looper of the thread that calls
        // initHandler. Each call replaces the static instance.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only arg1 == 1 is handled, and obj must then be a String, since it is cast
                // directly.
                if (msg.arg1 == 1) {
                    String redId = (String) msg.obj;
                    LogUtils.e("redId----", redId);
                    ApplyCouponReq req = new ApplyCouponReq();
                    req.setProfileNo(UserSp.getInstance().getProfileNo());
                    req.setPolicyID(redId);
                    // There is no observeOn, so both callbacks below run on the io scheduler
                    // thread, not the main thread.
                    RetrofitManager.builder().applyCoupon(req)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Action1<BaseResponse>() {
                                @Override
                                public void call(BaseResponse baseResponse) {
                                    LogUtils.e("applyCoupon------------", baseResponse.getData().toString());
                                    // result true with data "true" shows the success toast. result
                                    // true with any other data shows the new-users-only message.
                                    // result false shows the failure toast.
                                    if (baseResponse.isResult()) {
                                        if (baseResponse.getData().toString().equals("true"))
                                            UIUtils.showToastSafe("领取成功");
                                        else
                                            UIUtils.showToastSafe("限新用户领取，您已经是惠租车老朋友啦！");
                                    } else {
                                        UIUtils.showToastSafe("领取失败");
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A network or parse error gives the same failure toast as a
                                    // false result.
                                    LogUtils.e("boday------------", throwable.getMessage());
                                    UIUtils.showToastSafe("领取失败");
                                }
                            });
                }
            }
        };
    }


    /**
     * Requests the popup only when the main-pager flag is set and first_adv_open is false. Every
     * other path clears the loading flag at once, so the home tab is not blocked.
     */
    private void showDialogs() {
        if (CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false)) {

            if (CacheUtils.getBoolean("first_adv_open", false)) {
                AdvertisementDialogIsLoading = false;
            } else {
                showAdvertisementDialog();
            }

        } else {
            AdvertisementDialogIsLoading = false;
        }
    }

    /**
     * Sends each popup type's cached display counter, the favourite-car lists and the device and
     * profile details. This lets the server choose the next popup based on what was already shown.
     */
    private void showAdvertisementDialog() {
        FindAppLayerReq req = new FindAppLayerReq();
        req.setKeyword(AppUtils.getMarketCode());
        req.setProfileNo(UserSp.getInstance().getProfileNo());
        req.setPlatform("APP");
        req.setTravelStageID(CacheUtils.getString("travelStageID", ""));

        req.setDisplayPosition("APP弹层");
        req.setEquipNo(AppUtils.phoneDeviceID(mContext));
        req.setName(SystemUtils.getDeviceBrand());
        req.setNationCouponCount("" + CacheUtils.getNationCouponCount());
        req.setIdlCount("" + CacheUtils.getIdlCount());
        req.setCarCount("" + CacheUtils.getCarCount());
        req.setBookCount("" + CacheUtils.getBookCount());
        req.setActivityCount("" + CacheUtils.getActivityCount());
        req.setNewUserCount("" + CacheUtils.getNewUserCount());
        req.setFavoriteCarCount("" + CacheUtils.getFavoriteCarCount());

        req.setCarGroupCodes(CacheUtils.getCarGroupCodes());
        req.setCarIds(CacheUtils.getCarIds());

        LogUtils.e("showCount---", CacheUtils.getShowCount() + "");

        LogUtils.e("req-------", JSON.toJSONString(req));
        // Disables type 7 when today's date is already stored under the profile number plus
        // "coupons". For example, profile "P1" with "P1coupons" equal to DateUtils.currDay() sends
        // [7]. An empty profile number always sends an empty list.
        List<Integer> list = new ArrayList<>();
        if (!UserSp.getInstance().getProfileNo().equals("")) {
            //判断是否领过优惠券
            String currDay = CacheUtils.getString(UserSp.getInstance().getProfileNo() + "coupons", "");
            LogUtils.e("yesterday----", currDay);
            if (DateUtils.currDay().equals(currDay))
                list.add(7);
        }


        req.setDisabledAppLayerTypes(list);

        // Runs the request on io and delivers to the main thread, so the dialogs below are built
        // and shown on the UI thread.
        RetrofitManager.builder().getFindAppLayer(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<FindAppLayerResp>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.e("e---------", e.getMessage());
                        // Clears the flag on failure so the home tab is usable again.
                        AdvertisementDialogIsLoading = false;
                    }

                    @Override
                    protected void onNextN(FindAppLayerResp response) {
                        LogUtils.e("getMktAppElasticLayer-----", JSON.toJSONString(response));
                        // Cleared before any early return below, so the home tab is unblocked even
                        // when no dialog is shown.
                        AdvertisementDialogIsLoading = false;
                        // Acts only while the app's saved current tab is 0 (home), so a popup
                        // never opens over another tab. The returned travel stage id is cached and
                        // sent back on the next request.
                        if (BaseApplication.getApplication().getMainCurrentItem() == 0 && response != null) {
                            CacheUtils.putString("travelStageID", response.getTravelStageID());
                            // A travel-stage reset sets every counter back to 1, not 0, and
                            // empties both favourite-car lists.
                            if (response.isTravelStageClean()) {
                                LogUtils.e("header---------------getFindAppLayer", response.isTravelStageClean() + "");
                                CacheUtils.setShowCount(1);
                                CacheUtils.setActivityCount(1);
                                CacheUtils.setIdlCount(1);
                                CacheUtils.setNewUserCount(1);
                                CacheUtils.setBookCount(1);
                                CacheUtils.setNationCouponCount(1);
                                CacheUtils.setCarCount(1);
                                CacheUtils.setFavoriteCarCount(1);
                                CacheUtils.setCarGroupCodes("");
                                CacheUtils.setCarIds("");
                            }
                            // Each layer type maps to one dialog: 1 nation, 2 idl, 3 car, 4 book,
                            // 5 activity, 6 new user, 7 expired remind, 8 favourite car. A null
                            // payload for the type returns with no dialog and no counter change.
                            // For example, type 3 with carCount 1 shows the car dialog and stores
                            // 2, which the next request sends.
                            if (response.getAppLayerType() == 3) {
                                if (response.getCar() == null)
                                    return;
                                advertisementDialog5 = new AdvertisementDialog5(mContext, response);
                                advertisementDialog5.show();
                                CacheUtils.setCarCount(CacheUtils.getCarCount() + 1);
                            } else if (response.getAppLayerType() == 1) {
                                if (response.getNation() == null)
                                    return;
                                advertisementDialog7 = new AdvertisementDialog7(mContext, response);
                                advertisementDialog7.show();
                                CacheUtils.setNationCouponCount(CacheUtils.getNationCouponCount() + 1);
                            } else if (response.getAppLayerType() == 4) {
                                if (response.getBook() == null)
                                    return;
                                advertisementDialog6 = new AdvertisementDialog6(mContext, response);
                                advertisementDialog6.show();
                                CacheUtils.setBookCount(CacheUtils.getBookCount() + 1);
                            } else if (response.getAppLayerType() == 6) {
                                if (response.getNewUserDefaultConfig() == null)
                                    return;
                                advertisementDialog8 = new AdvertisementDialog8(mContext, response);
                                advertisementDialog8.show();
                                CacheUtils.setNewUserCount(CacheUtils.getNewUserCount() + 1);
                            } else if (response.getAppLayerType() == 2) {
                                if (response.getIdl() == null)
                                    return;
                                advertisementDialog9 = new AdvertisementDialog9(mContext, response);
                                advertisementDialog9.show();
                                CacheUtils.setIdlCount(CacheUtils.getIdlCount() + 1);
                            } else if (response.getAppLayerType() == 5) {
                                if (response.getActivity() == null)
                                    return;
                                advertisementDialog2 = new AdvertisementDialog2(mContext, response);
                                advertisementDialog2.show();
                                CacheUtils.setActivityCount(CacheUtils.getActivityCount() + 1);
                            } else if (response.getAppLayerType() == 7) {
                                if (response.getExpiredRemindConfigDTO() == null)
                                    return;
                                //领取当日优惠券有弹框
                                String currDay = DateUtils.currDay();
                                if (!UserSp.getInstance().getProfileNo().equals("")) {
                                    CacheUtils.putString(UserSp.getInstance().getProfileNo() + "coupons", currDay);
                                }

                                advertisementDialog10 = new AdvertisementDialog10(mContext, response);
                                advertisementDialog10.show();

                            } else if (response.getAppLayerType() == 8) {
                                LogUtils.e("favorite_car---", String.valueOf(response.getFavoriteCar()));
                                if (response.getFavoriteCar() == null)
                                    return;
                                LogUtils.e("favorite_car---2", response.getFavoriteCar().toString());
                                advertisementDialog11 = new AdvertisementDialog11(mContext, response);
                                advertisementDialog11.show();
                                CacheUtils.setFavoriteCarCount(CacheUtils.getFavoriteCarCount() + 1);

                                // Appends a leading comma and the new value to each list. Starting
                                // from "" after a reset, codes G1 then G2 give ",G1" and then
                                // ",G1,G2".
                                CacheUtils.setCarGroupCodes(CacheUtils.getCarGroupCodes() + "," + response.getFavoriteCar().getCarGroupCode());
                                CacheUtils.setCarIds(CacheUtils.getCarIds() + "," + response.getFavoriteCar().getCarID());
                            }
                        }
                    }
                });
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setMessageCountShow(int visibility) {
        iv_message_count.setVisibility(visibility);
    }

    /**
     * Index order fixes the tab positions: 0 home, 1 strategy, 2 assistant, 3 personal.
     * onPageSelected and the casts in onClick depend on this order.
     */
    public List<BaseFragment> fragments;
    private BaseFragment firstPageFragment3;
    private BaseFragment pocketBookfragment;
    private BaseFragment serviceFragment;
    private BaseFragment mineFragment;

    /**
     * INVISIBLE keeps the button's layout space, and the listener stays attached.
     */
    private void debugButton() {
        findViewById(R.id.bt_debug).setVisibility(View.INVISIBLE);
        findViewById(R.id.bt_debug).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The banner needs is_show_main_pop (default true) and a non-empty cdltips remind in the
        // cached initialize JSON. Logged-out users always see it, and logged-in users see it only
        // when the activation status is not 2. With no cached JSON the layout's own visibility is
        // left unchanged.
        if (CacheUtils.getBoolean("is_show_main_pop", true)) {
            final String strInit = CacheUtils.getString("cache_initialize", "");
            if (!StringUtils.isEmpty(strInit)) {
                LogUtils.e("h5dme434-------3434----", strInit);
                InitializeResp ir = JSON.parseObject(strInit, InitializeResp.class);
                if (ir != null && ir.getCdltips() != null
                        && !StringUtils.isEmpty(ir.getCdltips().getRemind())) {
                    if (!AppUtils.isLogin()) {
                        rl_pop.setVisibility(View.VISIBLE);
                        tv_pop_name.setText(ir.getCdltips().getRemind());
                    } else {
                        if (CacheUtils.getCdlStatus() != 2) {   //登陆 且cdlstatus!=2
                            rl_pop.setVisibility(View.VISIBLE);
                            tv_pop_name.setText(ir.getCdltips().getRemind());
                        } else {
                            rl_pop.setVisibility(View.GONE);
                        }
                    }
                } else {
                    rl_pop.setVisibility(View.GONE);
                }
            }
        } else {
            rl_pop.setVisibility(View.GONE);
        }

        // A new list and new fragments are built on each initData call, and the adapter below
        // reads from this list.
        fragments = new ArrayList<>();
        firstPageFragment3 = new FirstPageFragment3();
        firstPageFragment3.fragmentName = "home";

        fragments.add(firstPageFragment3);
        pocketBookfragment = new PocketBookFragment3();
        pocketBookfragment.fragmentName = "strategy";
        fragments.add(pocketBookfragment);
        serviceFragment = new ServiceFragment2();
        serviceFragment.fragmentName = "assistant";
        fragments.add(serviceFragment);
        mineFragment = new MineFragment();
        mineFragment.fragmentName = "personal";

        fragments.add(mineFragment);
        mvp_content_fragment.setAdapter(new FragmentAdapter(getSupportFragmentManager()));

        mvp_content_fragment.addOnPageChangeListener(onPageChangeListener);
        // A limit of 3 keeps the current page and the other three alive, so switching tabs never
        // rebuilds a fragment.
        mvp_content_fragment.setOffscreenPageLimit(3);
        // Publishes the same list object to the application, so other code sees these exact
        // fragment instances.
        BaseApplication.getApplication().fragments = fragments;
    }

    /**
     * Keeps the radio group in step when the page changes in code. Positions outside 0 to 3 are
     * ignored.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    rg_main_item.check(R.id.rb_main_first_page);
                    break;
                case 1:
                    rg_main_item.check(R.id.rb_main_gonglue);
                    break;
                case 2:
                    rg_main_item.check(R.id.rb_main_service);
                    break;
                case 3:
                    rg_main_item.check(R.id.rb_main_mine);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the tab saved in the application. setCurrentItem does nothing when it already
        // matches the pager.
        setCurrentItem(BaseApplication.getApplication().getMainCurrentItem());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The client exists only if location() ran. Nothing here creates it again after a later
        // resume.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * Returns the prebuilt fragments in list order, and the count follows the list size.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Persists the dismissal, so initData keeps the banner hidden on later launches.
     */
    public void hideMainPop() {
        rl_pop.setVisibility(View.GONE);
        CacheUtils.putBoolean("is_show_main_pop", false);
    }

    /**
     * Acts only on a real change: it logs analytics, saves the position, jumps without animation
     * and hides the banner for good. With the current page 0, position 2 runs all of these steps,
     * while position 0 does nothing.
     */
    public void setCurrentItem(int position) {
        // 如果是更换的tab，则调用隐藏方法
        if (position != mvp_content_fragment.getCurrentItem()) {
            HZCAnalytics.analyticsForTabBar(this, position);
            BaseApplication.getApplication().setMainCurrentItem(position);
            mvp_content_fragment.setCurrentItem(position, false);

            hideMainPop();
        }
    }

    /**
     * 检查上次读攻略的时间
     */
    public void checkGongLueRead() {

        // Both values are epoch-millisecond strings that default to "0". With lastupdate 2000 and
        // lastgonglue 1500 the badge shows. If both are "0" they are equal and the badge stays
        // hidden.
        long lastupdate = Long.parseLong(CacheUtils.getString("lastupdate", "0"));
        long lastgonglue = Long.parseLong(CacheUtils.getString("lastgonglue", "0"));
        LogUtils.e("lastupdate---lastgonglue-", lastupdate + "====" + lastgonglue);

        if (lastupdate > lastgonglue) {
            LogUtils.e("lastupdate---lastgonglue-", ">");
            iv_message_count2.setVisibility(View.VISIBLE);
        } else {
            LogUtils.e("lastupdate---lastgonglue-", "<");
            iv_message_count2.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics hook runs before any tab handling.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rb_main_first_page:
                // Home-tab taps are dropped until the popup request settles, so the popup cannot
                // be skipped by switching tabs.
                if (AdvertisementDialogIsLoading) {
                    return;
                }
                // Afterwards the badge is rechecked and fragment 0 is told it was selected, which
                // relies on index 0 holding FirstPageFragment3.
                setCurrentItem(0);

                checkGongLueRead();
                ((FirstPageFragment3) fragments.get(0)).isSelected();
                LogUtils.e("selectedFragment---", fragments.get(0).fragmentName);
                break;
            case R.id.rb_main_gonglue:
                setCurrentItem(1);
                LogUtils.e("selectedFragment---", fragments.get(1).fragmentName);

                LogUtils.e("----------time--", new Date().getTime() + "");
                // Records the current time as the last read before the recheck below, so the
                // strategy badge clears right after the tab is opened.
                CacheUtils.putString("lastgonglue", new Date().getTime() + "");

                checkGongLueRead();
                ((PocketBookFragment3) fragments.get(1)).isSelected();
                break;
            case R.id.rb_main_service:
                setCurrentItem(2);
                break;
            case R.id.rb_main_mine:
                setCurrentItem(3);
                break;

            case R.id.bt_debug:
                startActivity(new Intent(this, EngineerActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so a single press never closes the screen.
        exitBy2Click();
    }

    /**
     * A static flag, shared by all instances of this activity.
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {
        /**
         * 两次退出程序
         */
        if (!isExit) {
            // The first press sets the flag and schedules a reset after 2000 ms on a Timer thread.
            // A second press within that window calls exitApp. Each first press creates a new
            // Timer.
            isExit = true;
            Toast toast = Toast.makeText(this, "再按一次退出惠租车", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            // 两秒后重置退出标记
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {

            exitApp();
        }
    }

}
