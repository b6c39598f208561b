/*
 * Adapts xUtils string callbacks to success and failure on the app's response envelope, and
 * records each request in a text trace and an Aliyun SLS log entry. onStart stamps the start time
 * and opens both records; onSuccess or onFailure adds the timing, hands off to parseJson or
 * failure, then uploads the log group on a new thread. parseJson reads RespBase: a true result
 * passes data to success, a false one passes the error code and message to failure, and a body
 * that will not parse becomes failure with an empty code. Subclasses implement success and
 * failure, and RequestCallBackImplV1 replaces parseJson.
 */
package com.solvador.app.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.UserSp;
import com.solvador.app.net.model.base.RespBase;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.aliyunLog.LOGClientUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 统一封装xUtils的请求回调，主要将默认的
 * onSuccess(ResponseInfo<T> responseInfo) 和
 * onFailure(HttpException error, String msg)过程进行处理
 * 原有回调透明到调用处,隐藏xUtils在外面使用
 */
public abstract class RequestCallBackImpl extends RequestCallBack<String> {

    /**
     * Set by HttpUtil.postJson to the serialized request; stays empty for other callers and is
     * logged as "request".
     */
    public String params = "";
    /**
     * Text trace built up across onStart, onSuccess or onFailure, and parseJson, then printed once
     * a response is handled.
     */
    StringBuffer sb     = new StringBuffer();
    /**
     * nanoTime stamps; their difference divided by 1,000,000 gives milliseconds.
     */
    long         t1     = 0, t2 = 0;
    /**
     * Created in onStart; onSuccess, onFailure and parseJson write to them, so onStart must run
     * before any of those.
     */
    LogGroup     logGroup;
    Log          log2;

    @Override
    public void onStart() {
        t1 = System.nanoTime();
        // The log group uses topic "app_android" and the device id as its source.
        logGroup = new LogGroup("app_android", AppUtils.phoneDeviceID(BaseApplication.getApplication()));
        log2 = new Log();
        LogUtils.i("onStart request URL : ", getRequestUrl());
        sb.append("----------------------star------------------------\n");
        sb.append(getRequestUrl() + "\n");


        log2.PutContent("service_num", CacheUtils.getAppTimeId());
        // profileNo is logged only when a user is signed in (non-empty profile number).
        if (!UserSp.getInstance().getProfileNo().equals("")) {
            log2.PutContent("profileNo", UserSp.getInstance().getProfileNo());
        }
        log2.PutContent("url", getRequestUrl());

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils.jsonFormate(responseInfo.result);
        sb.append("----------------------body  result------------------------\n");
        sb.append(JSON.toJSONString(responseInfo.getAllHeaders()) + "\n");
        sb.append(params + "\n");
        sb.append(responseInfo.result + "\n");
        log2.PutContent("request", params);

        t2 = System.nanoTime();
        // E.g. t2 - t1 = 12,345,678 ns formats as "12.3ms".
        log2.PutContent("times", String.format("%.1fms", ((double) t2 - t1) / 1000000));
        // parseJson runs before the entry is added to the group, so any respose_body it records is
        // uploaded too.
        parseJson(responseInfo.result);

        logGroup.PutLog(log2);

        // The upload runs on a new thread and all exceptions are swallowed, so a log failure never
        // reaches the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LOGClientUtil logClientUtil = new LOGClientUtil();
                    logClientUtil.asyncUploadLog(logGroup);

                } catch (Exception e) {

                }
            }
        }).start();

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.i("errorMsg=gyw=<==NetWork", error + ", errorCode ：" + msg);

        sb.append("----------------------error msg------------------------\n");
        sb.append(error.getMessage());
        sb.append("----------------------end------------------------\n");
        LogUtils.e("log-----------", sb.toString());

        log2.PutContent("respose_body", error.getMessage());

        t2 = System.nanoTime();
        log2.PutContent("times", String.format("%.1fms", ((double) t2 - t1) / 1000000));


        // The xUtils message becomes the error code while the user-facing text is fixed.
        failure(msg, "网络异常");

        logGroup.PutLog(log2);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LOGClientUtil logClientUtil = new LOGClientUtil();
                    logClientUtil.asyncUploadLog(logGroup);

                } catch (Exception e) {

                }
            }
        }).start();

    }


    /**
     * Called with the raw body from onSuccess; subclasses may override it to skip envelope
     * parsing.
     */
    public void parseJson(String responseInfo) {
        RespBase respBase = null;
        try {
            respBase = JSON.parseObject(responseInfo, RespBase.class);
        } catch (JSONException e) {
            respBase = null;
        }
        LogUtils.e("http-respse:", responseInfo);
        if (respBase == null) {
            sb.append("----------------------end------------------------\n");
            LogUtils.e("log-----------", sb.toString());
            log2.PutContent("respose_body", responseInfo);
            failure("", "网络异常");
            return;
        }
        // A true result passes only the envelope's data field to success, not the whole body.
        if (respBase.getResult()) {
            String data = respBase.getData();

            sb.append("----------------------end------------------------\n");
            LogUtils.e("log-----------", sb.toString());
            success(data);
        }
        else {
            sb.append("----------------------error msg------------------------\n");
            sb.append(respBase.getError()
                    .getMessage());
            sb.append("----------------------end------------------------\n");
            LogUtils.e("log-----------", sb.toString());
            log2.PutContent("respose_body", responseInfo);

            // With a false result the envelope's error object supplies both the code and the
            // message passed to failure.
            failure(respBase.getError()
                    .getCode(),
                    respBase.getError()
                            .getMessage());
        }
    }

    public abstract void success(String respose);

    public abstract void failure(String errorCode, String errorMsg);

    /**
     * Public entry used by HttpUtil when there is no network; it skips onStart, so no trace or log
     * entry is made.
     */
    public void failureMsg(String errorCode, String errorMsg) {
        failure(errorCode, errorMsg);
    }
}
