/*
 * Fingerprints a file by the MD5 of at most its first 1024 bytes, returned as lowercase hex. A
 * missing path or a directory gives an empty string, and any exception is printed and also gives
 * an empty string.
 */
package com.ralrito.hitv.digitalalbum.utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileDM5 {
    /**
     * 取得文件的1024字节md5值
     */
    public static String getFile1024ByteMD5(File file) {
        String md5Value = "";
        try {
            if (file.exists() && file.isFile()) {
                MessageDigest digest = null;
                byte[] buf = new byte[1024];
                int readBytesLen = 0;
                FileInputStream in = null;
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                try {
                    // A single read may return fewer than 1024 bytes, and files that share the
                    // same leading bytes get the same value; an empty file reads -1, update
                    // throws, and the result is empty.
                    readBytesLen = in.read(buf, 0, 1024);//只读取1024个字节数
                    digest.update(buf, 0, readBytesLen);
                } finally {
                    in.close();
                }
                byte[] b = digest.digest();
                BigInteger bigInt = new BigInteger(1, b);
                // Hex from BigInteger drops leading zeros, so the result can be shorter than 32
                // chars.
                md5Value = bigInt.toString(16);
            }
            return md5Value;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }

    }
}
