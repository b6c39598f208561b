package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 功能：口袋书的请求类
 */
@Data
public class PocketDetailRequest extends RequestBase {

    /**
     * 口袋书ID
     */
    private String pocketBookId;

}
