/*
 * Plain banner record; Lombok @Data generates accessors, equality and toString for its fields.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

@Data
public class Banner {
    /**
     * ttl : 无限向导礼包
     * ord : 3
     */

    private String ttl;
    private String imgurl;
    private String lnkurl;
    private int ord;
}
