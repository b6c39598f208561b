/*
 * Request body of filter values and counts, with Lombok-generated accessors. Most fields are
 * strings, and one is an integer list.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class FindAppLayerReq extends RequestBase {


    /**
     * 当前用户接口为空，登陆用户使用登陆接口返回的profileNo
     */
    private String profileNo;

    /**
     * android or ios
     */
    private String platform;

    /**
     * 0:国内，1:国外
     */
    private String travelStageID;

    /**
     * 返回可领取的平台优惠券数量
     */
    private String nationCouponCount;

    /**
     * 能定的车数量
     */
    private String idlCount;

    /**
     * 可定的车数量
     */
    private String carCount;

    /**
     * 可定的预约数量
     */
    private String bookCount;

    /**
     * 可参加的活动数量
     */
    private String activityCount;

    /**
     * Kept as a String like the other count fields, so a caller holding a number must convert it
     * before setting it.
     */
    private String newUserCount;

    private String displayPosition;
    /**
     * 设备号
     */
    private String equipNo;

    private String name;

    private String keyword;

    /**
     * Starts empty rather than null, so callers can append integer layer types directly. The
     * Lombok setter replaces the whole list.
     */
    private List<Integer> disabledAppLayerTypes = new ArrayList<>();

    /**
     * 返回用户收藏车数量
     */
    private String favoriteCarCount;

    /**
     * 车组代码
     */
    private String carGroupCodes;

    /**
     * 车型ID
     */
    private String carIds;

}
