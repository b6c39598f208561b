/*
 * Groups a user's CDL data into one object graph: a detail block, a reminder, a status code, an
 * invitation, a travel plan, a list of rights and an activation block. The outer class and every
 * nested entity implement Serializable, so the whole graph can go through Java object
 * serialization. The classes only store values through getters and setters. Each toString
 * concatenates its fields, and the outer one calls the nested entities' toString methods. Fields
 * that are never set stay null, 0 or false.
 */
package com.solvador.app.net.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 用户CDL信息 返回类
 */

public class UserCDLResp implements Serializable {

    private CdlDetailEntity cdlDetail;
    private CdlRemindEntity cdlRemind;
    /**
     * Top-level status, kept apart from the cdlStatus inside CdlDetailEntity; nothing here keeps
     * the two values in step.
     */
    private int cdlStatus;
    private InvitationEntity invitation;
    private TravelPlanEntity travelPlan;
    /**
     * For Java serialization to succeed, the list instance assigned here must itself be a
     * serializable implementation, and its elements rely on CdlRightsEntity being Serializable.
     */
    private List<CdlRightsEntity> cdlRights;
    private CdlActivation cdlActivation;

    public CdlActivation getCdlActivation() {
        return cdlActivation;
    }

    public void setCdlActivation(CdlActivation cdlActivation) {
        this.cdlActivation = cdlActivation;
    }

    public CdlDetailEntity getCdlDetail() {
        return cdlDetail;
    }

    public void setCdlDetail(CdlDetailEntity cdlDetail) {
        this.cdlDetail = cdlDetail;
    }

    public CdlRemindEntity getCdlRemind() {
        return cdlRemind;
    }

    public void setCdlRemind(CdlRemindEntity cdlRemind) {
        this.cdlRemind = cdlRemind;
    }

    public int getCdlStatus() {
        return cdlStatus;
    }

    public void setCdlStatus(int cdlStatus) {
        this.cdlStatus = cdlStatus;
    }

    public InvitationEntity getInvitation() {
        return invitation;
    }

    public void setInvitation(InvitationEntity invitation) {
        this.invitation = invitation;
    }

    public TravelPlanEntity getTravelPlan() {
        return travelPlan;
    }

    public void setTravelPlan(TravelPlanEntity travelPlan) {
        this.travelPlan = travelPlan;
    }

    public List<CdlRightsEntity> getCdlRights() {
        return cdlRights;
    }

    public void setCdlRights(List<CdlRightsEntity> cdlRights) {
        this.cdlRights = cdlRights;
    }

    /**
     * String concatenation calls each nested entity's toString, so this prints the full graph;
     * members that are null print as the word null.
     */
    @Override
    public String toString() {
        return "UserCDLResp{" +
                "cdlDetail=" + cdlDetail +
                ", cdlRemind=" + cdlRemind +
                ", cdlStatus=" + cdlStatus +
                ", invitation=" + invitation +
                ", travelPlan=" + travelPlan +
                ", cdlRights=" + cdlRights +
                ", cdlActivation=" + cdlActivation +
                '}';
    }

    /**
     * Detail block whose effectiveDate is kept as a raw string, so any date comparison needs
     * parsing by the caller.
     */
    public static class CdlDetailEntity implements Serializable {

        private int cdlStatus;
        private String effectiveDate;
        private String cdlImg;
        private String licenseType;
        private String name;

        public String getCdlImg() {
            return cdlImg;
        }

        public void setCdlImg(String cdlImg) {
            this.cdlImg = cdlImg;
        }

        public int getCdlStatus() {
            return cdlStatus;
        }

        public void setCdlStatus(int cdlStatus) {
            this.cdlStatus = cdlStatus;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }

        public String getLicenseType() {
            return licenseType;
        }

