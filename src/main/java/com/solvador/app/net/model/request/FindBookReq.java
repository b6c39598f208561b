/*
 * Carries a profile number and a pickup place code, which defaults to empty rather than null.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 功能：预定相关
 */
@Data
public class FindBookReq extends RequestBase {

    private String profileNo;

    /**
     * 取车地区编码
     */
    private String pickupPlaceCode = "";

}
