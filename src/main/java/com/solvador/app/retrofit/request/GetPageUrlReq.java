/*
 * Request body with two status strings and a type that stays "1" unless a setter changes it.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class GetPageUrlReq extends RequestBase {
    private String validStatus;
    private String idlStatus;
    private String type = "1";
}
