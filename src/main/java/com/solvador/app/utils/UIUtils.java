/*
 * Static helpers built on the application context. They cover converting between dip, px and sp,
 * looking up resources, posting work to the main-thread handler, and starting activities through
 * the foreground BaseActivity or the application context. They also show toasts through one shared
 * Toast, sync WebView token and cver cookies per host, and route jump URLs to screens. The rest
 * log requests to file, read cached place-search history as JSON, and size ListViews and views.
 * Nearly every helper reaches BaseApplication.getApplication(), so the application object must
 * exist before any call. The static toast field is shared by showToast and showToastSimple, so
 * either call reuses the Toast the other created.
 */
package com.solvador.app.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.BaseActivity;
import com.solvador.app.activities.HuiSchoolActivity;
import com.solvador.app.activities.PocketBookListActivity;
import com.solvador.app.activities.RentCarActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.activities.WhereCanDriveActivity;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.UserSp;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.bean.Place;

import java.util.ArrayList;
import java.util.List;

public class UIUtils {
    private final static String TAG = "UIUtils";
    private static String TAG_C  = "=gyw=Cookie-->";

    /**
     * 得到上下文
     *
     * @return
     */
    public static Context getContext() {
        return BaseApplication.getApplication();
    }

    public static Thread getMainThread() {
        return BaseApplication.getMainThread();
    }

    public static long getMainThreadId() {
        return BaseApplication.getMainThreadId();
    }

    public static int dip2px(int dip) {
        // px/dip = density;
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5f before the int cast rounds to the nearest pixel instead of truncating: 3 dip
        // at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 rather than 4.
        return (int) (dip * density + 0.5f);
    }

