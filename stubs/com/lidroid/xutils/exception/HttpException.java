package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's HttpException: an HTTP status (exceptionCode, 0 when the request did
 * not get one) or the I/O error behind a failed request; the real library cannot be had here.
 */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
