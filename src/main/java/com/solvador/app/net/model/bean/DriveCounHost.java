/*
 * Same fields as Country; Lombok still generates public accessors.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

/**
 * 说明：异地取车地bean类
 */
@Data
public class DriveCounHost {

    String countryEName;
    String countryName;
    String lnkurl;
}
