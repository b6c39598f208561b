/*
 * Wraps the account endpoints behind a lazily created shared instance. Each method fills a request
 * object and posts it with HttpUtil.postJson to UrlConfig.URL plus a path and a fixed code string.
 * Some methods hand the caller's RequestCallBackImpl straight through and others adapt it, parsing
 * the success JSON with fastjson into a response type for an OnResultListener. The third-party
 * calls bracket the request with UIUtils.requestStart and either requestSucess or requestFail,
 * using the same path string. thirdPartyDetail can chain into wxLogin, and signout clears the
 * session stored in UserSp.
 */
package com.solvador.app.managers;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solvador.app.application.UserSp;
import com.solvador.app.listeners.OnResultListener;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.base.RequestBase;
import com.solvador.app.net.model.request.BindingAndSignInReq;
import com.solvador.app.net.model.request.DLoginRequest;
import com.solvador.app.net.model.request.GLoginRequest;
import com.solvador.app.net.model.request.SendVerifyCodeRequest;
import com.solvador.app.net.model.request.SignOutRequest;
import com.solvador.app.net.model.request.ThirdPartyDetailReq;
import com.solvador.app.net.model.request.WXLoginReq;
import com.solvador.app.net.model.response.BindingAndSignInResp;
import com.solvador.app.net.model.response.LoginResp;
import com.solvador.app.net.model.response.ThirdPartyDetailResp;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;

/**
 * 登录账户管理类
 */
public class AccountManager {

    /**
     * Set on the first getInstance call and reused after that.
     */
    private static AccountManager instance;

    private AccountManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * 退出系统
     *
     * @param callback 回调
     */
    public void signout(RequestCallBackImpl callback) {
        // With no stored token nothing is sent, nothing is cleared and callback is never called.
        if (!StringUtils.isEmpty(UserSp.getInstance().getToken())) {
            SignOutRequest request = new SignOutRequest();
            request.setToken(UserSp.getInstance().getToken());
            HttpUtil.postJson(UrlConfig.URL + "v2/account/signOut", "20018001", request, callback);
            // Clearing and cookie deletion run after postJson returns and do not depend on what
            // callback later receives, so the local session ends whatever the server answers.
            UserSp.getInstance().clear();
            UIUtils.deleteLoginSyncCookie();
        }
    }

    /**
     * @param base     RequestBase
     * @param listener OnResultListener
     */
    public void login(RequestBase base, final OnResultListener<LoginResp> listener) {
        // Dispatch on the runtime type: GLoginRequest goes to signIn_common and DLoginRequest goes
        // to signIn_verify. Any other RequestBase sends nothing, and listener is never called.
        if (base instanceof GLoginRequest) {
            HttpUtil.postJson(UrlConfig.URL + "v3/account/signIn_common", "20009001", base, new RequestCallBackImpl() {
                @Override
                public void success(String json) {
                    // The success body is parsed into LoginResp and passed to listener unchanged;
                    // failures forward the code and message as they are.
                    LoginResp response = JSON.parseObject(json, LoginResp.class);
                    listener.onSuccess(response);
                }

                @Override
                public void failure(String errorCode, String msg) {
                    listener.onfailure(errorCode, msg);
                }
            });
        } else if (base instanceof DLoginRequest) {
            DLoginRequest dLoginRequest = (DLoginRequest) base;
            // This writes the market code into the caller's own request object before it is sent,
            // so the passed DLoginRequest is modified.
            dLoginRequest.setKeyword(AppUtils.getMarketCode());
            LogUtils.e("req----", dLoginRequest.toString());
            HttpUtil.postJson(UrlConfig.URL + "v3/account/signIn_verify", "20016001", base, new RequestCallBackImpl() {
                @Override
                public void success(String json) {
                    LogUtils.e("loginnew---", json);
                    LoginResp response = JSON.parseObject(json, LoginResp.class);
                    listener.onSuccess(response);
                }

                @Override
                public void failure(String errorCode, String msg) {
                    listener.onfailure(errorCode, msg);
                }
            });
        }
    }


