package com.aliyun.sls.android.sdk;

/**
 * Stand-in for the Aliyun Log Service SDK's LogException; the real SDK cannot be had here.
 */
public class LogException extends Exception {
}
