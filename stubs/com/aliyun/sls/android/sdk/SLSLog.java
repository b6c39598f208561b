package com.aliyun.sls.android.sdk;

/**
 * Stand-in for the Aliyun Log Service SDK's SLSLog switch: keeps whether logging was enabled; the
 * real SDK cannot be had here.
 */
public class SLSLog {

    public static volatile boolean enabled;

    public static void enableLog() {
        enabled = true;
    }
}
