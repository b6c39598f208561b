/*
 * Base click listener that forwards a click to onNoDoubleClick only when more than
 * MIN_CLICK_DELAY_TIME milliseconds have passed since the last forwarded click; faster repeat
 * clicks are dropped.
 */
package com.solvador.app.listeners;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Date;

/**
 * 点击事件回调基础类
 */
public abstract class NoDubleClickListener implements View.OnClickListener {

    /**
     * 连续点击的时间间隔
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Time of the last forwarded click, kept per listener instance; starting at 0 lets the first
     * click through.
     */
    private long lastClickTime = 0;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        long currentTime = new Date().getTime();
        // Strict comparison: with a click forwarded at t, one at t+2000 ms is dropped and one at
        // t+2001 ms passes; dropped clicks do not move lastClickTime.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    /**
     * 过滤重复点击后的点击回调
     *
     * @param v view
     */
    protected abstract void onNoDoubleClick(View v);
}
