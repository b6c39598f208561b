/*
 * WeChat login request: only a unionId and a numeric type beyond the header.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 微信登录
 */
@Data
public class WXLoginReq extends RequestBase {
    private String unionId;
    private int type;
}
