package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils 2's HttpRequest, here only for its method names; the real library cannot be
 * had here.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST, DELETE
    }
}
