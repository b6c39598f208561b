/*
 * Both times arrive as strings; parse them before comparing pickup with return.
 */
package com.solvador.app.retrofit.bean;

import lombok.Data;

/**
 * H5 传来的取车、还车时间（yyyy-MM-dd'T'HH:mm）
 */
@Data
public class ReturnTimeBean {
    private String pickupTime;
    private String returnTime;
}
