/*
 * Lombok data holder for one order's vendor, driver, pickup and return details, price and URL.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

/**
 * 说明：订单
 */
@Data
public class Order {

    private static final long serialVersionUID = 2263871789487090287L;

    private String completeUrl;
    private String vendorConfirmNo;
    private String driversName;
    /**
     * Integer, so an absent payment type stays null instead of zero.
     */
    private Integer paymentType;
    private String pickupTime;
    private String returnTime;
    private String pickupLocation;
    private String returnLocation;
    private String pickupStreetNum;
    private String orderPriceRmb;
    private String vendorName;
}
