/*
 * Handles the reply to uploading measurement plan settings. A FAIL result or a transport error
 * becomes an upload_measure_plan_fail broadcast with a localized message in the errMsg extra. FAIL
 * replies are also reported through SlackTools. Any other result stores the reply's "key" string
 * as the profile's measure plan key in the configuration service. Malformed JSON is dropped
 * without a broadcast, and non-2xx replies go to CallbackUtil.responseFail.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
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

public class MeasurePlanNotifyUploadCallback implements Callback {
    private static String TAG = MeasurePlanNotifyUploadCallback.class.getSimpleName();
    private Context context;
    private JsonParser parser = new JsonParser();

    public MeasurePlanNotifyUploadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport errors skip CallbackUtil.baseOnFailure. They log a silent event and still tell
        // receivers the upload failed.
        ApiLotUtil.INSTANCE.saveUploadSilentLogEvent(context, e, getClass().getSimpleName());
        Intent intent = new Intent("com.belmerix.gp920.upload_measure_plan_fail");
        intent.putExtra("errMsg", context.getString(R.string.measure_plan_notify_upload_failed));
        context.sendBroadcast(intent);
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
            ResultStatus status = ResultStatus.valueOf(responseObj.get("result").getAsInt());
            if (status == ResultStatus.FAIL) {
                Intent intent = new Intent("com.belmerix.gp920.upload_measure_plan_fail");
                // A JSON null errMsg adds nothing; otherwise the message is appended after a
                // colon. Example: errMsg "timeout" gives the extra "<upload-failed text>:
                // timeout", and the same ": timeout" string goes to SlackTools.
                String errMsg = responseObj.get("errMsg").isJsonNull() ? "" : (": " + responseObj.get("errMsg").getAsString());
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, errMsg);
                intent.putExtra("errMsg", context.getString(R.string.measure_plan_notify_upload_failed) + errMsg);
                context.sendBroadcast(intent);
            } else {
                String key = responseObj.get("key").getAsString();
                SQLiteDatabaseManager
                        .getInstance()
                        .provideConfigurationService()
                        .setConfig(
                                context.getString(R.string.config_section_profile),
                                context.getString(R.string.config_name_profile_measure_plan_key),
                                key
                        );
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }
}
