package me.shaohui.shareutil.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stand-in for ShareUtil's ShareListener: as in ShareUtil it is also the QQ SDK's listener,
 * turning its answers into shareSuccess, shareFailure or shareCancel. The real library cannot be
 * had here.
 */
public abstract class ShareListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        shareSuccess();
    }

    @Override
    public void onError(UiError uiError) {
        shareFailure(new Exception(uiError == null ? "QQ share failed" : uiError.errorDetail));
    }

    @Override
    public void onCancel() {
        shareCancel();
    }

    public abstract void shareSuccess();

    public abstract void shareFailure(Exception e);

    public abstract void shareCancel();
}
