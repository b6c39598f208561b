package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 功能：第一次进入推荐页面相关
 */
@Data
public class FirstRecommendRequest extends RequestBase {

    /**
     * 用户网点配置显示的用户
     */
    private String profileNo = "";

    /**
     *驾驶人员类型，1为中国人，2为外国人,3港澳台,4海外华侨
     */
    private int customerType;

    /**
     *  取车地区编码
     */
    private String placeCode ;

    /**
     * 旅游人数
     */
    private int entourage;
}
