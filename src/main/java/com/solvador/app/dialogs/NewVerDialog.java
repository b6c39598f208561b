/*
 * Presents an update prompt with an optional top picture, title and body text, plus an update
 * button and a later button. The caller must set both click listeners before the view is built,
 * because initView attaches whatever the fields hold at that moment. In forced mode the later
 * button is hidden, the dialog cannot be cancelled, and pressing back exits the app through the
 * hosting activity.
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

public class NewVerDialog extends BaseDialog {

    private Boolean isForceUpdate;
    private View.OnClickListener cancelListener, OKListener;
    private String updateTopPic, title, updateContent;
    private ImageView iv_update_pic;
    private TextView tv_update_title, tv_update_content;

    /**
     * isForceUpdate is unboxed in initData and onBackPressed, so it must not be null; when it is
     * true, context must be a BaseActivity, since onBackPressed casts it.
     */
    public NewVerDialog(Context context, String mUpdateTopPic, String mTitle, String mUpdateContent, Boolean isForceUpdate) {
        super(context);
        this.updateTopPic = mUpdateTopPic;
        this.updateContent = mUpdateContent;
        this.title = mTitle;
        this.isForceUpdate = isForceUpdate;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_new_version);
        findViewById(R.id.bt_update_now).setOnClickListener(OKListener);
        findViewById(R.id.tv_update_later).setOnClickListener(cancelListener);
        iv_update_pic = (ImageView) findViewById(R.id.iv_update_pic);
        tv_update_title = (TextView) findViewById(R.id.tv_update_title);
        tv_update_content = (TextView) findViewById(R.id.tv_update_content);
    }

    /**
     * Works on views looked up in initView, so initView must have run first; a null or empty
     * string leaves the layout's own picture or text in place.
     */
    @Override
    protected void initData() {
        if (isForceUpdate) {
            setCancelable(false);
            findViewById(R.id.tv_update_later).setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(updateTopPic))
            ImageLoader.getInstance().loadImage(updateTopPic, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    iv_update_pic.setImageBitmap(DisplayUtils.fillet(547120, loadedImage, UIUtils.dip2px(3)));
                }
            });
        if (!StringUtils.isEmpty(title))
            tv_update_title.setText(title);
        if (!StringUtils.isEmpty(updateContent))
            tv_update_content.setText(updateContent);
    }

    /**
     * Takes effect only if called before initView, which reads this field once.
     */
    public void setOKListener(View.OnClickListener listener) {
        this.OKListener = listener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isForceUpdate)
            ((BaseActivity) mContext).exitApp();
    }
}
