/*
 * Wraps a list of tagged place groups; Lombok @Data generates its accessors and equality.
 */
package com.solvador.app.retrofit.bean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class HotPlaceTag {
    List<HotPlaceBean> tags = new ArrayList<>();

    public boolean canEqual(Object o) {
        return o instanceof HotPlaceTag;
    }
}
