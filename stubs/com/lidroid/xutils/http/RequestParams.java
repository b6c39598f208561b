package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for xUtils 2's RequestParams: the headers, body entity and multipart file fields of a
 * request, read by the stand-in HttpUtils; the real library cannot be had here.
 */
public class RequestParams {

    private final List<Header> headers = new ArrayList<Header>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
    private HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    /** A file field, sent as multipart/form-data. */
    public void addBodyParameter(String key, File file) {
        fileParams.put(key, file);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /** The body entity set with setBodyEntity, or null when none was set. */
    public HttpEntity getEntity() {
        return bodyEntity;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
