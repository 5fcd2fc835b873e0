/*
 * Builds a plain-text error report and hands it to NetworkController's warning-channel send. Each
 * public overload funnels into setMessageToSlack and passes null or an empty string for the
 * request, response or body it lacks. The report combines the current time, app version, device,
 * OS release and the stored user's name and uid with whatever request and response details were
 * given. The class is a lazily created singleton that reads the application context and Profile
 * once, at construction; clearInstance drops it so the next getInstance builds a fresh one.
 */
package com.belmerix.utils;

import android.content.Context;
import android.os.Build;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.Profile;
import com.jaredrummler.android.device.DeviceName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class SlackTools {
    private static final String TAG = SlackTools.class.getSimpleName();
    private static SlackTools INSTANCE;
    private Context context;
    private Profile profile;

    /**
     * Double-checked creation: the outer check skips the lock once an instance exists, and the
     * inner one stops two threads that both saw null from each building one.
     */
    public static SlackTools getInstance() {
        if (INSTANCE == null) {
            synchronized (SlackTools.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SlackTools();
                }
            }
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }

    private SlackTools() {
        context = GP920Application.getInstance();
        profile = Profile.getInstance(context);
    }

    // 外部使用
    public void sendAppMessageFromSlack(String classStr, Request request, Response resp, String responseBodyStr, String errMsg) {
        setMessageToSlack(classStr, request, resp, responseBodyStr, errMsg);
    }

    // 外部使用
    public void sendAppMessageFromSlack(String classStr, Request request, String errMsg) {
        setMessageToSlack(classStr, request, null, "", errMsg);
    }

    public void sendAppMessageFromSlack(String classStr, String errMsg) {
        setMessageToSlack(classStr, null, null, "", errMsg);
    }

    /**
     * Optional sections are appended only when their input is present: the response code needs
     * resp, the body line needs a non-empty string, and the URL and POST lines need request.
     */
    private void setMessageToSlack(String classStr, Request request, Response resp, String responseBodyStr, String errMsg) {
        StringBuilder sb = new StringBuilder();
        sb.append("==================== Start ====================")
                .append("\n【 日期 】: ");

        String time = DateFormatTools.getCustomDateFormat(DateFormatTools.getCurrentDateTime(), "yyyyMMddHHmmss", "yyyy/MM/dd HH:mm:ss");
        DeviceName.DeviceInfo deviceInfo = DeviceName.getDeviceInfo(context);
        // Missing profile values get placeholders so the report never prints null: an empty name
        // becomes "Name is null" and a null uid becomes 0.
        String userName = InputHelper.isNotEmpty(profile.getName()) ? profile.getName() : "Name is null";
        long uid = profile.getUid() != null ? profile.getUid() : 0L;

        sb.append(time)
                .append("\n【 App 版本 】: ").append(GP920Application.getInstance().getVersionName())
                .append("\n【 裝置 】: ").append(deviceInfo.manufacturer).append(" ").append(deviceInfo.getName())
                .append("\n【 系統版本 】: ").append("Android ").append(Build.VERSION.RELEASE)
                .append("\n【 使用者名稱 】: ").append(userName)
                .append("\n【 使用者 Uid 】: ").append(uid)
                .append("\n【 Class 】: ").append(classStr).append("\n");

        if (resp != null)
            sb.append("【 回應 Url 代碼 】: ").append(resp.code()).append("\n");

        if (InputHelper.isNotEmpty(responseBodyStr))
            sb.append("【 回應 Body 】: ").append(responseBodyStr).append("\n");

        if (request != null) {
            sb.append("【 請求 Url 】 : ").append(request.url()).append("\n");

            // A body line is written only for POST requests whose URL isHasFileInPOSTBody does not
            // match as an upload; other methods never get one.
            if (request.method().equals("POST") && !isHasFileInPOSTBody(request)) {
                sb.append("【 請求 Post 】: ").append(decodeBase64(bodyToString(request))).append("\n");
            }
        }

        sb.append("【 錯誤訊息 】: ").append("\n").append(errMsg)
                .append("\n~~~~~~~~~~~~~~~~~~~~~ End ~~~~~~~~~~~~~~~~~~~~~");

        NetworkController.getInstance().sendMessageToSlackWarningChannel(sb.toString());
    }

    /**
     * Matches substrings of the full URL string, so the query fragment "public?h=" counts as well
     * as path segments.
     */
    private static boolean isHasFileInPOSTBody(Request request) {
        String url = request.url().toString();

        //Up Load file
        return url.contains("slack.com/api/files.upload") || url.contains("user/type/avatarUpd") ||
                url.contains("registerAccountAdd") || url.contains("measure/type/noteImgUpd") || url.contains("/api/v4/files") || url.contains("public?h=");
    }

    /**
     * URL-decodes as UTF-8, so "a%3Db+c" becomes "a=b c"; a malformed escape such as a trailing
     * "%" throws IllegalArgumentException and the raw body is kept.
     */
    private String decodeBase64(String body) {
        String result;
        try {
            result = URLDecoder.decode(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = " >> decodeBase64 error: UnsupportedEncodingException <<";
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            result = body;
        }
        return result;
    }

    /**
     * Writes the request body into an Okio buffer and reads it back as UTF-8; any exception,
     * including one from a request with no body, yields "did not work" instead.
     */
    private String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final Exception e) {
            return "did not work";
        }
    }
}
