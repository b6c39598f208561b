/*
 * Models a two-level recommendation list. Recommend holds RecommendedEntity groups, and each group
 * pairs a type label with ContentsEntity items of title, image, link and intro. Every list is null
 * until it is set.
 */
package com.solvador.app.net.model.bean;

import java.util.List;

public class Recommend {


    private List<RecommendedEntity> recommended;

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<RecommendedEntity> getRecommended() {
        return recommended;
    }

    public void setRecommended(List<RecommendedEntity> recommended) {
        this.recommended = recommended;
    }

    /**
     * One group of recommendations. recommendedType is free text, and nothing here checks it
     * against a fixed set of values.
     */
    public static class RecommendedEntity {

        private String recommendedType;

        private List<ContentsEntity> contents;

        public String getRecommendedType() {
            return recommendedType;
        }

        public void setRecommendedType(String recommendedType) {
            this.recommendedType = recommendedType;
        }

        public List<ContentsEntity> getContents() {
            return contents;
        }

        public void setContents(List<ContentsEntity> contents) {
            this.contents = contents;
        }

        /**
         * A single recommended item. Its fields are plain strings with no validation, so the URLs
         * can be null or malformed.
         */
        public static class ContentsEntity {
            private String title;
            private String imageUrl;
            private String contentUrl;
            private String intro;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getContentUrl() {
                return contentUrl;
            }

            public void setContentUrl(String contentUrl) {
                this.contentUrl = contentUrl;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }
        }
    }
}
