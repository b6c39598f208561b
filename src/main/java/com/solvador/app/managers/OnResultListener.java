/*
 * Callback that receives either one result of type T or a failure code and message.
 */
package com.solvador.app.managers;

public interface OnResultListener<T> {
    public void onSuccess(T data);
    public void onfailure(String code, String msg);
}
