/*
 * Share data from the web page. isshow is a string, so compare it against the text "0" or "1", not
 * a number.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

/**
 * H5 分享信息
 */
@Data
public class H5ShareBean {
    private String title;
    private String imgurl;
    private String content;
    private String linkurl;
    private String type;
    /**
     * 小程序分享
     */
    private String shareType;
    /**
     * "0" 隐藏分享按钮，"1" 显示
     */
    private String isshow;
}
