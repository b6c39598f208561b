/*
 * Carries four string fields on top of the RequestBase payload. The accessors are hand-written and
 * read and write the fields directly with no checks, so null or empty values pass through
 * unchanged.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

/**
 * 激活恢复CDL用户
 */
public class CDLActivateReq extends RequestBase {


    /**
     * Unlike the sibling fields it has no doc comment, but it is read and written through the same
     * plain accessors.
     */
    private String profileNo;
    /**
     * 国家
     */
    private String planCountry;

    /**
     * 计划时间
     */
    private String planTime;


    /**
     * 联系人邮箱
     */
    private String contactsEmail;


    public String getProfileNo() {
        return profileNo;
    }

    public void setProfileNo(String profileNo) {
        this.profileNo = profileNo;
    }

    public String getPlanCountry() {
        return planCountry;
    }

    public void setPlanCountry(String planCountry) {
        this.planCountry = planCountry;
    }

    /**
     * Returned exactly as stored: this class parses no date or time format.
     */
    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getContactsEmail() {
        return contactsEmail;
    }

    public void setContactsEmail(String contactsEmail) {
        this.contactsEmail = contactsEmail;
    }
}
