package me.shaohui.shareutil.login;

import me.shaohui.shareutil.login.result.WxUser;

/**
 * Stand-in for ShareUtil's LoginResult: the signed-in user; the real library cannot be had here.
 */
public class LoginResult {

    private final WxUser userInfo;

    public LoginResult(WxUser userInfo) {
        this.userInfo = userInfo;
    }

    public WxUser getUserInfo() {
        return userInfo;
    }
}
