/*
 * Location report: coordinates, country, city and address, plus profileNo, type, device and time;
 * all nine fields are strings, coordinates and time included.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 上传定位信息
 */
@Data
public class UploadLocationReq extends RequestBase {
    private String latitude;
    private String longitude;
    private String profileNo;
    private String country;
    private String city;
    private String address;
    private String type;
    private String device;
    private String time;
}
