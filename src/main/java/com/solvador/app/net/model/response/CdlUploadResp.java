/*
 * Result of an image upload: the url of the stored image.
 */
package com.solvador.app.net.model.response;

import lombok.Data;

/**
 * 图片上传结果
 */
@Data
public class CdlUploadResp {
    private String url;
}
