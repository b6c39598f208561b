/*
 * Third-party login result: session token, mobile, profileNo and expire, plus the third-party
 * user's profile.
 */
package com.solvador.app.net.model.response;

import lombok.Data;

/**
 * 第三方登录用户信息
 */
@Data
public class ThirdPartyDetailResp {
    private String token;
    private String mobile;
    private String profileNo;
    private long expire;
    /**
     * Typed as the nested subclass, which adds nothing to its parent.
     */
    private ThirdUserBean thirdUser;

    /**
     * 与 net.model.bean.ThirdUserBean 相同
     */
    public static class ThirdUserBean extends com.solvador.app.net.model.bean.ThirdUserBean {
    }
}
