/*
 * Holds four fields of the user-info reply; Lombok's @Data generates their accessors.
 */
package com.solvador.app.wxapi;

import lombok.Data;

/**
 * 微信 sns/userinfo 的返回
 */
@Data
public class WXUserInfoResp {
    private String openid;
    private String nickname;
    private String headimgurl;
    private String unionid;
}
