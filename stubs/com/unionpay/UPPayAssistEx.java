package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the UnionPay SDK's UPPayAssistEx: no UnionPay app or wallet can be had here, so
 * nothing counts as installed, the card query answers onError, and a payment answers unpaid: the
 * result goes back to the calling activity's onActivityResult (request code 10, as UnionPay's
 * pay screen returns it) with the extra "pay_result" = "cancel".
 * <p>
 * Test hook: {@link #setPayResult(String)} ("success", "fail" or "cancel"; null goes back to
 * "cancel") for later payments.
 */
public class UPPayAssistEx {

    private static volatile String payResult;

    public static void setPayResult(String result) {
        payResult = result;
    }

    public static boolean checkInstalled(Context context) {
        return false;
    }

    public static boolean checkWalletInstalled(Context context) {
        return false;
    }

    public static int getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(null, null, "-1", "UnionPay is not installed");
            }
        });
        return 0;
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        answerPay(context);
        return 0;
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode,
                                 String seType) {
        answerPay(context);
        return 0;
    }

    private static void answerPay(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        String result = payResult;
        final Intent data = new Intent().putExtra("pay_result", result == null ? "cancel" : result);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, 10, Activity.RESULT_OK, data);
                } catch (NoSuchMethodException | IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        });
    }
}
