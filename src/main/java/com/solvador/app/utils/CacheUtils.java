/*
 * Persists small settings and cached server text as key-value pairs in SharedPreferences through
 * static helpers. The generic getInt/putInt, getBoolean/putBoolean, getString/putString and clear
 * methods lazily open the preferences into one shared static field on first use. Every named
 * setter and getter pair just forwards to them with its own key and default. Public key constants
 * without a wrapper can be passed straight to the generic helpers. clearCacheFolder is separate:
 * it deletes old files from a directory tree on disk.
 */
package com.solvador.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * All values live in one private preferences file, "solvador". Key strings are persisted, so
 * changing a constant's text orphans values already saved under it.
 */
public class CacheUtils {

	private static final String CACHE_FILE_NAME = "solvador";
	/**
	 * 当前用户登陆状态：0 未登陆
	 */
	public static final String IS_LOGIN = "IS_LOGIN";
	/**
	 * 搜索城市列表已打开
	 */
	public static final String SEARCH_CITY_HISTORY_GET = "search_city_history_get";
	/**
	 * 首页搜索地点获取
	 */
	public static final String SEARCH_PLACE_HISTORY_GET = "search_place_history_get";
	/**
	 * 还车时首页搜索地点获取
	 */
	public static final String SEARCH_PLACE_HISTORY_GET_2 = "search_place_history_get_2";
	/**
	 * 还车时取车地点获取
	 */
	public static final String PRE_SEARCH_PLACE_HISTORY_GET = "pre_search_place_history_get";
	/**
	 * 搜索城市列表是否已返回信息
	 */
	public static final String SEARCH_CITY_HISTORY_RETURN = "search_city_history_return";
	/**
	 * 首页搜索地点页返回信息
	 */
	public static final String SEARCH_PLACE_HISTORY_RETURN = "search_place_history_return";
	/**
	 * 还车时首页搜索地点返回信息
	 */
	public static final String SEARCH_PLACE_HISTORY_RETURN_2 = "search_place_history_return_2";
	/**
	 * 还车时取车地点返回信息
	 */
	public static final String PRE_SEARCH_PLACE_HISTORY_RETURN = "pre_search_place_history_return";

	/**
	 * 谷歌搜索页历史搜索
	 */
	public static final String GOOGLE_SEARCH_PLACE_HISTORY = "google_search_place_history";

	/**
	 * App时间戳
	 */
	public static final String APP_TIME_ID = "app_time_id";

	/**
	 *引导页初始化json
	 */
	public static final String APP_INITIALIZE = "initialize_app";
	/**
	 *用户登录等级
	 */
	public static final String USER_LEVEL = "user_level";

	/**
	 * 接口debugurl
	 */
	public static final String API_DEBUG_BASEURL = "api_debug_baseUrl";

	/**
	 * h5接口debugurl
	 */
	public static final String API_H5_DEBUG_BASEURL = "api_h5_debug_baseUrl";

	/**
	 * H5接口debugurl
	 */
	public static final String API_TRANSFER_H5_DEBUG_BASEURL = "api_transfer_h5_debug_baseUrl";

	/**
	 * 热门城市
	 */
	public static final String HOT_CITY = "navigatetags";
	
	/**
	 * Positions are stored as text. Their getters default to "0.0", so an unset position reads as
	 * that string rather than as empty.
	 */
	public static final String POSITION_X = "posiiton_x";
	
	public static final String POSITION_Y = "position_y";
	
	/**
	 * 首页 缓存的评论
	 */
	public static final String CACHE_HOMECOMMENT_V1 = "cache_homecomment_v1";
	
	/**
	 * 首页 缓存首页数据
	 */
	public static final String CACHE_HOMEDATA_V2 = "cache_homedata_v2";
	
	/**
	 * 首页 缓存首页数据
	 */
	public static final String CACHE_HOMEDATA_V3 = "cache_homedata_v3";
	
	
	/**
	 * 上次展示广告的时间
	 */
	public static final String CACHE_ADVERTISE_TIME = "cache_advertise_time";
	
	/**
	 * 精选分类
	 */
	public static final String CACHE_SELECTCLASS = "cache_selectcalss";
	
