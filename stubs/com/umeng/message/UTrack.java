package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's UTrack, here only for its alias callback type; the real SDK
 * cannot be had here.
 */
public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
