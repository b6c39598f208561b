/*
 * Callback that receives either a list of results or a failure code and message.
 */
package com.solvador.app.managers;

import java.util.List;

public interface OnResultListListener<T> {
    void onSuccess(List<T> datas);
    void onfailure(String code, String msg);
}
