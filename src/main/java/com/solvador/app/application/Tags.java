/*
 * Holds log tag strings, each built by concatenation so that all of them contain "=gyw=". For
 * example, TAG_REQ is "=gyw=NetWork==>" and REQ_URL is "RequestUrl=gyw=NetWork==>".
 */
package com.solvador.app.application;

/**
 * 日志标签字符串
 */
public class Tags {
    public static final String TAG_GYW = "=gyw=";//日志标签前缀

    public static final String TAG_REQ = TAG_GYW+"NetWork==>";//请求标签


    public static final String TAG_RESP = TAG_GYW+"<==NetWork";//返回标签


    public static final String TAG_COOKIE = TAG_GYW+"Cookie-->";//cookie标签


    public static final String TAG_METHOD = TAG_GYW+"Method-->";//方法标签

    public static final String TAG_NTALKER = TAG_GYW+"nTalker-->";//nTalker 服务端日志追加

    public static final String REQ_PARAMS = "RequestParams"+TAG_REQ;//请求参数标签

    public static final String RESP_PARAMS = "ResponseParams"+TAG_RESP;//返回结果标签

    public static final String REQ_URL = "RequestUrl"+TAG_REQ;//请求链接标签

    public static final String RESP_ERROR = "errorMsg"+TAG_RESP;//错误返回标签

    /**
     * This label and the next use the same TAG_REQ suffix and differ only in their leading text.
     */
    public static final String WEB_URL_CHANGED = "跳转的url"+TAG_REQ;//webview加载的url标签

    public static final String WEB_URL_IMPORT = "传入的url"+TAG_REQ;//webview加载的url标签

}
