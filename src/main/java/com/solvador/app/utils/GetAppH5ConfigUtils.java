package com.solvador.app.utils;

import com.alibaba.fastjson.JSON;
import com.solvador.app.net.model.response.H5ConfigItem;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.response.CacheDataResp;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import rx.schedulers.Schedulers;

/**
 * Fetches the H5 configuration at start: values by key name, each kept in the cache under the key
 * its readers use, and the offline web cache.
 */
public class GetAppH5ConfigUtils {

    /**
     * Runs in the background; values already cached stay until a response replaces them.
     */
    public static void getConfigByKeys(List<String> keys) {
        RetrofitManager.builder().getAppH5ConfigByKeys(keys)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<List<H5ConfigItem>>() {
                    @Override
                    protected void onNextN(List<H5ConfigItem> items) {
                        if (items == null) {
                            return;
                        }
                        for (H5ConfigItem item : items) {
                            saveConfig(item.getKeyName(), item.getKeyUrl());
                        }
                    }
                });
    }

    /**
     * Fetches the offline web-cache config that WebViewActivity and EngineerActivity read, and
     * downloads each listed page not yet on the device to its FileUtils.getWebCacheFile.
     */
    public static void getWebCacheConfig() {
        RetrofitManager.builder().getCacheConfig()
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<CacheDataResp>() {
                    @Override
                    protected void onNextN(CacheDataResp config) {
                        CacheUtils.setWebCaheConfig(JSON.toJSONString(config));
                        OkHttpClient client = new OkHttpClient();
                        for (CacheDataResp.CacheBean cache : config.getList()) {
                            downloadWebCache(client, cache);
                        }
                    }
                });
    }

    private static void downloadWebCache(OkHttpClient client, CacheDataResp.CacheBean cache) {
        try {
            File file = FileUtils.getWebCacheFile(cache);
            if (file.exists()) {
                return;
            }
            file.getParentFile().mkdirs();
            File partFile = new File(file.getPath() + ".part");
            try (Response response = client.newCall(new Request.Builder().url(cache.getUrl()).build()).execute();
                 BufferedSink sink = Okio.buffer(Okio.sink(partFile))) {
                if (!response.isSuccessful()) {
                    LogUtils.e("webcache----", cache.getUrl() + " HTTP " + response.code());
                    return;
                }
                sink.writeAll(response.body().source());
            }
            partFile.renameTo(file);
        } catch (Exception e) {
            LogUtils.e("webcache----", e.getMessage());
        }
    }

    private static void saveConfig(String keyName, String value) {
        LogUtils.i("H5Config", keyName + " = " + value);
        if (keyName == null || value == null) {
            return;
        }
        switch (keyName) {
            case "USAGE_URL":
                // read by UIUtils.getH5Url(CACHE_URL_USE_POLICY, R.string.url_use_policy)
                CacheUtils.putString(CacheUtils.CACHE_URL_USE_POLICY, value);
                break;
            case "PRIVACY_URL":
                CacheUtils.putString(CacheUtils.CACHE_URL_PRIVACY_POLICY, value);
                break;
            case "Switch_X_For_First":
                // whether the first-run guide shows its skip button (ViewPagerActivity)
                if ("true".equals(value)) {
                    CacheUtils.putBoolean("x_show", true);
                } else if ("false".equals(value)) {
                    CacheUtils.putBoolean("x_show", false);
                }
                break;
            default:
                // e.g. "CreditExchangeLink", read by MineFragment under the key name itself
                CacheUtils.putString(keyName, value);
                break;
        }
    }
}
