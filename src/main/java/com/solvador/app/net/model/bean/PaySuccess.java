/*
 * Order data sent from the web page after payment; every field, amounts and prices included, is a
 * string.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

/**
 * H5 支付成功后传来的订单信息
 */
@Data
public class PaySuccess {
    private String orderId;
    private String total;
    private String unitPrice;
    private String amount;
    private String category;
    private String name;
    private String account;
    private String payType;
}
