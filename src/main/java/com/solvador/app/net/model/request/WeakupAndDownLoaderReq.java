/*
 * Request carrying profile number, device token and open link; Lombok generates accessors.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class WeakupAndDownLoaderReq extends RequestBase {

    private String profileNo;
    private String deviceToken;
    private String openLink;
}
