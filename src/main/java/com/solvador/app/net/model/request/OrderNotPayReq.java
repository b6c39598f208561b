/*
 * Request holding one profile number. Lombok's @Data does not regenerate the getter and setter
 * written here by hand.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class OrderNotPayReq extends RequestBase{

    /**
     * profileNo : string
     */

    private String profileNo;

    public String getProfileNo() {
        return profileNo;
    }

    public void setProfileNo(String profileNo) {
        this.profileNo = profileNo;
    }
}
