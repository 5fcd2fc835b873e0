/*
 * Turns the reply to a request for third-party authorization description text into a NetworkEvent
 * posted on the default EventBus. With SERVER_SUCCESS the "data" field is read as a string and
 * sent as the DESCRIPTION extra; any other result sends the fail action with errMsg as ERR_MSG.
 * The JSON check comes before the HTTP status check, so a body failing it returns with no event
 * and no responseFail handling, whatever the status. Network failures go to
 * CallbackUtil.baseOnFailure only.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.ResultStatus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ThirdPartyAuthorizationDescriptionCallback implements Callback {

    private static final String TAG = ThirdPartyAuthorizationDescriptionCallback.class.getSimpleName();
    private JsonParser parser;
    private Context context;

    public ThirdPartyAuthorizationDescriptionCallback(Context context) {
        this.context = context;
        parser = new JsonParser();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
        Log.d(TAG, "isValidJson: " + isValidJson);
        if (!isValidJson) return;

        if (response.isSuccessful()) {
            // peekBody copies up to 1 MiB without consuming the body.
            String responseStr = response.peekBody(1048576L).string();
            JsonObject object = parser.parse(responseStr).getAsJsonObject();
            ResultStatus status = ResultStatus.valueOf(object.get("result").getAsInt());
            NetworkEvent networkEvent = new NetworkEvent();
            if (status == ResultStatus.SERVER_SUCCESS) {
                networkEvent.setAction("com.belmerix.gp920.third_party_auth_description_success");
                // The success reply must carry "data" as a plain string value, since getAsString
                // on a JSON object or array throws.
                String description = object.get("data").getAsString();
                networkEvent.setIntent(new Intent().putExtra("DESCRIPTION", description));
            } else {
                networkEvent.setAction("com.belmerix.gp920.third_party_auth_description_fail");
                String errMsg = object.get("errMsg").getAsString();
                Log.d(TAG, "onResponse: " + errMsg);
                // Both branches attach an Intent, so a subscriber can read one extra from either
                // action.
                networkEvent.setIntent(new Intent().putExtra("ERR_MSG", errMsg));
            }
            EventBus.getDefault().post(networkEvent);
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }
}
