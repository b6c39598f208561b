/*
 * Holds a list of banner entries; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.solvador.app.net.model.response;

import java.util.List;

import lombok.Data;

@Data
public class HomeBannerResp {

    private List<BannerV2> banners;

    @Data
    public class BannerV2 {
        String imgurl;
        String lnkurl;
        Integer ord;
        String ttl;
    }
}
