/*
 * Home pop-up reply in which appLayerType says which of the eight payload fields to read. No code
 * here ties the other payloads to the type, so callers switch on appLayerType and null-check the
 * chosen payload. The travel-stage fields sit beside the payloads whatever the type.
 */
package com.solvador.app.retrofit.response;

import com.solvador.app.retrofit.bean.Car;
import com.solvador.app.retrofit.bean.Nation;

import java.util.List;

import lombok.Data;

/**
 * 首页弹层。appLayerType：1 nation，2 idl，3 car，4 book，5 activity，6 newUserDefaultConfig，
 * 7 expiredRemindConfigDTO，8 favoriteCar
 */
@Data
public class FindAppLayerResp {
    /**
     * Example: 3 selects car and 8 selects favoriteCar, following the mapping in the class
     * comment.
     */
    private int appLayerType;
    private boolean travelStageClean;
    private String travelStageID;
    private String travelDate;

    /**
     * Car and Nation come from the retrofit.bean package; the other payload types are nested
     * below.
     */
    private Car car;
    private Nation nation;
    private BookBean book;
    private IdlBean idl;
    private ActivityBean activity;
    private NewUserDefaultConfigBean newUserDefaultConfig;
    private ExpiredRemindConfigDTO expiredRemindConfigDTO;
    private FavoriteCarBean favoriteCar;

    /**
     * 攻略文章
     */
    @Data
    public static class BookBean {
        private String title;
        private String countryName;
        private String headImageUrl;
        private String bookUrl;
    }

    /**
     * 国际驾照图片弹层
     */
    @Data
    public static class IdlBean {
        private String imgUrl;
        private String linkUrl;
    }

    /**
     * 活动图片弹层
     */
    @Data
    public static class ActivityBean {
        private String imgUrl;
        private String linkUrl;
    }

    /**
     * 新人礼包
     */
    @Data
    public static class NewUserDefaultConfigBean {
        /**
         * Named iD, so Lombok generates getID and setID from this spelling.
         */
        private int iD;
        private String newUserBagDefaultTitle;
        private String newUserAdv;
        private String newUserCouponPolicyID;
    }

    /**
     * 优惠券到期提醒
     */
    @Data
    public static class ExpiredRemindConfigDTO {
        private String title;
        private String url;
        private List<CouponInfo> couponInfos;
    }

    /**
     * 优惠券：pricingRuleUnit "1".."4"，pricingRuleRestrict "N/A" 为无门槛
     */
    @Data
    public static class CouponInfo {
        private String couponCode;
        private String couponName;
        private String couponType;
        private String pricingRule;
        private String pricingRuleUnit;
        /**
         * Compare with the exact string "N/A" to detect a coupon without a threshold.
         */
        private String pricingRuleRestrict;
        /**
         * Days left for the coupon, held as an int.
         */
        private int remainingDays;
    }

    /**
     * 收藏的车
     */
    @Data
    public static class FavoriteCarBean {
        private String title;
        private String titleDesc;
        private String brandName;
        private String carName;
        /**
         * Minimum price is a string, so parse it before sorting or comparing.
         */
        private String minPrice;
        private String pickUpTime;
        private String cityName;
        private String carImg;
        private String carListUrl;
        private String carGroupCode;
        private String carID;
    }
}
