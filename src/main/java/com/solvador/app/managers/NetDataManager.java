/*
 * Collects the app's general network requests behind a lazily created shared instance. Most
 * methods post a request through HttpUtil.postJson and parse the success JSON with fastjson.
 * Results reach callers either through typed listener interfaces or by being stored in public
 * fields: the static placeFindList, chtContents and bannerV2s, and the instance field
 * orderFindResponse. After storing, an OnCommResultListener gets only true or false, so callers
 * must read the field after onResult(true). Home data is also cached as JSON through CacheUtils
 * under fixed keys and read back ahead of the network. getPlaceNewFind goes through
 * RetrofitManager and RxJava, and uploadPhoto sends a file with xUtils HttpUtils.
 */
package com.solvador.app.managers;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.solvador.app.R;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.listeners.OnCommResultListener;
import com.solvador.app.listeners.OnResultListListener;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.RequestCallBackImplV1;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.base.RequestBase;
import com.solvador.app.net.model.bean.ChtContents;
import com.solvador.app.net.model.bean.Continent;
import com.solvador.app.net.model.bean.DriveCounHost;
import com.solvador.app.net.model.bean.Place;
import com.solvador.app.net.model.request.DriveCtryReq;
import com.solvador.app.net.model.request.HomeBannerReq;
import com.solvador.app.net.model.request.HomeIndexReq;
import com.solvador.app.net.model.request.OrderCallbackReq;
import com.solvador.app.net.model.request.OrderFindRequest;
import com.solvador.app.net.model.request.PlaceFindRequest;
import com.solvador.app.net.model.request.PocketbookFirstReq;
import com.solvador.app.net.model.request.UploadLocationReq;
import com.solvador.app.net.model.response.DriveCtryResp;
import com.solvador.app.net.model.response.HomeBannerResp;
import com.solvador.app.net.model.response.HomeIndexResp;
import com.solvador.app.net.model.response.HomeResp;
import com.solvador.app.net.model.response.OrderFindResponse;
import com.solvador.app.net.model.response.PlaceFindResponse;
import com.solvador.app.net.model.response.PocketBookRespV4;
import com.solvador.app.net.model.response.PocketbookFirstResp;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.bean.HotPlaceTag;
import com.solvador.app.retrofit.request.PoiFindPlaceReq;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.DateUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.SystemUtils;
import com.solvador.app.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求数据统一维护
 */
public class NetDataManager {
    private static NetDataManager instance;

    private NetDataManager() {

    }

    /**
     * The unsynchronized null check keeps later calls lock-free; only the first calls go into
     * syncInit.
     */
    public static NetDataManager getInstance() {
        if (null == instance) {
            syncInit();
        }
        return instance;
    }

    /**
     * Checks again under the class lock, so concurrent first calls to getInstance construct a
     * single instance.
     */
    private synchronized static void syncInit() {
        if (null == instance) {
            instance = new NetDataManager();
        }
    }

    /*
     * 获取地址详细信息保存
     */
    public void uploadLocationDetail(String lonX, String latY, String countryName, String cityName,
                                     String addressLine, String profileNo, String showMode) {
        UploadLocationReq uploadLocationReq = new UploadLocationReq();
        // lonX is stored as longitude and latY as latitude, so the argument order is longitude
        // first.
        uploadLocationReq.setLatitude(latY);
        uploadLocationReq.setLongitude(lonX);
        // Logged-in users are identified by profileNo; otherwise the device ID is sent in the same
        // field and the profileNo argument is ignored.
        if (AppUtils.isLogin()) {
            uploadLocationReq.setProfileNo(profileNo);
        } else {
            uploadLocationReq.setProfileNo(AppUtils.phoneDeviceID(BaseApplication.getApplication()));
        }
        uploadLocationReq.setCountry(countryName);
        uploadLocationReq.setCity(cityName);
        uploadLocationReq.setAddress(addressLine);
        uploadLocationReq.setType(showMode);
        //手机设备信息
        uploadLocationReq.setDevice(SystemUtils.getDeviceBrand() + ":" + SystemUtils.getDeviceModel());
        uploadLocationReq.setTime(DateUtils.getNow());
        // The outcome is only logged, and nothing is reported back to the caller.
        HttpUtil.postJson(UrlConfig.URL + "user/location/save", "20003001", uploadLocationReq, new RequestCallBackImplV1() {
            @Override
            public void success(String response) {
                LogUtils.e("uploadLocationDetail", "SAVE OK");
            }

            @Override
            public void failure(String errorCode, String msg) {
                LogUtils.e("uploadLocationDetail", "SAVE FAIL");
            }
        });
    }

