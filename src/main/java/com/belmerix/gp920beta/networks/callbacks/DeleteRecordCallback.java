/*
 * Handles the reply to deleting a glucose record identified by reference_id. On a SUCCESS result
 * the record's delete tag is updated through the glucose record DAO and delete_record_success is
 * broadcast. Any other result is reported through SlackTools and broadcast as delete_record_fail
 * with the server's errMsg. HTTP and transport errors only go to CallbackUtil, so neither
 * broadcast is sent for them.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.GP920Application;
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

public class DeleteRecordCallback implements Callback {

    private static String TAG = "DeleteRecordCallback";

    private Context context;
    private JsonParser parser = new JsonParser();

    /**
     * Id of the record this request deletes. It is passed to updateDeleteTag only after the server
     * confirms the delete.
     */
    private int reference_id;

    public DeleteRecordCallback(Context context, int reference_id) {
        this.context = context;
        this.reference_id = reference_id;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {

            final String responseBodyCopy = response.peekBody(1048576L).string();

            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                // Invalid JSON returns without a broadcast, so receivers hear nothing in this
                // case.
                return;
            }

            JsonObject responseObject = parser.parse(responseBodyCopy).getAsJsonObject();
            int resultCode = responseObject.get("result").getAsInt();
            ResultStatus resultStatus = ResultStatus.valueOf(resultCode);

            if (resultStatus == ResultStatus.SUCCESS) {
                GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().updateDeleteTag(reference_id);
                context.sendBroadcast(new Intent("com.belmerix.gp920.delete_record_success"));
            } else {
                // errMsg falls back to an empty string when the field is absent or JSON null, so
                // the fail broadcast always carries a String extra.
                String errMsg = responseObject.has("errMsg") && !responseObject.get("errMsg").isJsonNull()
                        ? responseObject.get("errMsg").getAsString() : "";
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBodyCopy, errMsg);
                Intent intent = new Intent("com.belmerix.gp920.delete_record_fail");
                intent.putExtra("errMsg", errMsg);
                context.sendBroadcast(intent);
            }

        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }

}
