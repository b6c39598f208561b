package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 功能：产品驼客相关接口
 */
@Data
public class HotProductListRequest extends RequestBase {
    /**
     * 接口代码
     * 金刚区域设置列表20004001
     */
    private transient String code = "20004001";
}
