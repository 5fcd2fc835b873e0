/*
 * Handles the OkHttp result of a user-profile modify request and records the outcome in the
 * profile section's offline-modify configuration flag. The flag is written as "1" on a transport
 * failure, a non-2xx status or a non-success result code, and as "0" only when the server's result
 * maps to SUCCESS. Every path ends by broadcasting the finish_call_api action with API set to
 * userInfoModify. The optional Listener gets onFail for transport errors and onSuccess whenever a
 * valid JSON body was parsed, whatever its result code.
 */
package com.belmerix.gp920beta.networks.Callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserInfoModifyCallback implements Callback {

    private String TAG = "UserInfoModifyCallback";

    private JsonParser parser = new JsonParser();

    private Context context;
    private ConfigurationService configurationService;
    /**
     * May be null; both listener notifications and the update-complete broadcast are skipped then.
     */
    private Listener listener;

    public UserInfoModifyCallback(Context context, Listener listener) {
        this.context = context;
        // The configuration service is fetched once from the database singleton and reused by
        // every path below.
        configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Shared failure handling runs first, then the flag is set and listeners are told.
        CallbackUtil.baseOnFailure(context, call, e, this);

        configurationService.setConfig(
                context.getString(R.string.config_section_profile),
                context.getString(R.string.config_name_profile_offline_modify),
                "1"
        );
        Intent intent = new Intent("com.belmerix.gp920.finish_call_api")
                .putExtra("API", "userInfoModify");
        context.sendBroadcast(intent);

        if (listener != null) {
            listener.onFail();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The server answered, so this call's failure count is cleared even when the status is an
        // error.
        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {
            
            // peekBody reads at most 1 MiB without consuming the body, so the response stays
            // readable for the JSON check; longer bodies are cut at that size.
            String responseString = response.peekBody(1024 * 1024L).string();
            // check is json valid
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            // Invalid JSON returns early, leaving the flag unchanged and never calling the
            // listener.
            if (!isValidJson) {
                Intent intent = new Intent("com.belmerix.gp920.finish_call_api")
                    .putExtra("API", "userInfoModify");
                context.sendBroadcast(intent);
                return;
            }

            JsonElement element = parser.parse(responseString);
            JsonObject responseObj = element.getAsJsonObject();

            String errMsg;
            // The "result" field must exist and be an integer for ResultStatus.valueOf to map it.
            if (ResultStatus.valueOf(responseObj.get("result").getAsInt()) == ResultStatus.SUCCESS) {
                configurationService.setConfig(
                        context.getString(R.string.config_section_profile),
                        context.getString(R.string.config_name_profile_offline_modify),
                        "0"
                );
            } else {
                errMsg = responseObj.get("errMsg").getAsString();
                // The error message is reported along with the request, the response and the raw
                // body.
                SlackTools.getInstance().sendAppMessageFromSlack(
                        TAG, call.request(), response, responseString, errMsg
                );
                Log.d(TAG, "result 0, errMsg: " + responseObj.get("errMsg").getAsString());
                configurationService.setConfig(
                        context.getString(R.string.config_section_profile),
                        context.getString(R.string.config_name_profile_offline_modify),
                        "1"
                );
            }

            // Runs after a non-success result too, so onSuccess means only that a valid reply
            // arrived.
            if (listener != null) {
                context.sendBroadcast(new Intent("com.belmerix.gp920.user_info_update_complete"));
                listener.onSuccess();
            }

        } else {
            CallbackUtil.responseFail(response, this, context);
            configurationService.setConfig(
                    context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_offline_modify),
                    "1"
            );
        }
        Intent intent = new Intent("com.belmerix.gp920.finish_call_api")
                .putExtra("API", "userInfoModify");
        context.sendBroadcast(intent);
    }

    public interface Listener {
        void onSuccess();
        void onFail();
    }

}
