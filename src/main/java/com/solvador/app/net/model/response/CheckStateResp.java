/*
 * Bean for a state-check reply: two domain strings, a token status flag, version tips, a
 * third-party user, a level and invite-friends link text. Every accessor just stores or returns
 * its field with no checks. The invite details live in an inner class whose instances are tied to
 * an enclosing CheckStateResp.
 */
package com.solvador.app.net.model.response;

import com.solvador.app.net.model.bean.ThirdUserBean;
import com.solvador.app.net.model.bean.VersionTipsEntity;

public class CheckStateResp {
    private String h5domin;
    /**
     * Primitive, so it reads false until set; its getter is named isTokenSta, following the
     * boolean naming convention.
     */
    private boolean tokenSta;
    private VersionTipsEntity versionTips;
    private String transferH5Domin;
    private ThirdUserBean thirdUser;
    /**
     * Reads 0 when never set, since int fields default to zero.
     */
    private int level;

    private InviteFriends inviteFriends;

    public void setH5domin(String h5domin) {
        this.h5domin = h5domin;
    }

    public void setTokenSta(boolean tokenSta) {
        this.tokenSta = tokenSta;
    }

    public void setVersionTips(VersionTipsEntity versionTips) {
        this.versionTips = versionTips;
    }

    public String getH5domin() {
        return h5domin;
    }

    public boolean isTokenSta() {
        return tokenSta;
    }

    public VersionTipsEntity getVersionTips() {
        return versionTips;
    }

    public String getTransferH5Domin() {
        return transferH5Domin;
    }

    public void setTransferH5Domin(String transferH5Domin) {
        this.transferH5Domin = transferH5Domin;
    }

    public ThirdUserBean getThirdUser() {
        return thirdUser;
    }

    public void setThirdUser(ThirdUserBean thirdUser) {
        this.thirdUser = thirdUser;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public InviteFriends getInviteFriends() {
        return inviteFriends;
    }

    public void setInviteFriends(InviteFriends inviteFriends) {
        this.inviteFriends = inviteFriends;
    }

    /**
     * Non-static inner class, so creating one with new needs an existing CheckStateResp, as in
     * resp.new InviteFriends().
     */
    public class InviteFriends {
        private String linkUrl;
        private String title;
        private String subTitle;

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
