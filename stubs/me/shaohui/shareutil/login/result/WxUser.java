package me.shaohui.shareutil.login.result;

/**
 * Stand-in for ShareUtil's WxUser, the WeChat user a sign-in gives (bean, so fastjson can write and
 * read it); the real library cannot be had here.
 */
public class WxUser {

    private String openId;
    private String nickname;
    private String headImageUrl;
    private String unionid;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
