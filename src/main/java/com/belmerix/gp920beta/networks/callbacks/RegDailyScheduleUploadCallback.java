/*
 * Handles the server's reply to one daily-schedule upload. When the result is SUCCESS, the
 * returned "key" is stored under the profile daily-schedule key only if this instance was built
 * for the weekend upload. A weekday success changes nothing, and a FAIL result sends errMsg to the
 * error reporter.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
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

public class RegDailyScheduleUploadCallback implements Callback {

    private static final String TAG = RegDailyScheduleUploadCallback.class.getSimpleName();
    private JsonParser parser = new JsonParser();
    private Context context;
    private ConfigurationService configurationService;
    /**
     * Only an instance with isWeekend true stores the returned key. A weekday instance with the
     * same SUCCESS reply leaves the config untouched.
     */
    private boolean isWeekend;

    public RegDailyScheduleUploadCallback(Context context, boolean isWeekend) {
        this.context = context;
        this.configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        this.isWeekend = isWeekend;
    }


    @Override
    public void onFailure(Call call, IOException e) {
        // Transport failures are left entirely to CallbackUtil's shared failure handling.
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Clears the fail count for this call on any response, whatever its HTTP status.
        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {
            // The body is peeked (at most 1 MiB) rather than consumed, so CheckJsonFormat can read
            // the response itself.
            String bodyString = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (isValidJson) {
                JsonObject object = parser.parse(bodyString).getAsJsonObject();
                // The integer result becomes a ResultStatus. Only SUCCESS (for the weekend) and
                // FAIL have effects here.
                ResultStatus resultStatus = ResultStatus.valueOf(object.get("result").getAsInt());

                // Both conditions are required. A weekday SUCCESS falls through both branches and
                // does nothing.
                if (isWeekend && resultStatus == ResultStatus.SUCCESS) {
                    configurationService.setConfig(
                            context.getString(R.string.config_section_profile),
                            context.getString(R.string.config_name_profile_daily_schedule_key),
                            object.get("key").getAsString()
                    );
                } else if (resultStatus == ResultStatus.FAIL){
                    // The server's errMsg is forwarded to the error reporter along with the
                    // request, the response and the raw body.
                    String errMsg = object.get("errMsg").getAsString();
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, errMsg);
                }

            }
        } else {
            // Non-2xx statuses go to CallbackUtil.responseFail with this callback.
            CallbackUtil.responseFail(response, this, context);
        }
    }

}
