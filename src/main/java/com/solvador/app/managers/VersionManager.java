/*
 * Holds the server's initialization payload and its version-tip section in static fields, filled
 * either by the network call in initialize or from the JSON cached under "cache_initialize". isNew
 * compares the installed version name, with any "_d" suffix removed, against the tip's version.
 * checkUpdateDialog reloads the cache and shows NewVerDialog when the app is older. Pressing OK
 * starts DownloadService with the tip's link URL, and a non-forced dialog stores today's date so
 * isOpenToday can tell it was already shown. initialize also overrides the H5 base URLs in
 * UrlConfig and writes the response to the cache that the other methods read.
 */
package com.solvador.app.managers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.solvador.app.dialogs.NewVerDialog;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.response.InitializeResp;
import com.solvador.app.services.DownloadService;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.DateUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;

import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VersionManager {
    /**
     * Last parsed payload; set only by the cache-reading paths, because initialize's parameter of
     * the same name shadows it.
     */
    private static InitializeResp initializeResp;
    /**
     * Version tips shared by isNew and checkUpdateDialog; null until the cache is read or
     * initialize succeeds.
     */
    private static InitializeResp.VersionTipsBean versionTipsEntity;
    private static VersionManager instance;

    private VersionManager() {
    }

    /**
     * The unlocked null check skips locking once the instance exists; syncInit checks again under
     * the class lock so two racing callers still get a single instance.
     */
    public static VersionManager getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    private static synchronized void syncInit() {
        if (instance == null) {
            instance = new VersionManager();
        }
    }

    /**
     * Returns false only when an update is available; with no tips in memory or cache it answers
     * true, so no update is offered.
     */
    public Boolean isNew() {
        if (versionTipsEntity == null) {
            // The cache is read only when the field is still null; after that the in-memory tips
            // are used until checkUpdateDialog or initialize replaces them.
            String       versionTipsStr = CacheUtils.getString("cache_initialize", "");
            LogUtils.d("versionTipsStr-->", versionTipsStr);
            if (!StringUtils.isEmpty(versionTipsStr)) {
                initializeResp = JSON.parseObject(versionTipsStr, InitializeResp.class);
                versionTipsEntity = initializeResp.getVersionTips();
            }

        }
        if (versionTipsEntity == null) {
            return true;
        }
        String appVersion = AppUtils.getVersionName();
        // Version names carrying "_d" are cut at that marker, e.g. "3.1.0_d2" is compared as
        // "3.1.0".
        if (appVersion.indexOf("_d") != -1) {
            appVersion = appVersion.substring(0, appVersion.indexOf("_d"));
        }
        // A negative compareVersion result means the installed version is below the tip's version,
        // e.g. "3.1.0" against "3.2.0".
        if (AppUtils.compareVersion(appVersion, versionTipsEntity.getVersion()) < 0) {
            return false;
        }
        return true;
    }
    /**
     * Both sides are yyyy-MM-dd strings, so any time on the calendar day that showUpdateDialog
     * recorded counts as already shown today.
     */
    public Boolean isOpenToday(){
        String cache_update_notice_time = CacheUtils.getString("cache_update_notice_time", "");
        String format = DateUtils.format(new Date(), "yyyy-MM-dd");
        if(format.contentEquals(cache_update_notice_time)){
            return true;
        }
        return false;
    }

    /**
     * 如果有新版本提示升级
     *
     * @param context
     */
    public void checkUpdateDialog(Context context) {

        // Unlike isNew, this always re-parses the cache and replaces both static fields, so the
        // dialog reflects the latest stored payload.
        String versionTipsStr = CacheUtils.getString("cache_initialize", "");
        LogUtils.d("versionTipsStr-->", versionTipsStr);
        if (!StringUtils.isEmpty(versionTipsStr)) {
            initializeResp = JSON.parseObject(versionTipsStr, InitializeResp.class);
            versionTipsEntity = initializeResp.getVersionTips();
            // isNew now sees the tips set just above and does not read the cache again.
            if (!isNew()) {
                showUpdateDialog(context, versionTipsEntity.getLink_url(), versionTipsEntity.getImg_url(),
                        versionTipsEntity.getExplanation(), versionTipsEntity.getDescribes(), versionTipsEntity.isForceUpdate());
            }

        }
    }
    public void showUpdateDialog(Context context, final String updateUrl,String imgUrl,String explanation,String describes,final Boolean isForce){
        final NewVerDialog newVerDialog = new NewVerDialog(context,imgUrl,explanation,describes,isForce);
        newVerDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update keeps the dialog on screen after OK; only optional updates close
                // it.
                if(!isForce){
                    newVerDialog.dismiss();
                }
                Intent intent = new Intent(context, DownloadService.class);
                //传递参数：下载地址
                intent.putExtra("url", updateUrl);
                // From API 26 on, a service started this way must be started as a foreground
                // service, so DownloadService is launched with startForegroundService there.
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                }else{
                    context.startService(intent);
                }

            }
        });
        newVerDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newVerDialog.dismiss();
            }
        });
        newVerDialog.show();
        // The notice date is recorded when the dialog is shown, not when it is closed, and only
        // for optional updates.
        if(!isForce){
            CacheUtils.putString("cache_update_notice_time", DateUtils.format(new Date(), "yyyy-MM-dd"));
        }

    }

    /**
     * The request runs on the IO scheduler and results arrive on the main thread, so the listener
     * may touch UI directly.
     */
    public void initialize(final OnInitListener listener) {

        RetrofitManager.builder().getHomeInitialize()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<InitializeResp>() {
                    @Override
                    protected void onNextN(InitializeResp initializeResp) {
                        LogUtils.e("initialize----->>>", JSON.toJSONString(initializeResp));
                        // An empty domain in the response leaves the current UrlConfig value in
                        // place.
                        if (!StringUtils.isEmpty(initializeResp.getTransferH5Domin())) {
                            UrlConfig.TRANSFER_H5_BASE_URL = initializeResp.getTransferH5Domin();
                        }
                        if (!StringUtils.isEmpty(initializeResp.getH5domin())) {
                            UrlConfig.H5_BASE_URL = initializeResp.getH5domin();
                        }

                        // Cookies are synced after the base URLs may have changed.
                        UIUtils.setSyncCookie();
                        // The whole response is cached as JSON; isNew and checkUpdateDialog later
                        // rebuild their state from this entry.
                        CacheUtils.putString("cache_initialize", JSON.toJSONString(initializeResp));
                        versionTipsEntity = initializeResp.getVersionTips();
                        if (listener != null) {
                            listener.onInit(initializeResp);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base subscriber handles the error first; the listener is then told
                        // through faile with no details.
                        super.onError(t);
                        if (listener != null) {
                            listener.faile();
                        }

                    }
                });

    }

    public interface OnInitListener {
        void faile();

        void onInit(InitializeResp initializeResp);
    }
}
