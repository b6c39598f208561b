/*
 * Request for a pocket book's first page, selected by book_id.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 口袋书首页
 */
@Data
public class PocketbookFirstReq extends RequestBase {
    private String book_id;
}
