/*
 * Handles the HTTP reply to a request that fetches a de-authorize verify code, and reports the
 * outcome on two channels: an optional Listener and app-wide broadcasts. OkHttp calls onFailure or
 * onResponse on a background thread, so listener calls are posted to the main looper through
 * mainHandler. A successful reply carries the code's effectiveTime in the first element of its
 * "data" array, sent with the network-derived current time. Transport failures and non-2xx
 * statuses reach only the listener, and invalid JSON reaches neither channel.
 */
package com.belmerix.gp920beta.networks.Callbacks;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RelationRemoveNoticeCodeCallback implements Callback {
    private String TAG = RelationRemoveNoticeCodeCallback.class.getSimpleName();
    private Context context;
    private Handler mainHandler;
    private JsonParser parser = new JsonParser();
    /**
     * Stays null when the one-argument constructor is used, so every listener call is guarded and
     * only broadcasts report the result.
     */
    private Listener listener = null;

    public RelationRemoveNoticeCodeCallback(Context context) {
        this.context = context;
        // Binds to the main looper so that Listener methods run on the UI thread, even though
        // OkHttp invokes this callback on a worker thread.
        mainHandler = new Handler(context.getMainLooper());
    }

    public RelationRemoveNoticeCodeCallback(Context context, Listener listener) {
        this(context);
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // Shared failure handling runs first; the listener then gets the exception text, but no
        // broadcast is sent for a transport failure.
        CallbackUtil.baseOnFailure(context, call, e, this);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(e.toString());
                }
            });
        }
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // Any response counts as reaching the server, so the failure counter for this call is
        // cleared even when the status is an error.
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // peekBody copies at most 1 MiB without consuming the body, leaving the response
            // readable for the JSON check below.
            String responseStr = response.peekBody(1024 * 1024).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            // On malformed JSON the method returns silently: neither the listener nor any
            // broadcast is notified.
            if (!isValidJson) {
                return;
            }

            JsonObject responseObj = parser.parse(responseStr).getAsJsonObject();
            // A missing or non-array "data" becomes an empty array, so a SUCCESS result without
            // data takes the "data empty" failure path.
            JsonArray dataArray = responseObj.get("data") instanceof JsonArray ? responseObj.getAsJsonArray("data") : new JsonArray();
            ResultStatus result = ResultStatus.valueOf(responseObj.get("result").getAsInt());

            if (result == ResultStatus.SUCCESS) {
                if (dataArray.size() > 0) {
                    String effectiveTime = dataArray.get(0).getAsJsonObject().get("effectiveTime").getAsString();
                    long currentTimeFromInternet = NetworkController.getInstance().getCurrentTimeInMillisFromInternet();
                    Intent intent = new Intent("com.belmerix.gp920.get_deauthorize_verify_code_success");
                    intent.putExtra("effectiveTime", effectiveTime);
                    intent.putExtra("currentTimeFromInternet", currentTimeFromInternet);
                    // The listener call is queued on the main thread and may run after the
                    // broadcast below is sent.
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(effectiveTime, currentTimeFromInternet);
                            }
                        });
                    }
                    context.sendBroadcast(intent);
                } else {
                    Log.d(TAG, "5.4 data array empty !!!");
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseStr, "data empty");
                    Intent intent = new Intent("com.belmerix.gp920.get_deauthorize_verify_code_fail");
                    // Both failure broadcasts use the same action and carry the result status and
                    // an errMsg, here the fixed text "data empty".
                    intent.putExtra("result", result).putExtra("errMsg", "data empty");
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFail("data empty");
                            }
                        });
                    }
                    context.sendBroadcast(intent);
                }
            } else {
                String errMsg = responseObj.get("errMsg").getAsString();
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseStr, errMsg);
                Intent intent = new Intent("com.belmerix.gp920.get_deauthorize_verify_code_fail");
                intent.putExtra("result", result).putExtra("errMsg", errMsg);
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(errMsg);
                        }
                    });
                }
                context.sendBroadcast(intent);
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For a non-2xx reply the listener receives the HTTP status code as text,
                        // for example "500".
                        listener.onFail(String.valueOf(response.code()));
                    }
                });
            }
        }
    }

    /**
     * Both methods are invoked on the main thread; onFail receives either a server errMsg, "data
     * empty", an exception string or an HTTP status code.
     */
    public interface Listener {
        void onSuccess(String effectiveTime, long currentTimeFromInternet);

        void onFail(String errMsg);
    }
}
