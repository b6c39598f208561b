/*
 * Turns a string into its MD5 hash as lower-case hex through one static method.
 */
package com.solvador.app.utils;

import java.security.MessageDigest;

public class MD5Encoder {

    /**
     * MD5 of the UTF-8 bytes of string, as 32 lower-case hex digits.
     */
    public static String encode(String string) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking gives 0 to 255; values under 16 get a leading zero, so 0x0A becomes "0a".
            int value = b & 0xFF;
            if (value < 0x10) {
                hex.append('0');
            }
            hex.append(Integer.toHexString(value));
        }
        return hex.toString();
    }
}
