/*
 * Base class for the app's screens that each subclass extends. onCreate adds the activity to a
 * shared static list and sets up the window, the loading dialog and a centered custom action-bar
 * title. It then calls the subclass hooks init, initView and initData, in that order. The list
 * keeps live activities in creation order and is used to find the newest one and to finish them
 * all. onResume and onPause set and clear a static foreground reference. There are also helpers
 * for the soft keyboard, navigation-bar detection, screen metrics and a one-second double-click
 * guard.
 */
package com.solvador.app.activities;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.xiaoneng.uiapi.Ntalker;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.solvador.app.R;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.listeners.ScreenShotListenManager;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.LogUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.message.PushAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Set to this in onCreate before the subclass hooks run, so subclasses can use it as their
     * Context from init onward.
     */
    protected Context mContext;
    /**
     * Holds the activity between its onResume and onPause; it is null while no BaseActivity is
     * resumed.
     */
    public static BaseActivity mForegroundActivity;

    /**
     * The three hooks run at the end of onCreate in the order init, initView, initData, after the
     * dialog and title view exist.
     */
    protected abstract void initView();

    protected abstract void init();

    protected abstract void initData();

    /**
     * onCreate appends the local class name, giving a per-instance log tag.
     */
    public String TAG = "BaseActivity-->";

    /**
     * Each instance is added at the start of onCreate and removed in onDestroy, so the last
     * element is the most recently created live activity; finishAll and getCurrentActivity lock on
     * this list.
     */
    public static final List<BaseActivity> mActivities = new LinkedList<BaseActivity>();
    /**
     * Uptime in milliseconds of the last checkDoubleClick call; it starts at 0.
     */
    private long mClickTime;
    /**
     * Created in onCreate before init runs, so subclasses may show it from any hook.
     */
    private Dialog pd;
    private TextView mCustomTitle;
    private View view_wait;
    /**
     * showErrorPage acts only when this view is non-null.
     */
    private View view_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the list already contains the activity while it is
        // being created.
        mActivities.add(this);
        mContext = this;
        TAG += getLocalClassName();

        super.onCreate(savedInstanceState);

        LogUtils.d("onCreate::: " + getClass().getSimpleName());
        // The light status-bar flag needs API 23, so on older releases the system's default status
        // bar stays.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.transparent_33));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Goes through the override below, which skips the lock on API 26 for AppUseTipActivity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // setTitle writes to mCustomTitle, so initActionBar must run before init, where subclasses
        // set their titles.
        initProgressDialog();
        initActionBar();
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        // The registered listener only logs the screenshot's image path.
        BaseApplication.getScreenShotManger().setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                LogUtils.e("========== " + imagePath);

            }
        });
        init();
        initView();
        initData();

    }


    private Boolean actionBarFlag = true;
    public void hideActionBar() {
        actionBarFlag = false;
    }

    private void initProgressDialog() {
        this.pd = DisplayUtils.createLoadingDialog(this);
    }

    public void showProgressDialog() {
        this.pd.show();
        VdsAgent.showDialog(this.pd);
    }

    public void hideProgressDialog() {
        this.pd.dismiss();
    }

    public void showErrorPage() {
        if (view_error != null) {
            view_error.setVisibility(View.VISIBLE);
        }
    }

    private void initActionBar() {
        // Inflated even when the action bar is missing, so setTitle always has a view to write to.
        mCustomTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.view_custom_actionbar_title, null);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // getActionBar returns null when the theme has no action bar; the title view is then
        // created but not shown.
        if (getActionBar() != null) {
            getActionBar().setCustomView(mCustomTitle, lp);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getActionBar().setElevation(0);
                getActionBar().setHideOffset(0);
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStateBarColor(int color) {
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStateBarTextColorDark(Activity activity) {
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Mirrors the window title into the custom centered title view.
        mCustomTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        mCustomTitle.setText(getString(titleId));
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The home/up button acts as back; for RentCarActivity an analytics event is logged first,
        // and the item is still passed to super.
        if (android.R.id.home == item.getItemId()) {
            if (this.getLocalClassName().equals("activities.RentCarActivity")) {
                HZCAnalytics.analyticsForSousuoback(mContext);
            }
            onBackPressed();
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftWindow() {
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        // Hides the keyboard only when a view has focus, because its window token is needed.
        if (currentFocus != null && m.isActive()) {
            m.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the activity so getCurrentActivity and finishAll no longer see it.
        mActivities.remove(this);
        pd.dismiss();
        LogUtils.d("onDestroy::: " + getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so code run during resume already sees this activity as
        // foreground.
        mForegroundActivity = this;
        super.onResume();
        TCAgent.onPageStart(mContext, this.getClass().getSimpleName());
        LogUtils.d("onResume::: " + getClass().getSimpleName());

    }

    @Override
    protected void onPause() {
        mForegroundActivity = null;
        super.onPause();
        TCAgent.onPageEnd(mContext, this.getClass().getSimpleName());
        LogUtils.d("onPause::: " + getClass().getSimpleName());
    }

    public static void finishAll() {

        // finish only schedules destruction, so the list is cleared here; the later remove in each
        // onDestroy then finds nothing.
        synchronized (mActivities) {
            LogUtils.d("finishAll, activity count = " + mActivities.size());

            for (BaseActivity activity : mActivities) {
                activity.finish();
            }

            mActivities.clear();
        }
    }

    /**
     * 结束之前所有的activity 除了当前的这个
     */
    public static void finishAll(BaseActivity context) {
        synchronized (mActivities) {
            // Removes the caller so finishAll skips it, then puts it back; if the caller was not
            // registered, the list is simply left empty.
            boolean isExsit = false;
            for (BaseActivity activity : mActivities) {
                if (activity == context) {
                    isExsit = true;
                    mActivities.remove(context);
                    break;
                }
            }
            finishAll();
            if (isExsit) {
                mActivities.add(context);
            }
        }
    }

    /**
     * 是否有activity哦
     */
    public static boolean hasActivity() {
        return mActivities.size() > 0;
    }

    public static int getCurrentActivitySizes() {
        return mActivities.size();
    }

    public static BaseActivity getForegroundActivity() {
        return mForegroundActivity;
    }

    public static BaseActivity getCurrentActivity() {
        List<BaseActivity> acts;
        synchronized (mActivities) {
            // Copies under the lock so reading the last element doesn't race with other threads
            // changing the list.
            acts = new ArrayList<>(mActivities);
        }

        // 如果一个activity都没有就不能取了
        if (acts.size() > 0) {
            // Newest created activity still alive, which need not be the resumed one.
            return acts.get(acts.size() - 1);
        }

        return null;
    }

    /**
     * 退出方法，提供给子activity使用
     */
    public void exitApp() {
        // Tears down the chat SDK, finishes every registered activity, then kills the process.
        Ntalker.getBaseInstance().destroy();
        finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * @return true 表示有虚拟键 false表示没有虚拟键
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean haveNav = false;
        Resources rs = context.getResources();
        // Starts from the framework resource config_showNavigationBar; a missing id leaves false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            haveNav = rs.getBoolean(id);
        }
        try {
            @SuppressWarnings("rawtypes")
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            @SuppressWarnings("unchecked")
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The system property overrides the resource: "1" gives false and "0" gives true. A
            // reflection failure is ignored and leaves the resource value.
            if ("1".equals(navBarOverride)) {
                haveNav = false;
            } else if ("0".equals(navBarOverride)) {
                haveNav = true;
            }
        } catch (Exception e) {

        }
        return haveNav;
    }

    /**
     * 隐藏底部虚拟键
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    public int getBottomKeyboardHeight() {
        int[] dpi = getAccurateScreenDpi();
        int realHeight = dpi[1];
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // The real height includes system bars and heightPixels does not, e.g. 1920 − 1794 = 126
        // px. If the real size could not be read, realHeight is 0 and the result is minus the
        // window height.
        int bottomHeight = realHeight - screenHeight;
        return bottomHeight;
    }


    // 通过反射取得包含系统栏在内的真实屏幕宽高
    public int[] getAccurateScreenDpi() {
        int[] screenArr = new int[2];
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class c;
        try {
            c = Class.forName("android.view.Display");
            // Calls Display.getRealMetrics by reflection; on any exception the array stays {0, 0}.
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            screenArr[0] = dm.widthPixels;
            screenArr[1] = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenArr;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if(Build.VERSION.SDK_INT==26 && mContext instanceof AppUseTipActivity)
            return;
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 检查双击操作
     *
     * @return 如果发现双击则返回false
     */
    public boolean checkDoubleClick() {

        // Example: if the last call was at 5000 ms, a call at 5600 gives false because 5000 ≥
        // 4600, while one at 6200 gives true. The time is recorded even when a double click is
        // rejected, so a burst of fast taps keeps being rejected.
        boolean bRet = true;

        // 判断本次点击时间距上次点击时间是否<1000 ms
        if (mClickTime >= (SystemClock.uptimeMillis() - 1000)) {
            bRet = false;
            LogUtils.e("DoubleClick Detected");
        }
        // 记录本次点击时系统启动至今的毫秒数
        mClickTime = SystemClock.uptimeMillis();
        return bRet;
    }
}
