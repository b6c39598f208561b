/*
 * Passes the raw body to success, skipping envelope parsing and failure mapping.
 */
package com.solvador.app.net;

/**
 * 不解析响应体，直接将原始响应内容交给 success
 */
public abstract class RequestCallBackImplV1 extends RequestCallBackImpl {
    @Override
    public void parseJson(String responseInfo) {
        success(responseInfo);
    }
}
