/*
 * Payment result and message text; Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.solvador.app.retrofit.bean;

import lombok.Data;

@Data
public class PayResultBean {

    private String result;
    private String message;

    public boolean canEqual(Object o) {
        return o instanceof PayResultBean;
    }
}
