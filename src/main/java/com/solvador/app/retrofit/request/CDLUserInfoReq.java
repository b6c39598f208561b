/*
 * Request body whose only own field is the profile number, exposed through a plain getter and
 * setter.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

public class CDLUserInfoReq extends RequestBase {
    /**
     * 当前用户接口为空，登陆用户使用登陆接口返回的profileNo
     */
    private String profileNo;

    public String getProfileNo() {
        return profileNo;
    }

    public void setProfileNo(String profileNo) {
        this.profileNo = profileNo;
    }
}
