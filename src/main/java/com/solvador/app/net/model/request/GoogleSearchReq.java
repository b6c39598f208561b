/*
 * Place search request: name is the search text, scoped by cityName and cityID.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 按城市和关键字搜索地点
 */
@Data
public class GoogleSearchReq extends RequestBase {
    private String cityName;
    private String name;
    private String cityID;
}
