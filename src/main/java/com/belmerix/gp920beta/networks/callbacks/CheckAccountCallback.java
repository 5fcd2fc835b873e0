/*
 * Handles the reply to the account check and applies the sync direction the server picks. The
 * result is mapped to a SyncStatus. FAIL is reported through SlackTools, CLIENT_NEED_UPDATE stores
 * the returned key and hands the first data object to SyncAccount.clientUpdate, and
 * SERVER_NEED_UPDATE hands it to SyncAccount.serverUpdate. Each handled outcome ends by
 * broadcasting finish_call_api with API set to checkAccount and posting the
 * sync_main_all_data_check_account NetworkEvent.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.SyncAccount;
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.SyncStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CheckAccountCallback implements Callback {
    private final static String TAG = "CheckAccountCallback";
    private Context context;
    private JsonParser parser = new JsonParser();
    private ConfigurationService configurationService;

    public CheckAccountCallback(Context context) {
        this.context = context;
        configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
    }

    @Override
    public void onFailure(Call call, IOException e) {

        // Transport failures skip CallbackUtil.baseOnFailure here and are logged through
        // ApiLotUtil with this class's simple name. They then send the same finish broadcast and
        // event as a reply does.
        ApiLotUtil.INSTANCE.saveUploadSilentLogEvent(context, e, getClass().getSimpleName());
        Intent finishCallApiEvent = new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "checkAccount");
        context.sendBroadcast(finishCallApiEvent);
        setSyncAllDataEvent();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            final String responseBodyCopy = response.peekBody(1048576L).string();

            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            // The early return sends the finish broadcast and event itself, because it skips the
            // shared tail at the end of onResponse.
            if (!isValidJson) {
                Intent finishCallApiEvent = new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "checkAccount");
                context.sendBroadcast(finishCallApiEvent);
                setSyncAllDataEvent();
                return;
            }

            JsonObject jsonObject = parser.parse(responseBodyCopy).getAsJsonObject();
            JsonElement dataElement = jsonObject.get("data");
            // dataArray is null when data is missing or not an array. The FAIL case never reads
            // it.
            JsonArray dataArray = dataElement != null && dataElement.isJsonArray() ? dataElement.getAsJsonArray() : null;
            int result = JsonUtils.INSTANCE.getInt(jsonObject, "result");
            SyncStatus syncStatus = SyncStatus.valueOf(result);

            // Statuses other than the three listed leave the switch with no action and still reach
            // the shared tail.
            switch (syncStatus) {
                case FAIL:

                    String errMsg = jsonObject.get("errMsg").getAsString();
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBodyCopy, errMsg);
                    break;
                case CLIENT_NEED_UPDATE:

                    // The key is saved before the data array is examined, so it is stored even
                    // when data is empty and the update is skipped.
                    String key = jsonObject.get("key").getAsString();
                    configurationService.setConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_profile_check_account_key), key);

                    // Only the first element of data is passed on. An empty array is reported
                    // instead of synced.
                    if (dataArray.size() > 0) {
                        new SyncAccount(context).clientUpdate(dataArray.get(0).getAsJsonObject());
                    } else {
                        String message = "3.1 result 2 data array empty !!!";
                        Log.d(TAG, message);
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBodyCopy, message);
                    }
                    break;
                case SERVER_NEED_UPDATE:

                    if (dataArray.size() > 0) {
                        new SyncAccount(context).serverUpdate(dataArray.get(0).getAsJsonObject());
                    } else {
                        String message = "3.1 result 3 data array empty !!!";
                        Log.d(TAG, message);
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBodyCopy, message);
                    }
                    break;
            }
        } else {
            // HTTP errors also fall through to the shared tail below.
            CallbackUtil.responseFail(response, this, context);
        }
        // Every path reaches this tail except the invalid-JSON return, which sends the same pair
        // itself, so each reply yields one finish broadcast and one sync event.
        Intent finishCallApiEvent = new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "checkAccount");
        context.sendBroadcast(finishCallApiEvent);
        setSyncAllDataEvent();
    }

    private void setSyncAllDataEvent() {
        NetworkEvent networkEvent = new NetworkEvent();
        networkEvent.setAction("com.belmerix.gp920.sync_main_all_data_check_account");
        EventBus.getDefault().post(networkEvent);
    }
}