	/**
	 * 是否是第一次打开广告
	 */
	public static final String FIRST_ADV_OPEN = "first_adv_open";
	
	/**
	 * 推荐页面缓存
	 */
	
	public static final String CACHE_RECOMMENDDATA = "cache_recommend";
	
	
	/**
	 * 首页口袋推荐缓存
	 */
	
	public static final String CACHE_POCKETBOOKLIST = "cache_pocketbooklist";
	
	/**
	 * This key is distinct from APP_INITIALIZE; setInitialize and getInitialize use
	 * APP_INITIALIZE, not this one.
	 */
	public static final String CACHE_INITIALIZE = "cache_initialize";
	
	/**
	 * 首页轮播广告
	 */
	public static final String CACHE_TOPBANNER = "cache_hometopbaner";

	/**
	 * 是否开启租客app默认找车抽屉
	 */
	public static final String IS_OPEN_MAIN_PAGER = "IS_OPEN_MAIN_PAGER";

	/**
	 * 访谈热门地点
	 */
	public static final String CACHE_ASSIST_RECOMMEND = "cache_assist_recommend";
	
	/**
	 * 访谈热门问题
	 */
	public static final String CACHE_ASSIST_QUESTION = "cache_assist_question";
	
	/**
	 * 是否同意过站点条款
	 */
	public static final String IS_AGREE_SITE_TERMS = "is_agree_site_terms";

	/**
	 * h5性能监控配置
	 */
	public static final String WEB_CAHE_CONFIG = "web_config_cache";

	/**
	 * 是否已申请过读取手机状态权限
	 */
	public static final String HAS_REQUESTED_READ_PHONE_STATE = "has_requested_read_phone_state";
	
	
	public static final String IS_SHOW_MAIN_POP = "is_show_main_pop";



	/**
	 * Whichever helper runs first loads this field through UIUtils.getContext(), so that context
	 * must be ready before the first call. The field is never reset, so all helpers share the one
	 * instance afterwards.
	 */
	private static SharedPreferences sp;


	/**
	 * The GET and RETURN entries are separate keys, and an unset one reads as an empty string.
	 */
	public static void setSearchCityHistoryGet(String text) {
		putString(SEARCH_CITY_HISTORY_GET, text);
	}
	
	public static String getSearchCityHistoryGet() {
		return getString(SEARCH_CITY_HISTORY_GET, "");
	}
	
	public static void setSearchCityHistoryReturn(String text) {
		putString(SEARCH_CITY_HISTORY_RETURN, text);
	}
	
	public static String getSearchCityHistoryReturn() {
		return getString(SEARCH_CITY_HISTORY_RETURN, "");
	}
	
	public static void setInitialize(String text) {
		putString(APP_INITIALIZE, text);
	}
	
	public static String getInitialize() {
		return getString(APP_INITIALIZE, "");
	}
	
	/**
	 * Pick-up and return dates are kept as plain strings; an unset date reads as empty.
	 */
	public static final String GET_CAR_DATE = "get_car_time";
	
	public static final String RETURN_CAR_DATE = "return_car_time";
	
	public static void setGetCarTime(String text) {
		putString(GET_CAR_DATE, text);
	}
	
	public static String getGetCarTime() {
		return getString(GET_CAR_DATE, "");
	}
	
	public static void setReturnCarTime(String text) {
		putString(RETURN_CAR_DATE, text);
	}
	
	public static String getReturnCarTime() {
		return getString(RETURN_CAR_DATE, "");
	}
	public static void setWebCaheConfig(String text) {
	    putString(WEB_CAHE_CONFIG, text);
    }

    public static String getWebCaheConfig() {
	    return getString(WEB_CAHE_CONFIG, "");
    }
	public static void setAppTimeId(String text) {
		putString(APP_TIME_ID, text);
	}
	
	public static String getAppTimeId() {
		return getString(APP_TIME_ID, "");
	}

	/**
	 * 记录异常的错误信息
	 */
	public static final String ERROR_THREOW_MSG = "error_throw_msg";

	/**
	 * Each call overwrites the previous text, so only the latest message is kept.
	 */
	public static void setErrorThreowMsg(String msg) {
		putString(ERROR_THREOW_MSG, msg);
	}

