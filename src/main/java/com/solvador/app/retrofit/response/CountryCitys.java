/*
 * Groups places under a title and starts with an empty list. Lombok supplies accessors, equals,
 * hashCode and toString, and the explicit canEqual limits equality to this type.
 */
package com.solvador.app.retrofit.response;

import com.solvador.app.net.model.bean.Place;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class CountryCitys {
    String title;
    private List<Place> citys;

    public CountryCitys() {
        citys = new ArrayList<>();
    }

    public boolean canEqual(Object o) {
        return o instanceof CountryCitys;
    }
}
