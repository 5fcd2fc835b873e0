/*
 * Handles the server's reply to creating a new account, and stores the local state for that
 * account when creation succeeds. A result of 0 sends a failure broadcast and calls
 * Listener.onFail. Results 1 and 5 also need a non-null uid and a non-empty "data" array. They
 * then save the country, backup key, user JSON and derived account key, rebuild AccountStatus, set
 * the profile uid, save any chosen avatar, store the profile JSON and start RegisterSyncDataTask.
 * After that they send the success broadcast with the uid and call Listener.onSuccess. Result 5
 * also reports its errMsg and carries it in the success broadcast and to the listener.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.entity.Configuration;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.authorization.tasks.RegisterSyncDataTask;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.Avatars;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.ImageUtility;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RegisterAccountAddCallback implements Callback {

    private static String TAG = RegisterAccountAddCallback.class.getSimpleName();
    private JsonParser parser = new JsonParser();

    private Context context;
    private ConfigurationService configurationService;
    private Profile profile;
    /**
     * Used only to derive the stored account key, as account + ":" + code.
     */
    private String code, account;
    /**
     * This field is optional. When it is null, the avatar save and avatar reset are skipped.
     */
    private Uri selectedImage;
    /**
     * This field is optional. Both send helpers check it for null, so a registration can run with
     * broadcasts alone.
     */
    private Listener listener;

    /**
     * On success, errMsg is an empty string for result 1 and the server's message for result 5.
     */
    public interface Listener {
        void onSuccess(String uid, String errMsg);

        void onFail(String errMsg);
    }

    public RegisterAccountAddCallback(Context context, Profile profile, String code, String account, Uri selectedImage, Listener listener) {
        this.context = context;
        this.configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        this.profile = profile;
        this.code = code;
        this.account = account;
        this.selectedImage = selectedImage;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // After the shared failure handling, the listener is told with a fixed message, because no
        // server errMsg exists.
        CallbackUtil.baseOnFailure(context, call, e, this);

        sendCallbackFail("RegisterAccount Fail");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Clears the fail count for this call as soon as any response arrives.
        CallbackUtil.removeFailCount(call);
        // Stays null until a branch picks an action. Result 5 creates the success intent early to
        // carry errMsg, and otherwise the success intent is created just before broadcasting.
        Intent intent = null;

        if (response.isSuccessful()) {
            // The body is peeked up to 1 MiB so that CheckJsonFormat can still read the response.
            String bodyString = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (isValidJson) {
                JsonObject object = parser.parse(bodyString).getAsJsonObject();
                int result = object.get("result").getAsInt();
                // uid is null when the key is absent or holds JSON null. Results 1 and 5 treat a
                // null uid as a failure.
                String uid = object.has("uid") && !object.get("uid").isJsonNull() ? object.get("uid").getAsString() : null;

                switch (result) {
                    case 0: // fail
                        intent = new Intent("com.belmerix.gp920.enter_name_verify_fail");
                        // The server's errMsg is passed both to the failure broadcast and to the
                        // listener.
                        intent.putExtra("errMsg", object.get("errMsg").getAsString());
                        context.sendBroadcast(intent);

                        sendCallbackFail(object.get("errMsg").getAsString());
                        break;
                    case 1: // success
                    case 5: // success with a server message
                        // Stays empty for result 1, which is the value onSuccess receives in that
                        // case.
                        String errMsg = "";

                        // A success code without a uid is turned into a failure. The break leaves
                        // the switch before anything is saved.
                        if (uid == null) {
                            intent = new Intent("com.belmerix.gp920.enter_name_verify_fail");
                            intent.putExtra("errMsg", context.getString(R.string.server_error) +  ": uid null");
                            context.sendBroadcast(intent);

                            sendCallbackFail(context.getString(R.string.server_error) +  ": uid null");
                            break;
                        }

                        // Only result 5 reaches this branch. It reports the server message and
                        // prepares a success intent that carries it.
                        if (result != 1) {
                            errMsg = object.get("errMsg").getAsString();
                            String msg = object.get("errMsg").getAsString();

                            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, msg);
                            intent = new Intent("com.belmerix.gp920.enter_name_verify_success");
                            intent.putExtra("errMsg", object.get("errMsg").getAsString());
                        }

                        JsonArray jsonArray = object.getAsJsonArray("data");
                        // Only the first element of "data" is read. An empty array is a failure,
                        // and nothing is persisted.
                        if (jsonArray.size() > 0) {
                            JsonObject userJson = jsonArray.get(0).getAsJsonObject();
                            // The element's "key" is stored as the backup key, and the whole
                            // element is stored as the user JSON string.
                            String backupKey = userJson.get("key").getAsString();
                            String userString = userJson.toString();

                            Configuration configuration = new Configuration(
                                    context.getString(R.string.config_section_profile),
                                    context.getString(R.string.config_name_profile_country),
                                    CountryConfig.getInstance().getCountry().getName());
                            // The current country from CountryConfig is inserted through the
                            // application's database manager, not through configurationService.
                            GP920Application.getDatabaseManager().insertConfiguration(configuration);

                            // save backupKey & userJsonString to local
                            configurationService.setConfig(
                                    context.getString(R.string.config_section_profile),
                                    context.getString(R.string.config_name_user_account_json_backupkey),
                                    backupKey);
                            configurationService.setConfig(
                                    context.getString(R.string.config_section_profile),
                                    context.getString(R.string.config_name_user_account_json),
                                    userString);

                            try {
                                // The stored account key is derived from "account:code" with
                                // Md5Base64.getSHA256Base64. If the algorithm is unavailable, the
                                // stack trace is printed, no key is stored, and registration still
                                // continues.
                                String userKey = Md5Base64.getSHA256Base64(account + ":" + code);
                                configurationService.setConfig(
                                        context.getString(R.string.config_section_profile),
                                        context.getString(R.string.config_name_user_account_key),
                                        userKey);
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }

                            // The singleton is cleared first so that getInstance builds a fresh
                            // AccountStatus from the new user JSON instead of returning the old
                            // one.
                            AccountStatus.clearInstance();
                            AccountStatus.getInstance(userString);

                            // save userInfo to local
                            profile.setUid(object.get("uid").getAsInt());

                            // save avatar to local, if one was selected
                            if (selectedImage != null) {
                                // The chosen image is saved as the avatar, and then the cached
                                // avatars are reset so that later reads pick it up.
                                new ImageUtility(context).saveAvatar(selectedImage);
                                Avatars.getInstance(context).resetAvatars();
                            }

                            // Runs after the uid and avatar are set, so the stored profile JSON is
                            // taken from the updated profile.
                            configurationService.setConfig(
                                    context.getString(R.string.config_section_profile),
                                    context.getString(R.string.config_name_user_info_json),
                                    profile.getMainJSONString());

                            // sync data for the newly registered account
                            new RegisterSyncDataTask(context).start();

                            // For result 1 no intent exists yet, so a plain success intent is
                            // created here. Result 5 reuses the one that already carries errMsg.
                            if (intent == null) {
                                intent = new Intent("com.belmerix.gp920.enter_name_verify_success");
                            }
                            intent.putExtra("uid", uid);
                            context.sendBroadcast(intent);

                            // The listener is called after the broadcast, with the uid and either
                            // an empty or a server-supplied errMsg.
                            sendCallbackSuccess(uid, errMsg);
                        } else {
                            Log.d(TAG, "6.1 data array empty !!!");

                            intent = new Intent("com.belmerix.gp920.enter_name_verify_fail");
                            // A fixed "data empty" message is used, because the server sent no
                            // usable user record.
                            intent.putExtra("errMsg", "data empty");
                            context.sendBroadcast(intent);

                            sendCallbackFail("data empty");
                        }
                        break;
                }

            }
        } else {
            // Non-2xx statuses go to CallbackUtil.responseFail. This path sends no broadcast of
            // its own and does not call the listener.
            CallbackUtil.responseFail(response, this, context);
        }
    }

    /**
     * Does nothing when no listener was supplied.
     */
    private void sendCallbackSuccess(String uid, String errMsg) {
        if (listener != null) listener.onSuccess(uid, errMsg);
    }

    private void sendCallbackFail(String errMsg) {
        if (listener != null) listener.onFail(errMsg);
    }

}
