/*
 * Exposes native methods that return OSS key values and sign strings.
 */
package com.solvaria;

public class SignatureTool {
    static {
        // Runs once at class initialization and throws UnsatisfiedLinkError if the library is
        // missing.
        System.loadLibrary("signature");
    }

    public static native String getOSSKeyId();

    public static native String getOSSKeySecret();

    public static native String sign(String data);


}
