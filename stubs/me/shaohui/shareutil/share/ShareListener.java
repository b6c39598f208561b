package me.shaohui.shareutil.share;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stand-in for ShareUtil's ShareListener: as in ShareUtil it is also the QQ and Weibo SDKs'
 * listener, turning their answers into shareSuccess, shareFailure or shareCancel. The real
 * library cannot be had here.
 */
public abstract class ShareListener implements IUiListener, IWeiboHandler.Response {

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

    @Override
    public void onResponse(BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
            case 0:
                shareSuccess();
                break;
            case 1:
                shareCancel();
                break;
            default:
                shareFailure(new Exception(baseResponse.errMsg));
                break;
        }
    }

    public abstract void shareSuccess();

    public abstract void shareFailure(Exception e);

    public abstract void shareCancel();
}
