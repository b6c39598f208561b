package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask: no Alipay can be had here, so a payment answers unpaid,
 * in Alipay's own result format: "resultStatus={6001};memo={用户中途取消};result={}" (6001: the
 * user cancelled).
 * <p>
 * Test hook: {@link #setResultStatus(String)} with a status (e.g. "9000" paid, "8000" being
 * confirmed) makes later payments answer "resultStatus={status};memo={};result={}"; null goes
 * back to the default.
 */
public class PayTask {

    private static volatile String resultStatus;

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatus;
        if (status == null) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
