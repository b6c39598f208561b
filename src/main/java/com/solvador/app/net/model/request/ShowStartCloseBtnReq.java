package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 按 key 取 H5 配置
 */
@Data
public class ShowStartCloseBtnReq extends RequestBase {
    private String keyName;
}
