/*
 * Single-field model whose url locates the pickup-slip image passed in from the web page.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

/**
 * H5 传来的取车单图片
 */
@Data
public class GetCarBean {
    private String url;
}
