package com.alibaba.sdk.android.feedback.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Alibaba feedback SDK's FeedbackAPI: records what it is given (the feedback
 * service cannot be reached here, so no feedback screen opens); the real SDK cannot be had here.
 * <p>
 * Test hook: {@link #calls}, one entry per call: the method name, then the arguments as given.
 */
public class FeedbackAPI {

    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    public static void openFeedbackActivity() {
        calls.add(new Object[]{"openFeedbackActivity"});
    }
}
