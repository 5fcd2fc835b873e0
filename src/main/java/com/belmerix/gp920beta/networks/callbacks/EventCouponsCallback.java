/*
 * Turns the server's reply to an event-coupons request into a NetworkEvent posted on the default
 * EventBus. onResponse reads the body, checks that it is JSON and maps its "result" code to a
 * ResultStatus, which sets the event action. A FAIL reply also carries the server's errMsg as an
 * Intent extra and is reported through SlackTools. Transport errors go to
 * CallbackUtil.baseOnFailure, and non-2xx responses post nothing.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class EventCouponsCallback implements Callback {
    private static final String TAG = EventCouponsCallback.class.getSimpleName();
    private Context mContext;
    private JsonParser parser;

    public EventCouponsCallback(Context context) {
        this.mContext = context;
        this.parser = new JsonParser();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(mContext, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Runs before the success check, so it happens for every response that reaches this
        // method, including non-2xx ones.
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // peekBody copies at most 1048576 bytes (1 MiB) and leaves the response body
            // unconsumed for CheckJsonFormat, which gets the same response.
            String bodyString = response.peekBody(1048576).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            // Malformed JSON ends here without posting, so subscribers get no event at all.
            if (!isValidJson) return;

            JsonObject responseObj = parser.parse(bodyString).getAsJsonObject();
            ResultStatus result = ResultStatus.valueOf(responseObj.get("result").getAsInt());

            NetworkEvent event = new NetworkEvent();
            // Only SUCCESS and FAIL set an action; any other status still reaches the post below
            // with no action set.
            switch (result) {
                case SUCCESS:
                    event.setAction("com.belmerix.gp920.event_coupons_success");
                    break;

                case FAIL:
                    event.setAction("com.belmerix.gp920.event_coupons_fail");
                    String errMsg = responseObj.get("errMsg").getAsString();
                    if (null != errMsg) event.setIntent(new Intent().putExtra("ERR_MSG", errMsg));
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, errMsg);
                    break;
            }
            EventBus.getDefault().post(event);
        }
    }
}
