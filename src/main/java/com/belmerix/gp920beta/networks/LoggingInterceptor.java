/*
 * Logs every request passing through OkHttp, and its response, to the app logger under the API
 * type. Each entry holds the URL, the connection and the headers with Authorization removed, plus
 * the POST body except for URLs known to carry files. The response entry adds the elapsed time and
 * the body, pretty-printed or replaced by a placeholder for images. A message is dropped when it
 * contains the profile's name, account or birthday, or matches login or profile endpoints, and the
 * response is returned as received because its body is only peeked.
 */
package com.belmerix.gp920beta.networks;

import android.content.Context;

import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "LoggingInterceptor";
    /**
     * Kept so the Profile singleton can be read when filtering each message.
     */
    private Context context;

    public LoggingInterceptor(Context mContext) {
        context = mContext;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();


        // Authorization is removed only from a header copy built for the log; the request sent on
        // still carries it. chain.connection() is null when this runs as an application
        // interceptor.
        String requestInfo = request.method().equals("POST") && !isHasFileInPOSTBody(request.url().toString()) ?
                String.format("發送請求 %s on %s\n[POST] request body:【 %s 】\n%s", request.url(), chain.connection(), bodyToString(request), request.headers().newBuilder().removeAll("Authorization").build()) :
                String.format("發送請求 %s on %s\n%s", request.url(), chain.connection(), request.headers().newBuilder().removeAll("Authorization").build());
        logApiInfo(requestInfo);

        long t1 = System.nanoTime();
        // Timing brackets only proceed; 12,345,678 ns becomes "12.3 ms" after dividing by 1e6.
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        //限制一次取得 1M 內容資料
        String responseBodyString = response.peekBody(1024 * 1024).string();

        // The body comes from a peek capped at 1 MB, so larger bodies are logged truncated while
        // the caller still reads the full stream.
        String responseInfo = isPictureResponse(response.headers()) ? "picture data bytes..." : toPrettyFormat(responseBodyString);

        String finishInfo = request.method().equals("POST") && !isHasFileInPOSTBody(request.url().toString())?
                String.format(Locale.getDefault(),"接收回應:【 %s 】\n耗時: %.1f ms\n%s[POST] request body:【 %s 】\n返回json:\n%s", response.request().url(), (t2 - t1) / 1e6d, response.headers(), bodyToString(request), responseInfo) :
                String.format(Locale.getDefault(),"接收回應:【 %s 】\n耗時: %.1f ms\n%s返回json:\n%s", response.request().url(), (t2 - t1) / 1e6d, response.headers(), responseInfo);

        logApiInfo(finishInfo);
        return response;
    }


    private void logApiInfo(String requestInfo) {
        // A message is logged only if all three filters pass. The request and response messages
        // are filtered separately, so one can be logged without the other.
        if (notProfileData(requestInfo) && notLoginApi(requestInfo) && notUserInfoModify(requestInfo)) {
            Logger.INSTANCE.appendLog(LoggerType.API, TAG, requestInfo);
        }
    }

    private boolean notLoginApi(String finishInfo) {
        return !finishInfo.contains("sendMobileNumberNoticeCode") &&
                !finishInfo.contains("validMobileNumberNoticeCode") &&
                !finishInfo.contains("loginPatientAccount") &&
                !finishInfo.contains("registerAccountAdd") &&
                !finishInfo.contains("registerAccountUpd") &&
                !finishInfo.contains("sendVoiceCode");
    }

    private boolean notUserInfoModify(String finishInfo) {
        return !finishInfo.contains("/user/type/userInfoModify") &&
                !finishInfo.contains("changeMobileNumber");
    }

    /**
     * Profile values are read afresh for each message, so profile changes take effect at once.
     */
    private boolean notProfileData(String finishInfo) {
        return !finishInfo.contains(Profile.getInstance(context).getName()) &&
                !finishInfo.contains(Profile.getInstance(context).getAccount()) &&
                !finishInfo.contains(Profile.getInstance(context).getBirthday()) &&
                !finishInfo.contains("/user/type/info/key/");
    }

    private static boolean isPictureResponse(Headers headers) {
        String contentType = headers.get("Content-Type");
        return contentType != null && contentType.contains("image/");
    }


    /**
     * Substring checks on the full URL; a match keeps the request body, which may be binary, out
     * of both messages.
     */
    private static boolean isHasFileInPOSTBody(String url) {
        return url.contains("slack.com/api/files.upload")
                || url.contains("user/type/avatarUpd")
                || url.contains("registerAccountAdd")
                || url.contains("measure/type/noteImgUpd")
                || url.contains("/api/v4/files")
                || url.contains("public?h=")
                || url.contains("vendor-app-log.example")
                || url.contains("/WIM/type/v1/nonbt-meter-register-warranty");
    }

    /**
     * Writes the body into an okio Buffer and decodes it as UTF-8; the built copy shares the same
     * body object. An IOException yields the text "did not work" rather than failing the request.
     */
    private static String bodyToString(final Request request) {

        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Only a JSON object is re-indented. Arrays, plain text and malformed input make parse or
     * getAsJsonObject throw, so they come back unchanged.
     */
    public static String toPrettyFormat(String json) {
        // Parse JSON to JsonObject
        JsonParser parser = new JsonParser();
        String prettyJson = json;
        try {
            JsonObject object = parser.parse(json).getAsJsonObject();
            // Convert JsonObject to String Format
            prettyJson = new GsonBuilder().setLenient().setPrettyPrinting().create().toJson(object);
        } catch (Exception e) {
            // Not a JSON object; keep the original text
        }

        return prettyJson;
    }
}
