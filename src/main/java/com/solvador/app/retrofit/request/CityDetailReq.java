/*
 * City detail request keyed by cityName alone, beside the header.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 城市详情
 */
@Data
public class CityDetailReq extends RequestBase {
    private String cityName;
}
