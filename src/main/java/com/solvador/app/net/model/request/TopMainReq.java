/*
 * Request bundling profile, pickup place, city, country and a nested recommend request.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class TopMainReq extends RequestBase {
    private String profileNo;
    /**
     * Starts as "" rather than null, so its getter returns an empty string until set.
     */
    private String pickupPlaceCode = "";
    private String cityName;
    private String countryName;

    private RecommendRequest recommend;
}
