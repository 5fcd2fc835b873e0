/*
 * Turns the OkHttp result of one request into a NetworkEvent posted on the default EventBus.
 * Transport errors and non-2xx responses go to CallbackUtil. A 2xx body is checked as JSON, and
 * its integer "result" is mapped to a ResultStatus. Then either the "data" object or the "errMsg"
 * string is put into the event's Intent, under a success or a failure action.
 */
package com.belmerix.gp920beta.networks.callbacks.rewardsPoint;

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

    private static final String TAG = PointTransExecuteCallback.class.getSimpleName();

    /**
     * Kept so that CallbackUtil can be given a Context for its failure handling.
     */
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
        // Runs for every response that arrived, including non-2xx ones, before the status is
        // looked at.
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful() == false) {
            CallbackUtil.responseFail(response, this, context);
            return;
        }
        // peekBody copies at most 1048576 bytes (1 MiB) without consuming the body, so the
        // response handed to isJsonValid on the next line can still be read. A longer body would
        // reach this string truncated.
        String jsonBody = response.peekBody(1048576L).string();
        boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
        Log.d(TAG, "isValidJson: " + isValidJson);
        // Invalid JSON ends the call here with no event posted, so subscribers hear nothing for
        // this request.
        if (!isValidJson) {
            return;
        }
        // Assumes the top level is an object; getAsJsonObject throws for an array or a primitive.
        JsonObject jsonObject = parser.parse(jsonBody).getAsJsonObject();

        // A missing "result" key makes get return null, and this line throws.
        int _result = jsonObject.get("result").getAsInt();
        ResultStatus resultStatus = ResultStatus.valueOf(_result);

        NetworkEvent networkEvent = new NetworkEvent();
        // Every status other than SUCCESS takes the failure branch and reads "errMsg" instead of
        // "data".
        if (resultStatus == ResultStatus.SUCCESS) {
            JsonObject dataJsonObj = jsonObject.get("data").getAsJsonObject();

            networkEvent.setAction("com.belmerix.gp920.point_trans_success");
            // The data object is serialized back to a JSON string under "DATA", so receivers must
            // parse it again.
            networkEvent.setIntent(new Intent()
                    .putExtra("DATA", new Gson().toJson(dataJsonObj)));
        } else {
            String errMsg = jsonObject.get("errMsg").getAsString();

            // The failure is reported with the request, the response, the raw body and errMsg
            // before the fail event is posted.
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, jsonBody, errMsg);
            networkEvent.setAction("com.belmerix.gp920.point_trans_fail");
            networkEvent.setIntent(new Intent().putExtra("ERR_MSG", errMsg));
        }
        EventBus.getDefault().post(networkEvent);
    }
}
