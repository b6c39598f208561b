/*
 * Mutable holder of five strings with hand-written getters and setters; equals and hashCode are
 * not overridden, so instances compare by identity.
 */
package com.solvador.app.retrofit.bean;

public class PlRlBean {

    private String pl;
    private String rl;
    /**
     * Setters for these capitalised fields need no this qualifier, because each parameter name
     * differs from its field only in case.
     */
    private String RentDay;
    private String FetchDate;
    private String BackDate;

    public String getBackDate() {
        return BackDate;
    }

    public void setBackDate(String backDate) {
        BackDate = backDate;
    }

    public String getFetchDate() {
        return FetchDate;
    }

    public void setFetchDate(String fetchDate) {
        FetchDate = fetchDate;
    }

    public String getRentDay() {
        return RentDay;
    }

    public void setRentDay(String rentDay) {
        RentDay = rentDay;
    }

    public String getPl() {
        return pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public String getRl() {
        return rl;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }
}
