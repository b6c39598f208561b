package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 功能：口袋书详情地址相关请求
 */
@Data
@EqualsAndHashCode(callSuper=true)
public class PocketBookSpotRequest extends RequestBase {

    /**
     * 口袋书的景点详情地址编号(默认为空)
     */
    private String contentid;
}
