/*
 * Lombok @Data record using wrapper types, so every field, including numbers and flags, may be
 * null.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

@Data
public class ChtContents {
    String bigPicture;
    Long holdingTime;
    Boolean isHerald;
    String lnkurl;
    Integer readers;
    String shareContent;
    String title;

}
