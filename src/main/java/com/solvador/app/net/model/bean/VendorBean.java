/*
 * A serializable vendor record with id, name, logo, description and link, whose accessors and
 * equality come from Lombok's @Data.
 */
package com.solvador.app.net.model.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class VendorBean implements Serializable {

    private int vendorId;
    private String vendorName;
    private String vendorLogo;
    private String vendorDesc;
    private String vendorUrl;
}
