/*
 * A transparent activity reads share fields from its launching intent, builds a QQ share bundle
 * and passes it to the Tencent SDK. It then closes itself once the SDK reports an outcome.
 * initData relies on the fields that init copies from the intent extras, so it must run after
 * init. Each outcome is passed on to the static ShareThirdMarketGroup.shareListener when one is
 * set. onActivityResult hands the SDK's returned result back so that the same listener fires.
 */
package com.solvador.app.socialshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solvador.app.R;
import com.solvador.app.activities.BaseActivity;
import com.solvador.app.application.Constant;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareActivity extends BaseActivity {

	private LinearLayout linearLayout;
	private Tencent mTencent;
	private String shareUrl,title,content,shareImage;
	/**
	 * Cancel, error and complete each reach the shared static listener only when it is non-null,
	 * and each then finishes this activity. Errors pass null on, not the UiError.
	 */
	IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (ShareThirdMarketGroup.shareListener != null) {
                ShareThirdMarketGroup.shareListener.onCancel();
            }
            finish();
        }
        @Override
        public void onError(UiError e) {
            if (ShareThirdMarketGroup.shareListener != null) {
                ShareThirdMarketGroup.shareListener.onError(null);
            }
			// This toast appears for every SDK error, whatever its actual cause.
			UIUtils.showToastSimple(QQShareActivity.this, "QQ未安装或不能正常启动");
            finish();
        }

        @Override
        public void onComplete(Object response) {
            if (ShareThirdMarketGroup.shareListener != null) {
                ShareThirdMarketGroup.shareListener.onComplete(null);
            }
            finish();
        }
    };

	@Override
	protected void init() {
		hideActionBar();
		// A bare transparent layout is the whole screen, and initView makes tapping it close the
		// activity.
		linearLayout = new LinearLayout(this);
		linearLayout.setBackgroundColor(UIUtils.getColor(R.color.transparent));
		setContentView(linearLayout);

		Intent intent = getIntent();
		shareUrl = intent.getStringExtra("shareUrl");
		title = intent.getStringExtra("title");
		content= intent.getStringExtra("content");
		shareImage = intent.getStringExtra("shareImage");
	}

	@Override
	protected void initView() {
		linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// The Tencent instance is created once per activity and reused if initData runs again.
		if (mTencent == null) {
			mTencent = Tencent.createInstance(Constant.getQQAppId(), this);
		}

		// 分享的类型：1 为图文分享(普通分享)
		int shareType = 1;
		final Bundle params = new Bundle();
		// The flag starts at 0, and clearing bit 0 leaves it at 0, so cflag is always sent as 0.
		int mExtarFlag = 0x00;
		mExtarFlag &= ~1;
		params.putString("title", title);
		params.putString("targetUrl", shareUrl);
		params.putString("summary", content);
		// imageUrl is added only for a non-empty image, while title, targetUrl and summary are put
		// even when their extras are null.
		if(!StringUtils.isEmpty(shareImage)){
			params.putString("imageUrl", shareImage);
		}
        params.putString("appName",  getResources().getString(R.string.app_name));
        params.putInt("req_type", shareType);
        params.putInt("cflag", mExtarFlag);
		mTencent.shareToQQ(this, params, qqShareListener);
	}
	
	@Override  
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {  
        // Only request code 10103 is forwarded to the SDK, and other results are ignored here.
        if(requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }
}
