/*
 * Registers the app with two manufacturer push channels in a fixed order, Xiaomi then Huawei,
 * writing a warning log line before each.
 */
package com.solvador.app.utils;

import android.app.Application;
import android.content.Context;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * PUSH辅助类
 */

public class PushUtils {
    private final static String XIAOMI_ID = "YOUR_XIAOMI_APP_ID";
    private final static String XIAOMI_KEY = "YOUR_XIAOMI_APP_KEY";

    /**
     * 启动厂商推送通道
     */
    public static void initManufacturerPush(Context context, Application application) {
        // 注册小米推送应用包含厂商消息通道
        LogUtils.w("hzc_push", "=============start xiaomi push register================");
        MiPushRegistar.register(context, XIAOMI_ID, XIAOMI_KEY);
        // 华为推送
        LogUtils.w("hzc_push", "=============start huawei push register================");
        // Huawei registration takes the Application object, while Xiaomi takes a Context with the
        // id and key constants.
        HuaWeiRegister.register(application);
    }
}
