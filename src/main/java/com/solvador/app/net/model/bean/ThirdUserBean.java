/*
 * Holds a user's profile number and WeChat identity fields, and Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

@Data
public class ThirdUserBean {
    private String profileNo;
    private String weixinHeadUrl;
    private String weixinNickName;
    /// <summary>
    /// 微信客户端唯一标识
    /// </summary>
    private String weixinOpenID;

    /// <summary>
    /// 微信服务器唯一标识
    /// </summary>
    private String weixinUnionID;
}
