/*
 * Request body pairing a profile number with a policy ID, with Lombok-generated accessors.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class ApplyCouponReq extends RequestBase {
    String profileNo;
    String policyID;
}
