package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's BaseResponse: the Weibo app's answer (errCode 0 ok, 1 cancelled,
 * 2 failed); the real SDK cannot be had here.
 */
public class BaseResponse {

    public int errCode;
    public String errMsg;
}
