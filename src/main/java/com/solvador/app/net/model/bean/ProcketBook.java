/*
 * A book record with generated accessors that Java serialization can handle.
 */
package com.solvador.app.net.model.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ProcketBook implements Serializable {
    private String bookImage;
    private String bookID;
    private String introduction;
    /**
     * The wrapper types let lastUpdateTime and published stay null when absent.
     */
    private Long lastUpdateTime;
    private String name;
    private String readers;
    private String smPicURL;
    private String bigPicURL;
    private String lnkurl;
    private Boolean published;
}
