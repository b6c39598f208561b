/*
 * Holds the token reply's two fields; Lombok's @Data generates their accessors.
 */
package com.solvador.app.wxapi;

import lombok.Data;

/**
 * 微信 sns/oauth2/access_token 的返回
 */
@Data
public class WXAuthResp {
    private String access_token;
    private String openid;
}
