/*
 * Produces hex-encoded MD5 hashes of strings, byte arrays and files, with HexDump turning each
 * digest into text. Strings are encoded as UTF-8 and passed to getMD5, while files are streamed
 * into the digest in 4 KB chunks. On errors the string and byte-array paths throw
 * RuntimeException, but the file path prints the error and returns null.
 */
package com.netease.nimlib.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * HEX形式MD5生成工具类
 */
public class MD5 {

    /**
     * 获取一个字符串的Hash值
     *
     * @param string a {@link String}对象
     * @return a {@link String}对象
     */
    public static String getStringMD5(String string) {
        // Null, empty or whitespace-only input returns null instead of a hash; for example "  "
        // trims to length 0.
        if (string == null || string.trim().length() < 1) {
            return null;
        }

        try {
            return getMD5(string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so the checked exception is rethrown unchecked.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 生成数据的MD5值
     *
     * @param data 需要生成的字节数组
     * @return 返回数字签名数据
     */
    public static String getMD5(byte[] data) {
        try {
            // A fresh MessageDigest on each call, so concurrent callers share no digest state.
            MessageDigest alg = MessageDigest.getInstance("MD5");
            return HexDump.toHex(alg.digest(data));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 文件流转换成MD5值
     *
     * @param fileName a {@link String}对象
     * @return a {@link String}对象
     */
    public static String getStreamMD5(String fileName) {
        // Stays null until the file opens, so the finally block closes only a stream that exists.
        BufferedInputStream is = null;
        byte[] buf = new byte[4096];
        MessageDigest alg;
        String md5code = null;

        try {
            int readbytes = 0;
            alg = MessageDigest.getInstance("MD5");
            is = new BufferedInputStream(new FileInputStream(fileName));

            while ((readbytes = is.read(buf)) > 0) {
                alg.update(buf, 0, readbytes);
            }

            // Closed here and again in finally; closing a closed stream has no effect.
            is.close();
            md5code = HexDump.toHex(alg.digest());
        } catch (Exception e) {
            // Any failure, such as a missing file or a read error, leaves md5code null, which the
            // caller receives.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return md5code;
    }
}
