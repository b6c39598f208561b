/*
 * One result entry holding its address parts, formatted address, geometry and place id. fastjson
 * annotations bind the snake_case JSON keys to camel-case fields.
 */
package com.solvador.app.net.model.googlemap;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import lombok.Data;

@Data
public class AddressComponentInfoDTO {
    @JSONField(name="address_components")
    private List<AddressComponentDTO> addressComponents;
    @JSONField(name="formatted_address")
    private String formattedAddress;
    private Geometry geometry;
    @JSONField(name="place_id")
    private String placeId;
}
