/*
 * Request that adds one statistics identifier to RequestBase, read and written only through the
 * getter and setter below.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

public class FirstInitReq extends RequestBase{

    /**
     * statisticsId : 00000000-0000-0000-0000-000000000000
     */

    private String statisticsId;

    public String getStatisticsId() {
        return statisticsId;
    }

    public void setStatisticsId(String statisticsId) {
        this.statisticsId = statisticsId;
    }
}
