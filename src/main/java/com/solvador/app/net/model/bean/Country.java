/*
 * Plain Lombok data holder for a country's two names and lnkurl.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

/**
 * 说明：手动异地还车国家
 */
@Data
public class Country {
    private String countryEName;

    private String countryName;
    private String lnkurl;


}
