/*
 * Holds one city or place record with names, coordinates, type, radius and sequence; Lombok @Data
 * generates accessors, equals, hashCode and toString, and Serializable allows Java serialization.
 */
package com.solvador.app.net.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 说明：城市数据
 */
@Data
public class CitiesBean implements Serializable {

    private String cityEName;
    private String cityName;
    private String countryName;
    private double latitude;
    private double longitude;
    private String placeCode;
    private String placeEName;
    private String placeName;
    private String poiEName;
    private String poiName;
    private int placeType;
    private double radius;
    private int sequence;
    private String cityID;
}
