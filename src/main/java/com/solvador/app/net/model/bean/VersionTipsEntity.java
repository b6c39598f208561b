/*
 * Carries an app-version notice: the version, platform, link, descriptive texts, image and a
 * force-update flag. The getters and setters are hand-written instead of generated, and they store
 * and return values as given, so null strings pass through unchanged.
 */
package com.solvador.app.net.model.bean;

public class VersionTipsEntity {

    private String version;
    private String platform;
    private String link_url;
    private String describes;
    private String explanation;
    /**
     * Defaults to false until setForceUpdate is called. Following the boolean convention, its
     * getter is isForceUpdate rather than getForceUpdate.
     */
    private boolean forceUpdate;
    private String img_url;

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescribes() {
        return describes;
    }

    public String getExplanation() {
        return explanation;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getPlatform() {
        return platform;
    }

    public String getVersion() {
        return version;
    }
}
