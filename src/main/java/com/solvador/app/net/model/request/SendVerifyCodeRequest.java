/*
 * Request body holding a mobile number, with Lombok-generated accessors.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class SendVerifyCodeRequest extends RequestBase {
    private String mobile;
}
