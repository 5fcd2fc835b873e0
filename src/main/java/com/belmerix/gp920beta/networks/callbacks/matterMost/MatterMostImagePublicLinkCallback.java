/*
 * Handles the reply to an image public-link request by reading the link field from the JSON body.
 * A non-empty link is posted on the default EventBus as a MatterMostEvent, with the link in the
 * PUBLIC_LINK extra of the event's intent. An empty link posts the error action instead. A non-2xx
 * response is reported to Slack and closed, and transport failures go to
 * CallbackUtil.baseOnFailure. Invalid JSON returns without posting any event.
 */
package com.belmerix.gp920beta.networks.callbacks.matterMost;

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

    private static final String TAG = MatterMostImagePublicLinkCallback.class.getSimpleName();
    private Context context;
    private JsonParser parser;

    public MatterMostImagePublicLinkCallback(Context context) {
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
        if (response.isSuccessful()){
            // Peeks up to 1,048,576 bytes, so the body stays unconsumed for the JSON check.
            String body = response.peekBody(1048576L).string();
            boolean isJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isJson);

            if (!isJson) return;

            JsonObject responseObject = parser.parse(body).getAsJsonObject();
            String publicLink = responseObject.get("link").getAsString();
            Log.d(TAG, "onResponse: " + publicLink);
            MatterMostEvent matterMostEvent = new MatterMostEvent();
            // A null or zero-length link selects the error action, and in that case the event's
            // intent is left unset.
            if(!TextUtils.isEmpty(publicLink)){
                matterMostEvent.setAction("com.belmerix.gp920.get_image_public_link_finish");
                matterMostEvent.setIntent(new Intent().putExtra("PUBLIC_LINK", publicLink));
            }else{
                matterMostEvent.setAction("com.belmerix.gp920.get_image_public_link_error");
            }
            EventBus.getDefault().post(matterMostEvent);
        }else{
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(),
                    response.message());
            response.close();
        }
    }
}
