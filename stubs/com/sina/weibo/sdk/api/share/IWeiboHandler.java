package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's IWeiboHandler; the real SDK cannot be had here.
 */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
