package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 功能：第一次下单相关
 */
@Data
public class FirstOrderRequest extends RequestBase {

    /**
     * 用户网点配置显示的用户
     * string
     */

    private String profileNo;

}
