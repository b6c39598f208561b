/*
 * Request reporting a finished payment for the order named by orderNo.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 订单支付完成回调
 */
@Data
public class OrderCallbackReq extends RequestBase {
    private String orderNo;
}