    /**
     * Shared by both place searches: getPlaceFind replaces the list object, while getPlaceNewFind
     * clears and refills it in place. A reference held by a caller therefore keeps tracking the
     * new search but not the older one.
     */
    public static List<Place> placeFindList = new ArrayList<>();

    public void getPlaceFind(String keyword, int type, final OnCommResultListener listener) {
        PlaceFindRequest req = new PlaceFindRequest();
        req.setPlace(keyword);
        req.setType(type);
        HttpUtil.postJson(UrlConfig.URL + "v1/place/find", "20002001", req, new RequestCallBackImplV1() {
            @Override
            public void success(String json) {
                LogUtils.longText("getPlaceFind--", json);
                // Reassigns the static field to the parsed places before signalling true.
                placeFindList = JSON.parseObject(json, PlaceFindResponse.class).getPlaces();
                listener.onResult(true);
            }

            @Override
            public void failure(String errorCode, String msg) {
                // Failure signals false and also shows a generic network-error toast.
                listener.onResult(false);
                UIUtils.showShortToastSafe("网络错误");
            }
        });
    }

    public void getPlaceNewFind(PoiFindPlaceReq req, final OnCommResultListener listener) {
        // The request runs on the IO scheduler and results are observed on the Android main
        // thread, so onNextN and listener run on the main thread.
        RetrofitManager.builder().getPoiFindPlace(req).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(
                        new BaseSubscriber<HotPlaceTag>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                listener.onResult(false);
                            }

                            @Override
                            protected void onNextN(HotPlaceTag bean) {
                                // Flattens the places of every tag, in tag order, into the shared
                                // list; for example, tags holding 2 and 3 places leave 5 entries.
                                placeFindList.clear();
                                for (int i = 0; i < bean.getTags().size(); i++) {
                                    placeFindList.addAll(bean.getTags().get(i).getPlaces());
                                }
                                LogUtils.e("NetDataManager---newfind", "xxxxxxxxxxxx");
                                LogUtils.e("NetDataManager---newfind", placeFindList.toString());
                                listener.onResult(true);
                            }
                        }
                );
    }

    /**
     * Filled by getOrderFind on success and replaced on each success; callers read it after
     * onResult(true).
     */
    public OrderFindResponse orderFindResponse;

    /** 根据手机号查询行程订单 */
    public void getOrderFind(String phone, final OnCommResultListener listener) {
        OrderFindRequest req = new OrderFindRequest();
        req.setPhoneNo(phone);
        // This uses the same code string as getPlaceFind, with a different path.
        HttpUtil.postJson(UrlConfig.URL + "v1/order/find", "20002001", req, new RequestCallBackImplV1() {
            @Override
            public void success(String json) {
                LogUtils.longText("getOrderFind--", json);
                orderFindResponse = JSON.parseObject(json, OrderFindResponse.class);
                listener.onResult(true);
            }

            @Override
            public void failure(String errorCode, String msg) {
                listener.onResult(false);
            }
        });
    }

    /**
     * Doubles as the in-memory cache that getHomeIndex checks first.
     */
    public static List<ChtContents> chtContents = new ArrayList<>();

    /** 获取首页数据 */
    public void getHomeIndex(final OnCommResultListener listener) {
        // Memory hit: success is reported and both the disk cache and the network are skipped.
        if (chtContents != null && chtContents.size() > 0) {
            listener.onResult(true);
            LogUtils.d("Get data from cache!");
            return;
        }
        String homePlaceFindJson = CacheUtils.getString("cache_selectcalss", "");
        // Disk hit: the list is filled and true is reported, then the method falls through to the
        // network. The listener can therefore be called twice, once from the cache and again, true
        // or false, from the network.
        if (!StringUtils.isEmpty(homePlaceFindJson)) {
            chtContents = JSON.parseObject(homePlaceFindJson, HomeIndexResp.class).getChtContents();
            LogUtils.d("Get data from local cache!");
            listener.onResult(true);
        }
        // Reached on a disk hit and on a miss; an empty cache leaves the network result as the
        // only callback.
        getHomeIndexNet(listener);
    }

    public void getHomeIndexNet(final OnCommResultListener listener) {
        HomeIndexReq req = new HomeIndexReq();
        HttpUtil.postJson(UrlConfig.URL + "v2/homes/index", "20003001", req, new RequestCallBackImpl() {
            @Override
            public void success(String json) {
                LogUtils.d("Get data from network!");
                HomeIndexResp response = JSON.parseObject(json, HomeIndexResp.class);
                // Stores the re-serialized parsed response, not the raw body, under the key
                // getHomeIndex reads.
                CacheUtils.putString("cache_selectcalss", JSON.toJSONString(response));
                List<ChtContents> chlist = response.getChtContents();
                // Cleared and refilled in place, so references already taken to chtContents see
                // the new data.
                chtContents.clear();
                chtContents.addAll(chlist);
                listener.onResult(true);
            }

            @Override
            public void failure(String errorCode, String msg) {
                listener.onResult(false);
                // The server message is shown as a toast after false is reported.
                UIUtils.showShortToastSafe(msg);
            }
        });
    }

    /**
     * Replaced with the parsed banner list on each successful getHomeBanner.
     */
    public static List<HomeBannerResp.BannerV2> bannerV2s = new ArrayList<>();

    /** 获取租车页轮播图 */
    public void getHomeBanner(final OnCommResultListener listener) {
        HomeBannerReq req = new HomeBannerReq();
        HttpUtil.postJson(UrlConfig.URL + "v2/homes/banner", "20010001", req, new RequestCallBackImpl() {
            @Override
            public void success(String json) {
                HomeBannerResp response = JSON.parseObject(json, HomeBannerResp.class);
                bannerV2s = response.getBanners();
                listener.onResult(true);
            }

            @Override
            public void failure(String errorCode, String msg) {
                listener.onResult(false);
            }
        });
    }

    public void getDriveCtry(final OnDriveCtryListener listener) {
        DriveCtryReq req = new DriveCtryReq();
        HttpUtil.postJson(UrlConfig.URL + "v2/driveCoun/driveCoun", "20007001", req, new RequestCallBackImpl() {
            @Override
            public void success(String json) {
                DriveCtryResp response = JSON.parseObject(json, DriveCtryResp.class);
                // Continents and hosts come from one response and are delivered in a single
                // callback.
                listener.onSuccess(response.getContinent(), response.getDriveCounHost());
            }

            @Override
            public void failure(String errorCode, String msg) {
                listener.onfailure(errorCode, msg);
            }
        });
    }

    /**
     * Reads only the disk cache written by getHomeDataNet; with nothing cached, listener is not
     * called at all.
     */
    public void getHomeDataLocal(final OnHomeDataListener listener) {
        String homeDataJson = CacheUtils.getString("cache_homedata_v2", "");
        if (!StringUtils.isEmpty(homeDataJson)) {
            HomeResp response = JSON.parseObject(homeDataJson, HomeResp.class);
            LogUtils.d("getHomeDataLocal-->Get data from local cache!Success!");
            listener.onSuccess(response.getBanners(), response.getBusinessModule(), response.getMenu(),
                    response.getEvent(), response.getOperator(), response.getSupplier());
        }
    }


    public void getHomeDataNet(final OnHomeDataListener listener) {
        HttpUtil.postJson(UrlConfig.URL + "v4/homes/index", "20020001", new RequestBase(), new RequestCallBackImpl() {
            @Override
            public void success(String json) {
                LogUtils.d("getHomeDataNet-->Get data from network!Success!");
                // The raw body is cached before parsing, under the key getHomeDataLocal reads.
                CacheUtils.putString("cache_homedata_v2", json);
                HomeResp response = JSON.parseObject(json, HomeResp.class);
                listener.onSuccess(response.getBanners(), response.getBusinessModule(), response.getMenu(),
                        response.getEvent(), response.getOperator(), response.getSupplier());
            }

            @Override
            public void failure(String errorCode, String msg) {
                listener.onfailure(errorCode, msg);
            }
        });
    }

    /**
     * Receives the six HomeResp lists in a fixed order, the same for the cached and the network
     * path.
     */
    public interface OnHomeDataListener {
        void onSuccess(List<HomeResp.BannersEntity> banners, List<HomeResp.BusinessModule> businessModule,
                       List<HomeResp.MenuEntity> menu, List<HomeResp.EventEntity> event,
                       List<HomeResp.OperatorEntity> operator, List<HomeResp.SupplierEntity> supplier);

        void onfailure(String errorCode, String msg);
    }


    /**
     * Receives the continent list and the host list from the drive-country response.
     */
    public interface OnDriveCtryListener {
        void onSuccess(ArrayList<Continent> continent, List<DriveCounHost> host);

        void onfailure(String errorCode, String msg);
    }

    /**
     * Notifies the server of a finished payment; both the result and any error are ignored.
     */
    public void sendOrderPayData(String orderNo) {
        OrderCallbackReq req = new OrderCallbackReq();
        req.setOrderNo(orderNo);
        HttpUtil.postJson(UrlConfig.URL + "v3/homes/orderPayFinish", "20021001", req, new RequestCallBackImpl() {
            @Override
            public void success(String json) {
            }

            @Override
            public void failure(String errorCode, String msg) {
            }
        });
    }

    /**
     * 上传图片
     *
     * @param uri      图片文件地址
     * @param callBack
     */
    public void uploadPhoto(Uri uri, RequestCallBack callBack) {
        LogUtils.i("确定了-->" + uri);
        RequestParams params = new RequestParams();
        // uri.getPath() is used as a filesystem path, so uri must point to a local file; it is
        // sent as the multipart field "file".
        params.addBodyParameter("file", new File(uri.getPath()));
        // The User-Agent header and the URL both come from app resources.
        params.addHeader("User-Agent", UIUtils.getString(R.string.webview_agent));
        LogUtils.i("图片上传地址==>" + UIUtils.getH5Url(R.string.url_cdl_photo_update));
        HttpUtils utils = new HttpUtils();
        // Posts through xUtils rather than HttpUtil, and the caller's RequestCallBack receives the
        // result directly.
        utils.send(HttpRequest.HttpMethod.POST, UIUtils.getH5Url(R.string.url_cdl_photo_update), params, callBack);
    }

    /**
     * 获取口袋书书列表
     *
     * @param listener
     */
    public void getPocketBookListNet(final OnResultListListener listener) {
        LogUtils.e("net----","v4/pocketBook/pocketBookList");
        // An empty RequestBase is the body, so the list depends on no per-call parameters.
        HttpUtil.postJson(UrlConfig.URL + "v4/pocketBook/pocketBookList", "20029001", new RequestBase(), new RequestCallBackImpl() {
            @Override
            public void success(String json) {
                LogUtils.d("getPocketBookListNet-->Get data from network!Success!");
                PocketBookRespV4 response = JSON.parseObject(json, PocketBookRespV4.class);
                listener.onSuccess(response.getBooklist());
            }

            @Override
            public void failure(String errorCode, String msg) {
                LogUtils.e("getPocketBookListNet-->Get data from network!Failure!!!" + msg);
                listener.onfailure(errorCode, msg);
            }
        });
    }

    /**
     * 获取口袋书书列表
     *
     * @param listener
     */
    public void getPocketBookViewNet(final OnResultListListener listener) {
        LogUtils.e("net----","v4/pocketBook/pocketBookView");
        // Parses the same PocketBookRespV4 book list as getPocketBookListNet; only the path and
        // code string differ.
        HttpUtil.postJson(UrlConfig.URL + "v4/pocketBook/pocketBookView", "20029002", new RequestBase(), new RequestCallBackImpl() {
            @Override
            public void success(String json) {
                LogUtils.d("getPocketBookViewNet-->Get data from network!Success!");
                PocketBookRespV4 response = JSON.parseObject(json, PocketBookRespV4.class);
                listener.onSuccess(response.getBooklist());
            }

            @Override
            public void failure(String errorCode, String msg) {
                LogUtils.e("getPocketBookViewNet-->Get data from network!Failure!!!" + msg);
                listener.onfailure(errorCode, msg);
            }
        });
    }

    /**
     * 根据ID 获取口袋书章节列表
     *
     * @param listener
     */
    public void getPocketBookFirstNet(String bookId, final OnResultListListener listener) {
        LogUtils.e("net----","v4/pocketBook/pocketBookFirst");
        PocketbookFirstReq req = new PocketbookFirstReq();
        // bookId is sent as book_id, and success delivers the chapter list of that book.
        req.setBook_id(bookId);
        HttpUtil.postJson(UrlConfig.URL + "v4/pocketBook/pocketBookFirst", "20028001", req, new RequestCallBackImpl() {
            @Override
            public void success(String json) {
                LogUtils.d("getPocketBookFirstNet-->Get data from network!Success!");
                PocketbookFirstResp response = JSON.parseObject(json, PocketbookFirstResp.class);
                listener.onSuccess(response.getBookChapters());
            }

            @Override
            public void failure(String errorCode, String msg) {
                listener.onfailure(errorCode, msg);
            }
        });
    }


}
