/*
 * Handles the OkHttp result of the account sync request. A successful response with valid JSON and
 * a non-empty "key" is saved to the profile config section: the whole JSON, the key, and the
 * current UTC time of the update. After that the cached Profile is cleared. When constructed with
 * isNeedNotify, it also broadcasts that the user info download is complete. Each path through
 * onFailure and onResponse ends by broadcasting finish_call_api with API "accountSync", so
 * listeners learn the call ended whatever the outcome.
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
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.Profile;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AccountSyncCallback implements Callback {

    private static final String TAG = AccountSyncCallback.class.getSimpleName();
    private Context context;
    private boolean isNeedNotify;
    private JsonParser parser = new JsonParser();
    private ConfigurationService configurationService;

    /**
     * The configuration service is fetched once here and reused for every write in onResponse.
     */
    public AccountSyncCallback(Context context, boolean isNeedNotify) {
        this.context = context;
        this.configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        this.isNeedNotify = isNeedNotify;
    }


    @Override
    public void onFailure(Call call, IOException e) {
        // Shared failure handling runs first; the finish broadcast below follows it.
        CallbackUtil.baseOnFailure(this.context, call, e, this);
        Intent intent = new Intent("com.belmerix.gp920.finish_call_api")
                .putExtra("API", "accountSync");

        context.sendBroadcast(intent);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Any HTTP response, even a non-2xx one, resets the call's failure count, because the
        // transport itself succeeded.
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // peekBody reads at most 1,048,576 bytes (1 MiB) without consuming the response body.
            String json = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            // Invalid JSON sends the finish broadcast and returns early, skipping both the config
            // writes and the user-info notification.
            if (!isValidJson) {
                Intent intent = new Intent("com.belmerix.gp920.finish_call_api")
                        .putExtra("API", "accountSync");

                context.sendBroadcast(intent);
                return;
            }

            JsonObject rootJsonObject = parser.parse(json).getAsJsonObject();
            // An empty key leaves the stored config untouched, but the notify broadcast below
            // still fires.
            if (!rootJsonObject.get("key").getAsString().isEmpty()){
                configurationService.setConfig(context.getString(R.string.config_section_profile),
                        context.getString(R.string.config_name_user_info_json),
                        rootJsonObject.toString());

                // set user info key and update datetime and null object
                configurationService.setConfig(context.getString(R.string.config_section_profile),
                        context.getString(R.string.config_name_profile_info_key),
                        rootJsonObject.get("key").getAsString());

                configurationService.setConfig(context.getString(R.string.config_section_profile),
                        context.getString(R.string.config_name_profile_key_last_update_date_time), DateFormatTools.getCurrentUTC());
                // The cached Profile instance is dropped after the stored profile values change.
                Profile.clearInstance();
            }

            if (isNeedNotify) {
                Intent intent = new Intent("com.belmerix.gp920.user_info_download_complete");

                context.sendBroadcast(intent);
            }

        } else {
            // Non-2xx responses go to the shared handler and skip the config writes and the
            // notification.
            CallbackUtil.responseFail(response, this, this.context);
        }

        // Reached by both the success and non-success branches, so the finish broadcast is sent
        // exactly once per response.
        Intent intent = new Intent("com.belmerix.gp920.finish_call_api")
                .putExtra("API", "accountSync");

        context.sendBroadcast(intent);
    }
}
