/*
 * Represents a tagged list of hot cities split into letter groups: a tag holds a name, a type and
 * a list of groups, and each group holds a letter and its cities. Lombok generates equals,
 * hashCode and toString from the fields, while getters and setters are written by hand. Both lists
 * start empty, so the getters return a list until a setter passes null.
 */
package com.solvador.app.retrofit.response;

import com.solvador.app.net.model.bean.CitiesBean;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class HotCityTag {
    List<CityGroupBean> cityGroup;
    String tagName;
    String tagType;

    public HotCityTag() {
        cityGroup = new ArrayList<>();
    }

    public boolean canEqual(Object o) {
        return o instanceof HotCityTag;
    }

    public List<CityGroupBean> getCityGroup() {
        return cityGroup;
    }

    public void setCityGroup(List<CityGroupBean> cityGroup) {
        this.cityGroup = cityGroup;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }


    @EqualsAndHashCode
    @ToString
    public static class CityGroupBean {
        List<CitiesBean> cities;
        String letter;

        public CityGroupBean() {
            cities = new ArrayList<>();
        }

        public boolean canEqual(Object o) {
            return o instanceof CityGroupBean;
        }

        public List<CitiesBean> getCities() {
            return cities;
        }

        public void setCities(List<CitiesBean> cities) {
            this.cities = cities;
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

    }
}
