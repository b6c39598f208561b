package com.lidroid.xutils.http;

import org.apache.http.Header;

/**
 * Stand-in for xUtils 2's ResponseInfo: the response headers and the body ({@link #result}, the
 * body text); the real library cannot be had here.
 */
public final class ResponseInfo<T> {

    public final T result;
    private final Header[] headers;

    public ResponseInfo(Header[] headers, T result) {
        this.headers = headers;
        this.result = result;
    }

    public Header[] getAllHeaders() {
        return headers;
    }
}
