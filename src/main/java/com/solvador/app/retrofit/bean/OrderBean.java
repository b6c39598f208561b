/*
 * Single order id passed in from the web page, held as a string.
 */
package com.solvador.app.retrofit.bean;

import lombok.Data;

/**
 * H5 传来的订单号
 */
@Data
public class OrderBean {
    private String orderId;
}
