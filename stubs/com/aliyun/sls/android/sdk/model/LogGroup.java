package com.aliyun.sls.android.sdk.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Aliyun Log Service SDK's LogGroup: a topic, a source and the logs put into it;
 * the real SDK cannot be had here.
 */
public class LogGroup {

    private final String mTopic;
    private final String mSource;
    private final List<Log> mLogs = new ArrayList<Log>();

    public LogGroup(String topic, String source) {
        mTopic = topic;
        mSource = source;
    }

    public void PutLog(Log log) {
        mLogs.add(log);
    }

    /** {"__topic__":…,"__source__":…,"__logs__":[{…},…]} */
    public String LogGroupToJsonString() {
        JSONObject json = new JSONObject(true);
        json.put("__topic__", mTopic);
        json.put("__source__", mSource);
        JSONArray logs = new JSONArray();
        for (Log log : mLogs) {
            logs.add(new JSONObject(log.GetContent()));
        }
        json.put("__logs__", logs);
        return json.toJSONString();
    }
}
