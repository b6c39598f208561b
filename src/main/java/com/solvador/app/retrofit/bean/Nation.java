/*
 * Nation data with an int iD; Lombok @Data generates accessors and equality.
 */
package com.solvador.app.retrofit.bean;

import lombok.Data;

@Data
public class Nation {
    String adv;
    String couponPolicyID;
    int iD;
    String platform;
    String title;

    public boolean canEqual(Object o) {
        return o instanceof Nation;
    }
}
