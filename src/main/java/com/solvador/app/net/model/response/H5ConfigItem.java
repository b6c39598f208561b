/*
 * One configuration entry: keyName paired with the keyUrl it maps to.
 */
package com.solvador.app.net.model.response;

import lombok.Data;

/**
 * 一项 H5 配置
 */
@Data
public class H5ConfigItem {
    private String keyName;
    private String keyUrl;
}
