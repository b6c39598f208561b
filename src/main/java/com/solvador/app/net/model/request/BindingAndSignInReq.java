/*
 * Request that links a third-party account to a phone number: mobile and verifyCode cover the
 * number, while nickName, headUrl, openId, unionId and type describe the account.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 第三方账号绑定手机号并登录
 */
@Data
public class BindingAndSignInReq extends RequestBase {
    private String mobile;
    private String verifyCode;
    private String nickName;
    private String headUrl;
    private String openId;
    private String unionId;
    private int type;
    private String keyword;
}
