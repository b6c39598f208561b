/*
 * Holds server addresses, relative endpoint paths and code strings as static fields for the
 * network layer. The four address fields are read from string resources through UIUtils when the
 * class is initialized, and then the static block switches off the five LogUtils levels it names.
 * The debug getter and setter pairs store replacement addresses in CacheUtils under fixed keys.
 * When a key holds nothing, they fall back to resource strings. Endpoint paths join a version
 * prefix to a path, giving values such as v1/place/find.
 */
package com.solvador.app.net;

import com.solvador.app.R;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.UIUtils;
import com.lidroid.xutils.util.LogUtils;

public class UrlConfig {
    /**
     * Resolved once during class initialization, so whatever UIUtils.getString needs must be ready
     * before UrlConfig is first initialized; being non-final, it can be reassigned later.
     */
    public static String BASE_URL = UIUtils.getString(R.string.url_base_debug5);
    /**
     * A complete address, unlike the relative paths below, and not joined to any version prefix;
     * the class does nothing to fill in the LATLOT token in its query.
     */
    public static String GOOGLEMAPURL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=LATLOT&key=YOUR_GOOGLE_MAPS_API_KEY&location_type=ROOFTOP&result_type=street_address&language=CN";
    public static String H5_BASE_URL = UIUtils.getString(R.string.url_h5_base);
    public static String TRANSFER_H5_BASE_URL = UIUtils.getString(R.string.url_transfer_h5_base);
    /**
     * Prefixes end in a slash so a path like place/find needs no separator; constants built from
     * them are compile-time constants inlined into callers, so edits reach callers only when they
     * are recompiled.
     */
    public final static String API_VERSION_V1 = "v1/";
    public final static String API_VERSION_V2 = "v2/";
    public final static String API_VERSION_V3 = "v3/";
    public final static String API_VERSION_V4 = "v4/";
    public final static String API_VERSION_V5 = "v5/";
    public final static String API_VERSION_V6 = "v6/";
    public final static String API_VERSION_V7 = "v7/";
    public final static String API_VERSION_V8 = "v8/";
    /**
     * Copies the reference BASE_URL holds at initialization; later assignments to either field
     * leave the other unchanged.
     */
    public static String URL = BASE_URL;

    /**
     * Reads the api_debug_baseUrl key and falls back to the url_base_debug2 resource, which is not
     * the resource BASE_URL comes from; neither BASE_URL nor URL is changed.
     */
    public static String getDebugBaseUrl() {
        return CacheUtils.getString("api_debug_baseUrl", UIUtils.getString(R.string
                .url_base_debug2));
    }

    /**
     * Writes under the key getDebugBaseUrl reads, so the two key strings must match for a stored
     * value to be found again.
     */
    public static void setDebugBaseUrl(String url) {
        CacheUtils.putString("api_debug_baseUrl", url);
    }

    /**
     * Same read-with-fallback pattern with its own key and the url_h5_base_debug resource;
     * H5_BASE_URL stays as it is.
     */
    public static String getH5DebugBaseUrl() {
        return CacheUtils.getString("api_h5_debug_baseUrl", UIUtils.getString(R.string
                .url_h5_base_debug));
    }

    public static void setH5DebugBaseUrl(String url) {
        CacheUtils.putString("api_h5_debug_baseUrl", url);
    }

    /**
     * Falls back to url_transfer_h5_base_debug; TRANSFER_H5_BASE_URL is not updated.
     */
    public static String getTransferH5DebugBaseUrl() {
        return CacheUtils.getString("api_transfer_h5_debug_baseUrl", UIUtils.getString(R.string
                .url_transfer_h5_base_debug));
    }

    public static void setTransferH5DebugBaseUrl(String url) {
        CacheUtils.putString("api_transfer_h5_debug_baseUrl", url);
    }
    static {
        // Runs once after the field initializers above it. Reading only the constant paths below
        // does not initialize the class, so these switches apply once a non-constant member such
        // as BASE_URL or a method is used.
        LogUtils.allowD = false;
        LogUtils.allowE = false;
        LogUtils.allowV = false;
        LogUtils.allowW = false;
        LogUtils.allowI = false;
    }

