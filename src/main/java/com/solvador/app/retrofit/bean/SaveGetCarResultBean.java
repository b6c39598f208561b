package com.solvador.app.retrofit.bean;

import lombok.Data;

/**
 * 保存取车单图片的结果，回传给 H5：result "1" 成功、"0" 失败，imgPath 为保存目录
 */
@Data
public class SaveGetCarResultBean {
    private String result;
    private String imgPath;
}
