/*
 * Holds one area's name, its telephone code as a string and an expected phone number length; the
 * constructor sets all three, and each has a plain getter and setter.
 */
package com.solvador.app.net.model.bean;

public class Area {
    private String areaName;
    private String areaTelCode;
    /**
     * Kept as an int with no range check, so the constructor and setter accept zero or negative
     * values.
     */
    private int telNumLength;

    public Area(String areaName, String areaTelCode, int telNumLength) {
        this.areaName = areaName;
        this.areaTelCode = areaTelCode;
        this.telNumLength = telNumLength;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaTelCode() {
        return areaTelCode;
    }

    public void setAreaTelCode(String areaTelCode) {
        this.areaTelCode = areaTelCode;
    }

    public int getTelNumLength() {
        return telNumLength;
    }

    public void setTelNumLength(int telNumLength) {
        this.telNumLength = telNumLength;
    }
}