    public static int px2dip(int px) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 5 px at density 1.5 is 3.33 + 0.5 = 3.83,
        // which casts to 3.
        return (int) (px / density + 0.5f);
    }

    public static int sp2px(float sp) {
        // scaledDensity includes the user's font-scale setting, so the result follows the system
        // text size; rounding is the same as in dip2px.
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * density + 0.5f);
    }

    /**
     * @return 返回handler
     */
    public static Handler getHandler() {
        // post, postDelayed and removeCallbacks all go through this handler, and removeCallbacks
        // cancels a runnable only if it was posted to this same handler.
        return BaseApplication.getApplication().getMainThreadHandler();
    }

    public static boolean postDelayed(Runnable runnable, long delay) {
        return getHandler().postDelayed(runnable, delay);
    }

    public static boolean post(Runnable runnable) {
        return getHandler().post(runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }

    /**
     * 根据id获得View对象
     */
    public static View inflate(int id) {
        // Inflating with a null parent leaves the view unattached, and the root element's layout_*
        // attributes from the XML are not applied.
        return LayoutInflater.from(getContext()).inflate(id, null);
    }

    /**
     * @return 返回资源对象
     */
    public static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 根据id获得字符串
     */
    public static String getString(int id) {
        return getResources().getString(id);
    }

    /**
     * getWebViewUserAgent
     *
     * @return useragent string
     */
    public static String getWebViewUserAgent(String userAgent) {
        // The result does not depend on the userAgent argument: it is the webview_agent string, a
        // slash, then the app version name.
        return getString(R.string.webview_agent)+"/"+AppUtils.getVersionName();
    }

    public static String getH5Url(int id) {
        // The resource string is appended to H5_BASE_URL without any check, so the resource must
        // hold a path relative to that base.
        return UrlConfig.H5_BASE_URL + getResources().getString(id);
    }

    /**
     * 优先加载缓存中的url，没有的话，加载本地配置中的；
     *
     * @param cacheKey
     * @param id
     * @return
     */
    public static String getH5Url(String cacheKey, int id) {
        // A non-empty cached value for cacheKey takes priority, and the resource string is used
        // only when the cache returns empty.
        String urlcache = CacheUtils.getString(cacheKey, "");
        if (StringUtils.isEmpty(urlcache)) {
            urlcache = getResources().getString(id);
        }
        // Any value not starting with http, which also covers https, is treated as relative: a
        // cached "page/a.html" becomes H5_BASE_URL + "page/a.html".
        if (!urlcache .startsWith("http")) {
            urlcache = UrlConfig.H5_BASE_URL + urlcache;
        }
        return urlcache;

    }

    /**
     * 根据id获得字符串组
     */
    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    /**
     * @return 返回像素
     */
    public static int getDimens(int id) {
        // Gives whole pixels, rounded by the framework, ready for layout params.
        return getResources().getDimensionPixelSize(id);
    }

    /**
     * 根据id获得图片对象
     */
    public static Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    /**
     * 根据id获得颜色
     */
    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    /**
     * 根据id获得颜色状态选择器
     */
    public static ColorStateList getColorStateList(int id) {
        return getResources().getColorStateList(id);
    }

    /**
     * 判断是否运行在主线程
     */
    public static boolean isRunInMainThread() {
        // True when the caller's thread id from Process.myTid() equals the id BaseApplication
        // holds; runInMainThread and showToastSafe branch on this.
        return android.os.Process.myTid() == getMainThreadId();
    }

    /**
     * 运行在主线程中
     */
    public static void runInMainThread(Runnable runnable) {
        // 如果当前线程是主线程
        if (isRunInMainThread()) {
            // On the main thread the runnable finishes before this method returns. Otherwise it is
            // queued and runs later, so callers cannot rely on it having run.
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * Registers a receiver for the app's own broadcasts. From Android 14 such a receiver must be
     * registered as not exported.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission) {
        // At TIRAMISU or above, the five-argument overload with RECEIVER_NOT_EXPORTED keeps other
        // apps from sending to the receiver. Older releases use the four-argument form, and the
        // null scheduler means delivery on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, permission, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, permission, null);
        }
    }

    public static void startActivity(Intent intent) {
        // Starting from the foreground activity keeps the new screen in that activity's task.
        // Without one, the application context needs FLAG_ACTIVITY_NEW_TASK, or startActivity
        // throws.
        BaseActivity baseActivity = BaseActivity.getForegroundActivity();
        if (baseActivity != null) {
            baseActivity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UIUtils.getContext().startActivity(intent);
        }
    }

    public static void goBack2MainActivity(Context context) {
        // CLEAR_TOP pops every activity above an existing MainActivity, and SINGLE_TOP hands the
        // intent to that instance's onNewIntent instead of recreating it.
        startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public static void goBack2MainActivity(Context context, int main_tab) {
        // Stores the tab on BaseApplication before starting, then behaves like the one-argument
        // overload.
        BaseApplication.getApplication().setMainCurrentItem(main_tab);
        startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public static void showToastSafe(int resId, final int showLength) {
        showToastSafe(getString(resId), showLength);
    }

    public static void showToastSafe(final String message) {
        showToastSafe(message, Toast.LENGTH_SHORT);
    }

    public static void showToastSafe(final String message, final int showLength) {
        // Any duration other than LENGTH_SHORT or LENGTH_LONG falls back to LENGTH_SHORT, so 3000
        // becomes LENGTH_SHORT rather than reaching Toast.
        final int toastTime = (showLength == Toast.LENGTH_LONG || showLength == Toast.LENGTH_SHORT) ? showLength : Toast.LENGTH_SHORT;

        if (UIUtils.isRunInMainThread()) {
            showToast(message, toastTime);
        } else {
            // Off the main thread, the toast is posted to the main handler because Toast must be
            // created and shown on a Looper thread.
            post(new Runnable() {
                @Override
                public void run() {
                        showToast(message, toastTime);
                }
            });
        }

    }
    public static void showShortToastSafe(final String message) {
        showToastSafe(message, Toast.LENGTH_SHORT);
    }
    /**
     * One shared Toast lets a new message replace the text of the one on screen instead of queuing
     * more. It is built on the application context so it outlives no activity.
     */
    private static Toast toast;
    /**
     * The Toast is built with LENGTH_SHORT only if none exists yet. A Toast already created, here
     * or by showToast, keeps its original duration and only gets new text.
     */
    public static void showToastSimple(final Activity context, final String message) {
        // A null activity shows nothing.
        if(context!=null) {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            toast.show();
            // Every show is also passed to VdsAgent.showToast.
            VdsAgent.showToast(toast);
        }
    }
    public static void showLongToastSafe(final String message) {
        showToastSafe(message, Toast.LENGTH_LONG);
    }
    private static void showToast(final String message, final int showLength) {
        // When getForegroundActivity returns null, the message is dropped without any log.
        BaseActivity foregroundActivity = BaseActivity.getForegroundActivity();
        if (foregroundActivity != null) {
            // showLength only takes effect when the shared Toast is first created. Later calls
            // just replace the text, so if a long toast came first, every later short message also
            // stays up for the long duration.
            if (toast == null) {
                toast = Toast.makeText(foregroundActivity.getApplicationContext(), message, showLength);
            } else {
                toast.setText(message);
            }
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * Relies on the view's window token, so the view must be attached to a window for the keyboard
     * to be hidden.
     */
    public static void hideKeyboard(View view) {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     *
     * @param view
     */
    public static void showKeyboard(EditText view) {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 与H5同步cookie 的token，cver字段
     */
    public static void setSyncCookie() {
        // Applies setSyncCookie with the application context to each host from getHostList, one
        // after another.
        for (String host : getHostList()) {
            setSyncCookie(getContext(), host);
        }
    }

    /**
     * 与H5同步指定host 的cookie 的token，cver字段
     */
    public static void setSyncCookie(Context context, String host) {
        // createInstance must come before CookieSyncManager.getInstance(), which throws if no
        // instance has been created yet.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        LogUtils.d(TAG_C, "host:"+host);
        // The token cookie is written only when logged in; cver is written regardless.
        if (!StringUtils.isEmpty(UserSp.getInstance().getToken())) {
            cookieManager.setCookie(host, String.format("token=%s",UserSp.getInstance().getToken()));
        }
        cookieManager.setCookie(host,String.format("cver=%s", AppUtils.getVersionName()));
        LogUtils.d(TAG_C, "host:"+host+"/" + "cookie synced");
        // sync writes the in-memory cookies to persistent storage, where WebViews read them.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 清除全部cookie后，重新与H5同步cookie 的cver字段
     */
    public static void deleteLoginSyncCookie() {
        // Hosts are collected before removeAllCookie so that cver can be written back for each
        // one. The token is not rewritten, so no token cookie remains afterwards.
        List<String> hosts = getHostList();
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookie clears cookies for every domain, not only the hosts from getHostList.
        CookieManager.getInstance().removeAllCookie();
        for (String host : hosts) {
            cookieManager.setCookie(host,String.format("cver=%s", AppUtils.getVersionName()));
            LogUtils.d(TAG_C, "host:"+host+"/" + "newCookie:"+cookieManager.getCookie(host));
        }
        CookieSyncManager.getInstance().sync();
    }

    @NonNull
    private static List<String> getHostList() {
        // Only H5_BASE_URL is checked. If it contains the domain tested here, one host from the
        // hzc_release_host resource replaces both URLs. Otherwise StringUtils.getHost reduces each
        // URL to its host, giving two entries that may be equal.
        String[] hosts = {UrlConfig.H5_BASE_URL, UrlConfig.TRANSFER_H5_BASE_URL};
        List<String> hostList = new ArrayList<>();
        if(UrlConfig.H5_BASE_URL.contains("solvador.com")){
            hostList.add(getString(R.string.hzc_release_host));
        }else {
            for (String host : hosts) {
                hostList.add(StringUtils.getHost(host));
            }
        }
        return hostList;
    }

    public static void change2Page(String jumpurl, String shareTitle, String shareContent, String shareImgUrl) {
        // An empty jumpurl is only logged, and nothing starts.
        if (!StringUtils.isEmpty(jumpurl)) {
            Intent intent = null;
            // http and https links open in WebViewActivity with the share fields as extras. The
            // one-argument overload passes empty strings for those fields.
            if (jumpurl.startsWith("http://") || jumpurl.startsWith("https://")) {
                startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("url", jumpurl).putExtra("shareTitle", shareTitle)
                        .putExtra("shareContent", shareContent).putExtra("shareImgUrl",  shareImgUrl));
            } else if (jumpurl.startsWith("solvador://")) {
                // A custom-scheme link must equal one of the four exact strings. Any other link
                // with this scheme, including one with a trailing slash or query, leaves intent
                // null and starts nothing. Links with other schemes fall through with no log.
                if (jumpurl.contentEquals("solvador://BookPage")) {
                    intent = new Intent(getContext(), RentCarActivity.class);
                } else if (jumpurl.contentEquals("solvador://HuiSchool")) {
                    intent = new Intent(getContext(), HuiSchoolActivity.class);
                } else if (jumpurl.contentEquals("solvador://PocketBook")) {
                    intent = new Intent(getContext(), PocketBookListActivity.class);
                } else if (jumpurl.contentEquals("solvador://WhereDrive")) {
                    intent = new Intent(getContext(), WhereCanDriveActivity.class);
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        } else {
            LogUtils.e("nojump---", "url为空");
        }
    }

    public static void change2Page(String jumpurl) {
        change2Page(jumpurl, "", "", "");
    }

    /**
     * 每次请求开始
     *
     * @param Url
     */
    public static void requestStart(String Url) {
        // Writes the request URL under the Req_path label; requestSucess and requestFail later
        // write the outcome lines for the same URL.
        LogUtilToFile.i(getString(R.string.Req_path), Url);
    }

    /**
     * 每次请求结束，是请求出错还是获取数据成功
     *
     * @param Url
     */
    public static void requestSucess(String Url) {
        LogUtilToFile.i(Url + ": " + getString(R.string.Req_result), getString(R.string.Req_success));
    }

    /**
     * 请求错误日志
     *
     * @param Url
     */
    public static void requestFail(String Url, String error) {
        // A failure writes two lines, the failure result and then the error text, both labelled
        // with the URL.
        LogUtilToFile.i(Url + ": " + getString(R.string.Req_result), getString(R.string.Req_failure));
        LogUtilToFile.i(Url + ": " + getString(R.string.Req_erro), error);
    }

    public static List<Place> getSearchHistoryData(String flag, Place savePlace) {
        List<Place> mDatas = new ArrayList<Place>();
        List<Place> mDatas_new = new ArrayList<Place>();
        String mDataStr="";
        // Flag "1" reads the _get_2 history key and "2" reads the _return_2 key. Any other flag
        // leaves the string empty and returns an empty list.
        if (flag.equals("1")) {
            mDataStr = CacheUtils.getString("search_place_history_get_2", "");
        } else if (flag.equals("2")) {
            mDataStr = CacheUtils.getString("search_place_history_return_2","");
        }

        if (!StringUtils.isEmpty(mDataStr)) {
                // The cached JSON is an array of Place objects.
                mDatas = JSON.parseArray(mDataStr, Place.class);
            if (mDatas != null) {
                if (mDatas.size() > 0) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        Place tempPlace = mDatas.get(i);
                        // Keeps only entries whose city name and city ID both equal savePlace's,
                        // in stored order, so a history spanning two cities returns only those in
                        // savePlace's city.
                        if (tempPlace.getCtyname().equals(savePlace.getCtyname()) && tempPlace.getCityID().equals(savePlace.getCityID())) {
                            mDatas_new.add(tempPlace);
                        }
                    }
                }

            }

        }

    return mDatas_new;
    }

    /**
     * Uses the same flag-to-key mapping as getSearchHistoryData. It returns the first stored
     * entry, or null when the cache is empty or the parsed array has no items.
     */
    public static Place getLastHistoryPlace ( String flag){
        Place lastPlace=null;
        List<Place> mDatas = new ArrayList<Place>();
        String mDataStr="";
        if (flag.equals("1")) {
            mDataStr = CacheUtils.getString("search_place_history_get_2", "");
        } else if (flag.equals("2")) {
            mDataStr = CacheUtils.getString("search_place_history_return_2","");
        }
        LogUtils.e("getHistoryLastOne","xxxxxxxxxxxx 111");
        if (!StringUtils.isEmpty(mDataStr)) {
            mDatas = JSON.parseArray(mDataStr, Place.class);
            lastPlace = mDatas.isEmpty() ? null : mDatas.get(0);
            LogUtils.e("getHistoryLastOne","xxxxxxxxxxxx");

            LogUtils.e("getHistoryLastOne",String.valueOf(lastPlace));
        }else{
            LogUtils.e("getHistoryLastOne","xxxxxxxxxxxx null");

        }
        return lastPlace;
    }
    public static  List<Place> getLastHistoryCitysPlace ( String flag){
        List<Place> lastPlaces = new ArrayList<Place>();
        List<Place> mDatas = new ArrayList<Place>();
        String mDataStr="";
        if (flag.equals("1")) {
            // City history is read through dedicated CacheUtils getters rather than the
            // place-history keys.
            mDataStr = CacheUtils.getSearchCityHistoryGet();
        } else if (flag.equals("2")) {
            mDataStr = CacheUtils.getSearchCityHistoryReturn();
        }
        LogUtils.e("getHistoryLastOne","xxxxxxxxxxxx 111");
        if (!StringUtils.isEmpty(mDataStr)) {
            mDatas = JSON.parseArray(mDataStr, Place.class);
            LogUtils.e("getHistoryLastOne","xxxxxxxxxxxx");
            LogUtils.e("getHistoryLastOne",mDatas.isEmpty() ? "null" : mDatas.get(0).toString());
            // At most the first four entries are returned, so six stored cities yield entries 0 to
            // 3. subList is a view backed by the parsed list.
            if (mDatas.size()>4 ) {
                mDatas = mDatas.subList(0,4);
            }
            return mDatas;
        }else{
            LogUtils.e("getHistoryLastOne","xxxxxxxxxxxx null");

        }
        // An unknown flag or an empty cache returns a new empty list, not null.
        return lastPlaces;
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is built by the adapter with no recycled view. measure(0, 0) passes
        // MeasureSpec.UNSPECIFIED on both axes, so each row reports its unconstrained height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so n rows add n-1 divider heights: 3 rows of 100 px with
        // a 2 px divider give 300 + 4 = 304. Math.max keeps an empty adapter at 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void setViewHeight ( View mapTopLayout, int heightDp){
        ViewGroup.LayoutParams params = mapTopLayout.getLayoutParams();
        // The value is stored as raw pixels whatever the parameter name says, so a caller working
        // in dp must pass dip2px(value). Width is reset to MATCH_PARENT on every call.
        params.height = heightDp;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mapTopLayout.setLayoutParams(params);
    }
}
