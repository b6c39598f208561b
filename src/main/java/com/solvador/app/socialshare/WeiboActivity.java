/*
 * Sends the pending Weibo request held in ShareThirdMarketGroup.weiboRequest, then receives the
 * Weibo client's reply and turns its error code into calls on the static shareListener. onCreate
 * registers the app, checks the environment and client support, and sends the request. When Weibo
 * returns, onNewIntent hands the intent to handleWeiboResponse, which calls onResponse, which
 * closes the activity. A WeiboShareException shows its message and closes the activity at once.
 */
package com.solvador.app.socialshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvador.app.R;
import com.solvador.app.application.Constant;
import com.solvador.app.utils.UIUtils;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;

/**
 * 微博分享接收类
 */
public class WeiboActivity extends Activity implements
		IWeiboHandler.Response {

	/** 微博微博分享接口实例 */
	private IWeiboShareAPI mWeiboShareAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo);

		// The API must be created here before any other call, because onNewIntent uses this field
		// without a null check.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, Constant.getWeiboAppKey());
		try {
			mWeiboShareAPI.registerApp();
			// When the environment check fails or the client is unsupported, nothing is sent and
			// the activity stays open.
			if (mWeiboShareAPI.checkEnvironment(true)) {
				if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
					// 发送后清空静态引用
					BaseRequest request = ShareThirdMarketGroup.weiboRequest;
					mWeiboShareAPI.sendRequest(request);
					// A later onCreate therefore reads null instead of sending this same request
					// again.
					ShareThirdMarketGroup.weiboRequest = null;
				} else {
					UIUtils.showToastSafe("微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。",0);
				}
			}
		} catch (WeiboShareException e) {
			if (e != null && e.getMessage() != null) {
				UIUtils.showToastSafe(e.getMessage(), 1);
			}
			finish();
		}
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Codes 0, 1 and 2 map to complete, cancel and error. Any other code just finishes without
		// notifying the listener.
		switch (baseResponse.errCode) {
			case 0:
				if (ShareThirdMarketGroup.shareListener!=null) {
					ShareThirdMarketGroup.shareListener.onComplete(null);
				}
				break;
			case 1:
				if (ShareThirdMarketGroup.shareListener!=null) {
					ShareThirdMarketGroup.shareListener.onCancel();
				}
				break;
			case 2:
				if (ShareThirdMarketGroup.shareListener!=null) {
					ShareThirdMarketGroup.shareListener.onError(null);
				}
				break;
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	/** 点击后关闭页面 */
	public void onClick(View v) {
		finish();
	}
}
