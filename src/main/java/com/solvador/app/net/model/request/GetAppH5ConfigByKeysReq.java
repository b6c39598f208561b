/*
 * Request asking for several H5 configuration entries at once by key.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import java.util.List;

import lombok.Data;

/**
 * 按多个 key 取 H5 配置
 */
@Data
public class GetAppH5ConfigByKeysReq extends RequestBase {
    private List<String> keys;

    /**
     * Only constructor; the list is stored as passed, not copied.
     */
    public GetAppH5ConfigByKeysReq(List<String> keys) {
        this.keys = keys;
    }
}