        public void setLicenseType(String licenseType) {
            this.licenseType = licenseType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Prints cdlImg before cdlStatus rather than in declaration order. String values are
         * wrapped in single quotes and the int is not.
         */
        @Override
        public String toString() {
            return "CdlDetailEntity{" +
                    "cdlImg='" + cdlImg + '\'' +
                    ", cdlStatus=" + cdlStatus +
                    ", effectiveDate='" + effectiveDate + '\'' +
                    ", licenseType='" + licenseType + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Reminder fields. isOn is a String rather than a boolean, so checks must compare text, and an
     * unset value reads as null rather than false.
     */
    public static class CdlRemindEntity implements Serializable {

        private String title;
        private String content;
        private String buttonText;
        private String image;
        private String link;
        private String isOn;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getIsOn() {
            return isOn;
        }

        public void setIsOn(String isOn) {
            this.isOn = isOn;
        }

        @Override
        public String toString() {
            return "CdlRemindEntity{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", buttonText='" + buttonText + '\'' +
                    ", image='" + image + '\'' +
                    ", link='" + link + '\'' +
                    ", isOn='" + isOn + '\'' +
                    '}';
        }
    }

    /**
     * Title and link pair with no further logic.
     */
    public static class InvitationEntity implements Serializable {

        private String title;
        private String invitationLinkUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInvitationLinkUrl() {
            return invitationLinkUrl;
        }

        public void setInvitationLinkUrl(String invitationLinkUrl) {
            this.invitationLinkUrl = invitationLinkUrl;
        }

        @Override
        public String toString() {
            return "InvitationEntity{" +
                    "title='" + title + '\'' +
                    ", invitationLinkUrl='" + invitationLinkUrl + '\'' +
                    '}';
        }
    }

    /**
     * Travel plan fields. isApplyVisa is a String, while isEservations and isValid are primitive
     * booleans that default to false when never set.
     */
    public static class TravelPlanEntity implements Serializable {

        private String contactsEmail;
        private String planCountry;
        private String planTime;
        private String applyVisaDesc;
        private String flightReservation;
        private String isApplyVisa;
        private boolean isEservations;
        private boolean isValid;
        private String modelPreference;

        public String getContactsEmail() {
            return contactsEmail;
        }

        public void setContactsEmail(String contactsEmail) {
            this.contactsEmail = contactsEmail;
        }

        public String getPlanCountry() {
            return planCountry;
        }

        public void setPlanCountry(String planCountry) {
            this.planCountry = planCountry;
        }

        public String getPlanTime() {
            return planTime;
        }

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        public String getApplyVisaDesc() {
            return applyVisaDesc;
        }

        public void setApplyVisaDesc(String applyVisaDesc) {
            this.applyVisaDesc = applyVisaDesc;
        }

        public String getFlightReservation() {
            return flightReservation;
        }

        public void setFlightReservation(String flightReservation) {
            this.flightReservation = flightReservation;
        }

        public String getIsApplyVisa() {
            return isApplyVisa;
        }

        public void setIsApplyVisa(String isApplyVisa) {
            this.isApplyVisa = isApplyVisa;
        }

        /**
         * The accessors drop the is prefix of the field isEservations, the usual bean pattern for
         * a boolean, so tools that map by property name see eservations.
         */
        public boolean isEservations() {
            return isEservations;
        }

        public void setEservations(boolean eservations) {
            isEservations = eservations;
        }

        /**
         * Same pattern as above: the property valid is backed by the field isValid.
         */
        public boolean isValid() {
            return isValid;
        }

        public void setValid(boolean valid) {
            isValid = valid;
        }

        public String getModelPreference() {
            return modelPreference;
        }

        public void setModelPreference(String modelPreference) {
            this.modelPreference = modelPreference;
        }

        /**
         * Booleans print unquoted and every string is quoted, so a null string shows as 'null'
         * inside quotes, not as a bare null.
         */
        @Override
        public String toString() {
            return "TravelPlanEntity{" +
                    "contactsEmail='" + contactsEmail + '\'' +
                    ", planCountry='" + planCountry + '\'' +
                    ", planTime='" + planTime + '\'' +
                    ", applyVisaDesc='" + applyVisaDesc + '\'' +
                    ", flightReservation='" + flightReservation + '\'' +
                    ", isApplyVisa='" + isApplyVisa + '\'' +
                    ", isEservations=" + isEservations +
                    ", isValid=" + isValid +
                    ", modelPreference='" + modelPreference + '\'' +
                    '}';
        }
    }

    /**
     * One entry of the rights list. policyID and priority are primitive ints that default to 0, so
     * an unset priority cannot be told apart from a real 0.
     */
    public static class CdlRightsEntity implements Serializable {

        private boolean isDraw;
        private String content;
        private String highLightImgUrl;
        private String inactiveImgUrl;
        private String link;
        private int policyID;
        private int priority;
        private String title;

        /**
         * The accessors for isDraw follow the same pattern as the travel plan booleans, exposing a
         * property named draw.
         */
        public boolean isDraw() {
            return isDraw;
        }

        public void setDraw(boolean draw) {
            isDraw = draw;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHighLightImgUrl() {
            return highLightImgUrl;
        }

        public void setHighLightImgUrl(String highLightImgUrl) {
            this.highLightImgUrl = highLightImgUrl;
        }

        public String getInactiveImgUrl() {
            return inactiveImgUrl;
        }

        public void setInactiveImgUrl(String inactiveImgUrl) {
            this.inactiveImgUrl = inactiveImgUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getPolicyID() {
            return policyID;
        }

        public void setPolicyID(int policyID) {
            this.policyID = policyID;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Lists isDraw last even though it is declared first; the other fields keep declaration
         * order.
         */
        @Override
        public String toString() {
            return "CdlRightsEntity{" +
                    "content='" + content + '\'' +
                    ", highLightImgUrl='" + highLightImgUrl + '\'' +
                    ", inactiveImgUrl='" + inactiveImgUrl + '\'' +
                    ", link='" + link + '\'' +
                    ", policyID=" + policyID +
                    ", priority=" + priority +
                    ", title='" + title + '\'' +
                    ", isDraw=" + isDraw +
                    '}';
        }
    }

    /**
     * Activation block with button texts, tips and three travel-plan URLs. deadline is stored as a
     * raw string.
     */
    public static class CdlActivation implements Serializable {

        private String activateBtnTxt;
        private String activateTips;
        private String deadline;
        private String planUpdateTips;
        private String travelPlanBtnTxt;
        private String travelPlanLinkUrl;
        private String travelPlanCreateUrl;
        private String travelPlanUpdateUrl;

        public String getTravelPlanCreateUrl() {
            return travelPlanCreateUrl;
        }

        public void setTravelPlanCreateUrl(String travelPlanCreateUrl) {
            this.travelPlanCreateUrl = travelPlanCreateUrl;
        }

        public String getTravelPlanUpdateUrl() {
            return travelPlanUpdateUrl;
        }

        public void setTravelPlanUpdateUrl(String travelPlanUpdateUrl) {
            this.travelPlanUpdateUrl = travelPlanUpdateUrl;
        }

        public String getActivateBtnTxt() {
            return activateBtnTxt;
        }

        public void setActivateBtnTxt(String activateBtnTxt) {
            this.activateBtnTxt = activateBtnTxt;
        }

        public String getActivateTips() {
            return activateTips;
        }

        public void setActivateTips(String activateTips) {
            this.activateTips = activateTips;
        }

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public String getPlanUpdateTips() {
            return planUpdateTips;
        }

        public void setPlanUpdateTips(String planUpdateTips) {
            this.planUpdateTips = planUpdateTips;
        }

        public String getTravelPlanBtnTxt() {
            return travelPlanBtnTxt;
        }

        public void setTravelPlanBtnTxt(String travelPlanBtnTxt) {
            this.travelPlanBtnTxt = travelPlanBtnTxt;
        }

        public String getTravelPlanLinkUrl() {
            return travelPlanLinkUrl;
        }

        public void setTravelPlanLinkUrl(String travelPlanLinkUrl) {
            this.travelPlanLinkUrl = travelPlanLinkUrl;
        }

        /**
         * All eight string fields print quoted and none are left out.
         */
        @Override
        public String toString() {
            return "CdlActivation{" +
                    "activateBtnTxt='" + activateBtnTxt + '\'' +
                    ", activateTips='" + activateTips + '\'' +
                    ", deadline='" + deadline + '\'' +
                    ", planUpdateTips='" + planUpdateTips + '\'' +
                    ", travelPlanBtnTxt='" + travelPlanBtnTxt + '\'' +
                    ", travelPlanLinkUrl='" + travelPlanLinkUrl + '\'' +
                    ", travelPlanCreateUrl='" + travelPlanCreateUrl + '\'' +
                    ", travelPlanUpdateUrl='" + travelPlanUpdateUrl + '\'' +
                    '}';
        }
    }
}
