/*
 * Declares the HTTP endpoints the app calls through Retrofit; each method is a POST whose argument
 * is written as the request body by the converter configured on the Retrofit instance. Every path
 * is relative, so it resolves against that instance's base URL. All methods except
 * getGooglePoiHotCity return the BaseResponse envelope, so callers can subscribe with
 * BaseSubscriber, which hands the data to onNextN when the result flag is set. Methods typed with
 * a bare BaseResponse carry no typed data, so for them only success or failure matters. Several
 * endpoints take a plain RequestBase, which sends only the common request fields.
 */
package com.solvador.app.retrofit;

import com.solvador.app.net.model.base.RequestBase;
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
import com.solvador.app.retrofit.response.DriverBannerResp;
import com.solvador.app.retrofit.response.FindAppLayerResp;
import com.solvador.app.retrofit.response.GooglePoiHotCityResp;
import com.solvador.app.retrofit.response.HotCityTag;
import com.solvador.app.retrofit.response.InitializeResp;
import com.solvador.app.retrofit.response.MineProfileResp;
import com.solvador.app.retrofit.response.MktAppElasticLayerResp;
import com.solvador.app.retrofit.response.SearchHotCityResp;
import com.solvador.app.retrofit.response.StsAuthResp;
import com.solvador.app.retrofit.response.UserCenterResp;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit.create builds the implementation, and each returned Observable sends its request when
 * it is subscribed, so every new subscription issues a new call. getGooglePoiHotCity returns its
 * response object without the envelope, so a BaseSubscriber cannot consume it and callers need a
 * plain Subscriber. Some pairs parse into the same response type: activationRights and
 * getCDLUserInfo both yield UserCDLResp, and getAdvertisingMain and findCarouselBanner both yield
 * AdvertisingMainResp. postAtivateInfo and postAtivateInfo2 post to the v6 and v7 activate paths
 * with different request classes, so callers choose the one matching the body they build.
 */
public interface HzcService {

    /**
     * 获取H5配置信息
     * @param getAppH5ConfigByKeysReq 请求参数
     */
    @POST("v8/wakeupanddownload/getAppH5ConfigByKeys")
    Observable<BaseResponse<List<H5ConfigItem>>> getAppH5ConfigByKeys(@Body GetAppH5ConfigByKeysReq getAppH5ConfigByKeysReq);



    /**
     * 获取所有国家
     *
     * @param requestBase
     */
    @POST("v5/homes/getAllCountrysBycountryFullPin")
    Observable<BaseResponse<List<SearchCountryResp>>> getAllCountry(@Body RequestBase requestBase);

    /**
     * 热门城市以及国家城市
     *
     * @param requestBase
     */
    @POST("v4/place/hotCity")
    Observable<BaseResponse<PlaceHotCityResp>> getHotCity(@Body RequestBase requestBase);


    /**
     * 获取站点详情信息
     *
     * @param cityDetailReq 请求参数
     */
    @POST("v4/place/cityDetail")
    Observable<BaseResponse<CityDetailResp>> getCityDetail(@Body CityDetailReq cityDetailReq);

    /**
     * 获取驾驶帮助Banner
     *
     * @param requestBase
     */
    @POST("v4/homes/driveBanner")
    Observable<BaseResponse<DriverBannerResp>> getDriverBanner(@Body RequestBase requestBase);


    /**
     * 请求大图广告接口
     *
     * @param requestBase 请求基本参数
     */
    @POST("v6/homes/bigAdvertisingMain")
    Observable<BaseResponse<AdvertisingMainResp>> getAdvertisingMain(@Body RequestBase requestBase);


    /**
     * 获取搜索查询热门城市接口
     *
     * @param requestBase
     */
    @POST("v4/place/searchHotCity")
    Observable<BaseResponse<SearchHotCityResp>> getSearchHotCity(@Body SearchHotCityReq requestBase);


    /**
     * 获取CDL活动数据
     *
     * @param requestBase
     */
    @POST("v6/cdl/user/getCdlActivity")
    Observable<BaseResponse<UserCDLResp>> activationRights(@Body ActivationCDLRightsReq requestBase);

    /**
     * 验证城市状态确定
     *
     * @param requestBase
     */
    @POST("v7/homes/checkStates")
    Observable<BaseResponse<CheckStatesRespV7>> getCheckStates(@Body CheckStatesReq requestBase);


    /**
     * 首页初始化接口
     * @param requestBase 请求参数
     */
    @POST("homes/initialize/v7")
    Observable<BaseResponse<InitializeResp>> getHomeInitialize(@Body HomeInitializeReq requestBase);

    /**
     * 将激活信息POST给服务器
     * @param CDLActivateReq 激活成功后请求参数
     */
    @POST("v6/cdl/activate")
    Observable<BaseResponse> postAtivateInfo(@Body CDLActivateReq CDLActivateReq);


    /**
     * 将激活信息POST给服务器 v7
     * @param CDLActivateReq2 激活成功后请求参数
     */
    @POST("v7/cdl/activate")
    Observable<BaseResponse> postAtivateInfo2(@Body CDLActivateReq2 CDLActivateReq2);

    /**
     * 缓存数据更新接口
     * @param requestBase 请求参数
     * @return CacheDataResp
     */
    @POST("v1/cache/index")
    Observable<BaseResponse<CacheDataResp>> getCacheConfig(@Body RequestBase requestBase);

    /**
     * 我的页面数据获取
     * @param mineProfileReq 请求参数
     * @return MineProfileResp
     */
    @POST("v5/homes/profile")
    Observable<BaseResponse<MineProfileResp>> getMineProfile(@Body MineProfileReq mineProfileReq);

