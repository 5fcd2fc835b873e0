/*
 * Handles the response to a redeem-store lookup and reports the outcome on the EventBus, with a
 * success or a fail action. Every outcome reuses the single NetworkEvent field: each path sets the
 * action, parsed responses attach an Intent of extras, and then the event is posted. Only a
 * SUCCESS result with a non-empty data array counts as success. Other results decide whether the
 * store code or an error message goes along with the failure.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RedeemStoreQueryCallback implements Callback {
    private static String TAG = "RedeemStoreQueryCallback";

    private Context context;
    private JsonParser parser = new JsonParser();
    private String storeCode;
    private String eventId;
    private String eventItem;
    /**
     * One instance serves every post from this callback; the action and Intent are overwritten
     * before each post.
     */
    private NetworkEvent event = new NetworkEvent();

    public RedeemStoreQueryCallback(Context context, String storeCode, String eventId, String eventItem) {
        this.context = context;
        this.storeCode = storeCode;
        this.eventId = eventId;
        this.eventItem = eventItem;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // After the shared failure handling, the fail action is posted without setting a new
        // Intent.
        CallbackUtil.baseOnFailure(context, call, e, this);
        event.setAction("com.belmerix.gp920.redeem_store_query_fail");
        EventBus.getDefault().post(event);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        Intent intent = new Intent();
        if (response.isSuccessful()) {
            String responseBody = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            // Invalid JSON posts the fail action without attaching the Intent built above.
            if (!isValidJson) {
                event.setAction("com.belmerix.gp920.redeem_store_query_fail");
                EventBus.getDefault().post(event);
                return;
            }

            JsonObject jsonObject = parser.parse(responseBody).getAsJsonObject();
            JsonArray dataArray = jsonObject.getAsJsonArray("data");
            // JsonUtils reads "result" and "errMsg"; the raw result integer goes into the Intent
            // on every parsed path.
            ResultStatus result = ResultStatus.valueOf(JsonUtils.INSTANCE.getInt(jsonObject, "result"));
            String errMsg = JsonUtils.INSTANCE.getString(jsonObject, "errMsg");
            intent.putExtra("result", JsonUtils.INSTANCE.getInt(jsonObject, "result"));
            if (result == ResultStatus.SUCCESS) {
                if (dataArray.size() > 0) {
                    // On success the store code passed to the constructor is sent back so the
                    // receiver can tie the result to the request.
                    intent.putExtra("storeCode", storeCode);
                    event.setAction("com.belmerix.gp920.redeem_store_query_success");
                } else {
                    Log.d(TAG, "3.28 data array empty !!!");
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, "3.28 data array empty !!!");
                    intent.putExtra("errMsg", "3.28 data array empty !!!");
                    event.setAction("com.belmerix.gp920.redeem_store_query_fail");
                }
            } else if (result == ResultStatus.SUPPLIER_NOT_FOUND) {
                event.setAction("com.belmerix.gp920.redeem_store_query_fail");
            } else if (result == ResultStatus.REDEEM_ITEM_NOT_FOUND) {
                event.setAction("com.belmerix.gp920.redeem_store_query_fail");
                intent.putExtra("storeCode", storeCode);
            } else {
                // Any other result is reported to Slack, and the server's errMsg is passed on in
                // the Intent.
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, errMsg);
                intent.putExtra("errMsg", errMsg);
                event.setAction("com.belmerix.gp920.redeem_store_query_fail");
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
            event.setAction("com.belmerix.gp920.redeem_store_query_fail");
        }
        // Reached by every path except invalid JSON, including a non-success HTTP status, which
        // posts the fail action with an Intent that has no extras.
        event.setIntent(intent);
        EventBus.getDefault().post(event);
    }
}
