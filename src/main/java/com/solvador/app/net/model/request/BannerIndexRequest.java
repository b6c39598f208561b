package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 *
 * 功能：banner索引图相关
 */
@Data
public class BannerIndexRequest extends RequestBase {

    /**
     * 接口代码：请求查询首页Banner20003001
     * 产品驼客相关接口代码：获取金刚区域设置列表20004001
     */

    private transient String code= "20003001";
}
