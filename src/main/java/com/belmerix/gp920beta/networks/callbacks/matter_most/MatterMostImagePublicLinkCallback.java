/*
 * Reads a public link for an image from a JSON reply and reports it on EventBus. A non-empty link
 * gives a MatterMostEvent with the get_image_public_link_finish action and a PUBLIC_LINK extra; an
 * empty one gives get_image_public_link_error. Network failures, invalid JSON and non-2xx replies
 * post no event at all.
 */
package com.belmerix.gp920beta.networks.Callbacks.matter_most;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.belmerix.event.MatterMostEvent;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MatterMostImagePublicLinkCallback implements Callback {
    private static final String TAG = "MatterMostImagePublicLinkCallback";
    private JsonParser parser;
    private Context context;

    public MatterMostImagePublicLinkCallback(Context context) {
        this.context = context;
        parser = new JsonParser();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context,call,e,this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // Peeks up to 1048576 bytes, leaving the body unconsumed for CheckJsonFormat.
            String body = response.peekBody(1048576).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call,response,TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson)
                return;

            JsonObject rs = parser.parse(body).getAsJsonObject();
            // link must exist in the reply; a missing key makes get return null and this call
            // throw.
            String publicLink = rs.get("link").getAsString();
            Log.d(TAG, "onResponse: " + publicLink);

            MatterMostEvent mmEvent = new MatterMostEvent();

            // An empty string counts as no link and yields the error action, so subscribers never
            // receive an empty PUBLIC_LINK.
            if (TextUtils.isEmpty(publicLink)) {
                mmEvent.setAction("com.belmerix.gp920.get_image_public_link_error");
            } else {
                mmEvent.setAction("com.belmerix.gp920.get_image_public_link_finish");
                mmEvent.setIntent(new Intent().putExtra("PUBLIC_LINK", publicLink));
            }

            EventBus.getDefault().post(mmEvent);

        } else {
            // Only reported; subscribers waiting for an event get none here.
            SlackTools.getInstance().sendAppMessageFromSlack(TAG,call.request(),response.message());
        }
    }

}
