/*
 * Holds a city-selection payload: a flat list of hot country names plus countries grouped by
 * continent in nested AllCountryEntity objects. Setters store the list references they receive, so
 * caller and bean share the same list instances.
 */
package com.solvador.app.net.model.bean;

import java.util.List;

public class CDLCitySelect {


    private List<String> hotCountry;
    private List<AllCountryEntity> allCountry;

    public List<String> getHotCountry() {
        return hotCountry;
    }

    public void setHotCountry(List<String> hotCountry) {
        this.hotCountry = hotCountry;
    }

    public List<AllCountryEntity> getAllCountry() {
        return allCountry;
    }

    public void setAllCountry(List<AllCountryEntity> allCountry) {
        this.allCountry = allCountry;
    }

    /**
     * Groups one continent's name with its list of country names, as in the sample above; the
     * capitalized field names match that sample's keys.
     */
    public static class AllCountryEntity {
        /**
         * Continent : 非洲
         * Country : ["坦桑尼亚","布基纳法索","刚果民主共和国","埃及","南非","毛里塔尼亚"]
         */

        private String Continent;
        private List<String> Country;

        public String getContinent() {
            return Continent;
        }

        public void setContinent(String Continent) {
            this.Continent = Continent;
        }

        public List<String> getCountry() {
            return Country;
        }

        public void setCountry(List<String> Country) {
            this.Country = Country;
        }
    }
}
