/*
 * Carries a user's name, a URL and a nested travel plan as a plain data object with getters,
 * setters and toString. The nested travelPlan class holds the plan details, mostly as strings,
 * plus two booleans that start as false. The outer toString embeds the plan's own toString, or
 * null when no plan is set.
 */
package com.solvador.app.retrofit.response;

public class UserCenterResp {
    private String name;
    private String url;
    /**
     * The field and its nested type share the name travelPlan, so the getter and setter spell the
     * type as UserCenterResp.travelPlan.
     */
    private travelPlan travelPlan;

    public UserCenterResp.travelPlan getTravelPlan() {
        return travelPlan;
    }

    public void setTravelPlan(UserCenterResp.travelPlan travelPlan) {
        this.travelPlan = travelPlan;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // The two string fields are wrapped in single quotes, so a null one shows as 'null'; the
        // plan is appended without quotes.
        return "UserCenterResp{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", travelPlan=" + travelPlan +
                '}';
    }

    /**
     * Static, so it can be built without an outer instance. isApplyVisa and flightReservation are
     * strings rather than booleans, so the code here puts no limit on their values.
     */
    public static class travelPlan {
        String applyVisaDesc;
        //用户出行计划机票是否已预定
        String flightReservation;
        //用户出行计划是否申请签证
        String isApplyVisa;
        //用户出行计划是否预定e住
        boolean isEservations = false;
        //用户是否有出行行程
        boolean isValid = false;
        //用户偏爱车型
        String modelPreference;
        //出行目的地
        String planCountry;
        //出行时间（开始-结束时间）
        String planTime;

        public String getApplyVisaDesc() {
            return applyVisaDesc;
        }

        public void setApplyVisaDesc(String applyVisaDesc) {
            this.applyVisaDesc = applyVisaDesc;
        }

        public String getFlightReservation() {
            return flightReservation;
        }

        public void setFlightReservation(String flightReservation) {
            this.flightReservation = flightReservation;
        }

        /**
         * isApplyVisa is a String, so its getter keeps the get prefix and bean-style naming sees a
         * property called isApplyVisa.
         */
        public String getIsApplyVisa() {
            return isApplyVisa;
        }

        public void setIsApplyVisa(String isApplyVisa) {
            this.isApplyVisa = isApplyVisa;
        }

        /**
         * The boolean field isEservations is exposed as isEservations() and setEservations(), so
         * under JavaBeans naming the property is eservations; isValid works the same way through
         * isValid() and setValid().
         */
        public boolean isEservations() {
            return isEservations;
        }

        public void setEservations(boolean eservations) {
            isEservations = eservations;
        }

        public boolean isValid() {
            return isValid;
        }

        public void setValid(boolean valid) {
            isValid = valid;
        }

        public String getModelPreference() {
            return modelPreference;
        }

        public void setModelPreference(String modelPreference) {
            this.modelPreference = modelPreference;
        }

        public String getPlanCountry() {
            return planCountry;
        }

        public void setPlanCountry(String planCountry) {
            this.planCountry = planCountry;
        }

        public String getPlanTime() {
            return planTime;
        }

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        @Override
        public String toString() {
            // String fields are quoted and booleans are not; a null string prints as 'null' inside
            // the quotes.
            return "travelPlan{" +
                    "applyVisaDesc='" + applyVisaDesc + '\'' +
                    ", flightReservation='" + flightReservation + '\'' +
                    ", isApplyVisa='" + isApplyVisa + '\'' +
                    ", isEservations=" + isEservations +
                    ", isValid=" + isValid +
                    ", modelPreference='" + modelPreference + '\'' +
                    ", planCountry='" + planCountry + '\'' +
                    ", planTime='" + planTime + '\'' +
                    '}';
        }
    }
}
