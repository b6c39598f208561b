package me.shaohui.shareutil;

/**
 * Stand-in for ShareUtil's ShareConfig: holds the app ids it is given; the real SDK cannot be had here.
 */
public class ShareConfig {

    private String qqId;
    private String wxId;
    private String weiboId;
    private String wxSecret;

    public static ShareConfig instance() {
        return new ShareConfig();
    }

    public ShareConfig qqId(String id) {
        qqId = id;
        return this;
    }

    public ShareConfig wxId(String id) {
        wxId = id;
        return this;
    }

    public ShareConfig weiboId(String id) {
        weiboId = id;
        return this;
    }

    public ShareConfig wxSecret(String secret) {
        wxSecret = secret;
        return this;
    }
}
