/*
 * A chapter-link record with Lombok-generated accessors. Unlike ProcketBook it is not
 * Serializable.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

@Data
public class ProcketBookDetailBean {
    private String url;
    private String title;
    private String bookID;
    private String chaptersID;
    private String lnkurl;
    private String sequence;
    private String shareContent;
}
