/*
 * Handles the server reply to an A1c target upload. It only logs success and reports failures, and
 * changes no local state. A successful HTTP reply is copied, checked as JSON, and its result code
 * is mapped to a ResultStatus. A non-success result sends the server's errMsg through SlackTools,
 * while HTTP errors and transport failures go to CallbackUtil.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.util.Log;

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

public class A1cTargetUploadCallback implements Callback {

    private final static String TAG = "A1cTargetUploadCallback";
    private Context context;
    private JsonParser parser = new JsonParser();

    public A1cTargetUploadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // Called first on every reply, before the HTTP status is examined.
        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {

            // peekBody copies up to 1 MiB (1048576 bytes) of the body without consuming it, so the
            // same response can still be handed to the JSON check and to the Slack report.
            final String responseBodyCopy = response.peekBody(1048576L).string();

            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                return;
            }

            JsonObject responseObject = parser.parse(responseBodyCopy).getAsJsonObject();
            int resultCode = responseObject.get("result").getAsInt();
            ResultStatus resultStatus = ResultStatus.valueOf(resultCode);

            if (resultStatus == ResultStatus.SUCCESS) {

                Log.d(TAG, "A1cTargetUpload SUCCESS");

            } else {

                String errMsg = responseObject.get("errMsg").getAsString();
                String message = "A1cTargetUpload FAILED: errMsg = " + errMsg;
                Log.d(TAG, message);
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBodyCopy, message);

            }

        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }
}
