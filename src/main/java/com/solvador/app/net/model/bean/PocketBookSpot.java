/*
 * One spot picture in a pocket book: an image URL plus description text.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

/**
 * 口袋书景点图片
 */
@Data
public class PocketBookSpot {
    private String imgurl;
    private String desc;
}
