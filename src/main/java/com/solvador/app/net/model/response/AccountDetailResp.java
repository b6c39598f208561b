/*
 * Plain bean for an account detail reply: an expiry value, mobile, profile number, token and a
 * nested third-party user record. Accessors are hand-written and only store or return fields, with
 * no checks, so callers see whatever was last set. The nested record is reached through
 * getThirdUser.
 */
package com.solvador.app.net.model.response;

public class AccountDetailResp {

    /**
     * Primitive long, so it reads 0 when never set, unlike the reference fields, which read null.
     */
    private long expire;
    private String mobile;
    private String profileNo;
    /**
     * Null until setThirdUser is called, so callers need a null check before reading its fields.
     */
    private ThirdUserEntity thirdUser;
    private String token;

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProfileNo() {
        return profileNo;
    }

    public void setProfileNo(String profileNo) {
        this.profileNo = profileNo;
    }

    public ThirdUserEntity getThirdUser() {
        return thirdUser;
    }

    public void setThirdUser(ThirdUserEntity thirdUser) {
        this.thirdUser = thirdUser;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Static nested class, so it can be created without an AccountDetailResp instance; it repeats
     * profileNo alongside the account's own.
     */
    public static class ThirdUserEntity {
        private String profileNo;
        private String weixinHeadUrl;
        private String weixinNickName;
        private String weixinOpenID;
        private String weixinPCOpenID;
        private String weixinPublicOpenID;
        private String weixinUnionID;

        public String getProfileNo() {
            return profileNo;
        }

        public void setProfileNo(String profileNo) {
            this.profileNo = profileNo;
        }

        public String getWeixinHeadUrl() {
            return weixinHeadUrl;
        }

        public void setWeixinHeadUrl(String weixinHeadUrl) {
            this.weixinHeadUrl = weixinHeadUrl;
        }

        public String getWeixinNickName() {
            return weixinNickName;
        }

        public void setWeixinNickName(String weixinNickName) {
            this.weixinNickName = weixinNickName;
        }

        public String getWeixinOpenID() {
            return weixinOpenID;
        }

        public void setWeixinOpenID(String weixinOpenID) {
            this.weixinOpenID = weixinOpenID;
        }

        public String getWeixinPCOpenID() {
            return weixinPCOpenID;
        }

        public void setWeixinPCOpenID(String weixinPCOpenID) {
            this.weixinPCOpenID = weixinPCOpenID;
        }

        public String getWeixinPublicOpenID() {
            return weixinPublicOpenID;
        }

        public void setWeixinPublicOpenID(String weixinPublicOpenID) {
            this.weixinPublicOpenID = weixinPublicOpenID;
        }

        public String getWeixinUnionID() {
            return weixinUnionID;
        }

        public void setWeixinUnionID(String weixinUnionID) {
            this.weixinUnionID = weixinUnionID;
        }
    }
}
