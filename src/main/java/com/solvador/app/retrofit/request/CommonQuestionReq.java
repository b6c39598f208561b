/*
 * FAQ request; parentID is a boxed Long and may stay null, and children defaults to false.
 */
package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 常见问题列表
 */
@Data
public class CommonQuestionReq extends RequestBase {
    private Long parentID;
    private boolean children;
}
