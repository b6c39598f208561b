package com.solvador.app.activities;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.solvador.app.utils.LogUtils;

/**
 * Like NoTitleBaseActivity (translucent status bar, content laid out under it, setup in initN),
 * and it also follows the on-screen navigation bar: whenever the bar is shown or hidden, which
 * changes the space it takes at the bottom of the screen, onNavigationBarStatusChanged runs so
 * the page can move its content clear of it.
 */
public abstract class NoTitleBaseActivity2 extends BaseActivity {

    /**
     * Height the navigation bar took at the last layout; -1 before the first layout.
     */
    private int lastNavigationBarHeight = -1;

    @Override
    protected void init() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        try {
            initN();
        } catch (Exception e) {
            LogUtils.e(TAG, "initN: " + e.getMessage());
        }
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int navigationBarHeight = getBottomKeyboardHeight();
                if (lastNavigationBarHeight == -1) {
                    // The page set its initial margins itself in initView.
                    lastNavigationBarHeight = navigationBarHeight;
                } else if (navigationBarHeight != lastNavigationBarHeight) {
                    lastNavigationBarHeight = navigationBarHeight;
                    onNavigationBarStatusChanged();
                }
            }
        });
    }

    protected abstract void initN();

    /**
     * The navigation bar was shown or hidden; subclasses call through and re-place their content.
     */
    protected void onNavigationBarStatusChanged() {
        LogUtils.d(TAG, "navigation bar height: " + lastNavigationBarHeight);
    }
}
