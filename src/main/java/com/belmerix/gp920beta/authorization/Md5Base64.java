/*
 * Static helpers that turn strings into UTF-8 bytes and return Base64 text. The digest variants
 * use the URL-safe alphabet without padding, so an MD5 digest (16 bytes) becomes 22 characters and
 * a SHA-256 digest (32 bytes) becomes 43.
 */
package com.belmerix.gp920beta.authorization;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Base64 {

    public static String getMD5Base64(String value) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(value.trim().getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(md.digest(), Base64.URL_SAFE | Base64.NO_PADDING).trim();
    }

    public static String getBase64(String value){
        // Standard alphabet with padding; NO_WRAP keeps long output on one line.
        return Base64.encodeToString(value.trim().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP).trim();
    }

    public static String getBase64URLSafe(String value) {
        // The input is not trimmed here, and any line breaks from Android's default wrapping are
        // stripped.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING| Base64.URL_SAFE).trim().replaceAll("\n","");
    }

    public static String getSHA256Base64(String value) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // String.valueOf turns a null argument into the text "null" before hashing.
        md.update(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(md.digest(), Base64.URL_SAFE | Base64.NO_PADDING).trim();
    }

    public static String getSHA256Base64(byte[] value) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(value);
        return Base64.encodeToString(md.digest(), Base64.URL_SAFE | Base64.NO_PADDING).trim();
    }
}
