/*
 * Callback that reports only whether a request succeeded, as a boolean.
 */
package com.solvador.app.listeners;

/**
 * 网络请求成功接口
 *
 */
public interface OnCommResultListener {
    void onResult(boolean isOk);
}
