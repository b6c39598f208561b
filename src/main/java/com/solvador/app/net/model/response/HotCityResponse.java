/*
 * Holds a list of continent groups, each pairing a group name with a plain list of city name
 * strings; setters store the given references, getters hand them back unchanged, and both are null
 * until set.
 */
package com.solvador.app.net.model.response;

import java.util.List;

/**
 * 热门城市列表
 */

public class HotCityResponse {
    /**
     * continent : [{"continentName":"中国","cities":["北京","广州","香港","西安","厦门","三亚","东京"]}]
     */

    private List<ContinentEntity> continent;

    public void setContinent(List<ContinentEntity> continent) {
        this.continent = continent;
    }

    public List<ContinentEntity> getContinent() {
        return continent;
    }

    public static class ContinentEntity {
        /**
         * continentName : 中国
         * cities : ["北京","广州","香港","西安","厦门","三亚","东京"]
         */

        private String continentName;
        /**
         * Cities are bare strings, so they carry no id and no order beyond the list's own order.
         */
        private List<String> cities;

        public void setContinentName(String continentName) {
            this.continentName = continentName;
        }

        public void setCities(List<String> cities) {
            this.cities = cities;
        }

        public String getContinentName() {
            return continentName;
        }

        public List<String> getCities() {
            return cities;
        }
    }
}
