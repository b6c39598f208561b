package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 功能：地区查询请求的model
 */
@Data
public class PlaceFindRequest extends RequestBase {

    /**
     *  地区查询：根据地区名称关键字查询相关地区信息，若关键字为空，则表示查询所有地区
     */
    private String place;

    /**
     * 查询类型：0取车地点查询，1归还地点查询，默认取车
     */
    private int type ;




}
