/*
 * Request carrying only a token, beside the shared header, to ask for user status.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 查询用户状态
 */
@Data
public class CheckStatesReq extends RequestBase {
    private String token;
}
