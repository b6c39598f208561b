/*
 * Bottom-anchored share sheet: a ShareThirdMarketGroup holds the share targets, alongside rows for
 * copying the link, sending it as a message, and cancelling. Content comes either from a bitmap
 * given to the second constructor, or from title, image URL, content, link, type and miniShare
 * strings set through a constructor or the setters. initData wires a listener that passes each
 * share outcome to the caller's optional ShareListener, shows a toast and dismisses. It then binds
 * the group to the bitmap if there is one, and otherwise to the strings.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.socialshare.ShareThirdMarketGroup;
import com.solvador.app.utils.SystemUtils;

import me.shaohui.shareutil.share.ShareListener;

public class ShareDialog extends BaseDialog implements View.OnClickListener {

    private ShareListener onShareListener;
    private String imgUrl, shareUrl, shareType;
    private String title, content;
    private String miniShare;
    private ShareThirdMarketGroup stmg_share_layout;
    /**
     * Passed to the share group's init; the toasts use the inherited mContext instead.
     */
    private Context activity;
    private Bitmap bigPicBitmap;

    public ShareDialog(Context activity) {
        super(activity);
        this.activity = activity;
    }

    public ShareDialog(Context activity, Bitmap bigPicBitmap) {
        super(activity);
        this.activity = activity;
        this.bigPicBitmap = bigPicBitmap;
    }

    /**
     * shareType is not taken here; call setShareType before initData if it is needed.
     */
    public ShareDialog(Context activity, String title, String imgUrl, String content, String shareUrl, String miniShare) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.shareUrl = shareUrl;
        this.content = content;
        this.imgUrl = imgUrl;
        this.miniShare = miniShare;
    }

    @Override
    protected void initView() {
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_share);
        stmg_share_layout = (ShareThirdMarketGroup) findViewById(R.id.stmg_share_layout);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.iv_copy_url).setOnClickListener(this);
        findViewById(R.id.iv_message).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        stmg_share_layout.init(activity);
        stmg_share_layout.setOnShareListener(new ShareListener() {

            // The caller's listener runs first, then the toast, then dismiss, so the caller is
            // notified while the dialog is still showing.
            @Override
            public void shareSuccess() {
                if (onShareListener != null) {
                    onShareListener.shareSuccess();
                }
                Toast toast = Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                dismiss();
            }

            @Override
            public void shareFailure(Exception e) {
                if (onShareListener != null) {
                    onShareListener.shareFailure(e);
                }
                // The failure toast shows the exception's own message.
                Toast toast = Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                dismiss();
            }

            @Override
            public void shareCancel() {
                if (onShareListener != null) {
                    onShareListener.shareCancel();
                }
                Toast toast = Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                dismiss();
            }
        });
        // A non-null bitmap takes precedence, and none of the string fields, including shareType
        // and miniShare, are passed on in that case.
        if (null == bigPicBitmap) {
            stmg_share_layout.bindClickListener(shareUrl, title, content, imgUrl, shareType, miniShare);
        } else {
            stmg_share_layout.bindClickListener(bigPicBitmap);
        }
    }

    /**
     * These setters reach the share targets only if called before initData binds the values; the
     * copy and message rows read shareUrl and title when clicked, so they also see later changes.
     */
    public void setShareImageUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShareStutesListener(ShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                dismiss();
                break;
            case R.id.iv_copy_url:
                SystemUtils.copy2Clipboard(getContext(), shareUrl);
                break;
            case R.id.iv_message:
                // The message body joins title and link with a colon, so "Sale" and "x/y" give
                // "Sale:x/y".
                SystemUtils.sendMessage(getContext(), title + ":" + shareUrl);
                break;
            default:
                break;
        }
    }
}
