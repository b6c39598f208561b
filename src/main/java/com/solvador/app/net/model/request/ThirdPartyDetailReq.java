/*
 * Request carrying a third-party account's nickName, headUrl, openId, unionId and numeric type,
 * tied to the app user by profileNo.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 第三方登录用户信息 / 第三方绑定
 */
@Data
public class ThirdPartyDetailReq extends RequestBase {
    private String profileNo;
    private String nickName;
    private String headUrl;
    private String openId;
    private String unionId;
    private int type;
}
