package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for xUtils 2's HttpCache switch: keeps which methods have caching enabled (GET by
 * default, as in xUtils). The stand-in HttpUtils caches nothing. The real library cannot be had
 * here.
 */
public class HttpCache {

    private final Map<HttpRequest.HttpMethod, Boolean> enabled =
            new EnumMap<HttpRequest.HttpMethod, Boolean>(HttpRequest.HttpMethod.class);

    public HttpCache() {
        enabled.put(HttpRequest.HttpMethod.GET, true);
    }

    public void setEnabled(HttpRequest.HttpMethod method, boolean enabled) {
        this.enabled.put(method, enabled);
    }
}
