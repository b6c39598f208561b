/*
 * Holds a list of ChtContents, with Lombok @Data generating its getter, setter, equals, hashCode
 * and toString.
 */
package com.solvador.app.net.model.response;

import com.solvador.app.net.model.bean.ChtContents;

import java.util.List;

import lombok.Data;

@Data
public class HomeIndexResp {

    private List<ChtContents> chtContents;

    @Data
    private class BannerV2 {
        String imgurl;
        String lnkurl;
        Integer ord;
        String ttl;
    }
}
