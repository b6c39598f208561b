/*
 * Holds a list of cache entries and a string intercept flag, with Lombok generating accessors,
 * equals, hashCode and toString. A new instance starts with an empty list and with intercept set
 * to the text "false".
 */
package com.solvador.app.retrofit.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class CacheDataResp implements Serializable {
    List<CacheBean> list;
    String intercept;

    public CacheDataResp() {
        list = new ArrayList<>();
        intercept = "false";
    }

    public boolean canEqual(Object o) {
        return o instanceof CacheDataResp;
    }

    @Data
    @EqualsAndHashCode
    @ToString
    public class CacheBean implements Serializable {
        String iD;
        String name;
        String url;
        String version;

        public boolean canEqual(Object o) {
            return o instanceof CacheBean;
        }
    }
}
