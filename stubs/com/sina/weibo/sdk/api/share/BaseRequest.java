package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's BaseRequest, a request sent to the Weibo app; the real SDK cannot
 * be had here.
 */
public abstract class BaseRequest {
}
