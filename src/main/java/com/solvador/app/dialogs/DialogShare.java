/*
 * Shows a bottom share sheet that hands either a bitmap or link details to a ShareThirdMarketGroup
 * panel. The constructors and setters only store values; initData reads them, so the setters have
 * to run before it. The panel's share events are forwarded to an optional outside listener, and
 * cancel, error and completion also show a toast and close the sheet.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.Toast;

import com.solvador.app.R;
import com.solvador.app.socialshare.ShareThirdMarketGroup;

public class DialogShare extends BaseDialog {

    private ShareThirdMarketGroup stmg_share_layout;
    private ShareThirdMarketGroup.OnShareListener onShareListener;
    private Bitmap bigPicBitmap;
    private String title;
    private String imgUrl;
    private String shareType;
    private String shareUrl;
    private String content;
    private Context activity;

    public DialogShare(Context activity) {
        super(activity);
        this.activity = activity;
    }


    /**
     * 图片分享
     *
     * @param activity
     * @param bigPicBitmap
     */
    public DialogShare(Context activity, Bitmap bigPicBitmap) {
        super(activity);
        this.activity = activity;
        this.bigPicBitmap = bigPicBitmap;
    }

    /**
     * 分享参数
     *
     * @param activity
     * @param title       标题
     * @param imgUrl      图片链接
     * @param content     内容
     * @param getShareUrl 点击跳转链接
     */
    public DialogShare(Context activity, String title, String imgUrl, String content, String getShareUrl) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.shareUrl = getShareUrl;
        this.content = content;
        this.imgUrl = imgUrl;
    }

    @Override
    protected void initView() {
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_share);
        stmg_share_layout = (ShareThirdMarketGroup) findViewById(R.id.stmg_share_layout);
    }

    @Override
    protected void initData() {
        stmg_share_layout.init(activity);
        // Wraps the outside listener so it may be null; onStart only forwards, while the other
        // three forward, show a toast and dismiss.
        stmg_share_layout.setOnShareListener(new ShareThirdMarketGroup.OnShareListener() {
            @Override
            public void onStart(String type) {
                if (onShareListener != null) {
                    onShareListener.onStart(type);
                }
            }

            @Override
            public void onCancel() {
                if (onShareListener != null) {
                    onShareListener.onCancel();
                }
                // The toast says the share was cancelled; the two below report a share error and a
                // successful share.
                Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onError() {
                if (onShareListener != null) {
                    onShareListener.onError();
                }
                Toast.makeText(mContext, "分享错误", Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onComplete() {
                if (onShareListener != null) {
                    onShareListener.onComplete();
                }
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        // A bitmap from the image constructor takes precedence: when it is set, the URL, title,
        // content, image URL and type are ignored; otherwise they are passed as they stand, so any
        // never set go through as null.
        if (bigPicBitmap == null) {
            stmg_share_layout.bindClickListener(shareUrl, title, content, imgUrl, shareType);
        } else {
            stmg_share_layout.bindClickListener(bigPicBitmap);
        }
    }

    public void setShareImageUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareUrl(String getShareUrl) {
        this.shareUrl = getShareUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Only the outside listener is swapped; the panel keeps the wrapper installed in initData,
     * which reads this field at event time, so it may be set before or after that point.
     */
    public void setShareStutesListener(ShareThirdMarketGroup.OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    /**
     * Only used for link shares; no constructor sets it, so it stays null unless set before
     * initData.
     */
    public void setShareType(String type) {
        this.shareType = type;
    }
}
