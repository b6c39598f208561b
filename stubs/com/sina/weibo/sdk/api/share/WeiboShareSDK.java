package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

/**
 * Stand-in for the Weibo SDK's WeiboShareSDK: no Weibo app can be had here, so by default the API
 * it creates finds Weibo not installed (checkEnvironment throws WeiboShareException).
 * <p>
 * Test hook: {@link #setResponseCode(Integer)} with a code (0 ok, 1 cancelled, 2 failed) makes
 * Weibo count as installed: sendRequest succeeds and handleWeiboResponse answers onResponse with
 * that errCode; null goes back to the default.
 */
public class WeiboShareSDK {

    private static volatile Integer responseCode;

    public static void setResponseCode(Integer errCode) {
        responseCode = errCode;
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return responseCode != null;
            }

            @Override
            public boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException {
                if (responseCode == null) {
                    throw new WeiboShareException("Weibo is not installed!");
                }
                return true;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return responseCode != null;
            }

            @Override
            public boolean sendRequest(BaseRequest request) {
                return responseCode != null;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                Integer code = responseCode;
                if (code == null || handler == null) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = code;
                handler.onResponse(response);
                return true;
            }
        };
    }
}
