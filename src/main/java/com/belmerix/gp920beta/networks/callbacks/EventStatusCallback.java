/*
 * Reports the server-side state of one event as a broadcast Intent sent through the stored
 * Context. onResponse maps the reply's integer "result" to the private Status enum and fills one
 * Intent per status. The four coupon-holding states read the coupon id from data.cid into
 * EVENT_ID, and only AVAILABLE and RECEIVED also forward the eventData string given to the
 * constructor. UNKNOWN_ERROR is also reported through SlackTools with the server's errMsg.
 * Transport errors go to CallbackUtil.baseOnFailure, and non-2xx replies broadcast nothing.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class EventStatusCallback implements Callback {
    private static final String TAG = EventStatusCallback.class.getSimpleName();
    /**
     * Opaque caller payload, returned unchanged as the EVENT_DATA extra so the event page receiver
     * gets it along with the id.
     */
    private String eventData;
    private Context mContext;
    private JsonParser parser;

    public EventStatusCallback(Context context, String eventData) {
        this.mContext = context;
        this.eventData = eventData;
        this.parser = new JsonParser();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(mContext, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            String bodyString = response.peekBody(1048576).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) return;

            JsonObject responseObj = parser.parse(bodyString).getAsJsonObject();
            // Example: a reply with "result": 4 resolves to RECEIVED_AND_ENDED and yields the
            // event_redeemed_and_ended action, with EVENT_ID taken from data.cid.
            Status status = Status.valueOf(responseObj.get("result").getAsInt());

            Intent intent = new Intent();
            switch (status) {
                // AVAILABLE and RECEIVED fall through to one branch and open the same event page
                // action.
                case AVAILABLE:
                case RECEIVED:
                    int eventId = responseObj.get("data").getAsJsonObject().get("cid").getAsInt();
                    intent.setAction("com.belmerix.gp920.event_page");
                    intent.putExtra("EVENT_ID", eventId);
                    intent.putExtra("EVENT_DATA", eventData);
                    break;

                case RECEIVED_AND_ENDED:
                    eventId = responseObj.get("data").getAsJsonObject().get("cid").getAsInt();
                    intent.setAction("com.belmerix.gp920.event_redeemed_and_ended"); // redeemed and ended
                    intent.putExtra("EVENT_ID", eventId);
                    break;

                case REDEEMED:
                    eventId = responseObj.get("data").getAsJsonObject().get("cid").getAsInt();
                    Log.d(TAG, "onResponse: " + eventId);
                    intent.setAction("com.belmerix.gp920.event_redeemed"); // redeemed
                    intent.putExtra("EVENT_ID", eventId);
                    break;

                case NOT_EXISTED:
                    intent.setAction("com.belmerix.gp920.event_not_existed"); // event not exist
                    break;

                case ENDED:
                    intent.setAction("com.belmerix.gp920.event_ended"); // event ended
                    break;

                case QUOTA_FULL:
                    intent.setAction("com.belmerix.gp920.event_quota_is_full"); // event quota is full
                    break;

                case UNKNOWN_ERROR:
                    // Only this status reads errMsg; the other branches never touch it.
                    String errMsg = responseObj.get("errMsg").getAsString();
                    Log.d(TAG, "onResponse: " + errMsg);
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, errMsg);
                    intent.setAction("com.belmerix.gp920.event_unknown_error"); // unknown error
                    break;
            }
            // Every mapped status reaches this single broadcast; malformed JSON and non-2xx
            // replies return earlier and send none.
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Maps the server's result codes 0 to 7 to named states. Matching uses the index field, not
     * the declaration order, so reordering constants keeps the wire mapping.
     */
    private enum Status {
        UNKNOWN_ERROR(0),
        AVAILABLE(1),
        RECEIVED(2),
        ENDED(3),
        RECEIVED_AND_ENDED(4),
        REDEEMED(5),
        NOT_EXISTED(6),
        QUOTA_FULL(7);

        int index;

        Status(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Linear scan over the eight constants that returns null for an unknown code. It overloads
         * the enum's built-in valueOf(String) and does not replace it.
         */
        public static Status valueOf(int index) {
            for (Status status : values()) {
                if (index == status.getIndex()) return status;
            }
            return null;
        }
    }
}
