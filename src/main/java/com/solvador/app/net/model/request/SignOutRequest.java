/*
 * Request carrying only a token, with Lombok-generated accessors and equality.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class SignOutRequest extends RequestBase {
    private String token;
}
