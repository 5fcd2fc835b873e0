/*
 * Handles the reply to a coupon exchange and reports the outcome to a Listener supplied by the
 * caller. The JSON check runs before the HTTP status check. Every 2xx reply with valid JSON ends
 * in exactly one onSuccess or onFail call. A SUCCESS reply with a "data" object is first saved
 * through PointTransDAO and then passed on. FAIL replies go to SlackTools only while NetworkUtil
 * reports connectivity. Non-2xx responses with valid JSON go to CallbackUtil.responseFail and
 * transport errors to CallbackUtil.baseOnFailure; in both cases the listener is not called here.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.PointTransDAO;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ExchangeCouponCallback implements Callback {
    private String TAG = ExchangeCouponCallback.class.getSimpleName();
    private Context context;
    private Listener listener;
    private JsonParser parser;

    public ExchangeCouponCallback(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.parser = new JsonParser();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.d(TAG, "onResponse: fail ");
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);

        boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
        Log.d(TAG, "isValidJson: " + isValidJson);
        if (!isValidJson) {
            // Invalid JSON passes the HTTP status code, not a server result code, as onFail's
            // first argument, along with the generic no-data message.
            listener.onFail(response.code(), context.getString(R.string.there_is_no_data));
            return;
        }

        if (response.isSuccessful()) {
            String bodyString = response.peekBody(1048576).string();
            JsonObject responseObj = parser.parse(bodyString).getAsJsonObject();
            ResultStatus status = ResultStatus.valueOf(responseObj.get("result").getAsInt());
            // Reads the same field as status but keeps it as a raw int, so onFail returns the
            // server's exact code.
            int result = responseObj.get("result").getAsInt();

            if (status == ResultStatus.SUCCESS) {
                PointTransDAO pointTransDAO = SQLiteDatabaseManager.getInstance().providePointTransDAO();
                // Only an object-valued "data" counts; a missing, null or array "data" takes the
                // else path and fails with the no-data message.
                JsonObject data = responseObj.has("data") && responseObj.get("data").isJsonObject()
                        ? responseObj.getAsJsonObject("data") : null;
                if (null != data) {
                    // Stores the whole reply, not only data, and does so before notifying the
                    // listener, so the coupon is already saved when onSuccess runs.
                    pointTransDAO.saveOnceCouponFromJson(responseObj);
                    listener.onSuccess(data);
                } else {
                    String errMsg = context.getString(R.string.there_is_no_data);
                    listener.onFail(result, errMsg);
                }
            } else if (status == ResultStatus.FAIL) {
                String errMsg = responseObj.get("errMsg").getAsString();
                if (NetworkUtil.getConnectivityEnable(context)) {
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, errMsg);
                }
                listener.onFail(result, errMsg);
            } else {
                String errMsg = responseObj.get("errMsg").getAsString();
                listener.onFail(result, errMsg);
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }

    public interface Listener {
        void onFail(int response, String errMsg);

        void onSuccess(JsonObject data);
    }
}
