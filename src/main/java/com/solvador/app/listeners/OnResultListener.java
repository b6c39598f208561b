package com.solvador.app.listeners;

/**
 * 网络请求成功接口
 */
public interface OnResultListener<T> {

    /**
     * 请求成功
     *
     * @param data 返回结果
     */
    void onSuccess(T data);

    void onfailure(String errorCode, String msg);
}
