/*
 * Builds the Retrofit service used for the app's backend calls and wraps each call so that every
 * request goes out with a freshly built, signed header. builder() and builder2() each create a new
 * manager with its own HzcService proxy, but both share one static OkHttpClient that is created
 * only once, by whichever constructor runs first. Each public call method fills in a request
 * object, passes it through prepareRequestHeader with a service code, and then either returns the
 * service Observable as is or maps the BaseResponse envelope down to its data payload.
 */
package com.solvador.app.retrofit;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.solvador.app.R;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.UserSp;
import com.solvador.app.managers.SignatureManager;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.base.RequestBase;
import com.solvador.app.net.model.base.RequestHeader;
import com.solvador.app.net.model.bean.CitiesBean;
import com.solvador.app.net.model.bean.Place;
import com.solvador.app.net.model.request.ActivationCDLRightsReq;
import com.solvador.app.net.model.request.CheckStatesReq;
import com.solvador.app.net.model.request.GetAppH5ConfigByKeysReq;
import com.solvador.app.net.model.request.HomeCommentReq;
import com.solvador.app.net.model.request.SearchLocationReq;
import com.solvador.app.net.model.response.FirstPage1Resp;
import com.solvador.app.net.model.response.H5ConfigItem;
import com.solvador.app.net.model.response.HomeCommentResp;
import com.solvador.app.net.model.response.PlaceHotCityResp;
import com.solvador.app.net.model.response.SearchCountryResp;
import com.solvador.app.net.model.response.UserCDLResp;
import com.solvador.app.retrofit.bean.HotPlaceTag;
import com.solvador.app.retrofit.request.ActivateNotifyReq;
import com.solvador.app.retrofit.request.ApplyCouponReq;
import com.solvador.app.retrofit.request.CDLActivateReq;
import com.solvador.app.retrofit.request.CDLActivateReq2;
import com.solvador.app.retrofit.request.CDLUserInfoReq;
import com.solvador.app.retrofit.request.CityDetailReq;
import com.solvador.app.retrofit.request.CommonQuestionReq;
import com.solvador.app.retrofit.request.ExpirationRemindedAddReq;
import com.solvador.app.retrofit.request.FindAppLayerReq;
import com.solvador.app.retrofit.request.GetPageUrlReq;
import com.solvador.app.retrofit.request.GooglePoiHotCityReq;
import com.solvador.app.retrofit.request.HomeInitializeReq;
import com.solvador.app.retrofit.request.MKtAppElasticLayerReq;
import com.solvador.app.retrofit.request.MineProfileReq;
import com.solvador.app.retrofit.request.PoiFindPlaceReq;
import com.solvador.app.retrofit.request.SaveMonitorReq;
import com.solvador.app.retrofit.request.SearchCityNoResultReq;
import com.solvador.app.retrofit.request.SearchHotCityReq;
import com.solvador.app.net.model.request.UserCenterReq;
import com.solvador.app.retrofit.request.UserInfoReq;
import com.solvador.app.retrofit.response.AdvertisingMainResp;
import com.solvador.app.retrofit.response.BaseResponse;
import com.solvador.app.retrofit.response.CacheDataResp;
import com.solvador.app.retrofit.response.CheckStatesRespV7;
import com.solvador.app.retrofit.response.CityDetailResp;
import com.solvador.app.retrofit.response.CommonQuestionResp;
import com.solvador.app.retrofit.response.FindAppLayerResp;
import com.solvador.app.retrofit.response.GooglePoiHotCityResp;
import com.solvador.app.retrofit.response.HotCityTag;
import com.solvador.app.retrofit.response.InitializeResp;
import com.solvador.app.retrofit.response.MineProfileResp;
import com.solvador.app.retrofit.response.MktAppElasticLayerResp;
import com.solvador.app.retrofit.response.SearchHotCityResp;
import com.solvador.app.retrofit.response.StsAuthResp;
import com.solvador.app.retrofit.response.UserCenterResp;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.LoggingInterceptor;
import com.solvador.app.utils.SystemUtils;
import com.solvador.app.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func1;

public class RetrofitManager {
    //缓存时间 60秒
    public static final int CACHE_STALE_SHORT = 60;
    //缓存时间 7天
    public static final int CACHE_STALE_LONG = 60 * 60 * 24 * 7;

