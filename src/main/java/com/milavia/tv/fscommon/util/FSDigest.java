/*
 * Computes MD5 and SHA-1 digests of UTF-8 text, and the MD5 of a file's contents, as lowercase
 * hex. Any failure returns null instead of throwing.
 */
package com.milavia.tv.fscommon.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 功能描述 :摘要(小写16进制)
 */
public class FSDigest {

    public static String md5(String text) {
        return digest("MD5", text);
    }

    public static String sha1(String text) {
        return digest("SHA-1", text);
    }

    public static String md5(File file) {
        InputStream is = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            is = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Streams the file in 8192-byte chunks, so a large file is hashed without loading it
            // into memory at once.
            while ((n = is.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try { is.close(); } catch (Exception ex) {}
            }
        }
    }

    private static String digest(String algorithm, String text) {
        try {
            // A null text throws inside the try, so it also comes back as null.
            return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns the signed byte into 0 to 255, so -1 prints as "ff" rather
            // than a negative number, and %02x pads 10 to "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
