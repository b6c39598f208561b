/*
 * Response listing continents and self-drive country hosts as ArrayLists; Lombok generates
 * accessors, and it does not extend ResponseBase.
 */
package com.solvador.app.net.model.response;

import com.solvador.app.net.model.bean.Continent;
import com.solvador.app.net.model.bean.DriveCounHost;

import java.util.ArrayList;

import lombok.Data;

/**
 * 说明:自驾游国家
 */
@Data
public class DriveCtryResp {

    private ArrayList<Continent> continent;
    private ArrayList<DriveCounHost> driveCounHost;
}
