/*
 * Runs WeChat login through the share library, then either binds the WeChat account to the current
 * profile or looks up a profile by WeChat identity. The caller's LoginListener hears the outcome
 * first, and bindingWeixinInfo follows on success. A logged-in user with no stored unionid gets a
 * binding request; success stores the WeChat details and sends a binding broadcast. Otherwise
 * thirdPartyDetail decides: a linked account is logged in by replacing the stored session, setting
 * the analytics user and sending a login broadcast, while an unlinked one opens
 * WeiXinLoginActivity with the WeChat user as JSON. The context saved by login is used by all of
 * these later callbacks.
 */
package com.solvador.app.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.collection.GrowingIO;
import com.solvador.app.activities.WeiXinLoginActivity;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.UserSp;
import com.solvador.app.listeners.OnResultListener;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.model.response.ThirdPartyDetailResp;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

import me.shaohui.shareutil.LoginUtil;
import me.shaohui.shareutil.login.LoginListener;
import me.shaohui.shareutil.login.LoginResult;
import me.shaohui.shareutil.login.result.WxUser;

public class WXLoginManager {
    public static final String TAG              = "wxlogin:";
    /**
     * Intent extra key under which the WeChat user is passed, as JSON, to WeiXinLoginActivity.
     */
    public static final String WEIXIN_USER_INFO = "weixin_user_info";
    private static WXLoginManager instance;

    private WXLoginManager() {
    }

    /**
     * Same lazy single-instance pattern as VersionManager: the unlocked check, then a locked
     * re-check in syncInit.
     */
    public static WXLoginManager getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    /**
     * Overwritten by each login call and read by the asynchronous binding and lookup callbacks, so
     * it refers to the Activity of the most recent login.
     */
    private Context context;

    private static synchronized void syncInit() {
        if (instance == null) {
            instance = new WXLoginManager();
        }
    }

    public void login(Activity context, int requestCode, final LoginListener loginListener) {

        this.context = context;
        LoginUtil.login(context, requestCode, new LoginListener() {
            @Override
            public void loginSuccess(LoginResult loginResult) {
                // The caller is notified before binding or lookup begins, so its listener does not
                // learn whether those later steps succeed.
                if (loginListener != null) {
                    loginListener.loginSuccess(loginResult);
                }
                // The user info is cast to WxUser, so this path expects a WeChat login result.
                bindingWeixinInfo((WxUser) loginResult.getUserInfo());

            }

            @Override
            public void loginFailure(Exception e) {
                LogUtils.i(TAG, e.getMessage());
                if (loginListener != null) {
                    loginListener.loginFailure(e);
                }
            }

            @Override
            public void loginCancel() {
                LogUtils.i(TAG, "登录取消");
                if (loginListener != null) {
                    loginListener.loginCancel();
                }
            }
        }, true);
    }

    /**
     * @param resp 微信用户信息
     */
    private void bindingWeixinInfo(final WxUser resp) {

        // Binding happens only for a logged-in profile (non-empty profile number) that has no
        // WeChat unionid stored yet; any other state goes to the lookup branch.
        if (!UserSp.getInstance()
                .getProfileNo()
                .isEmpty() && UserSp.getInstance()
                .getWxUnionid()
                .isEmpty()) {
            AccountManager.getInstance()
                    .thirdPartyBinding(UserSp.getInstance()
                            .getProfileNo(), resp.getNickname(), resp.getHeadImageUrl(), resp.getOpenId(), resp.getUnionid(), 1, new RequestCallBackImpl() {
                        @Override
                        public void success(String resultJson) {
                            // Local WeChat details are written only after the server accepts the
                            // binding.
                            UserSp.getInstance()
                                    .setUserWXInfo(resp.getHeadImageUrl(), resp.getNickname(), resp.getOpenId(), resp.getUnionid());
                            context.sendBroadcast(new Intent("com.solvador.app.WXBINDINGCALLBACK"));
                            UIUtils.showShortToastSafe("绑定成功");

                        }

                        @Override
                        public void failure(String errorCode, String errorMsg) {
                            UIUtils.showShortToastSafe(errorMsg);
                        }
                    });


        } else {

            // The lookup sends an empty profile number and identifies the account by the WeChat
            // openid and unionid.
            AccountManager.getInstance()
                    .thirdPartyDetail("", resp.getNickname(), resp.getHeadImageUrl(), resp.getOpenId(), resp.getUnionid(), 1, new OnResultListener<ThirdPartyDetailResp>() {
                        @Override
                        public void onSuccess(ThirdPartyDetailResp thirdPartyDetailResp) {

                            // A non-null third-party user in the response means the WeChat
                            // identity is already linked to an account, so it is logged in
                            // directly.
                            if (thirdPartyDetailResp != null && thirdPartyDetailResp.getThirdUser() != null) {
                                prepareUserInfo(thirdPartyDetailResp);
                                UIUtils.showShortToastSafe("登录成功");
                            }
                            else {

                                // With no linked account, the WeChat user is handed to
                                // WeiXinLoginActivity as JSON under WEIXIN_USER_INFO.
                                UIUtils.startActivity(new Intent(context, WeiXinLoginActivity.class).putExtra(WEIXIN_USER_INFO, JSON.toJSONString(resp)));
                            }

                        }

                        @Override
                        public void onfailure(String code, String msg) {
                            UIUtils.showShortToastSafe(msg);
                        }
                    });
        }

    }

    private void prepareUserInfo(ThirdPartyDetailResp thirdResp) {

        // The stored session is cleared first so no field from a previous user survives alongside
        // the new login.
        UserSp.getInstance()
                .clear();


        UserSp.getInstance()
                .setUserInfo(thirdResp.getMobile(), thirdResp.getToken(), thirdResp.getProfileNo(), thirdResp.getExpire());

        ThirdPartyDetailResp.ThirdUserBean thirdUserBean = thirdResp.getThirdUser();
        UserSp.getInstance()
                .setUserWXInfo(thirdUserBean.getWeixinHeadUrl(), thirdUserBean.getWeixinNickName(), thirdUserBean.getWeixinOpenID(), thirdUserBean.getWeixinUnionID());

        // Cookies are synced only after the new token and profile number are stored.
        UIUtils.setSyncCookie();
        // The analytics user id is the new profile number, with the device id set as an app
        // variable.
        GrowingIO instance = GrowingIO.getInstance();
        instance.setUserId(UserSp.getInstance()
                .getProfileNo());
        instance.setAppVariable("user_svc_cd", AppUtils.phoneDeviceID(BaseApplication.getApplication()));
        // The login broadcast is sent last, after all session state is written.
        context.sendBroadcast(new Intent("com.solvador.app.XWLOGINCALLBACK"));
    }
}
