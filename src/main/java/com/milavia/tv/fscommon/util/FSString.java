/*
 * Provides a null-to-empty string helper and a random generator for 12-hex-digit MAC strings.
 */
package com.milavia.tv.fscommon.util;

import java.util.Random;

public class FSString {

    public static String wrap(String str) {
        return str == null ? "" : str;
    }

    /** 12位随机16进制MAC(不全为0) */
    public static String randomMacAddress() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // The first byte is drawn from 1 to 255, so the result never starts with "00" and can
            // never be all zeros.
            sb.append(String.format("%02x", i == 0 ? random.nextInt(255) + 1 : random.nextInt(256)));
        }
        return sb.toString();
    }
}
