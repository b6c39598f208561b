/*
 * Carries a user's status: a numeric level, a token flag, an optional status code, a membership
 * link, a personal-information validity flag and a nested record of third-party account
 * identifiers. All fields are plain properties with hand-written getters and setters. toString
 * joins every field into one line for logging, including the nested record's own toString.
 */
package com.solvador.app.retrofit.response;

public class CheckStatesRespV7 {
    private int level;
    private ThirdUserBean thirdUser;
    /**
     * Defaults to false when never set.
     */
    private boolean tokenSta;
    /**
     * Boxed Integer rather than int, so an absent value stays null instead of 0; callers unboxing
     * it must check for null first.
     */
    private Integer cdlStatus;
    private String rightsUrl; //成为会员
    /**
     * Starts true, so the information counts as valid unless a setter or deserializer writes
     * false. The accessor pair is named isInformationValiD/setInformationValiD, which gives the
     * bean property name informationValiD.
     */
    private boolean isInformationValiD = true; //个人信息失效

    public boolean isInformationValiD() {
        return isInformationValiD;
    }

    public void setInformationValiD(boolean informationValiD) {
        isInformationValiD = informationValiD;
    }

    public String getRightsUrl() {
        return rightsUrl;
    }

    public void setRightsUrl(String rightsUrl) {
        this.rightsUrl = rightsUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ThirdUserBean getThirdUser() {
        return thirdUser;
    }

    public void setThirdUser(ThirdUserBean thirdUser) {
        this.thirdUser = thirdUser;
    }

    public boolean isTokenSta() {
        return tokenSta;
    }

    public void setTokenSta(boolean tokenSta) {
        this.tokenSta = tokenSta;
    }

    public Integer getCdlStatus() {
        return cdlStatus;
    }

    public void setCdlStatus(Integer cdlStatus) {
        this.cdlStatus = cdlStatus;
    }

    /**
     * Null fields print as the text null, and the string field rightsUrl is wrapped in single
     * quotes.
     */
    @Override
    public String toString() {
        return "CheckStatesRespV6{" +
                "level=" + level +
                ", thirdUser=" + thirdUser +
                ", tokenSta=" + tokenSta +
                ", cdlStatus=" + cdlStatus +
                ", rightsUrl='" + rightsUrl + '\'' +
                ", isInformationValiD=" + isInformationValiD +
                '}';
    }

    /**
     * Static nested record of one linked account: a profile number plus a weixin-prefixed avatar
     * URL, nickname and several open and union identifiers, all strings that stay null until set.
     */
    public static class ThirdUserBean {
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

        /**
         * Quotes every field, so a null shows as 'null' in quotes and an empty string as ''.
         */
        @Override
        public String toString() {
            return "ThirdUserBean{" +
                    "profileNo='" + profileNo + '\'' +
                    ", weixinHeadUrl='" + weixinHeadUrl + '\'' +
                    ", weixinNickName='" + weixinNickName + '\'' +
                    ", weixinOpenID='" + weixinOpenID + '\'' +
                    ", weixinPCOpenID='" + weixinPCOpenID + '\'' +
                    ", weixinPublicOpenID='" + weixinPublicOpenID + '\'' +
                    ", weixinUnionID='" + weixinUnionID + '\'' +
                    '}';
        }
    }
}
