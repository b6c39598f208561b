package com.solvador.app.listeners;

import java.util.List;

/**
 * 网络请求成功接口
 *
 */
public interface OnResultListListener<T> {
    /**
     * 请求成功
     * @param data 返回的list结果
     */
    void onSuccess(List<T> data);

    void onfailure(String errorCode, String msg);
}
