/*
 * Request body carrying a device identifier and a preset app ID, with Lombok-generated accessors.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class ActivateNotifyReq extends RequestBase {
    private String idfa;
    private String appID = "hzcapp";
}
