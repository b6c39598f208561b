/*
 * Keeps one Uri in a static field, set by callers through setCurrentSchemeUrl, and reads named
 * query parameters from it; getQueryParameter returns null until a Uri has been set.
 */
package com.solvador.app.utils;

import android.net.Uri;

/**
 * 处理外部url跳转逻辑(如通知,deeplink等)
 */

public class UrlSchemeUtil {
    /**
     * scheme 名称
     */
    public final static String SCHEME_SOLVADOR = "solvador";
    /**
     * url scheme url参数名称
     */
    public final static String SCHEME_PARAM_URL = "url";
    /**
     * url scheme 页面打开方式参数
     */
    public final static String SCHEME_PARAM_OPENTYPE = "openType";
    /**
     * url scheme  参数是否需要解码
     */
    public final static String SCHEME_PARAM_ENCODE = "urlEncode";

    public final static String SCHEME_PARAM_KEYWORD = "schemeKeyword";
    /**
     * 当前启动的scheme
     */
    private static Uri currentSchemeUrl;

    public static Uri getCurrentSchemeUrl() {
        return currentSchemeUrl;
    }

    /**
     * The field is static and unsynchronized, so the last Uri set replaces the previous one for
     * the whole process.
     */
    public static void setCurrentSchemeUrl(Uri currentSchemeUrl) {
        UrlSchemeUtil.currentSchemeUrl = currentSchemeUrl;
    }

    public static String getQueryParameter(String params) {
        if (currentSchemeUrl == null) {
            return null;
        }
        return currentSchemeUrl.getQueryParameter(params);
    }
}
