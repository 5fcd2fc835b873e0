/*
 * Handles the HTTP reply to a login request that asks for an access token. A successful reply
 * whose JSON carries a non-null access_token is stored in the configuration service together with
 * the password hash. It then starts the user-info and full-data sync tasks and broadcasts a
 * login-success intent. A null token or a non-2xx reply broadcasts a login-fail intent instead,
 * and network errors go to the shared failure handler.
 */
package com.belmerix.gp920beta.networks.Callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.authorization.SyncUserInfo;
import com.belmerix.gp920beta.authorization.tasks.SyncAllDataTask;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoginGetAccessTokenCallback implements Callback {

    private static final String TAG = "LoginGetAccessTokenCallback";
    /**
     * Taken from the singleton database manager when the callback is built, and used only to store
     * login results.
     */
    private ConfigurationService configurationService;

    private Context context;
    /**
     * Stored under the user-account-key setting once a token arrives.
     */
    private String passwordHash;
    private JsonParser parser = new JsonParser();

    public LoginGetAccessTokenCallback(Context context, String passwordHash) {
        this.context = context;
        this.passwordHash = passwordHash;
        SQLiteDatabaseManager sqLiteDatabaseManager = SQLiteDatabaseManager.getInstance();
        this.configurationService = sqLiteDatabaseManager.provideConfigurationService();
    }

    @Override
    public void onFailure(final Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(final Call call, Response response) throws IOException {
        // A reply of any status clears the failure count for this call, whether or not it is a
        // success.
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()){
            // peekBody copies at most 1048576 bytes (1 MiB) without consuming the response, so the
            // body can still be read afterwards.
            String json = response.peekBody(1048576L).string();
            // Check if json format is valid
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            // Invalid JSON ends the callback without any success or fail broadcast.
            if (!isValidJson)
                return;
            JsonObject jsonObject = parser.parse(json).getAsJsonObject();
            Intent intent;
            AccountStatus accountStatus = AccountStatus.getInstance(context);
            // A token present but set to JSON null counts as a failed login.
            if (!jsonObject.get("access_token").isJsonNull()){
                //當前的access_token跟新的access_token不一樣表示不同帳號登入
                //因此需要重設帳號狀態
                String accessToken = jsonObject.get("access_token").getAsString();
                if (!accountStatus.getAccess_token().equals(accessToken))
                    AccountStatus.resetAccountStatus(json);

                //update key of userAccountJson
                configurationService.setConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_user_account_json), jsonObject.toString());
                configurationService.setConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_user_account_key), passwordHash);
                // Marks the glycemic-goal schedule as set by writing "1".
                configurationService.setConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.is_set_schedule), "1");
                Profile profile = Profile.getInstance(context);
                SyncUserInfo syncUserInfo = new SyncUserInfo(profile, false);
                syncUserInfo.execute();

                // Sync SQLite from server
                SyncAllDataTask syncAllDataTask = new SyncAllDataTask(context, true);
                // Flags this sync as the first one after login.
                syncAllDataTask.setFirstLogin(true);
                syncAllDataTask.start();

                intent = new Intent("com.belmerix.gp920.log_in_success");
                context.sendBroadcast(intent);
            } else{
                intent = new Intent("com.belmerix.gp920.log_in_fail");
                // The Slack report carries the request, the response and the raw body for the
                // failed login.
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, json, "Login Fail");
                context.sendBroadcast(intent);
            }
        }else{
            // Listeners get the fail broadcast before the response is passed to the shared error
            // handler.
            Intent intent = new Intent("com.belmerix.gp920.log_in_fail");
            context.sendBroadcast(intent);
            CallbackUtil.responseFail(response, this, context);
        }
    }
}
