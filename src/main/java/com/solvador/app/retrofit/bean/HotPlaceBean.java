/*
 * Groups places under one tag name with a selection flag; Lombok @Data generates accessors and
 * equality.
 */
package com.solvador.app.retrofit.bean;

import com.solvador.app.net.model.bean.Place;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class HotPlaceBean {
    List<Place> places = new ArrayList<>();
    String tagname ;
    /**
     * Lombok names this boolean's accessors isSelected and setSelected.
     */
    private boolean isSelected = false;

    public boolean canEqual(Object o) {
        return o instanceof HotPlaceBean;
    }
}
