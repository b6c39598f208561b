package com.moor.imkf.model.entity;

import java.io.Serializable;

/**
 * Stand-in for the 7moor customer-service SDK's Peer, a service group; the real SDK cannot be had
 * here.
 */
public class Peer implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
