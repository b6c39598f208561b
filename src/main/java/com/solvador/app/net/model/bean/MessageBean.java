/*
 * Message model with only a title field; Lombok generates its accessors.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

/**
 * 消息
 */
@Data
public class MessageBean {
    private String title;
}
