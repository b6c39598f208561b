/*
 * Holds profile counts and traveller details as a mutable bean whose getters and setters pass
 * values straight through without validation or defaults.
 */
package com.solvador.app.retrofit.response;

public class MineProfileResp {
    private int carOrderCount;
    private int charterOrderCount;
    private int couponCount;
    /**
     * A boxed Integer, unlike the int counts, so it stays null until set, and callers must check
     * for null before unboxing.
     */
    private Integer customerType;
    /**
     * 出行人
     */
    private String travelWith;
    /**
     * An int, so an unset value reads as 0 rather than null, unlike customerType.
     */
    private int travelWithType;


    public int getCarOrderCount() {
        return carOrderCount;
    }

    public void setCarOrderCount(int carOrderCount) {
        this.carOrderCount = carOrderCount;
    }

    public int getCharterOrderCount() {
        return charterOrderCount;
    }

    public void setCharterOrderCount(int charterOrderCount) {
        this.charterOrderCount = charterOrderCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public String getTravelWith() {
        return travelWith;
    }

    public void setTravelWith(String travelWith) {
        this.travelWith = travelWith;
    }

    public int getTravelWithType() {
        return travelWithType;
    }

    public void setTravelWithType(int travelWithType) {
        this.travelWithType = travelWithType;
    }

    public Integer getCustomerType() {
        return customerType;
    }

    public void setCustomerType(Integer customerType) {
        this.customerType = customerType;
    }
}
