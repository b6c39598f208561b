/*
 * Car listing data; Lombok @Data generates accessors, equals, hashCode and toString over every
 * field.
 */
package com.solvador.app.retrofit.bean;

import lombok.Data;

@Data
public class Car {
    String brandName;
    String carImg;
    String carListUrl;
    String carName;
    String cityID;
    String cityName;
    String countryID;
    String countryName;
    String iD;
    String minPrice;
    String pickUpLocation;
    String returnLocation;

    /**
     * Lombok's generated equals calls this on the other object.
     */
    public boolean canEqual(Object o) {
        return o instanceof Car;
    }
}
