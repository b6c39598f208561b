/*
 * Request body carrying a profile number and a token, with Lombok-generated accessors.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class HomeInitializeReq extends RequestBase {
    private String profileNo;
    private String token;
}
