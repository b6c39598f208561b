/*
 * Serializable order record of string fields with Lombok accessors; the fixed serialVersionUID
 * lets stored forms still deserialize after recompiling.
 */
package com.solvador.app.net.model.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class CharterOrder implements Serializable {
    private static final long serialVersionUID = 7147070886476600130L;
    private String useDate;
    private String city;
    private String amount;
    private String tripType;
    private String productName;
    private String orderState;
    private String orderContact;
}
