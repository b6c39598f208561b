/*
 * Request payload on RequestBase carrying a profile number and two integer fields, with plain
 * hand-written accessors.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

public class UserInfoReq extends RequestBase{

    private String profileNo;

    /**
     * Boxed Integer, so it stays null when unset instead of defaulting to zero like a primitive
     * int.
     */
    private Integer customerType;

    /**
     * Also boxed and nullable.
     */
    private Integer entourage;

    public String getProfileNo() {
        return profileNo;
    }

    public void setProfileNo(String profileNo) {
        this.profileNo = profileNo;
    }

    public Integer getCustomerType() {
        return customerType;
    }

    public void setCustomerType(Integer customerType) {
        this.customerType = customerType;
    }

    public Integer getEntourage() {
        return entourage;
    }

    public void setEntourage(Integer entourage) {
        this.entourage = entourage;
    }
}
