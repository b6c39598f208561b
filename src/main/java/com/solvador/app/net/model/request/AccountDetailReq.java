/*
 * Request that adds one profile number to RequestBase and exposes it through a plain getter and
 * setter.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

public class AccountDetailReq extends RequestBase{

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
