/*
 * Home-page recommendation block: a title and subtitle over a list of entries, each with its own
 * link, share texts and a list of content cards. The card class carries fields for every kind at
 * once, price and carType beside commentUser, commentLocation and commentDate, so read only those
 * that fit the entry's recommendedType.
 */
package com.solvador.app.net.model.response;

import java.util.List;

import lombok.Data;

/**
 * 首页推荐
 */
@Data
public class FirstRecommend {

    private String title;
    private String subTitle;
    private List<RecommendedEntity> recommended;

    /**
     * 一条推荐：recommendedType 为 "article"、"product" 或 "comment"，showType 为 "video" 时是视频
     */
    @Data
    public static class RecommendedEntity {
        private String recommendedType;
        private String showType;
        private String title;
        private String subtitle;
        private String link;
        private String shareTitle;
        private String shareDescription;
        private String shareImg;
        /**
         * Cards shown under this entry; the share fields here and those on each card are separate
         * values.
         */
        private List<ContentsEntity> contents;

        @Data
        public static class ContentsEntity {
            private String imageUrl;
            private String intro;
            /**
             * 产品推荐时为以 "|" 分隔的标签
             */
            private String title;
            private String contentUrl;
            private String shareTitle;
            private String shareDescription;
            private String shareImg;
            /**
             * Price is a string, not a number; parse it before doing arithmetic.
             */
            private String price;
            private String commentUser;
            private String commentLocation;
            private String commentDate;
            private String carType;
        }
    }
}