	public static String getErrorThreowMsg() {
		return getString(ERROR_THREOW_MSG, "");
	}


	
	public static final String CACHE_UPDATE_NOTICE_TIME = "cache_update_notice_time";
	
	public static void setHotCity(String text) {
		putString(HOT_CITY, text);
	}
	
	public static String getHotCity() {
		return getString(HOT_CITY, "");
	}
	
	public static void setPositionX(String text) {
		putString(POSITION_X, text);
	}
	
	public static String getPositionX() {
		return getString(POSITION_X, "0.0");
	}
	
	public static void setPositionY(String text) {
		putString(POSITION_Y, text);
	}
	
	public static String getPositionY() {
		return getString(POSITION_Y, "0.0");
	}
	
	/**
	 * A null level is stored as 0, the same value getUserlevel returns when nothing is stored, so
	 * null and unset read alike.
	 */
	public static void setUserlevel(Integer value) {
		putInt(USER_LEVEL,  value==null?0:value);
	}
	/**
	 * Each counter below reads 1 when it has never been written, so an unset counter can't be told
	 * apart from a stored 1.
	 */
	private static final String NATION_COUPON_COUNT = "nationCouponCount";
	public static void setNationCouponCount(int text) {
		putInt(NATION_COUPON_COUNT, text);
	}
	
	public static int getNationCouponCount() {
		return getInt(NATION_COUPON_COUNT, 1);
	}
	
	private static final String IDL_COUNT = "idlCount";
	public static void setIdlCount(int text) {
		putInt(IDL_COUNT, text);
	}
	
	public static int getIdlCount() {
		return getInt(IDL_COUNT, 1);
	}
	
	private static final String FAVORITE_CAR_COUNT = "favoriteCarCount";
	public static void setFavoriteCarCount(int text) {
		putInt(FAVORITE_CAR_COUNT, text);
	}
	
	public static int getFavoriteCarCount() {
		return getInt(FAVORITE_CAR_COUNT, 1);
	}
	
	private static final String CAR_GROUP_CODES = "carGroupCodes";
	public static void setCarGroupCodes(String text) {
		putString(CAR_GROUP_CODES, text);
	}
	
	public static String getCarGroupCodes() {
		return getString(CAR_GROUP_CODES, "");
	}
	
	private static final String CAR_IDS = "carIds";
	public static void setCarIds(String text) {
		putString(CAR_IDS, text);
	}
	
	public static String getCarIds() {
		return getString(CAR_IDS, "");
	}
	
	private static final String CAR_COUNT = "carCount";
	public static void setCarCount(int text) {
		putInt(CAR_COUNT, text);
	}
	
	public static int getCarCount() {
		return getInt(CAR_COUNT, 1);
	}
	
	private static final String BOOK_COUNT = "bookCount";
	public static void setBookCount(int text) {
		putInt(BOOK_COUNT, text);
	}
	
	public static int getBookCount() {
		return getInt(BOOK_COUNT, 1);
	}
	
	private static final String ACTIVITY_COUNT = "activityCount";
	public static void setActivityCount(int text) {
		putInt(ACTIVITY_COUNT, text);
	}
	
	public static int getActivityCount() {
		return getInt(ACTIVITY_COUNT, 1);
	}
	
	private static final String NEW_USER_COUNT = "newUserCount";
	public static void setNewUserCount(int text) {
		putInt(NEW_USER_COUNT, text);
	}
	
	public static int getNewUserCount() {
		return getInt(NEW_USER_COUNT, 1);
	}
	
	
	private static final String SHOW_COUNT = "show_count";
	public static void setShowCount(int text) {
		putInt(SHOW_COUNT, text);
	}
	
	public static int getShowCount() {
		return getInt(SHOW_COUNT, 1);
	}
	
	public static int getUserlevel() {
		return getInt(USER_LEVEL, 0);
	}

	public static final String OPEN_URL = "open_url";
	
	public static final String OPEN_TYPE = "open_type";
	
	public static final String IS_OPEN_MAIN_PAGER_2 = "IS_OPEN_MAIN_PAGER_2";
	/**
	 * 用户是否认证  -1 没有认证  0认证中   2 认证不通过   1认证通过 ,3认证取消
	 */
	public static final String CDL_STATUS = "cdl_status";

