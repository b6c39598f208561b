/*
 * Holds the fields of an initialization response: top-level strings and four nested beans covering
 * version tips, invite-friend text, tips and a pickup and return intention. None of these types
 * has logic of its own. Lombok generates the accessors, so values pass in and out unchanged.
 */
package com.solvador.app.retrofit.response;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
public class InitializeResp {

    private String poptips;
    private String h5domin;
    private InviteFriendsBean inviteFriends;
    private String transferH5Domin;
    private VersionTipsBean versionTips;
    private CdltipsBean cdltips;
    private String marketingTag;
    private PoiIntention poiIntention;

    /**
     * Only accessors are generated, so two instances are equal only when they are the same object,
     * and this carries into InitializeResp.equals.
     */
    @Getter
    @Setter
    public static class VersionTipsBean {
        private String describes;
        private String explanation;
        private boolean forceUpdate;
        private String img_url;
        private String link_url;
        private String platform;
        /**
         * Starts as 0.0.0 rather than null when nothing assigns a value.
         */
        private String version = "0.0.0";
    }


    @Getter
    @Setter
    public static class InviteFriendsBean {
        private String subTitle;
        private String linkUrl;
        private String title;
    }

    @Getter
    @Setter
    public static class CdltipsBean {
        private String activedTips;
        private String activedTipsUrl;
        private String waitTips;
        private String acquireTips;
        private String inactiveTips;
        private String cdlBackgroundImg;
        private String remind;
        private String acquireTipsUrl;
    }

    @Data
    public static class PoiIntention{
        //取车城市id
        String pickupCityID;
        //取车门店id
        String pickupPlaceCode;
        //取车城市名称
        String pickupCityName;
        //取车国家名称
        String pickupCountryName;
        //取车国家短码
        String pickupCtryShortName;
        //中文
        String pickupPlace;
        String pickupPlaceEname;
        //地址坐标
        String pickupPlacePoint;
        //取车时间
        String pickupTime;
        // 还车点
        String returnCityID;
        //还车门店id
        String returnPlaceCode;
        String returnCityName;
        String returnCountryName;
        String returnCtryShortName;
        String returnPlace;
        String returnPlaceEname;
        String returnPlacePoint;
        String returnTime;
    }
}
