package me.shaohui.shareutil;

/**
 * Stand-in for ShareUtil's ShareManager: keeps the config it is initialised with; the real SDK cannot be had here.
 */
public class ShareManager {

    public static ShareConfig CONFIG;

    public static void init(ShareConfig config) {
        CONFIG = config;
    }
}
