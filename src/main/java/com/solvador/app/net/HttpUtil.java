/*
 * Wraps xUtils HttpUtils for the app's network calls. postJson is the main path: it puts a shared,
 * lazily built device header into the request body, sets the service code and a signature,
 * serializes the body to JSON and sends it through an instance post. post and delete check
 * connectivity first and, with no network, report failure to the callback without sending. The
 * same static header object serves every request, so each postJson overwrites its svccode and
 * sign. get skips both the connectivity check and the header.
 */
package com.solvador.app.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solvador.app.R;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.managers.SignatureManager;
import com.solvador.app.net.model.base.RequestBase;
import com.solvador.app.net.model.base.RequestHeader;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.SystemUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.utils.UrlSchemeUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class HttpUtil {
    private Context       mContext;
    /**
     * Request body sent by post and delete; only the two-argument constructor sets it.
     */
    private RequestParams params = null;
    private HttpUtils     xHttp  = new HttpUtils();

    public HttpUtil(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public HttpUtil(Context context, RequestParams params) {
        this.mContext = context;
        this.params = params;
    }

    /**
     * Shared by every request; built once, then mutated per call by postJson.
     */
    private static RequestHeader header = null;

    /**
     * Values are captured on the first call and kept for the rest of the process, e.g. a scheme
     * keyword that arrives later is not picked up.
     */
    public static RequestHeader getRequestHeader() {
        if (header == null) {
            header = new RequestHeader();
            header.setDebug(false);
            header.setCid(SystemUtils.getAndroidId());
            header.setCver(AppUtils.getVersionName());
            header.setDc(AppUtils.getMarket());
            header.setPlat(UIUtils.getString(R.string.platform));
            header.setPlatver(Build.VERSION.SDK_INT);
            header.setDevicename(SystemUtils.getDeviceBrand());
            header.setDeviceBrand(SystemUtils.getDeviceBrand());
            header.setDevice_specification(SystemUtils.getDeviceModel());
            header.setIp(SystemUtils.getLocalIp());
            String imei = AppUtils.phoneDeviceID(BaseApplication.getApplication());
            header.setDevicetoken(imei);//手机唯一ID
            // A keyword from the launch URL scheme takes priority; without one, the market code
            // fills both keyword fields.
            String schemeKeyword = UrlSchemeUtil.getQueryParameter("schemeKeyword");
            if (!TextUtils.isEmpty(schemeKeyword)) {
                header.setKeyword(schemeKeyword);
                header.setKeywords(schemeKeyword);
            }
            else {
                header.setKeyword(AppUtils.getMarketCode());
                header.setKeywords(AppUtils.getMarketCode());
            }
        }
        return header;
    }

    /**
     * Switches xUtils' global response cache per HTTP method, affecting every HttpUtils instance.
     */
    public static void setHttpCacheEnabled(HttpRequest.HttpMethod method, boolean enabled) {
        HttpUtils.sHttpCache.setEnabled(method, enabled);
    }

    /**
     * url must be complete here, unlike delete, which prefixes UrlConfig.URL.
     */
    public void post(String url, RequestCallBackImpl callBack) {
        if (toCheckNetWorkValid()) {
            LogUtils.i("RequestUrl=gyw=NetWork==>", url);
            try {
                LogUtils.i("RequestParams=gyw=NetWork==>", StringUtils.inputStream2String(params.getEntity()
                        .getContent()));
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            // The send is asynchronous; the callback receives onStart, then onSuccess or
            // onFailure.
            xHttp.send(HttpRequest.HttpMethod.POST, url, this.params, callBack);
        }
        else {
            netInvalid(callBack);
        }
    }

    public static void postJson(final String url, final String method, RequestBase requestBase, RequestCallBackImpl callBack) {
        // The header and svccode are set before the signature is generated, so the sign is
        // computed from a body that already holds them.
        requestBase.setHeader(getRequestHeader());
        requestBase.getHeader()
                .setSvccode(method);
        requestBase.getHeader().setSign(SignatureManager.generateSign(requestBase));
        RequestParams params = new RequestParams();

        params.addHeader("Content-Type", "application/json");
        try {
            // The body is UTF-8 JSON; if encoding fails the exception is only printed and the
            // request still goes out without a body.
            params.setBodyEntity(new StringEntity(JSON.toJSONString(requestBase), "utf-8"));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtil httpUtil = new HttpUtil(UIUtils.getContext(), params);
        // The callback keeps the body JSON followed by the header's string form, which
        // RequestCallBackImpl writes to its request log.
        callBack.params = JSON.toJSONString(requestBase)
                .toString() + HttpUtil.getRequestHeader();
        httpUtil.post(url, callBack);
    }

    /**
     * Uses a fresh HttpUtils with no connectivity check, header or callback wrapping.
     */
    public static void get(String url, RequestCallBack back) {
        LogUtils.i("RequestUrl=gyw=NetWork==>", url);
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, back);
    }

    public void delete(String url, RequestCallBackImpl callBack) {
        if (toCheckNetWorkValid()) {
            xHttp.send(HttpRequest.HttpMethod.DELETE, UrlConfig.URL + url, this.params, callBack);
        }
        else {
            netInvalid(callBack);
        }
    }

    /**
     * Failure goes through failureMsg with code "netInvalid" and the localized no-network text; a
     * null callback means nothing is reported.
     */
    private void netInvalid(RequestCallBackImpl callBack) {
        if (callBack != null) {
            callBack.failureMsg("netInvalid", UIUtils.getString(R.string.text_no_network));
        }
    }

    public boolean toCheckNetWorkValid() {
        if (!SystemUtils.isNetworkConnected()) {
            return false;
        }
        return true;
    }
}
