/*
 * Plain coordinate pair, lat and lng, held as doubles.
 */
package com.solvador.app.net.model.googlemap;

import lombok.Data;

@Data
public class Location {
    private double lat;
    private double lng;
}
