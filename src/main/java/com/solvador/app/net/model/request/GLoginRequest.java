/*
 * Password login request: mobile and password added beside the shared header.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 密码登录
 */
@Data
public class GLoginRequest extends RequestBase {
    private String mobile;
    private String password;
}
