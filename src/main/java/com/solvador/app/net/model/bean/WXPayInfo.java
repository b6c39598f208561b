/*
 * WeChat Pay parameters for one prepared payment; every field, timestamp included, is a string.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

/**
 * 微信支付参数（"package" 解析前改名为 "pkg"）
 */
@Data
public class WXPayInfo {
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String pkg;
    private String sign;
}
