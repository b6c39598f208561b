/*
 * Request body that adds the profileNo and a numeric policyID to the shared header.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 激活 CDL 权益
 */
@Data
public class ActivationCDLRightsReq extends RequestBase {
    private String profileNo;
    private int policyID;
}
