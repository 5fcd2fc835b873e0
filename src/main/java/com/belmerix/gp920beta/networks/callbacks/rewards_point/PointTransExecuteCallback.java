/*
 * Handles the server's reply to a point-transaction request and turns it into a NetworkEvent on
 * the default EventBus. Transport failures and non-2xx replies go to CallbackUtil. A 2xx reply
 * whose body passes the JSON check is read for its integer "result". A success posts the "data"
 * object as a JSON string. Any other status posts the "errMsg" text and also sends it to
 * SlackTools.
 */
package com.belmerix.gp920beta.networks.Callbacks.rewards_point;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PointTransExecuteCallback implements Callback {

    private static final String TAG = "PointTransExecuteCallback";

    private Context context;
    private JsonParser parser;

    public PointTransExecuteCallback(Context context) {
        this.context = context;
        parser = new JsonParser();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The failure count for this call is cleared before the reply is examined, so it is
        // cleared for error statuses as well as successes.
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // peekBody copies up to 1 MiB of the body without consuming it, so the JSON check on
            // the next line can still read the response.
            String responseString = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            // When the JSON check fails, nothing is posted, so subscribers get neither the success
            // nor the fail action for this reply.
            if (isValidJson) {
                JsonObject jsonObject = parser.parse(responseString).getAsJsonObject();
                ResultStatus status = ResultStatus.valueOf(jsonObject.get("result").getAsInt());
                NetworkEvent event = new NetworkEvent();
                if (status == ResultStatus.SUCCESS) {
                    JsonObject data = jsonObject.get("data").getAsJsonObject();
                    event.setAction("com.belmerix.gp920.point_trans_success");
                    // The data object is sent as a JSON string in the "DATA" extra, so receivers
                    // must parse it again.
                    event.setIntent(new Intent().putExtra("DATA", new Gson().toJson(data)));
                } else {
                    String errMsg = jsonObject.get("errMsg").getAsString();
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseString, errMsg);
                    event.setAction("com.belmerix.gp920.point_trans_fail");
                    event.setIntent(new Intent().putExtra("ERR_MSG", errMsg));
                }
                // One event is posted for every valid-JSON reply, and its action shows which
                // branch was taken.
                EventBus.getDefault().post(event);
            }

        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }
}
