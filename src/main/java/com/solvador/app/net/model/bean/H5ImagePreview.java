/*
 * Preview request from the web page: curIndex picks which entry of imgs is shown first, and each
 * entry pairs a url with its content text.
 */
package com.solvador.app.net.model.bean;

import java.util.List;

import lombok.Data;

/**
 * 图片预览：当前序号和图片列表
 */
@Data
public class H5ImagePreview {
    private int curIndex;
    private List<ImgsBean> imgs;

    @Data
    public static class ImgsBean {
        private String url;
        private String content;
    }
}
