/*
 * Stores the discussion channel returned for a measurement and reports the result to the Listener
 * given by the caller. A SERVER_SUCCESS reply must have data holding a postId and a msg object
 * with key. Such a reply saves a GlucoseMessageChannel for clinicId under the key passed through
 * Md5Base64.getBase64URLSafe, and onSuccess goes into a lambda passed with that save. Each other
 * handled path calls onFail once: network failure, invalid JSON, null data, a msg without key,
 * SERVER_ERROR, other result codes and non-2xx replies.
 */
package com.belmerix.gp920beta.networks.Callbacks.matter_most;

import android.content.Context;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.database.entity.glucose_message.GlucoseMessageChannel;
import com.belmerix.event.MatterMostEvent;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MatterMostMeasurementDiscussionCallback implements Callback {
    private static final String TAG = "MatterMostMeasurementDiscussionCallback";

    private IDatabaseManager databaseManager;
    private Context context;
    private int clinicId;
    private JsonParser parser;
    private MatterMostEvent matterMostEvent = new MatterMostEvent();
    private Listener listener;

    /**
     * Field names read from the data object of a successful reply.
     */
    public static final String POST_ID = "postId";
    public static final String MSG = "msg";

    /**
     * listener must be non-null, since every outcome, onFailure included, calls it without a
     * check.
     */
    public MatterMostMeasurementDiscussionCallback(Context context, int clinicId, Listener listener) {
        this.context = context;
        this.clinicId = clinicId;
        parser = new JsonParser();
        databaseManager = GP920Application.getDatabaseManager();
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
        // The listener hears of the failure after CallbackUtil has handled it.
        listener.onFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            String body = response.peekBody(1048576).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                listener.onFail();
                return;
            }

            JsonObject rs = parser.parse(body).getAsJsonObject();
            // result must be present and be an int that ResultStatus.valueOf maps.
            ResultStatus resultStatus = ResultStatus.valueOf(rs.get("result").getAsInt());

            if (resultStatus == ResultStatus.SERVER_SUCCESS) {
                // A JSON null data ends the request as a failure instead of throwing in
                // getAsJsonObject.
                if (rs.get("data").isJsonNull()) {
                    listener.onFail();
                    return;
                }

                JsonObject data = rs.get("data").getAsJsonObject();

                if (data.isJsonObject()) {
                    // postId is read through JsonUtils.getString, while msg must exist and be an
                    // object or getAsJsonObject throws.
                    String postId = JsonUtils.getString(data, POST_ID);
                    JsonObject msg = data.get(MSG).getAsJsonObject();

                    Log.d(TAG, "onResponse: " + postId);
                    Log.d(TAG, "onResponse: " + msg);

                    // A msg without key fails the request and nothing is stored.
                    if (!msg.isJsonNull() && msg.isJsonObject() && msg.has("key")) {
                        String resultKey = msg.get("key").getAsString();
                        String base64Key = Md5Base64.getBase64URLSafe(resultKey);
                        GlucoseMessageChannel channel = new GlucoseMessageChannel(clinicId, base64Key, postId, msg);
                        // onSuccess receives postId and msg written back as JSON text; it is
                        // passed to the database manager as a lambda with the channel rather than
                        // called here.
                        databaseManager.insertGlucoseMessageChannel(channel, () -> listener.onSuccess(postId, msg.toString()));
                    }
                    else {
                        listener.onFail();
                    }
                }

            } else if (resultStatus == ResultStatus.SERVER_ERROR) {
                // onFail comes first, so the listener is told even when errMsg is JSON null and
                // the method returns before reporting.
                listener.onFail();
                if (rs.has("errMsg")) {
                    if (rs.get("errMsg").isJsonNull()) {
                        return;
                    }
                    String errMsg = rs.get("errMsg").getAsString();
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, body, errMsg);
                    Log.d(TAG, "onResponse: " + rs.get("errMsg").getAsString());
                } else {
                    // Without an errMsg field a fixed text is reported instead.
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, body, "No Error Msg.");
                    Log.d(TAG, "onResponse: No Error Msg.");
                }
            } else {
                listener.onFail();
            }
        } else {
            listener.onFail();
            // A non-2xx reply fails the listener and is reported with the HTTP message.
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response.message());
        }

    }

    /**
     * Each path in this callback calls one of these at most once; onSuccess gets the post id and
     * the msg object as JSON text.
     */
    public interface Listener {
        void onSuccess(String postId, String msg);

        void onFail();
    }
}
