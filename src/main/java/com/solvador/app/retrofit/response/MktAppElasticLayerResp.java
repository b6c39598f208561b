/*
 * Carries a marketing popup's image and link; Lombok's @Data generates its accessors.
 */
package com.solvador.app.retrofit.response;

import lombok.Data;

/**
 * 营销弹层：图片和活动链接
 */
@Data
public class MktAppElasticLayerResp {
    private String imgUrl;
    private String acyLink;
}
