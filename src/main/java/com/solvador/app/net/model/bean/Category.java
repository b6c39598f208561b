/*
 * Lombok accessors over two strings that start empty rather than null.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

@Data
public class Category {
    private String jump = "";
    private String url = "";
}
