/*
 * Session returned after binding: token, expire as a long, profileNo, mobile and whether a
 * password is set.
 */
package com.solvador.app.net.model.response;

import lombok.Data;

/**
 * 第三方账号绑定手机号并登录的结果
 */
@Data
public class BindingAndSignInResp {
    private String mobile;
    private String token;
    private String profileNo;
    private long expire;
    private boolean hasPassword;
}