    //缓存控制参数
    public static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_LONG;
    /**
     * With CACHE_STALE_LONG at 60 * 60 * 24 * 7 = 604800 seconds, the cache constant above reads
     * "only-if-cached, max-stale=604800". "max-age=0" asks for a response no older than zero
     * seconds, so a cached copy cannot satisfy it without going to the network.
     */
    public static final String CACHE_CONTROL_NETWORK = "max-age=0";
    /**
     * This is a header line prefix to be completed with a number of seconds; for example,
     * appending CACHE_STALE_SHORT gives "Cache-Control: public, max-age=60".
     */
    public static final String CACHE_CONTROL_AGE = "Cache-Control: public, max-age=";

    /**
     * Each manager instance has its own proxy, created from a Retrofit built in the constructor.
     */
    private final HzcService mHzcService;
    /**
     * Static and shared by every instance, so the interceptors and cache chosen at first creation
     * stay in force for later managers.
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Each call builds a new Retrofit and service proxy; only the OkHttpClient is reused.
     */
    public static RetrofitManager builder() {
        return new RetrofitManager();
    }
    /**
     * The int argument only selects the second constructor and its client setup; its value is not
     * read.
     */
    public static RetrofitManager builder2() {
        return new RetrofitManager(1);
    }
    private RetrofitManager() {
        initOkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlConfig.URL)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mHzcService = retrofit.create(HzcService.class);
    }
    /**
     * Differs from the no-argument constructor only in calling initOkHttpClient2, which matters
     * only if no client exists yet.
     */
    private RetrofitManager(int i) {
        initOkHttpClient2();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlConfig.URL)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mHzcService = retrofit.create(HzcService.class);
    }
    private void initOkHttpClient() {
        HttpLoggingInterceptor interceptor=new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // The null check is repeated inside the lock so that two threads that both saw null do not
        // each build a client and a cache over the same directory.
        if (mOkHttpClient == null) {
            synchronized (RetrofitManager.class) {
                if (mOkHttpClient == null) {
                    //设置缓存目录
                    File cacheFile = new File(UIUtils.getContext().getCacheDir(), "HttpCache");
                    // The cache limit is 1024 * 1024 * 100 = 104857600 bytes, stored under the app
                    // cache directory in "HttpCache".
                    Cache cache = new Cache(cacheFile, 1024 * 1024 * 100);
                    // LoggingInterceptor runs as an application interceptor, and Stetho runs as a
                    // network interceptor. The connect timeout is 5 seconds, while read and write
                    // timeouts keep OkHttp's defaults.
                    mOkHttpClient = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(new LoggingInterceptor())
                            .addNetworkInterceptor(new StethoInterceptor())
                            .retryOnConnectionFailure(true)
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }
    /**
     * The only difference from initOkHttpClient is that the BODY-level HttpLoggingInterceptor
     * replaces LoggingInterceptor. Because the client is built once, calling builder2 after
     * builder still gives the LoggingInterceptor client, and the reverse also holds.
     */
    private void initOkHttpClient2() {
        HttpLoggingInterceptor interceptor=new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        if (mOkHttpClient == null) {
            synchronized (RetrofitManager.class) {
                if (mOkHttpClient == null) {
                    //设置缓存目录
                    File cacheFile = new File(UIUtils.getContext().getCacheDir(), "HttpCache");
                    Cache cache = new Cache(cacheFile, 1024 * 1024 * 100);
                    mOkHttpClient = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(interceptor)
                            .addNetworkInterceptor(new StethoInterceptor())
                            .retryOnConnectionFailure(true)
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }
    /**
     * Builds a header with the client id, version, market, IP and device token read now.
     */
    private RequestHeader newRequestHeader() {
        // Every value is read again at each call, so a changed version name, market or network
        // shows up on the next request.
        RequestHeader header = new RequestHeader();
        header.setDebug(false);
        header.setCid(SystemUtils.getAndroidId());
        header.setCver(AppUtils.getVersionName());
        header.setDc(AppUtils.getMarket());
        header.setPlat(UIUtils.getString(R.string.platform));
        // The platform version is the numeric SDK level, for example 29, not the release name.
        header.setPlatver(android.os.Build.VERSION.SDK_INT);
        header.setDevicename(SystemUtils.getDeviceBrand());
        // The device brand fills both devicename and deviceBrand, while the model goes into
        // device_specification.
        header.setDeviceBrand(SystemUtils.getDeviceBrand());
        header.setDevice_specification(SystemUtils.getDeviceModel());
        // The local IP is read when the header is built.
        header.setIp(SystemUtils.getLocalIp());
        header.setDevicetoken(AppUtils.phoneDeviceID(BaseApplication.getApplication()));
        // The same market code fills both keyword and keywords.
        header.setKeyword(AppUtils.getMarketCode());
        header.setKeywords(AppUtils.getMarketCode());
        return header;
    }

    /**
     * 设置reqeust请求的Header
     *
     * @param request
     */
    public <T extends RequestBase> T prepareRequestHeader(T request, String svcCode) {
        // A new header is built for each request, so prepareRequestHeader can run before any
        // other setup.
        RequestHeader header = newRequestHeader();
        request.setHeader(header);
        // Each request receives its own header object, so svccode and sign set here affect only
        // this request.
        request.getHeader().setSvccode(svcCode);
        // The sign is generated last, after the header and svccode are attached. Anything
        // set on the request after this method returns is set after signing.
        request.getHeader().setSign(SignatureManager.generateSign(request));
        // The object passed in is the one returned, so a caller that passed its own request sees
        // the header on that same object.
        return request;
    }

    /**
     * Uses service code "20030006", the same code as navigatetags and getPageUrl.
     */
    public Observable<PlaceHotCityResp> getHotCity() {
        // 设置Header
        RequestBase request = new RequestBase();
        request = prepareRequestHeader(request, "20030006");
        return mHzcService.getHotCity(request).map(new Func1<BaseResponse<PlaceHotCityResp>, PlaceHotCityResp>() {
            @Override
            public PlaceHotCityResp call(BaseResponse<PlaceHotCityResp> response) {
                // Only the data payload is passed on, so subscribers do not see the envelope's
                // other fields.
                return  response.getData();
            }
        });
    }
    public Observable<List<CitiesBean>> getSearchHotCity(String cityKeyword) {
        SearchHotCityReq request=new SearchHotCityReq();
        request.setCityKeyword(cityKeyword);
        request = prepareRequestHeader(request, "20030007");
        return mHzcService.getSearchHotCity(request).map(new Func1<BaseResponse<SearchHotCityResp>, List<CitiesBean>>() {
            @Override
            public List<CitiesBean> call(BaseResponse<SearchHotCityResp> response) {
                // If getData() returns null, the NullPointerException thrown inside map is
                // delivered to the subscriber as onError rather than as an item.
                return response.getData().getSearchResults();
            }
        });
    }
    public Observable<CitiesBean> getCityDetail(String cityName) {
        CityDetailReq request=new CityDetailReq();
        request.setCityName(cityName);
        request = prepareRequestHeader(request, "20030008");
        return mHzcService.getCityDetail(request).map(new Func1<BaseResponse<CityDetailResp>, CitiesBean>() {
            @Override
            public CitiesBean call(BaseResponse<CityDetailResp> response) {
                // The city detail is taken from the payload in the same way, so a null payload
                // also ends the stream with onError.
                return response.getData().getCityDetail();
            }
        });
    }
    /**
     * Radius is a double, while latitude and longitude are passed through as strings without
     * parsing.
     */
    public Observable<GooglePoiHotCityResp> getGooglePoiHotCity (String keywords, String latitude,String longitude, double radius){
        GooglePoiHotCityReq request=new GooglePoiHotCityReq();
        request.setName(keywords);
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        request.setRadius(radius);
        // Unlike the other calls, this request is not passed through prepareRequestHeader, so no
        // header, svccode or sign is attached here.
        return mHzcService.getGooglePoiHotCity(request);
    }
    public Observable<BaseResponse> addSearchCityNoResult(String keyword) {
        SearchCityNoResultReq reqBean = new SearchCityNoResultReq();
        reqBean.setKeyword(keyword);
        SearchCityNoResultReq request = prepareRequestHeader(reqBean, "20030009");
        // The raw BaseResponse is returned, so the caller must check the result itself.
        return mHzcService.addSearchCityNoResult(request);

    }
    public Observable<BaseResponse<MineProfileResp>> getMineProfile(String profileNo,Integer customerType, Integer entourage) {
        MineProfileReq getReq = new MineProfileReq();
        getReq.setProfileNo(profileNo);
        getReq.setCustomerType(customerType);
        getReq.setEntourage(entourage);
        getReq = prepareRequestHeader(getReq, "20031001");
        // The request is logged after signing, so the logged text includes the header fields that
        // are sent.
        LogUtils.e("header---",getReq.toString());
        return mHzcService.getMineProfile(getReq);
    }
    /**
     * Uses the same service code, "20031001", as getMineProfile. The same three profile fields are
     * sent, with entourage and customerType in the opposite parameter order.
     */
    public Observable<BaseResponse<String>> updateUserInfo(String profileNo, Integer entourage,
                                                        Integer customerType) {
        UserInfoReq reqBean = new UserInfoReq();
        reqBean.setProfileNo(profileNo);
        reqBean.setEntourage(entourage);
        reqBean.setCustomerType(customerType);
        UserInfoReq request = prepareRequestHeader(reqBean, "20031001");
        return mHzcService.updateUserInfo(request);
    }
    public Observable<CommonQuestionResp> getCommonQuestion() {
        CommonQuestionReq getReq = new CommonQuestionReq();
        // A parent ID of 0 together with children set to true asks for the question tree from its
        // root level.
        getReq.setParentID(0L);
        getReq.setChildren(true);
        getReq = prepareRequestHeader(getReq, "20041001");
        return mHzcService.getCommonQuestion(getReq).map(new Func1<BaseResponse<CommonQuestionResp>, CommonQuestionResp>() {
            @Override
            public CommonQuestionResp call(BaseResponse<CommonQuestionResp> response) {
                return  response.getData();
            }
        });
    }


    public Observable<FirstPage1Resp> getFirstPage1Data( ) {
        // 设置Header
        RequestBase request = new RequestBase();
        request = prepareRequestHeader(request, "20003001");
        // The mapping and error steps are chained on the service Observable, so nothing is sent
        // until a subscriber subscribes.
        return mHzcService.getFirstPage1(request)
                .map(new Func1<BaseResponse<FirstPage1Resp>, FirstPage1Resp>() {
                    @Override
                    public FirstPage1Resp call(BaseResponse<FirstPage1Resp> homeData) {
                        return homeData.getData();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends FirstPage1Resp>>() {
                    @Override
                    public Observable<? extends FirstPage1Resp> call(Throwable throwable) {
                        // The same throwable is emitted again, so subscribers receive the original
                        // error unchanged.
                        return Observable.error(throwable);
                    }
                });
    }



    /**
     * Like most calls below, this uses service code "20003001"; only the request type and endpoint
     * differ.
     */
    public Observable<BaseResponse<AdvertisingMainResp>> getAdvertisingMain() {
        RequestBase request = new RequestBase();
        request = prepareRequestHeader(request, "20003001");
        return mHzcService.getAdvertisingMain(request);
    }

    public Observable<BaseResponse<MktAppElasticLayerResp>> getMktAppElasticLayer(MKtAppElasticLayerReq request) {
        // The caller's request object is signed in place, so any fields set on it afterwards are
        // not seen by the sign.
        request = prepareRequestHeader(request, "20003001");
        // The request is serialized after prepareRequestHeader, so the log shows the header and
        // sign exactly as they are attached.
        LogUtils.e("header---------------",JSON.toJSONString(request));

        return mHzcService.getMktAppElasticLayer(request);
    }

    public Observable<BaseResponse<FindAppLayerResp>> getFindAppLayer(FindAppLayerReq request) {
        request = prepareRequestHeader(request, "20003001");
        LogUtils.e("header---------------getFindAppLayer",JSON.toJSONString(request));

        return mHzcService.getfindAppLayer(request);
    }

    public Observable<BaseResponse> applyCoupon(ApplyCouponReq request) {
        request = prepareRequestHeader(request, "20003001");
        return mHzcService.applyCoupon(request);
    }
    public Observable<BaseResponse> saveMonitor(SaveMonitorReq request) {
        request = prepareRequestHeader(request, "20003001");
        // The platform field is set after prepareRequestHeader has computed the sign, so
        // generateSign did not see this value.
        request.setPlatform(UIUtils.getString(R.string.platform));
        return mHzcService.saveMonitor(request);
    }
    public Observable<BaseResponse> expirationRemindedAdd(ExpirationRemindedAddReq request) {
        request = prepareRequestHeader(request, "20003001");
        return mHzcService.expirationRemindedAdd(request);
    }
    public Observable<BaseResponse<AdvertisingMainResp>> findCarouselBanner() {
        RequestBase request = new RequestBase();
        request = prepareRequestHeader(request, "20003001");
        return mHzcService.findCarouselBanner(request);
    }

    public Observable<BaseResponse<InitializeResp>> getHomeInitialize() {
        HomeInitializeReq request = new HomeInitializeReq();
        // The token is the same device ID that newRequestHeader puts into devicetoken.
        request.setToken(AppUtils.phoneDeviceID(BaseApplication.getApplication()));
        // When not logged in, profileNo is left unset on the request.
        if (AppUtils.isLogin()) {
            request.setProfileNo(UserSp.getInstance().getProfileNo());
        }
        request = prepareRequestHeader(request, "20003001");

        return mHzcService.getHomeInitialize(request);
    }

    public Observable<BaseResponse<CacheDataResp>> getCacheConfig() {
        RequestBase request = new RequestBase();
        request = prepareRequestHeader(request, "20003001");
        return mHzcService.getCacheConfig(request);
    }

    public Observable<BaseResponse<StsAuthResp>> getStsAuth() {
        RequestBase request = new RequestBase();
        request = prepareRequestHeader(request, "20003001");

        return mHzcService.stsAuth(request);
    }

    public Observable<BaseResponse<CheckStatesRespV7>> getCheckStates(String isCacheByToken) {
        CheckStatesReq req = new CheckStatesReq();
        // The argument is sent as the request token; the method does not interpret it.
        req.setToken(isCacheByToken);
        req = prepareRequestHeader(req, "20003001");

        return mHzcService.getCheckStates(req);
    }

    /**
     * Unwraps the payload as getUserCenter does, so a null payload arrives at the subscriber as a
     * null item rather than an error.
     */
    public Observable<UserCDLResp> getCDLUserInof(String profileNo) {
        CDLUserInfoReq req = new CDLUserInfoReq();
        req.setProfileNo(profileNo);
        req = prepareRequestHeader(req, "20003001");

        return mHzcService.getCDLUserInfo(req).map(new Func1<BaseResponse<UserCDLResp>, UserCDLResp>() {
            @Override
            public UserCDLResp call(BaseResponse<UserCDLResp> response) {
                return  response.getData();
            }
        });
    }
    /**
     * This four-argument overload sends CDLActivateReq to postAtivateInfo. The two-argument
     * overload below sends CDLActivateReq2 to postAtivateInfo2.
     */
    public Observable<BaseResponse> postCDLActivateInfo(String profileNo, String planCountry, String planTime, String email) {
        CDLActivateReq  req = new CDLActivateReq();
        req.setProfileNo(profileNo);
        req.setPlanCountry(planCountry);
        req.setPlanTime(planTime);
        req.setContactsEmail(email);
        req = prepareRequestHeader(req, "20003001");

        return mHzcService.postAtivateInfo(req);
    }
    public Observable<BaseResponse> postCDLActivateInfo(String profileNo,String flag) {
        CDLActivateReq2  req = new CDLActivateReq2();
        req.setProfileNo(profileNo);
        // The flag argument is stored as the request's from field.
        req.setFrom(flag);
        req = prepareRequestHeader(req, "20003001");

        return mHzcService.postAtivateInfo2(req);
    }
    public Observable<UserCDLResp> activationRights(String profileNo, int policyId) {
        ActivationCDLRightsReq req = new ActivationCDLRightsReq();
        req.setProfileNo(profileNo);
        // The policy ID is a primitive int, so a value is sent in every case.
        req.setPolicyID(policyId);
        req = prepareRequestHeader(req, "20003001");

        return mHzcService.activationRights(req).map(new Func1<BaseResponse<UserCDLResp>, UserCDLResp>() {
            @Override
            public UserCDLResp call(BaseResponse<UserCDLResp> response) {
                return  response.getData();
            }
        });
    }
    public Observable<UserCenterResp> getUserCenter(String profileNo) {
        UserCenterReq req = new UserCenterReq();
        req.setProfileNo(profileNo);
        req = prepareRequestHeader(req, "20003001");
        LogUtils.e("header----",JSON.toJSONString(req));

        return mHzcService.getUserCenter(req).map(new Func1<BaseResponse<UserCenterResp>, UserCenterResp>() {
            @Override
            public UserCenterResp call(BaseResponse<UserCenterResp> response) {
                return  response.getData();
            }
        });
    }

    /**
     * The list in the payload is passed through as is; a null list arrives at the subscriber as a
     * null item.
     */
    public Observable<List<SearchCountryResp>> getAllCountry() {
        RequestBase request = new RequestBase();
        request = prepareRequestHeader(request, "20003001");
        return mHzcService.getAllCountry(request).map(new Func1<BaseResponse<List<SearchCountryResp>>, List<SearchCountryResp>>() {
            @Override
            public List<SearchCountryResp> call(BaseResponse<List<SearchCountryResp>> response) {
                return  response.getData();
            }
        });
    }

    /**
     * Like the other methods that take a request argument, this mutates and signs the caller's
     * object before logging and sending it.
     */
    public Observable<BaseResponse<HotPlaceTag>> getPoiFindPlace(PoiFindPlaceReq req) {
        req = prepareRequestHeader(req, "20003001");
        LogUtils.e("header---------------",JSON.toJSONString(req));
        return mHzcService.getPoiFindPlace(req);
    }
    public Observable<BaseResponse<Place>> searchbylocation(SearchLocationReq req) {
        req = prepareRequestHeader(req, "20003001");
        LogUtils.e("header---------------",JSON.toJSONString(req));
        return mHzcService.searchbylocation(req);
    }
    /**
     * Uses service code "20030006", matching getHotCity, with an empty RequestBase.
     */
    public Observable<BaseResponse<List<HotCityTag>>> navigatetags() {
        RequestBase req = new RequestBase();
        req = prepareRequestHeader(req, "20030006");
        return mHzcService.navigatetags(req);
    }
    public Observable<BaseResponse<String>> getPageUrl(GetPageUrlReq req) {
        req = prepareRequestHeader(req, "20030006");
        return mHzcService.getPageUrl(req);
    }
    public Observable<BaseResponse> activateNotifyReq(ActivateNotifyReq req) {
        req = prepareRequestHeader(req, "20003001");
        return mHzcService.activateNotify(req);
    }
    public Observable<BaseResponse<HomeCommentResp>> homeComment(HomeCommentReq req) {
        req = prepareRequestHeader(req, "20003001");
        return mHzcService.homeComment(req);
    }
    /**
     * The key list is handed to the request constructor before signing, so the keys are part of
     * the object that generateSign receives.
     */
    public Observable<BaseResponse<List<H5ConfigItem>>> getAppH5ConfigByKeys(List<String> list) {
        GetAppH5ConfigByKeysReq req = new GetAppH5ConfigByKeysReq(list);
        req =prepareRequestHeader(req, "20003001");
        return mHzcService.getAppH5ConfigByKeys(req);
    }



    /**
     * When offline, the request is forced to use the cache. The response headers are then
     * rewritten to suit the network state at the moment the response returns.
     */
    private Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // FORCE_CACHE makes OkHttp answer only from the cache. With no cached entry, the
            // result is a 504 response rather than a network call.
            if (!SystemUtils.isNetworkConnected()) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response originalResponse = chain.proceed(request);
            // Connectivity is checked again after the call returns, so the branch reflects the
            // state at that moment, not the state before the request.
            if (SystemUtils.isNetworkConnected()) {
                //有网的时候读接口上的@Headers里的配置
                String cacheControl = request.cacheControl().toString();
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // The offline header allows stale cached entries for up to 604800 seconds, which
                // is seven days.
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_STALE_LONG)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };
}
