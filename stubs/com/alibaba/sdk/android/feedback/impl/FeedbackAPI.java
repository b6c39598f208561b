package com.alibaba.sdk.android.feedback.impl;

/**
 * Stand-in for the Alibaba feedback SDK's FeedbackAPI: the feedback service cannot be reached
 * here, so opening the feedback screen does nothing. The real SDK cannot be had here.
 */
public class FeedbackAPI {

    public static void openFeedbackActivity() {
    }
}
