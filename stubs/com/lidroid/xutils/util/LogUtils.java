package com.lidroid.xutils.util;

/**
 * Stand-in for xUtils 2's own logger switches; the stand-in library logs nothing, so the switches
 * are only kept. The real library cannot be had here.
 */
public class LogUtils {

    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;
}
