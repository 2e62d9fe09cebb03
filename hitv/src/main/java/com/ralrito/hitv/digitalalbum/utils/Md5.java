/*
 * Hashes a string with MD5 over its bytes in the default charset. It returns the 16 digest bytes
 * as signed decimal numbers joined with no separator, not as hex.
 */
package com.ralrito.hitv.digitalalbum.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5
 */
public class Md5 {

    /**
     * MD5
     * @param str s
     * @return s
     */
    public static String getMD5(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text can hash differently
            // where the default differs.
            messageDigest.update(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        byte[] byteArray = messageDigest.digest();
        return getString(byteArray);
    }

    /**
     * 将每个字节按十进制数值依次拼接
     * @param bt byte
     * @return String
     */
    private static String getString(byte[] bt) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bt.length; i++) {
            // Each byte is appended as a signed decimal, so bytes 0x0A and 0xFF give "10-1"; the
            // result is between 16 and 64 chars long.
            stringBuffer.append(bt[i]);
        }
        return stringBuffer.toString();
    }
}
