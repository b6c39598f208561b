/*
 * Wraps a single city record under cityDetail; the value stays null until set.
 */
package com.solvador.app.retrofit.response;

import com.solvador.app.net.model.bean.CitiesBean;

public class CityDetailResp {

    private CitiesBean cityDetail;

    public CitiesBean getCityDetail() {
        return cityDetail;
    }

    public void setCityDetail(CitiesBean cityDetail) {
        this.cityDetail = cityDetail;
    }
}