    /**
     * 微信登录
     *
     * @param unionid  微信 unionid
     * @param type     第三方类型
     * @param listener OnResultListener
     */
    public void wxLogin(String unionid, int type, final OnResultListener<ThirdPartyDetailResp> listener) {
        WXLoginReq req = new WXLoginReq();
        req.setUnionId(unionid);
        req.setType(type);
        // The same path string opens the UI bracket here and closes it in success or failure, in
        // each case before listener is called.
        UIUtils.requestStart("v4/thirdparty/signIn");
        HttpUtil.postJson(UrlConfig.URL + "v4/thirdparty/signIn", "20030005", req, new RequestCallBackImpl() {
            @Override
            public void success(String json) {
                UIUtils.requestSucess("v4/thirdparty/signIn");
                ThirdPartyDetailResp response = JSON.parseObject(json, ThirdPartyDetailResp.class);
                listener.onSuccess(response);
            }

            @Override
            public void failure(String errorCode, String msg) {
                UIUtils.requestFail("v4/thirdparty/signIn", msg);
                listener.onfailure(errorCode, msg);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phone    电话号码
     * @param callback RequestCallBackImpl
     */
    public void getVerifyCode(String phone, RequestCallBackImpl callback) {
        // phone is sent as given, and callback receives the raw success JSON or the failure code
        // and message.
        SendVerifyCodeRequest req = new SendVerifyCodeRequest();
        req.setMobile(phone);
        HttpUtil.postJson(UrlConfig.URL + "v2/account/sendVerifyCode", "20013001", req, callback);
    }

    /**
     * 微信绑定并登录接口
     *
     * @param mobile   手机号
     * @param code     验证码
     * @param nickname 用户名称
     * @param headurl  头像
     * @param openId   授权用户唯一标识
     * @param unionId  用户统一标识
     * @param type     第三方类型
     * @param listener OnResultListener
     */
    public void bindingAndLogin(String mobile, String code, String nickname, String headurl, String openId
            , String unionId, int type, final OnResultListener<BindingAndSignInResp> listener) {
        BindingAndSignInReq req = new BindingAndSignInReq();
        req.setMobile(mobile);
        req.setVerifyCode(code);
        req.setNickName(nickname);
        req.setHeadUrl(headurl);
        req.setOpenId(openId);
        req.setUnionId(unionId);
        req.setType(type);
        // The market code is attached here as it is for the DLoginRequest login.
        req.setKeyword(AppUtils.getMarketCode());
        LogUtils.e("bindingAndLogin---", req.toString());
        UIUtils.requestStart("v4/thirdparty/bindingAndSignIn");
        HttpUtil.postJson(UrlConfig.URL + "v4/thirdparty/bindingAndSignIn", "20030002", req, new RequestCallBackImpl() {
            @Override
            public void success(String json) {
                UIUtils.requestSucess("v4/thirdparty/bindingAndSignIn");
                BindingAndSignInResp response = JSON.parseObject(json, BindingAndSignInResp.class);
                listener.onSuccess(response);
            }

            @Override
            public void failure(String errorCode, String msg) {
                UIUtils.requestFail("v4/thirdparty/bindingAndSignIn", msg);
                listener.onfailure(errorCode, msg);
            }
        });
    }

    /**
     * 第三方登录获取用户信息
     *
     * @param paramId  第三方登录唯一标识
     * @param nickname 用户名称
     * @param headurl  头像
     * @param openId   授权用户唯一标识
     * @param unionId  用户统一标识
     * @param type     第三方类型
     * @param listener OnResultListener
     */
    public void thirdPartyDetail(String paramId, String nickname, String headurl, String openId, String unionId,
                                 int type, final OnResultListener<ThirdPartyDetailResp> listener) {
        // Declared final so the success callback can read its unionId and type for the wxLogin
        // fallback.
        final ThirdPartyDetailReq req = new ThirdPartyDetailReq();
        req.setProfileNo(paramId);
        req.setNickName(nickname);
        req.setHeadUrl(headurl);
        req.setOpenId(openId);
        req.setUnionId(unionId);
        req.setType(type);
        UIUtils.requestStart("v4/thirdparty/detail");
        HttpUtil.postJson(UrlConfig.URL + "v4/thirdparty/detail", "20030003", req, new RequestCallBackImpl() {
            @Override
            public void success(String json) {
                UIUtils.requestSucess("v4/thirdparty/detail");
                ThirdPartyDetailResp response = JSON.parseObject(json, ThirdPartyDetailResp.class);
                // If the parsed response has a null or empty token, this runs wxLogin with the
                // same unionId and type, and listener gets wxLogin's result instead. The detail
                // bracket has already been closed, and wxLogin opens its own. A null response or
                // one with a token goes straight to listener.
                if (response != null && TextUtils.isEmpty(response.getToken())) {
                    wxLogin(req.getUnionId(), req.getType(), listener);
                } else {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void failure(String errorCode, String msg) {
                UIUtils.requestFail("v4/thirdparty/detail", msg);
                listener.onfailure(errorCode, msg);
            }
        });
    }

    /**
     * 第三方登录获取用户信息
     */
    public void thirdPartyDetail(String paramId, final OnResultListener<ThirdPartyDetailResp> listener) {
        // Sends only the profile number; the other fields are empty strings with type 0, and those
        // same values reach wxLogin if the token fallback runs.
        thirdPartyDetail(paramId, "", "", "", "", 0, listener);
    }

    /**
     * 第三方绑定
     *
     * @param paramId  第三方登录唯一标识
     * @param nickname 用户名称
     * @param headurl  头像
     * @param openId   授权用户唯一标识
     * @param unionId  用户统一标识
     * @param type     第三方类型
     * @param callback RequestCallBackImpl
     */
    public void thirdPartyBinding(String paramId, String nickname, String headurl, String openId, String unionId, int type
            , RequestCallBackImpl callback) {
        // Builds the same fields as thirdPartyDetail but posts to the binding endpoint. There is
        // no UI bracket, and the caller's callback gets the raw result.
        ThirdPartyDetailReq req = new ThirdPartyDetailReq();
        req.setProfileNo(paramId);
        req.setNickName(nickname);
        req.setHeadUrl(headurl);
        req.setOpenId(openId);
        req.setUnionId(unionId);
        req.setType(type);
        HttpUtil.postJson(UrlConfig.URL + "v4/thirdparty/binding", "20030004", req, callback);
    }
}
