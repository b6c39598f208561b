package com.solvador.app.activities;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.solvador.app.dialogs.ShareDialog;
import com.solvador.app.net.model.bean.H5ShareBean;

/**
 * Opened by the H5 page's goCDLShare(json) to share the CDL (driving-licence rights) page: the
 * "json" extra carries the share data (title, imgurl, content, linkurl, type) and the share sheet
 * is shown at once; the screen closes with the sheet.
 */
public class CDLShareActivity extends BaseActivity {

    private H5ShareBean shareBean;

    @Override
    protected void init() {
        shareBean = JSON.parseObject(getIntent().getStringExtra("json"), H5ShareBean.class);
    }

    @Override
    protected void initView() {
        if (shareBean == null) {
            finish();
            return;
        }
        ShareDialog shareDialog = new ShareDialog(this, shareBean.getTitle(), shareBean.getImgurl(),
                shareBean.getContent(), shareBean.getLinkurl(), null);
        shareDialog.setShareType(shareBean.getType());
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        shareDialog.show();
    }

    @Override
    protected void initData() {

    }
}
