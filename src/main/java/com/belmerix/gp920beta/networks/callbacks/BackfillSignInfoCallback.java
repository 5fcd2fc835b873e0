/*
 * Handles the reply to the backup sign-info request used while refreshing a token. A valid reply
 * needs a non-zero uid, a result that is not FAIL and at least one element in data. Its first
 * element is then stored in the profile configuration, and NetworkController is told to refresh to
 * the new token and recall after the refresh. Every other outcome ends in backfillSignInfoFailed,
 * which posts a failure NetworkEvent on the default EventBus. Most of those outcomes also report
 * through SlackTools and clear NetworkController's start-refresh flag.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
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

import org.greenrobot.eventbus.EventBus;

public class BackfillSignInfoCallback implements Callback {
    private static String TAG = "BackfillSignInfoCallback";

    private Context context;
    private JsonParser parser = new JsonParser();
    private NetworkController networkController;
    private ConfigurationService configurationService;

    public BackfillSignInfoCallback(Context context) {
        this.context = context;
        // Both collaborators are taken from singletons once, at construction.
        networkController = NetworkController.getInstance();
        configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
        backfillSignInfoFailed();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            final String responseBodyCopy = response.peekBody(1048576L).string();

            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            // Unlike the later failure paths, this return leaves NetworkController's start-refresh
            // flag unchanged, as does onFailure.
            if (!isValidJson){
                backfillSignInfoFailed();
                return;
            }

            JsonObject responseObject = parser.parse(responseBodyCopy).getAsJsonObject();
            int resultCode = responseObject.get("result").getAsInt();
            ResultStatus resultStatus = ResultStatus.valueOf(resultCode);
            // uid is read and tested before the result code, so a reply with uid 0 is reported as
            // such even when its result is FAIL.
            int uid = responseObject.get("uid").getAsInt();

            if(uid == 0){
                String message = "5.5backup uid = 0 !!!";
                Log.d(TAG, message);
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBodyCopy, message);
                networkController.setIsStartRefresh(false);
                backfillSignInfoFailed();
                return;
            }

            if (resultStatus == ResultStatus.FAIL) {
                String errMsg = responseObject.get("errMsg").getAsString();
                String message = "5.5backup result 0, errMsg = " + errMsg;
                Log.d(TAG, message);
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBodyCopy, errMsg);
                networkController.setIsStartRefresh(false);
                backfillSignInfoFailed();
                return;
            }

            JsonArray dataArray = responseObject.getAsJsonArray("data");
            if (dataArray.size() > 0) {
                networkController.setTokenFailed(false);
                JsonObject dataObject = dataArray.get(0).getAsJsonObject();

                // Only the first element of data is used. Its key is stored on its own as the
                // backup key, and the whole object, key included, is stored as JSON text under the
                // user-account config name.
                String backupKeyString = dataObject.get("key").getAsString();
                String accountJsonString = dataObject.toString();

                configurationService.setConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_user_account_json_backupkey), backupKeyString);
                configurationService.setConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_user_account_json), accountJsonString);

                // The flag is cleared and both config values are written before the token refresh
                // and the recall are started.
                networkController.setIsStartRefresh(false);
                networkController.refreshToNewToken();
                networkController.recallAfterRefreshToken();
            } else {
                String message = "5.5backup data array empty !!!";
                Log.d(TAG, message);
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBodyCopy, message);
                networkController.setIsStartRefresh(false);
                backfillSignInfoFailed();
            }

        } else {
            String message = "5.5backup response not Successful !!!";
            Log.d(TAG, message);
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, message);
            // This path closes the response itself instead of going through
            // CallbackUtil.responseFail, and its Slack report carries only the message, not the
            // request or body.
            response.close();
            networkController.setIsStartRefresh(false);
            backfillSignInfoFailed();
        }
    }
    /**
     * Posts a NetworkEvent with the send_reincarnation_failed action. It is the only failure
     * signal this callback sends, and each failing reply or transport error sends it once.
     */
    private void backfillSignInfoFailed() {
        NetworkEvent networkEvent = new NetworkEvent();
        networkEvent.setAction("com.belmerix.gp920.send_reincarnation_failed");
        EventBus.getDefault().post(networkEvent);
    }
}
