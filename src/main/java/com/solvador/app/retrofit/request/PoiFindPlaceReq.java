/*
 * Place lookup request with a search string, where type and city id come preset and can be
 * overridden through Lombok setters.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class PoiFindPlaceReq extends RequestBase {
    String place;
    String type = "2";
    /**
     * 城市id
     */
    String cityid = "";
}
