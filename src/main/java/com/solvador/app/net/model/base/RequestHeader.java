/*
 * A plain mutable bean of header values, read and written through getter and setter pairs with no
 * checks or conversion. Apart from debug and appname, its fields start at Java defaults: null
 * strings and a platver of 0.0. toString renders the fields as one string.
 */
package com.solvador.app.net.model.base;

/**
 * 请求公共头类
 */
public class RequestHeader {

    private String svccode;//	服务代码

    private String cid;//	客户端唯一标识

    private String cver;//	客户端版本

    private String sign;//	客户端签名

    private String plat;//	平台

    private String devicename;//设备名称

    /**
     * Held as a float, so a version like 10.10 is stored as 10.1 and cannot be told apart from it.
     */
    private float platver;//	平台版本

    private String dc;//	数据渠道

    /**
     * Primitive, so unlike the string fields it can never be null and would default to false even
     * without this initializer.
     */
    private boolean debug = false;//	是否测试使用

    /**
     * Preset so that a header built without calling setAppname still carries hzc.
     */
    private String appname = "hzc";//	app名称

    private String ip;

    private String devicetoken;
    private String deviceBrand;//手机品牌

    private String keywords;

    private String keyword;

    /**
     * The underscored name is kept in its accessors getDevice_specification and
     * setDevice_specification.
     */
    private String device_specification;// 手机型号

    public String getDevice_specification() {
        return device_specification;
    }

    public void setDevice_specification(String device_specification) {
        this.device_specification = device_specification;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDevicetoken() {

        return devicetoken;
    }

    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }


    public String getSvccode() {
        return svccode;
    }

    public void setSvccode(String svccode) {
        this.svccode = svccode;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCver() {
        return cver;
    }

    public void setCver(String cver) {
        this.cver = cver;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public float getPlatver() {
        return platver;
    }

    public void setPlatver(float platver) {
        this.platver = platver;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and nulls print as null, so a fresh instance shows
        // svccode='null', platver=0.0, debug=false and appname='hzc'; device_specification does
        // not appear in the output.
        return "RequestHeader{" +
                "svccode='" + svccode + '\'' +
                ", cid='" + cid + '\'' +
                ", cver='" + cver + '\'' +
                ", sign='" + sign + '\'' +
                ", plat='" + plat + '\'' +
                ", platver=" + platver +
                ", dc='" + dc + '\'' +
                ", debug=" + debug +
                ", appname='" + appname + '\'' +
                ", devicename='" + devicename + '\'' +
                ", ip='" + ip + '\'' +
                ", devicetoken='" + devicetoken + '\'' +
                ", keywords='" + keywords + '\'' +
                ", keyword='" + keyword + '\'' +
                ", deviceBrand='" + deviceBrand + '\'' +
                '}';
    }
}
