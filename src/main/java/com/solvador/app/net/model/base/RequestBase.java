/*
 * Shared base for the request bodies: each subclass adds its own fields beside one common header.
 */
package com.solvador.app.net.model.base;

/**
 * 请求联合体：公共头 header，各请求在子类中加自己的字段
 */
public class RequestBase {

    /**
     * 请求公共头
     */
    private RequestHeader header;

    public RequestHeader getHeader() {
        return header;
    }

    public void setHeader(RequestHeader header) {
        this.header = header;
    }
}
