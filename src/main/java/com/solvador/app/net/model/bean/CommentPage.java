/*
 * Paging input: which page to fetch and how many items per page.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

/**
 * 分页参数
 */
@Data
public class CommentPage {
    private int pageNumber;
    private int pageSize;
}
