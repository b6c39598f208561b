package com.solvador.app.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.solvador.app.activities.BaseActivity;

/**
 * On devices with an on-screen navigation bar, a window laid out under a translucent status bar
 * also reaches under the navigation bar. This keeps the given content view's height at the bottom
 * of the visible frame, i.e. above the navigation bar, and follows the bar as it is shown or
 * hidden.
 */
public class AndroidWorkaround {

    public static void assistActivity(View content) {
        new AndroidWorkaround(content);
    }

    /**
     * @return true when the device shows an on-screen navigation bar
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        return BaseActivity.checkDeviceHasNavigationBar(context);
    }

    private final View mChildOfContent;
    private int usableHeightPrevious;

    private AndroidWorkaround(View content) {
        mChildOfContent = content;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // An empty frame means the window has not been laid out yet.
        if (usableHeightNow > 0 && usableHeightNow != usableHeightPrevious) {
            ViewGroup.LayoutParams layoutParams = mChildOfContent.getLayoutParams();
            layoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
