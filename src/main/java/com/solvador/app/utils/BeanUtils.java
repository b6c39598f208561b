/*
 * Copies the same eleven fields between the two beans in both directions. Only citiesBean2Place
 * replaces null text with "" through text, so a CitiesBean with a null place name comes back from
 * a round trip with "" there.
 */
package com.solvador.app.utils;

import com.solvador.app.net.model.bean.CitiesBean;
import com.solvador.app.net.model.bean.Place;

/**
 * Converts between the city list's CitiesBean and the Place the search and rent screens carry.
 */
public class BeanUtils {

    public static Place citiesBean2Place(CitiesBean bean) {
        Place place = new Place();
        // Place keeps "" rather than null in its text fields, so absent values stay "".
        place.setCtyname(text(bean.getCityName()));
        place.setCityename(text(bean.getCityEName()));
        place.setCtryname(text(bean.getCountryName()));
        place.setCityID(text(bean.getCityID()));
        place.setCode(text(bean.getPlaceCode()));
        place.setName(text(bean.getPlaceName()));
        place.setEname(text(bean.getPlaceEName()));
        // Type, coordinates and radius are copied as they are, without the null-to-"" step.
        place.setTyp(bean.getPlaceType());
        place.setLatitude(bean.getLatitude());
        place.setLongitude(bean.getLongitude());
        place.setRadius(bean.getRadius());
        return place;
    }

    /**
     * Place values pass through unchanged, nulls included.
     */
    public static CitiesBean place2CitiesBean(Place place) {
        CitiesBean bean = new CitiesBean();
        bean.setCityName(place.getCtyname());
        bean.setCityEName(place.getCityename());
        bean.setCountryName(place.getCtryname());
        bean.setCityID(place.getCityID());
        bean.setPlaceCode(place.getCode());
        bean.setPlaceName(place.getName());
        bean.setPlaceEName(place.getEname());
        bean.setPlaceType(place.getTyp());
        bean.setLatitude(place.getLatitude());
        bean.setLongitude(place.getLongitude());
        bean.setRadius(place.getRadius());
        return bean;
    }

    /**
     * Only null is replaced; any other string, empty or not, is returned as it is.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
