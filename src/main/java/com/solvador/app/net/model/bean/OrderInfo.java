/*
 * Holds payment details for an order through hand-written getters and setters instead of Lombok,
 * and does not override equals or hashCode, so those keep Object's identity behaviour.
 */
package com.solvador.app.net.model.bean;

public class OrderInfo {
    private String payType;

    private String url;

    private String OrderId;

    private String tn;

    private String payTypeNo;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getPayTypeNo() {
        return payTypeNo;
    }

    public void setPayTypeNo(String payTypeNo) {
        this.payTypeNo = payTypeNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOrderId(String orderId) {
        // No this. prefix is needed because the parameter name differs in case from the field.
        OrderId = orderId;
    }

    public String getPayType() {
        return payType;
    }

    public String getUrl() {
        return url;
    }

    public String getOrderId() {
        return OrderId;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes; a null field prints as the text null, e.g.
        // tn='null'.
        return "OrderInfo{" +
                "payType='" + payType + '\'' +
                ", url='" + url + '\'' +
                ", OrderId='" + OrderId + '\'' +
                ", tn='" + tn + '\'' +
                ", payTypeNo='" + payTypeNo + '\'' +
                '}';
    }
}