    /**
     * Some paths, such as homes/index, place/hotCity and pocketBook/pocketBookList, exist under
     * several versions as separate constants.
     */
    public static final String PLACEFIND = API_VERSION_V1 + "place/find";

    public static final String HOMEINDEX = API_VERSION_V2 + "homes/index";

    public static final String BANNERINDEX = API_VERSION_V1 + "banner/index";

    public static final String POCKETLIST = API_VERSION_V2 + "pocketBook/pocketBookList";

    public static final String POCKETDETAIL = API_VERSION_V2 + "pocketBook/pocketChaptersList";

    public static final String DRIVECTRY = API_VERSION_V2 + "driveCoun/driveCoun";

    public static final String REGISTER = API_VERSION_V2 + "account/signUp";

    public static final String SIGNINCOMMON = API_VERSION_V3 + "account/signIn_common";

    public static final String SIGNINOUT = API_VERSION_V2 + "account/signOut";

    public static final String ACCOUNTDETAIL = API_VERSION_V2 + "account/detail";

    public static final String ORDERFIND = API_VERSION_V1 + "order/find";

    public static final String FORGETPASS = API_VERSION_V2 + "account/forgetPass";

    public static final String SENDVERIFYCODE = API_VERSION_V2 + "account/sendVerifyCode";

    public static final String HOTPRODUCT = API_VERSION_V1 + "product/hotproduct";

    public static final String HOMEDATA = API_VERSION_V3 + "homes/index";

    public static final String HOMEDATA_V4 = API_VERSION_V4 + "homes/index";

    /**
     * The version here is a trailing segment rather than an API_VERSION prefix, so the value is
     * exactly homes/recommendList/v7.
     */
    public static final String RECOMMEND_V5 = "homes/recommendList/v7";

    public static final String FIRSTDATA_V5 = API_VERSION_V5 + "homes/topMain";

    /**
     * Also suffixed, giving homes/topMain/v8, while FIRSTDATA_V5 is v5/homes/topMain.
     */
    public static final String FIRSTDATA_V8 = "homes/topMain/v8";

    public static final String FIRSTORDER_V5 = API_VERSION_V5 + "homes/orderList";

    public static final String GETCOUNTRY_V5 = API_VERSION_V5 + "homes/getAllCountrysBycountryFullPin";

    public static final String SEARCHLOCATION_V7 = API_VERSION_V7 + "place/searchbylocation";

    public static final String GOOGLESEARCH_BY_CITYID_V7 = API_VERSION_V7 + "place/searchByCityId";

    public static final String GOOGLESEARCH_V7 = API_VERSION_V7 + "place/searchbycityname";

    public static final String CHECKSTATES = API_VERSION_V7 + "homes/checkStates";

    public static final String HOTCITY = API_VERSION_V3 + "place/hotCity";

    public static final String ORDERPAYFINISH = API_VERSION_V3 + "homes/orderPayFinish";

    public static final String ORDERNOTPAY = API_VERSION_V3 + "homes/orderNotPay";

    public static final String VENDOR = API_VERSION_V3 + "homes/vendor";

    public static final String POCKETBOOK_FIRST = API_VERSION_V4 + "pocketBook/pocketBookFirst";

    public static final String POCKETBOOK_LIST = API_VERSION_V4 + "pocketBook/pocketBookList";

    public static final String POCKETBOOK_VIEW = API_VERSION_V4 + "pocketBook/pocketBookView";

    public static final String PLACE_HOTCITY = API_VERSION_V4 + "place/hotCity";

    public static final String THIRDPARTY_BINDINGANDSIGNIN = API_VERSION_V4 + "thirdparty/bindingAndSignIn";

    public static final String THIRDPARTY_DETAIL = API_VERSION_V4 + "thirdparty/detail";

    public static final String THIRDPARTY_SIGNIN = API_VERSION_V4 + "thirdparty/signIn";

