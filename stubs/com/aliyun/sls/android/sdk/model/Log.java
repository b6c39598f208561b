package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Aliyun Log Service SDK's Log: one log entry of key/value contents, stamped
 * with its creation time in seconds under "__time__"; the real SDK cannot be had here.
 */
public class Log {

    private final Map<String, Object> mContent = new LinkedHashMap<String, Object>();

    public Log() {
        mContent.put("__time__", (int) (System.currentTimeMillis() / 1000));
    }

    public void PutContent(String key, String value) {
        mContent.put(key, value);
    }

    public Map<String, Object> GetContent() {
        return mContent;
    }
}
