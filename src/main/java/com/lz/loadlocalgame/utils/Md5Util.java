/*
 * Hashes a UTF-8 string with MD5 and returns the digest as a 32-character lowercase hex string, or
 * "" if hashing fails.
 */
package com.lz.loadlocalgame.utils;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * 字符串（UTF-8）的 MD5，32 位小写十六进制
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff stops negative bytes from being sign-extended, so -1 becomes "ff".
                // The %02x format pads small values, so 10 becomes "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