	public static final String CACHE_URL_PRIVACY_POLICY = "url_privacy_policy";

	public static final String CACHE_URL_USE_POLICY = "url_use_policy";

	public static final String UMENG_DEVICE = "umeng_device";

	/**
	 * Null maps to -1, which is also getCdlStatus's default, so setting null and never setting
	 * read the same.
	 */
	public static void setCdlStatus(Integer cdlStatus) {
		putInt(CDL_STATUS,  cdlStatus==null?-1:cdlStatus);
	}

	public static int getCdlStatus() {
		return getInt(CDL_STATUS, -1);
	}

	/**
	 * TRAVEL_WITH is declared below its use. As a compile-time String constant, it already holds
	 * its value when these methods run.
	 */
	public static void setTravelWith(int travelWith) {
		putInt(TRAVEL_WITH, travelWith);
	}

	public static int getTravelWith() {
		return getInt(TRAVEL_WITH, -1);
	}
	private static final String TRAVEL_WITH = "travel_with";

	/**
	 * As with travel_with, an unset value reads as -1.
	 */
	public static void setTravelExperience(int text) {
		putInt(TRAVEL_EXPERIENCE, text);
	}

	public static int getTravelExperience() {
		return getInt(TRAVEL_EXPERIENCE, -1);
	}
	private static final String TRAVEL_EXPERIENCE = "travel_experience";



	public static final String IS_USER_GUIDE_OPENED = "is_user_guide_opened";//是否打开用户指导页
	/**
	 * 打开app是否提示 弹窗
	 */
	public static final String IS_APP_USE_TIP_OPEN = "is_app_use_tip_open";
	public static final String IS_OPEN_NEWMEM_DIALOG = "IS_OPEN_NEWMEM_DIALOG"; //只触发一次


	public static final String H5_CONFIG_PREFIX = "app_h5_config.";

	/**
	 * Each helper repeats the lazy load, because any of them may be the first call. Reading a key
	 * that was stored with another type throws ClassCastException from SharedPreferences.
	 */
	public static int getInt(String key, int defValue) {
		if (sp == null) {
			sp = UIUtils.getContext()
					.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
		}
		return sp.getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		if (sp == null) {
			sp = UIUtils.getContext()
					.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
		}
		// commit writes to disk on the calling thread before returning; its success flag is not
		// checked.
		sp.edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		if (sp == null) {
			sp = UIUtils.getContext()
					.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
		}
		return sp.getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		if (sp == null) {
			sp = UIUtils.getContext()
					.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
		}
		sp.edit().putBoolean(key, value).commit();
	}

	public static String getString(String key, String defaultValue) {
		if (sp == null) {
			sp = UIUtils.getContext().getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
		}
		return sp.getString(key, defaultValue);
	}

	public static void putString(String key, String value) {
		if (sp == null) {
			sp = UIUtils.getContext().getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
		}
		sp.edit().putString(key, value).commit();
	}

	/**
	 * Removes every key in the file, including UMENG_DEVICE. AppUtils.phoneDeviceID then builds a
	 * fresh id on its next call.
	 */
	public static void clear(){
		if (sp == null) {
			sp = UIUtils.getContext().getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
		}
		sp.edit().clear().commit();
	}

	/**
	 * 递归删除缓存文件夹下修改时间早于beforeDayParam的文件，返回删除的数量
	 */
	public static int clearCacheFolder(File dir, long beforeDayParam) {
		// beforeDayParam is compared with lastModified, so it is an absolute time in epoch
		// milliseconds, not a count of days. Passing the current time minus one day deletes
		// entries not modified in the last day.
		int deletedFiles = 0;
		if (dir!= null && dir.isDirectory()) {
			try {
				for (File child:dir.listFiles()) {
					// Children are cleared first so that an old directory may then be removed.
					// File.delete fails on a directory that still holds files, and such a failure
					// is not counted.
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, beforeDayParam);
					}
					// Entries are deleted only when strictly older than the cutoff; one modified
					// exactly at the cutoff stays.
					if (child.lastModified() < beforeDayParam) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				// Any exception ends the loop at this level, while entries already deleted stay in
				// the returned count.
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

}
