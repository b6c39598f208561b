/*
 * Same three fields as DLoginRequest, mobile, verifyCode and keyword, each added beside the shared
 * request header.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 验证码注册 / 验证码登录
 */
@Data
public class DymamicAndReigsterRequest extends RequestBase {
    private String mobile;
    private String verifyCode;
    private String keyword;
}
