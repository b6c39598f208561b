/*
 * One part of an address from a Google geocoding-style JSON reply. fastjson binds long_name and
 * short_name to camel-case fields, and types lists the part's categories.
 */
package com.solvador.app.net.model.googlemap;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import lombok.Data;

@Data
public class AddressComponentDTO {
    @JSONField(name="long_name")
    private String longName;
    @JSONField(name="short_name")
    private String shortName;
    private List<String> types;
}