    /**
     * 保存用户信息
     * @param userInfoReq 请求参数
     * @return BaseResponse<String>
     */
    @POST("v5/homes/saveUser")
    Observable<BaseResponse<String>> updateUserInfo(@Body UserInfoReq userInfoReq);

    /**
     * 获取常见问题数据
     * @param commonQuestionReq 请求参数
     * @return CommonQuestionResp
     */
    @POST("v5/faq/list")
    Observable<BaseResponse<CommonQuestionResp>> getCommonQuestion(@Body CommonQuestionReq commonQuestionReq);

    /**
     * 获取CDL用户信息
     * @param CDLUserInfoReq 请求参数
     * @return UserCDLResp
     */
    @POST("v7/cdl/user/info")
    Observable<BaseResponse<UserCDLResp>> getCDLUserInfo(@Body CDLUserInfoReq CDLUserInfoReq);

    /**
     * 添加搜索无结果埋点信息
     * @param searchCityNoResultReq 请求参数
     * @return BaseResponse
     */
    @POST("v4/place/noResult")
    Observable<BaseResponse> addSearchCityNoResult(@Body SearchCityNoResultReq searchCityNoResultReq);

    /**
     * 添加过期提醒
     * @param expirationRemindedAddReq 请求参数
     * @return BaseResponse
     */
    @POST("v9/expirationReminded/add")
    Observable<BaseResponse> expirationRemindedAdd(@Body ExpirationRemindedAddReq expirationRemindedAddReq);

    /**
     * 激活通知
     * @param activateNotifyReq 请求参数
     * @return BaseResponse
     */
    @POST("activate/activateNotify")
    Observable<BaseResponse> activateNotify(@Body ActivateNotifyReq activateNotifyReq);

    /**
     * 轮播小卡片
     * @param requestBase 请求参数
     * @return AdvertisingMainResp
     */
    @POST("v6/homes/findCarouselBanner")
    Observable<BaseResponse<AdvertisingMainResp>> findCarouselBanner(@Body RequestBase requestBase);

    /**
     * 首页banner 和 页面广告提示请求接口
     * @param firstPage1Req 请求参数
     * @return FirstPage1Resp
     */
    @POST("v5/homes/topMain")
    Observable<BaseResponse<FirstPage1Resp>> getFirstPage1(@Body RequestBase firstPage1Req);

    /**
     * 根据位置搜索地点
     * @param searchLocationReq 请求参数
     */
    @POST("v7/place/searchbylocation")
    Observable<BaseResponse<Place>> searchbylocation(@Body SearchLocationReq searchLocationReq);

    /**
     * 获取STS授权
     * @param requestBase 请求参数
     */
    @POST("v1/sts/auth")
    Observable<BaseResponse<StsAuthResp>> stsAuth(@Body RequestBase requestBase);

    /**
     * 获取导航标签
     * @param requestBase 请求参数
     */
    @POST("v12/navigatetags")
    Observable<BaseResponse<List<HotCityTag>>> navigatetags(@Body RequestBase requestBase);

    /**
     * 搜索城市
     * @param poiFindPlaceReq 请求参数
     */
    @POST("v1/place/newfind")
    Observable<BaseResponse<HotPlaceTag>> getPoiFindPlace(@Body PoiFindPlaceReq poiFindPlaceReq);

    /**
     * 附近地点搜索
     * @param location
     */
    @POST("api-data/v1/map/place/nearbysearch")
    Observable<GooglePoiHotCityResp> getGooglePoiHotCity(@Body GooglePoiHotCityReq location);
    /**
     * 获取弹窗信息
     * @param FindAppLayerReq 获取弹窗信息请求参数
     * @return FindAppLayerResp 获取弹窗信息返回参数
     */
    @POST("v11/layer/findAppLayer")
    Observable<BaseResponse<FindAppLayerResp>> getfindAppLayer(@Body FindAppLayerReq FindAppLayerReq);
    /**
     * 弹窗埋点
     * @param SaveMonitorReq 监听弹窗数据请求参数
     */
    @POST("v9/layer/saveMonitor")
    Observable<BaseResponse> saveMonitor(@Body SaveMonitorReq SaveMonitorReq);

    /**
     * 获取页面地址
     * @param getPageUrlReq 请求参数
     */
    @POST("v1/infoCollect/getPageUrl")
    Observable<BaseResponse<String>> getPageUrl(@Body GetPageUrlReq getPageUrlReq);
    /**
     * 首页评论
     * @param getPageUrlReq 请求参数
     */
    @POST("homes/homeComment/v1")
    Observable<BaseResponse<HomeCommentResp>> homeComment(@Body HomeCommentReq getPageUrlReq);

    /**
     * 领取优惠券
     * @param applyCouponReq 请求参数
     */
    @POST("v11/cdl/user/applyCoupon")
    Observable<BaseResponse> applyCoupon(@Body ApplyCouponReq applyCouponReq);
    /**
     * 获取弹层信息
     * @param post 请求参数
     */
    @POST("v8/wakeupanddownload/getMktAppElasticLayer")
    Observable<BaseResponse<MktAppElasticLayerResp>> getMktAppElasticLayer(@Body MKtAppElasticLayerReq post);
    /**
     * 个人中心
     * @param userCenterReq 请求参数
     */
    @POST("v5/homes/userCenter")
    Observable<BaseResponse<UserCenterResp>> getUserCenter(@Body UserCenterReq userCenterReq);
}
