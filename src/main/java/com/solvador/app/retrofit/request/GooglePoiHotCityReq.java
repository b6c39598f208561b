/*
 * Nearby search: name is the keyword, centred on latitude and longitude given as strings, within a
 * radius held as a double.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 按关键字在坐标附近搜索地点（不带公共头和签名）
 */
@Data
public class GooglePoiHotCityReq extends RequestBase {
    private String name;
    private String latitude;
    private String longitude;
    private double radius;
}
