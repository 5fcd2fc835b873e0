/*
 * Chooses a meter's security level from its name. Names found in a bundled raw resource, and model
 * codes containing 232 or 333, get none. A 782 without "(C)" gets soft, a listed set of codes or
 * any "(C)" name gets full, and everything else gets none.
 */
package com.belmerix.ble.bgm.belmerix.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import no.nordicsemi.android.ble.R;

public class MeterSecurityLevel {
    public static SecurityLevel getSecurityLevelFromDevice(Context context, String meterName) {
        // Model codes are taken from the first five characters; a name shorter than five throws
        // StringIndexOutOfBoundsException.
        String modelName = meterName.substring(0, 5);
        if (!isSpecialMeter(context, meterName) &&
                (!modelName.contains("232")) && (!modelName.contains("333"))) {
            // 782 is tested before the full-security list. A 782 with "(C)" therefore falls
            // through and becomes full security through the "(C)" test below.
            if (modelName.contains("782")) {
                if (!meterName.contains("(C)")) {
                    return SecurityLevel.SOFT_SECURITY;
                }
            }
            // Some codes are matched only within the first five characters and others anywhere in
            // the whole name.
            if (modelName.contains("572") || modelName.contains("772") || modelName.contains("282") ||
                    modelName.contains("236") || meterName.contains("(C)") || meterName.contains("712") || meterName.contains("722") || meterName.contains("702") || meterName.contains("771")) {
                return SecurityLevel.FULL_SECURITY;
            }
        } else {
            return SecurityLevel.NONE_SECURITY;
        }
        return SecurityLevel.NONE_SECURITY;
    }

    private static boolean isSpecialMeter(Context context, String meterName) {
        // This is a plain substring search over the resource text, not a parse, so a name matches
        // if it appears anywhere in that text.
        return getSpecialMeterJson(context).contains(meterName);
    }

    private static String getSpecialMeterJson(Context context) {
        // The resource is reopened and read in full on every call, without caching.
        InputStream is = context.getResources().openRawResource(R.raw.special_meter);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            // On a read error the exception is printed, and the text read up to that point is
            // returned.
            is.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }
}
