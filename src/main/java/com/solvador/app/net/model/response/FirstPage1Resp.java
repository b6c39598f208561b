/*
 * Holds one response payload as mutable data: top-level share fields, lists of books, adverts and
 * link entries, and nested sections for self-driving, shuttle, special service and car
 * recommendations. Lombok generates the accessors at compile time. The @Data classes also get
 * equals, hashCode and toString, which compare field by field and call canEqual on the other
 * object. The classes with only @Getter and @Setter keep Object's identity equality, and that
 * affects how the outer classes compare.
 */
package com.solvador.app.net.model.response;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
public class FirstPage1Resp {

    private String aotLinkUrl;
    private String backGround;
    private String shareDes;
    private String shareIcon;
    private String shareTitle;
    private List<Book> books;

    /**
     * These three section types, and the entries in advertisingOperation and trafficInterChange,
     * only have getters and setters, so the generated equals compares them by reference: two
     * responses with identical-looking sections still differ unless they hold the same section
     * objects.
     */
    private NecessarySelfDrivingEntity necessarySelfDriving;
    private ShuttleBusEntity shuttleBus;
    private SpecialServiceEntity specialService;

    private List<AdvertisingOperationEntity> advertisingOperation;

    private CarRecommendList carRecommendList;
    private FirstRecommend recommends;

    private List<TrafficInterChangeEntity> trafficInterChange;

    /**
     * Lombok skips generating a method that is already declared, so this hand-written version is
     * used; the generated equals calls it on the other object after its own instanceof check.
     */
    public boolean canEqual(Object o) {
        return o instanceof FirstPage1Resp;
    }

    @Getter
    @Setter
    public static class NecessarySelfDrivingEntity {

        private String linkUrl;

        private List<SubStanceEntity> subStance;

        private String title;

        /**
         * This is a separate type from SpecialServiceEntity.SubStanceEntity despite having the
         * same fields, so an instance of one cannot be assigned to the other.
         */
        @Getter
        @Setter
        public static class SubStanceEntity {
            private String des;
            private String iconUrl;
            private String linkUrl;
            /**
             * A primitive int, so it reads as 0 when the payload leaves it unset.
             */
            private int ord;
            private String shareDes;
            private String shareIcon;
            private String shareTitle;
            private String title;
        }

    }

    @Getter
    @Setter
    public static class SpecialServiceEntity {

        private List<SubStanceEntity> subStance;

        private String title;

        @Getter
        @Setter
        public static class SubStanceEntity {
            private String des;
            private String iconUrl;
            private String linkUrl;
            private int ord;
            private String shareDes;
            private String shareIcon;
            private String shareTitle;
            private String title;
        }

    }

    @Getter
    @Setter
    public static class TrafficInterChangeEntity {
        private String iconUrl;
        private String linkUrl;
        private int ord;
        private String shareDes;
        private String shareIcon;
        private String shareTitle;
        private String title;
    }

    @Getter
    @Setter
    public static class ShuttleBusEntity {
        private String iconUrl;
        private String linkUrl;
        /**
         * Starts as an empty string, so getTitle returns "" rather than null until it is set,
         * while iconUrl and linkUrl start as null.
         */
        private String title = "";
    }

    @Getter
    @Setter
    public static class AdvertisingOperationEntity {
        private String iconUrl;
        private String title;
    }

    @Data
    public static class CarRecommendList {
        String andMore = "";
        String title = "";
        /**
         * Starts as an empty mutable list, so callers can iterate or add without a null check
         * unless a setter replaces it with null.
         */
        List<Recommend> recommends = new ArrayList<>();
        String url;

        public boolean canEqual(Object o) {
            return o instanceof CarRecommendList;
        }
    }

    @Data
    public static class Recommend {
        /**
         * No field here has an initializer, so each reads as null until set, unlike Book.
         */
        String carBrand;
        String carGroupIds;
        List<String> carGroupTags;
        String carGroupTypes;
        String carImageUrl;
        String carName;
        String cityName;
        String dailyPrice;
        String locationCode;
        String locationName;
        String sequence;
        String suggestionTag;
        String url;

        /**
         * As in the outer class, the generated equals calls this on the other object.
         */
        public boolean canEqual(Object o) {
            return o instanceof Recommend;
        }
    }

    @Data
    public static class Book {
        /**
         * Every Book field starts as "", so getters return "" rather than null for unset values,
         * and two freshly built Books are equal.
         */
        private String active = "";
        private String authorImage = "";
        private String authorName = "";
        private String carTypeInfo = "";
        private String contentUrl = "";
        private String countryID = "";
        private String createTime = "";
        private String departureTime = "";
        private String headImageUrl = "";
        private String iD = "";
        private String initRead = "";
        private String mark = "";
        private String mileage = "";
        private String personRelation = "";
        private String priority = "";
        private String realRead = "";
        private String rentalFee = "";
        private String smallProgramImageUrl = "";
        private String standard = "";
        private String title = "";
        private String tripDays = "";
        private String updateTime = "";
        private String version = "";
        private String totalRead = "";

        public boolean canEqual(Object o) {
            return o instanceof Book;
        }
    }
}
