package com.moor.imkf;

/**
 * Stand-in for the 7moor customer-service SDK's InitListener; the real SDK cannot be had here.
 */
public interface InitListener {

    void oninitSuccess();

    void onInitFailed();
}
