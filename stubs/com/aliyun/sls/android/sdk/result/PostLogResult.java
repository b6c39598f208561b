package com.aliyun.sls.android.sdk.result;

/**
 * Stand-in for the Aliyun Log Service SDK's PostLogResult; the real SDK cannot be had here.
 */
public class PostLogResult {
}
