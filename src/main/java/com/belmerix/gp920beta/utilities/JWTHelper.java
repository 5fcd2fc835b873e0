/*
 * Builds short-lived HS256-signed JSON Web Tokens whose signing key changes each UTC day and whose
 * times come from network time. Each of the three public builders derives the secret from the
 * current UTC date, fetches the time through getCurrentTimeInMillisFromInternet, and sets the
 * issue and expiry claims from it. They differ only in a backdated issue time or an extra usr
 * claim. Every time fetch also broadcasts the time it obtained and posts it on the default
 * EventBus, so each token request has those side effects.
 */
package com.belmerix.gp920beta.utilities;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.belmerix.event.LoginEvent;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class JWTHelper {
    private static final String TAG = JWTHelper.class.getSimpleName();
    /**
     * Extra keys of the broadcast intent: the time used for tokens, and the device clock at that
     * moment, from which receivers can work out the device's offset.
     */
    public static final String CURRENT_TIME = "currentTime";
    public static final String CURRENT_DEVICE_TIME_WHEN_GET_STD = "currentDeviceTimeWhenGetSTD";
    private Context context;
    /**
     * One event instance reused for every post; each time fetch overwrites its action and intent.
     */
    private LoginEvent loginEvent = new LoginEvent();

    public JWTHelper(Context context) {
        this.context = context;
    }

    public String getJWT() {
        String secret = "";
        // the signing secret is derived from the current UTC date (yyyyMMdd)
        String rawSecretWithTime = DateFormatTools.getCustomUTCFormat(DateFormatTools.getCurrentDateTime(), "yyyyMMddHHmmss");
        // Drops the six HHmmss digits, leaving yyyyMMdd, so the same secret holds for a whole UTC
        // day.
        rawSecretWithTime = rawSecretWithTime.substring(0, rawSecretWithTime.length() - 6);

        try {
            // The parity of yyyyMMdd is that of the day: on an odd day the salt goes before the
            // date, on an even day after it, and the result is then hashed.
            if (isOdd(Long.valueOf(rawSecretWithTime))) {
                secret = "SECRET_SALT_PLACEHOLDER" + rawSecretWithTime;
                secret = Md5Base64.getSHA256Base64(secret);
            } else {
                secret = rawSecretWithTime + "SECRET_SALT_PLACEHOLDER";
                secret = Md5Base64.getSHA256Base64(rawSecretWithTime + "SECRET_SALT_PLACEHOLDER");
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // This local variable shadows the static CURRENT_TIME key.
        long CURRENT_TIME = getCurrentTimeInMillisFromInternet();
        Log.d(TAG, "current date = " + new Date(CURRENT_TIME));
        Logger.INSTANCE.appendLog(LoggerType.API, TAG, "Current Date ==> " + new Date(CURRENT_TIME));

        // The token expires 60 s after the fetched time. Keys.hmacShaKeyFor rejects keys shorter
        // than 256 bits, so the UTF-8 bytes of the hashed secret must number at least 32.
        String jws = Jwts.builder().setHeaderParam("typ", "JWT").setIssuer("GP920").setAudience("Belmerix")
                .setIssuedAt(new Date(CURRENT_TIME))
                .setExpiration(new Date(CURRENT_TIME + 60000))
                .signWith(Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8)), SignatureAlgorithm.HS256).compact();
        return jws;
    }

    public String getJWTForAWS() {
        String secret = "";
        String rawSecretWithTime = DateFormatTools.getCustomUTCFormat(DateFormatTools.getCurrentDateTime(), "yyyyMMddHHmmss");
        rawSecretWithTime = rawSecretWithTime.substring(0, rawSecretWithTime.length() - 6);

        try {
            if (isOdd(Long.valueOf(rawSecretWithTime))) {
                secret = "SECRET_SALT_PLACEHOLDER" + rawSecretWithTime;
                secret = Md5Base64.getSHA256Base64(secret);
            } else {
                secret = rawSecretWithTime + "SECRET_SALT_PLACEHOLDER";
                secret = Md5Base64.getSHA256Base64(rawSecretWithTime + "SECRET_SALT_PLACEHOLDER");
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        long CURRENT_TIME = getCurrentTimeInMillisFromInternet();
        Log.d(TAG, "current date = " + new Date(CURRENT_TIME));
        Logger.INSTANCE.appendLog(LoggerType.API, TAG, "Current Date ==> " + new Date(CURRENT_TIME));

        // The issue time is set 30 s back, giving a 90 s span between issue and expiry.
        String jws = Jwts.builder().setHeaderParam("typ", "JWT").setIssuer("GP920").setAudience("Belmerix")
                .setIssuedAt(new Date(CURRENT_TIME - 30000))
                .setExpiration(new Date(CURRENT_TIME + 60000))
                .signWith(Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8)), SignatureAlgorithm.HS256).compact();
        return jws;
    }

    public String getJWTWithUsrGP920() {
        String secret = "";
        String rawSecretWithTime = DateFormatTools.getCustomUTCFormat(DateFormatTools.getCurrentDateTime(), "yyyyMMddHHmmss");
        rawSecretWithTime = rawSecretWithTime.substring(0, rawSecretWithTime.length() - 6);

        try {
            if (isOdd(Long.valueOf(rawSecretWithTime))) {
                secret = "SECRET_SALT_PLACEHOLDER" + rawSecretWithTime;
                secret = Md5Base64.getSHA256Base64(secret);
            } else {
                secret = rawSecretWithTime + "SECRET_SALT_PLACEHOLDER";
                secret = Md5Base64.getSHA256Base64(rawSecretWithTime + "SECRET_SALT_PLACEHOLDER");
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        long CURRENT_TIME = getCurrentTimeInMillisFromInternet();
        Log.d(TAG, "current date = " + new Date(CURRENT_TIME));
        Logger.INSTANCE.appendLog(LoggerType.API, TAG, "Current Date ==> " + new Date(CURRENT_TIME));

        // Same claims as getJWT, plus a usr claim.
        String jws = Jwts.builder().setHeaderParam("typ", "JWT").setIssuer("GP920").setAudience("Belmerix")
                .setIssuedAt(new Date(CURRENT_TIME))
                .setExpiration(new Date(CURRENT_TIME + 60000))
                .claim("usr", "GP920")
                .signWith(Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8)), SignatureAlgorithm.HS256).compact();
        return jws;
    }

    /**
     * Returns network time when the SNTP request succeeds, using the 5000 ms timeout passed to
     * requestTime; otherwise returns the device clock. In both cases it broadcasts an intent
     * carrying both times and posts loginEvent with that intent.
     */
    private long getCurrentTimeInMillisFromInternet() {
        SntpClient sntpClient = new SntpClient();
        loginEvent.setAction("com.belmerix.gp920.get_current_time_from_internet");
        if (sntpClient.requestTime("tick.stdtime.gov.tw", 5000)) {
            // Advances the server time by the monotonic time elapsed since the response was
            // recorded. For example, server time 1,000,000 ms, reference 500 ms and an
            // elapsedRealtime of 800 ms now give 1,000,300 ms.
            long ntpTime = sntpClient.getNtpTime() + SystemClock.elapsedRealtime() - sntpClient.getNtpTimeReference();
            Intent intent = new Intent("com.belmerix.gp920.get_current_time_from_internet");
            intent.putExtra(CURRENT_TIME, ntpTime);
            intent.putExtra(CURRENT_DEVICE_TIME_WHEN_GET_STD, Calendar.getInstance().getTimeInMillis());

            context.sendBroadcast(intent);
            loginEvent.setIntent(intent);
            EventBus.getDefault().post(loginEvent);
            return ntpTime;
        } else {
            Intent intent = new Intent("com.belmerix.gp920.get_current_time_from_internet");
            long deviceTime = Calendar.getInstance().getTimeInMillis();
            intent.putExtra(CURRENT_TIME, deviceTime);
            // Both extras hold the same device time, so receivers see a zero offset when network
            // time was not obtained.
            intent.putExtra(CURRENT_DEVICE_TIME_WHEN_GET_STD, deviceTime);
            context.sendBroadcast(intent);
            loginEvent.setIntent(intent);
            EventBus.getDefault().post(loginEvent);
            return deviceTime;
        }
    }

    /**
     * Tests the lowest bit, which also gives the right answer for negative values.
     */
    private boolean isOdd(long value) {
        return (value & 0x01) != 0;
    }
}
