/*
 * Presents an update prompt with a top image, title, body text, an update button and a later link.
 * Click handlers come from the two setters and are attached in initView. initData fills the views,
 * and for a forced update it hides the later link and blocks cancelling, while onBackPressed exits
 * the app.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.activities.BaseActivity;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DialogNewVer extends BaseDialog {
    private String updateTopPic;
    private String updateContent, title;
    /**
     * Boxed Boolean that is unboxed in initData and onBackPressed, so a null passed to the
     * constructor throws there.
     */
    private Boolean isForceUpdate;
    private ImageView iv_update_pic;
    private TextView tv_update_content;
    private TextView tv_update_title;

    private View.OnClickListener OKListener;
    private View.OnClickListener cancelListener;

    public DialogNewVer(Context context, String updateTopPic, String title, String updateContent, Boolean isForceUpdate) {
        super(context);
        this.updateTopPic = updateTopPic;
        this.updateContent = updateContent;
        this.title = title;
        this.isForceUpdate = isForceUpdate;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_new_version);
        // The listener fields are read only here, so setOKListener and setCancelListener must be
        // called before initView runs, or the buttons keep whatever the fields held at that
        // moment.
        findViewById(R.id.bt_update_now).setOnClickListener(OKListener);
        findViewById(R.id.tv_update_later).setOnClickListener(cancelListener);
        iv_update_pic = (ImageView) findViewById(R.id.iv_update_pic);
        tv_update_title = (TextView) findViewById(R.id.tv_update_title);
        tv_update_content = (TextView) findViewById(R.id.tv_update_content);
    }

    @Override
    protected void initData() {
        if (isForceUpdate) {
            setCancelable(false);
            findViewById(R.id.tv_update_later).setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(updateTopPic)) {
            // Loads asynchronously and rounds the bitmap with DisplayUtils.fillet before showing
            // it; with an empty URL the layout's own image stays.
            ImageLoader.getInstance().loadImage(updateTopPic, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    iv_update_pic.setImageBitmap(DisplayUtils.fillet(547120, loadedImage, UIUtils.dip2px(3)));
                }
            });
        }

        if (!StringUtils.isEmpty(title)) {
            tv_update_title.setText(title);
        }

        if (!StringUtils.isEmpty(updateContent)) {
            tv_update_content.setText(updateContent);
        }
    }

    public void setOKListener(View.OnClickListener OKListener) {
        this.OKListener = OKListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The normal back handling runs first; for a forced update exitApp is also called, which
        // needs mContext to be a BaseActivity or the cast fails.
        if (isForceUpdate) {
            ((BaseActivity) mContext).exitApp();
        }
    }
}
