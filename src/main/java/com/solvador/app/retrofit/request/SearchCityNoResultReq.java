/*
 * Request logging one search keyword that found no results.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 记录搜索无结果的关键字
 */
@Data
public class SearchCityNoResultReq extends RequestBase {
    private String keyword;
}
