/*
 * Request payload built on RequestBase; Lombok's @Data generates accessors for its package-private
 * fields.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class SaveMonitorReq extends RequestBase {
    String profileNo;
    String travelDate;
    /**
     * Starts as an empty string, so it is non-null until set.
     */
    String travelStage = "";
    String recContent;
    boolean isOpen;
    String platform;
    String couponCount;
    String linkUrl;
}
