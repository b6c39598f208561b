/*
 * Request body pairing a profile number with a list of coupon codes.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ExpirationRemindedAddReq extends RequestBase {
    String profileNo;
    /**
     * Starts as an empty list, so callers can add codes without a null check.
     */
    List<String> couponCodes=new ArrayList<>();
}
