/*
 * Handles the response to a point-redeem request. On success with data, it saves the returned
 * transaction history and broadcasts the new totals and transaction details. Otherwise it
 * broadcasts a failure carrying the ResultStatus and an error message. A transport failure goes to
 * CallbackUtil.baseOnFailure. Invalid JSON and a non-success HTTP status send no redeem broadcast
 * from this class.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RedeemExecuteCallback implements Callback {

    private static final String TAG = "RedeemExecuteCallback";

    private Context context;
    private JsonParser parser = new JsonParser();

    public RedeemExecuteCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // Peeks at most 1 MiB so the body stays readable for CheckJsonFormat.
            String responseBody = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);

            // Returns without any broadcast, so listeners waiting on success or fail get neither.
            if (!isValidJson) {
                return;
            }

            JsonObject jsonObject = parser.parse(responseBody).getAsJsonObject();
            JsonArray dataArray = jsonObject.getAsJsonArray("data");
            Intent intent;
            // Reads "result" directly, so a response without that field throws here rather than
            // failing quietly.
            ResultStatus result = ResultStatus.valueOf(jsonObject.get("result").getAsInt());
            if (result == ResultStatus.SUCCESS) {
                if (dataArray.size() > 0) {
                    intent = new Intent("com.belmerix.gp920.redeem_execute_success");
                    JsonObject object = dataArray.get(0).getAsJsonObject();
                    // The "history" array is saved through PointTransDAO before the success
                    // broadcast, so receivers can read the stored transactions when it arrives.
                    JsonArray transInfoArray = object.getAsJsonArray("history");
                    // All five values must be present in the first data element; they are passed
                    // on as strings.
                    String totalPoint = object.get("point").getAsString();
                    String redeemPoint = object.get("redeemPoint").getAsString();
                    String redeemQty = object.get("redeemQty").getAsString();
                    String transNum = object.get("transNum").getAsString();
                    String transDate = object.get("transDate").getAsString();

                    SQLiteDatabaseManager.getInstance().providePointTransDAO().savePointTransFromJson(transInfoArray);
                    intent.putExtra("totalPoint", totalPoint)
                            .putExtra("redeemPoint", redeemPoint)
                            .putExtra("redeemQty", redeemQty)
                            .putExtra("transNum", transNum)
                            .putExtra("transDate", transDate);
                    context.sendBroadcast(intent);
                } else {
                    Log.d(TAG, "3.29 data array empty !!!");
                    intent = new Intent("com.belmerix.gp920.redeem_execute_fail");
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, "data empty");
                    // The ResultStatus enum is put as a Serializable extra, and a SUCCESS with no
                    // data is sent as a failure with the fixed message "data empty".
                    intent.putExtra("result", result)
                            .putExtra("errMsg", "data empty");
                    context.sendBroadcast(intent);
                }
            } else {
                intent = new Intent("com.belmerix.gp920.redeem_execute_fail");
                // Any non-SUCCESS result must carry "errMsg"; it is sent to Slack and to the
                // failure receivers.
                String errMsg = jsonObject.get("errMsg").getAsString();
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, errMsg);
                intent.putExtra("result", result)
                        .putExtra("errMsg", errMsg);
                context.sendBroadcast(intent);
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }
}
