package com.netease.nimlib.util;

/**
 * Formats bytes as lower-case hex.
 */
public class HexDump {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Two lower-case hex digits a byte.
     */
    public static String toHex(byte[] data) {
        // The output is exactly twice the input length, so an empty array gives an empty string.
        char[] hex = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask removes sign extension after the shift. For example, byte -1 (0xff) shifts
            // to -1, the mask turns that into 15, and the byte prints as "ff".
            hex[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
            hex[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(hex);
    }
}
