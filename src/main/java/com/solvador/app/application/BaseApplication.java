package com.solvador.app.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.solvador.app.fragments.BaseFragment;
import com.solvador.app.listeners.ScreenShotListenManager;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.PushUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.shareutil.ShareConfig;
import me.shaohui.shareutil.ShareManager;

/**
 * The process: holds the application instance and the main thread for UIUtils, and sets up the
 * push, image loading and share SDKs once at start.
 */
public class BaseApplication extends Application {

    private static BaseApplication mApplication;
    private static Thread mMainThread;
    /**
     * Linux thread id of the main thread (Process.myTid()), which UIUtils.isRunInMainThread
     * compares with the calling thread's.
     */
    private static long mMainThreadId;
    private static Handler mMainThreadHandler;
    private static ScreenShotListenManager mScreenShotListenManager;

    /**
     * WebViews send the app's user agent (UIUtils.getWebViewUserAgent) when true.
     */
    public static boolean isUserAgent = true;
    /**
     * Value for WebSettings.setDomStorageEnabled.
     */
    public static boolean isLocalstorage = true;
    /**
     * Set once the customer-service SDK (IMChatManager) has been initialised.
     */
    public static boolean isKFSDK = false;

    /**
     * The main screen's tabs; MainActivity assigns them, empty until it does.
     */
    public List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    /**
     * Tab MainActivity shows when it resumes: 0 home, 1 strategy, 2 assistant, 3 mine.
     */
    private int mainCurrentItem = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // First, before anything that reaches UIUtils.getContext().
        mApplication = this;
        mMainThread = Thread.currentThread();
        mMainThreadId = android.os.Process.myTid();
        mMainThreadHandler = new Handler(Looper.getMainLooper());

        // Identifies this run of the app in the request logs (service_num).
        CacheUtils.setAppTimeId(String.valueOf(System.currentTimeMillis()));

        initImageLoader();
        initPush();
        PushUtils.initManufacturerPush(this, this);
        initShare();

        mScreenShotListenManager = ScreenShotListenManager.newInstance(this);
        mScreenShotListenManager.startListen();
    }

    private void initImageLoader() {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(5)
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
                .diskCacheSize(200 * 1024 * 1024)
                .diskCacheFileCount(200)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Registers with Umeng push; the device token it hands back is kept under "umeng_device",
     * where the splash, the device id and the advertisement reports read it.
     */
    private void initPush() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.i("hzc_push", "device token: " + deviceToken);
                CacheUtils.putString(CacheUtils.UMENG_DEVICE, deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.e("hzc_push", "register failed: " + s + " " + s1);
            }
        });
    }

    /**
     * App ids for ShareUtil's QQ, WeChat and Weibo share and WeChat login.
     */
    private void initShare() {
        ShareConfig config = ShareConfig.instance()
                .qqId(Constant.getQQAppId())
                .wxId(Constant.getWXAppId())
                .weiboId(Constant.getWeiboAppKey())
                .wxSecret(Constant.WX_APP_SECRET);
        ShareManager.init(config);
    }

    public static BaseApplication getApplication() {
        return mApplication;
    }

    public static Thread getMainThread() {
        return mMainThread;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    /**
     * Handler on the main looper. An instance method: Context declares getMainThreadHandler()
     * (API 28), so a static one of that name cannot exist; declared here, it also serves older
     * versions.
     */
    @Override
    public Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    public static ScreenShotListenManager getScreenShotManger() {
        return mScreenShotListenManager;
    }

    public int getMainCurrentItem() {
        return mainCurrentItem;
    }

    public void setMainCurrentItem(int mainCurrentItem) {
        this.mainCurrentItem = mainCurrentItem;
    }
}
