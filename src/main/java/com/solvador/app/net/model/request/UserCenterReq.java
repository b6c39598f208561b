/*
 * Request holding one profile number, with hand-written accessors instead of Lombok.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

public class UserCenterReq extends RequestBase {

    private String profileNo;

    public String getProfileNo() {
        return profileNo;
    }

    public void setProfileNo(String profileNo) {
        this.profileNo = profileNo;
    }
}
