/*
 * The top level of the reply, holding the list of result entries and the status string.
 */
package com.solvador.app.net.model.googlemap;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import lombok.Data;

@Data
public class NearByLocationResult {
    @JSONField(name="results")
    private List<AddressComponentInfoDTO> results;
    private String status;
}
