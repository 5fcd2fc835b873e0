/*
 * Turns the reply to a third-party authorization request into a NetworkEvent posted on the default
 * EventBus. A result of SERVER_SUCCESS posts the success action; any other result posts the fail
 * action with the server's errMsg as the ERR_MSG extra. The JSON check runs before the HTTP status
 * check, so a body that fails it ends the call with no event and without
 * CallbackUtil.responseFail, even on a non-2xx status. Network failures go to
 * CallbackUtil.baseOnFailure and post nothing here.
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

public class ThirdPartyAuthorizationCallback implements Callback {

    private static final String TAG = ThirdPartyAuthorizationCallback.class.getSimpleName();
    private JsonParser parser;
    private Context context;

    public ThirdPartyAuthorizationCallback(Context context) {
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
                networkEvent.setAction("com.belmerix.gp920.third_party_auth_success");
            } else {
                networkEvent.setAction("com.belmerix.gp920.third_party_auth_fail");
                String errMsg = object.get("errMsg").getAsString();
                Log.d(TAG, "onResponse: " + errMsg);
                // The message travels in an Intent set on the event; the success event carries no
                // Intent.
                networkEvent.setIntent(new Intent().putExtra("ERR_MSG", errMsg));
            }
            EventBus.getDefault().post(networkEvent);
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }
}
