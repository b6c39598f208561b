/*
 * Address record: a latitude and longitude pair held as doubles, plus street number, route,
 * locality, city and country parts, the country's short name and an English name.
 */
package com.solvador.app.net.model.googlemap;

import lombok.Data;

@Data
public class GoogleAddressInfoDTO {
    private double latitude;
    private double longitude;
    private String streetNumber;
    private String route;
    private String locality;
    private String cityName;
    private String countryName;
    private String countryShortName;
    private String englishName;
}
