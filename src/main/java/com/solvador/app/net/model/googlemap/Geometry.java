/*
 * Wraps a result's location, matching its nesting in the JSON reply.
 */
package com.solvador.app.net.model.googlemap;

import lombok.Data;

@Data
public class Geometry {
    private Location location;
}
