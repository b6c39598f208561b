/*
 * Response model with one header entry and a list of advertising entries, each holding link and
 * share texts; Lombok's @Data supplies accessors.
 */
package com.solvador.app.retrofit.response;

import java.util.List;

import lombok.Data;

@Data
public class AdvertisingMainResp {

    private HomeTypeDTOBean homeTypeDTO;
    private List<BigAdvertisingOperationBean> bigAdvertisingOperation;

    /**
     * Holds the link, title and share texts for the header section.
     */
    @Data
    public static class HomeTypeDTOBean {

        private String linkUrl;
        private String shareDes;
        private String shareIcon;
        private String shareTitle;
        private String title;
    }

    /**
     * Each element keeps separate image and link URLs for the general, activity-list and home-page
     * placements, plus share texts.
     */
    @Data
    public static class BigAdvertisingOperationBean {
        private String imageUrl;
        private String linkUrl;
        private String shareDes;
        private String shareIcon;
        private String shareTitle;
        private String activityListImgUrl;
        private String activityListLinkUrl;
        private String homePageImgUrl;
        private String homePageLinkUrl;
    }
}
