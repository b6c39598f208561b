package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 功能：订单查找相关
 */
@Data
public class OrderFindRequest extends RequestBase {

    /**
     *手机号码：查询订单时传手机号码、查询精品路线时不需要传。
     */
    private String phoneNo;


}
