/*
 * Receives WeChat SDK callbacks in a short-lived activity and turns them into app actions: share
 * results go to the listener in ShareThirdMarketGroup, and successful auth responses start a login
 * or bind flow. For auth, the returned code is traded for an access token and openid, then for the
 * user's profile, and those fields drive either binding to the signed-in profile or a third-party
 * lookup. The outcome is stored in UserSp and announced by broadcast, or handed to
 * WeiXinLoginActivity when no account matches.
 */
package com.solvador.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.solvador.app.R;
import com.solvador.app.activities.WeiXinLoginActivity;
import com.solvador.app.application.Constant;
import com.solvador.app.application.UserSp;
import com.solvador.app.managers.AccountManager;
import com.solvador.app.listeners.OnResultListener;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.RequestCallBackImplV1;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.response.ThirdPartyDetailResp;
import com.solvador.app.socialshare.ShareThirdMarketGroup;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.shaohui.shareutil.login.result.WxUser;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate for each launch; it only dispatches the launching intent to this
     * handler.
     */
    private IWXAPI api;

    /**
     * Intent extra key under which the WxUser JSON is passed to WeiXinLoginActivity.
     */
    public static final String WEIXIN_USER_INFO = "weixin_user_info";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.getWXAppId(), true);
        // Parses the intent that started this activity and calls onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 2: message sent to WeChat (share), 1: auth response
        if (2 == resp.getType()) {
            String result = "";
            // Maps the SDK error code to a listener call, for example -2 gives onCancel; codes
            // other than 0, -2 and -4 are also reported as a cancel. The listener is a shared
            // static field that may be unset, so every branch checks it for null.
            switch (resp.errCode) {
                case 0:
                    result = "发送成功";
                    if (ShareThirdMarketGroup.shareListener != null) {
                        ShareThirdMarketGroup.shareListener.onComplete(null);
                    }
                    break;
                case -2:
                    result = "发送取消";
                    if (ShareThirdMarketGroup.shareListener != null) {
                        ShareThirdMarketGroup.shareListener.onCancel();
                    }
                    break;
                case -4:
                    result = "发送被拒绝";
                    if (ShareThirdMarketGroup.shareListener != null) {
                        ShareThirdMarketGroup.shareListener.onError(null);
                    }
                    break;
                default:
                    result = "发送返回";
                    if (ShareThirdMarketGroup.shareListener != null) {
                        ShareThirdMarketGroup.shareListener.onCancel();
                    }
                    break;
            }
            // The result text is only logged, not shown to the user.
            LogUtils.d("wxshare result:" + result);
        } else if (1 == resp.getType()) {
            // Only errCode 0 starts the network flow; any other auth code falls through to finish
            // with no message.
            switch (resp.errCode) {
                case 0:
                    // The cast holds because type 1 responses are auth responses.
                    SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                    requestWeixinInfoAndBinding(sendResp);
                    break;
            }
        }
        // Runs for every response type and code, including the auth case whose requests are still
        // running.
        finish();
    }

    private void requestWeixinInfoAndBinding(SendAuth.Resp sendResp) {
        // First step of two chained GET requests: the one-time auth code is exchanged for an
        // access token and openid.
        String url = UIUtils.getString(R.string.url_wx_api) + "sns/oauth2/access_token?appid="
                + Constant.getWXAppId()
                + "&secret=YOUR_WX_APP_SECRET&code="
                + sendResp.code
                + "&grant_type=authorization_code";
        HttpUtil.get(url, new RequestCallBackImplV1() {
            @Override
            public void success(String jsonStr) {
                // The token and openid from this reply are required to build the profile request
                // below.
                WXAuthResp authResp = JSON.parseObject(jsonStr, WXAuthResp.class);
                String url = UIUtils.getString(R.string.url_wx_api) + "sns/userinfo?access_token="
                        + authResp.getAccess_token() + "&openid=" + authResp.getOpenid();
                HttpUtil.get(url, new RequestCallBackImplV1() {
                    @Override
                    public void success(String jsonStr) {
                        // The raw profile JSON is parsed inside bindingWeixinInfo, not here.
                        bindingWeixinInfo(jsonStr);
                    }

                    @Override
                    public void failure(String errorCode, String errorMsg) {
                        // A failure at either step only shows the error text and stops the flow.
                        UIUtils.showShortToastSafe(errorMsg);
                    }
                });
            }

            @Override
            public void failure(String errorCode, String errorMsg) {
                UIUtils.showShortToastSafe(errorMsg);
            }
        });
    }

    private void bindingWeixinInfo(final String jsonStr) {
        final WXUserInfoResp resp = JSON.parseObject(jsonStr, WXUserInfoResp.class);
        // Logged in without a bound WeChat account: bind it; otherwise log in through WeChat
        if (!UserSp.getInstance().getProfileNo().isEmpty() && UserSp.getInstance().getWxNickname().isEmpty()) {
            // For example, profileNo "P1" with an empty WeChat nickname binds to P1, while an
            // empty profileNo goes to the lookup branch.
            AccountManager.getInstance().thirdPartyBinding(UserSp.getInstance().getProfileNo(), resp.getNickname(), resp.getHeadimgurl(),
                    resp.getOpenid(), resp.getUnionid(), 1, new RequestCallBackImpl() {
                        @Override
                        public void success(String jsonStr) {
                            // The WeChat fields are cached locally only after the server accepts
                            // the binding.
                            UserSp.getInstance().setUserWXInfo(resp.getHeadimgurl(), resp.getNickname(), resp.getOpenid(), resp.getUnionid());
                            // Listeners registered for this action learn that binding finished.
                            sendBroadcast(new Intent("com.solvador.app.WXBINDINGCALLBACK"));
                            finish();
                        }

                        @Override
                        public void failure(String errorCode, String errorMsg) {
                            UIUtils.showShortToastSafe(errorMsg);
                        }
                    });
        } else {
            // Looks up an account by the WeChat identity with an empty first argument, since no
            // profile is signed in or one already has WeChat linked.
            AccountManager.getInstance().thirdPartyDetail("", resp.getNickname(), resp.getHeadimgurl(),
                    resp.getOpenid(), resp.getUnionid(), 1, new OnResultListener<ThirdPartyDetailResp>() {
                        @Override
                        public void onSuccess(ThirdPartyDetailResp listResult) {
                            // A non-null third-party user means an existing account matched, so it
                            // is logged in directly. Otherwise the user goes to
                            // WeiXinLoginActivity to finish signing up.
                            if (listResult != null && listResult.getThirdUser() != null) {
                                prepareUserInfo(listResult);
                            } else {
                                // WeiXinLoginActivity reads a ShareUtil WxUser, whose names differ from WeChat's (headimgurl)
                                WxUser user = new WxUser();
                                user.setOpenId(resp.getOpenid());
                                user.setNickname(resp.getNickname());
                                user.setHeadImageUrl(resp.getHeadimgurl());
                                user.setUnionid(resp.getUnionid());
                                UIUtils.startActivity(new Intent(WXEntryActivity.this, WeiXinLoginActivity.class).putExtra(WEIXIN_USER_INFO, JSON.toJSONString(user)));
                            }
                        }

                        @Override
                        public void onfailure(String errorCode, String errorMsg) {
                            UIUtils.showShortToastSafe(errorMsg);
                        }
                    });
        }
    }

    private void prepareUserInfo(ThirdPartyDetailResp listResult) {
        // Clearing first keeps fields from a previous session from surviving alongside the new
        // login.
        UserSp.getInstance().clear();
        // The session values from the server reply are saved before the WeChat fields and the
        // cookie sync that follow.
        UserSp.getInstance().setUserInfo(listResult.getMobile(), listResult.getToken(), listResult.getProfileNo(), listResult.getExpire());
        ThirdPartyDetailResp.ThirdUserBean infoBean = listResult.getThirdUser();
        UserSp.getInstance().setUserWXInfo(infoBean.getWeixinHeadUrl(), infoBean.getWeixinNickName(), infoBean.getWeixinOpenID(), infoBean.getWeixinUnionID());
        // Syncs cookies for the H5 host so web pages share the new session.
        UIUtils.setSyncCookie(this, StringUtils.getHost(UrlConfig.H5_BASE_URL));
        // Listeners registered for this action learn that the WeChat login finished.
        sendBroadcast(new Intent("com.solvador.app.XWLOGINCALLBACK"));
        finish();
    }
}
