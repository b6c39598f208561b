/*
 * Startup image data: imageUrl and linkUrl, plus a share title, description and icon.
 */
package com.solvador.app.net.model.response;

import lombok.Data;

/**
 * 启动图：图片、链接和分享信息
 */
@Data
public class FirstInitResp {
    private String imageUrl;
    private String linkUrl;
    private String shareTitle;
    private String shareDes;
    private String shareIcon;
}
