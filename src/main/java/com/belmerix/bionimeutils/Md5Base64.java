package com.belmerix.bionimeutils;

/**
 * Base64 helper for the feedback (JuBao) screen; same results as
 * {@link com.belmerix.gp920beta.authorization.Md5Base64}.
 */
public class Md5Base64 {

    private Md5Base64() {
    }

    public static String getBase64(String str) {
        return com.belmerix.gp920beta.authorization.Md5Base64.getBase64(str);
    }
}
