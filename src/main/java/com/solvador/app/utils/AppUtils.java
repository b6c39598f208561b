/*
 * Gathers app and device facts: the installed version code, values from the manifest's meta-data,
 * network and WiFi state, a version-string comparison, a device identifier and the login state.
 * The channel getters all go through getMetaData, which reads the application's meta-data bundle
 * and turns any failure into null. phoneDeviceID first returns the id cached under
 * CacheUtils.UMENG_DEVICE, and builds one from the Android id plus the IMEI or Build.SERIAL only
 * when that entry is empty. isLogin depends only on the token held by UserSp.
 */
package com.solvador.app.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.solvador.app.application.UserSp;

public class AppUtils {

	/**
	 * Reads versionCode from the package manager's record of this app. It returns -1 only when the
	 * lookup throws NameNotFoundException, so callers can treat -1 as unknown.
	 */
	public static int getVersionCode() {
		PackageManager pm = UIUtils.getContext().getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(UIUtils.getContext().getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e("Exception " + e.toString());
		}
		return -1;
	}

	public static String getVersionName(){
		return "4.10.2";
	}

	public static String getMarket(){
		String channel = getMetaData(UIUtils.getContext(), "CHANNEL_MARKET");
		LogUtils.d("channel:---------"+channel);
		return channel;
	}

	public static String getMarketCode(){
		String channel = getMetaData(UIUtils.getContext(), "CHANNEL_MARKET2");
		LogUtils.d("33-----"+channel);
		return channel;
	}

	public static boolean isEarliestChannel(){
		String is = getMetaData(UIUtils.getContext(), "IS_EARLIEST_CHANNEL");
		LogUtils.d("IS_EARLIEST_CHANNEL-----"+is);
		// A missing key gives null from getMetaData, which makes this false; only the exact text
		// "1" counts.
		return "1".equals(is);
	}

	/**
	 * 获取meta-data
	 */
	public static String getMetaData(final Context context, final String key) {
		if (null == context) {
			LogUtils.e("getMetaData ERROR: context null");
			return null;
		}

		ApplicationInfo ai;
		try {
			// GET_META_DATA is needed, or metaData comes back without the manifest entries. A
			// missing bundle, a missing key or any other exception falls through to the final
			// null.
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object mataValue = ai.metaData.get(key);
			LogUtils.v("meta data key:" + key + ", value:" + mataValue.toString());
			return mataValue != null ? mataValue.toString() : null;
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 检查网络是否可用
	 */
	public static boolean isNetworkValid(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean netAvailable = false;
		if (connMgr != null) {
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				netAvailable = true;
			}
		}
		return netAvailable;
	}

	/**
	 * 检查WiFi是否可用
	 */
	public static boolean isWiFiActive(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo infos[] = connMgr.getAllNetworkInfo();
			if (infos != null) {
				for (NetworkInfo ni : infos) {
					// The type name must be exactly "WIFI" and the network must be connected. WiFi
					// that is present but not connected still leads to false.
					if (ni.getTypeName().equals("WIFI") && ni.isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
	 */
	public static int compareVersion(String versionA, String versionB) {
		if (versionA == null || versionB == null)
			LogUtils.e("compareVersion error:illegal params.");

		String[] versionANumbers = versionA.split("\\.");
		String[] versionBNumbers = versionB.split("\\.");
		int minVersionNumbersLength = Math.min(versionANumbers.length, versionBNumbers.length);
		int diff = 0;
		// Each segment is compared first by length, then by text, which orders digit strings
		// numerically when they have no leading zeros. For example, "4.10.2" against "4.9.5" stops
		// at segment 1 with diff 2-1=1, so the first is larger. Only the sign of the result is
		// meaningful.
		for (int i = 0; i < minVersionNumbersLength; i++) {
			diff = versionANumbers[i].length() - versionBNumbers[i].length();
			if (diff != 0) {
				break;
			}
			diff = versionANumbers[i].compareTo(versionBNumbers[i]);
			if (diff != 0) {
				break;
			}
		}
		// When all shared segments match, the longer string is larger: "4.10" against "4.10.1"
		// gives 2-3 = -1.
		diff = (diff != 0) ? diff : versionANumbers.length - versionBNumbers.length;
		return diff;
	}

	public static String phoneDeviceID(Context context) {
		String androidId = "";
		String imei = "";
		String HuawiMac = "";
		String phoneDeviceID = "";
		TelephonyManager tm;


		// A cached id returns at once, so once UMENG_DEVICE is stored the result stays fixed until
		// the cache is cleared.
		String umDevice = CacheUtils.getString(CacheUtils.UMENG_DEVICE,"");
		if(!StringUtils.isEmpty(umDevice)) {
			phoneDeviceID = umDevice;
			return phoneDeviceID;
		}

		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		HuawiMac = Build.SERIAL;

		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			try {
				tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
			}catch (Exception e){
				LogUtils.e("获取imei 失败");
			}
		}


		LogUtils.e("wifiMac------",HuawiMac);

		// Any IMEI that is null, empty or the text "null" is replaced by Build.SERIAL, so the id
		// always starts with "HZC_APP" followed by the Android id.
		if (imei != null && !imei.equals("")&& !imei.equals("null")) {
			phoneDeviceID = "HZC_APP" + androidId + imei;
		} else {
			phoneDeviceID = "HZC_APP" + androidId + HuawiMac;
		}

		return phoneDeviceID;
	}

	public static boolean isLogin(){
		String token = UserSp.getInstance().getToken();
		LogUtils.e("token " + (StringUtils.isEmpty(token) ? "empty" : "set"));
		return !StringUtils.isEmpty(token);
	}

	@SuppressLint("MissingPermission")
    public static final String getIMEI(Context context) {
		// Returns null when READ_PHONE_STATE is not granted or the TelephonyManager call throws.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			try {
				TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				return tel.getDeviceId();
			}catch (Exception e){
				LogUtils.e("获取imei 失败");
				LogUtils.e(e.getMessage());
			}
		}
		return null;
	}
}
