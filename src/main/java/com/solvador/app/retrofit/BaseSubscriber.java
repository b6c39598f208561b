/*
 * Adapts an RxJava subscriber to the app's BaseResponse envelope, so subclasses implement only
 * onNextN for the payload of successful responses. Responses flagged unsuccessful become a
 * Throwable carrying the server's error message and go through onError, which reports every
 * failure as a short toast.
 */
package com.solvador.app.retrofit;

import com.solvador.app.retrofit.response.BaseResponse;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.SystemUtils;
import com.solvador.app.utils.UIUtils;

import java.net.ConnectException;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<BaseResponse<T>> {


    protected abstract void onNextN(T data);


    @Override
    public void onCompleted() {

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!SystemUtils.isNetworkConnected()) {
            UIUtils.showShortToastSafe("当前网络不可用，请检查网络情况");
            return;
        }
    }

    public BaseSubscriber() {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.isResult()) {
            onNextN(response.getData());
        } else {
            // Routed through onError so server rejections and transport errors share one toast
            // path.
            onError(new Throwable(response.getError().getMessage()));
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        String mg;
        if (e instanceof ConnectException) {
            mg = "网络不可用，请检查网络设置";
        } else {
            mg = e.getMessage();
        }
        // A message that StringUtils treats as empty produces no toast, only the printed stack
        // trace.
        if (!StringUtils.isEmpty(mg)) {
            UIUtils.showShortToastSafe(mg);
        }
    }
}
