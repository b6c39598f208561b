/*
 * Request body with a profile number and two boxed integer fields. It uses explicit accessors and
 * a custom toString instead of Lombok.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

/**
 * 我的接口
 */
public class MineProfileReq extends RequestBase {
    /**
     * 当前用户接口为空，登陆用户使用登陆接口返回的profileNo
     */
    private String profileNo;

    /**
     * 客户类型
     */
    private Integer customerType;

    /**
     * Boxed Integer, so it stays null when never set instead of taking the int default of zero.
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

    @Override
    public String toString() {
        // Prints only this class's three fields, so no RequestBase state appears, and unset fields
        // print as the text null.
        return "MineProfileReq{" +
                "profileNo='" + profileNo + '\'' +
                ", customerType=" + customerType +
                ", entourage=" + entourage +
                '}';
    }
}
