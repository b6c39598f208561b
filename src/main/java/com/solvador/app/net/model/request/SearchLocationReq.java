/*
 * Place lookup by coordinates; latitude and longitude are sent as strings, not as numbers.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 按经纬度查地点
 */
@Data
public class SearchLocationReq extends RequestBase {
    private String latitude;
    private String longitude;
}
