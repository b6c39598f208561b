package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo SDK's WeiboShareException; the real SDK cannot be had here.
 */
public class WeiboShareException extends RuntimeException {

    public WeiboShareException(String message) {
        super(message);
    }
}
