/*
 * Request payload on RequestBase that carries one city keyword through a hand-written getter and
 * setter.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

public class SearchHotCityReq extends RequestBase {

    private String cityKeyword;

    public String getCityKeyword() {
        return cityKeyword;
    }

    public void setCityKeyword(String cityKeyword) {
        this.cityKeyword = cityKeyword;
    }
}