    public static final String THIRDPARTY_BINDING = API_VERSION_V4 + "thirdparty/binding";

    public static final String SPOT = API_VERSION_V4 + "pocketBook/pocketBookSpotList";

    public static final String HOTPRODUCT_CODE = "";

    public static final String BANNERINDEX_CODE = "";

    /**
     * Codes are strings, not numbers, and nothing here links a code to the path sharing its name
     * prefix, so a new endpoint needs both constants added by hand.
     */
    public static final String PLACEFIND_CODE = "20002001";

    public static final String HOMEINDEX_CODE = "20003001";

    public static final String POCKETLIST_CODE = "20005001";

    public static final String POCKETDETAIL_CODE = "20006001";

    public static final String DRIVECTRY_CODE = "20007001";

    public static final String REGISTER_CODE = "20014001";

    public static final String SIGNINCOMMON_CODE = "20009001";

    public static final String ORDERFIND_CODE = "20002001";

    public static final String FORGETPASS_CODE = "20019001";

    public static final String SIGNINOUT_CODE = "20018001";

    public static final String SENDVERIFYCODE_CODE = "20013001";

    public static final String HOMEDATA_CODE = "20020001";

    public static final String ORDERPAYFINISH_CODE = "20021001";

    public static final String CHECKSTATES_CODE = "20022001";

    public static final String HOTCITY_CODE = "20025001";

    public static final String FIRSTINIT = API_VERSION_V3 + "homes/firstInit";

    public static final String FIRSTINIT_CODE = "20023001";

    public static final String ORDERNOTPAY_CODE = "20024001";

    public final static String VENDOR_CODE = "20027001";

    public final static String POCKETBOOK_FIRST_CODE = "20028001";

    public final static String POCKETBOOK_LIST_CODE = "20029001";

    public final static String POCKETBOOK_VIEW_CODE = "20029002";

    public final static String PLACE_HOTCITY_CODE = "20030006";

    public final static String SPOT_CODE = "20030001";

    public final static String SEARCH_HOTCITY_CODE = "20030007";

    public final static String SEARCH_CITY_DETAIL_CODE = "20030008";

    public final static String SEARCH_NO_RESULT_CODE = "20030009";

    public final static String THIRDPARTY_BINDINGANDSIGNIN_CODE = "20030002";

    public final static String THIRDPARTY_DETAIL_CODE = "20030003";

    public final static String THIRDPARTY_BINDING_CODE = "20030004";

    public final static String THIRDPARTY_SIGNIN_CODE = "20030005";

    /**
     * Carries no version segment, so the value is exactly user/location/save.
     */
    public final static String SAVELOCATION = "user/location/save";

    public final static String HOME_MINE_CODE = "20031001";

    public final static String HOME_DRIVER_BANNER = "20031000";

    public final static String ASSIST_QUESTION_CODE = "20041001";

    public static final String SIGNINVERIFY = API_VERSION_V3 + "account/signIn_verify";

    public static final String SIGNINVERIFY_CODE = "20016001";

    public static final String SETPASSWORD = API_VERSION_V2 + "account/resetPassword";

    public static final String SETPASSWORD_CODE = "20015001";

    public static final String HOMEBANNER = API_VERSION_V2 + "homes/banner";

    public static final String HOMEBANNER_CODE = "20010001";

    public static final String bookSave = API_VERSION_V8 + "book/save";

    public static final String wakeupAndDownloadSave = API_VERSION_V8 + "wakeupanddownload/save";

    public static final String bookFind = API_VERSION_V8 + "book/find";

    public static final String getConfigByKey = API_VERSION_V8 + "wakeupanddownload/getAppH5ConfigByKey";

    public static final String bookUpdateTime = API_VERSION_V2 + "pocketBook/pocketBookUpdateTime";

    /**
     * Same string as getConfigByKey; they are separate constants, so editing one leaves the other
     * unchanged.
     */
    public static final String SHOW_START_CLOSE_BTN = API_VERSION_V8 + "wakeupanddownload/getAppH5ConfigByKey";

}
