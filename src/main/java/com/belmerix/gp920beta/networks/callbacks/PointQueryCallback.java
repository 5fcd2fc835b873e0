/*
 * Handles the response to a point query: it stores the first data element's "point" string in the
 * profile configuration and reports the outcome to an optional Listener. On a valid JSON success
 * response, the point_query_finish broadcast is sent before onSuccess. All other outcomes call
 * onFail. Each path also broadcasts finish_call_api tagged "pointQuery" and posts the point-query
 * sync event, and that event is always the last step.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PointQueryCallback implements Callback {

    private static String TAG = "PointQueryCallback";

    private Context context;
    /**
     * May be null; sendCallBackFail and sendCallBackSuccess check for null before calling it.
     */
    private Listener listener;
    private JsonParser parser = new JsonParser();

    public PointQueryCallback(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * On a transport failure the listener hears onFail between the finish broadcast and the sync
     * event.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        ApiLotUtil.INSTANCE.saveUploadSilentLogEvent(context, e, this.getClass().getSimpleName());

        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "pointQuery"));
        sendCallBackFail();
        setSyncAllDataEvent();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {
            // Reads at most 1 MiB without consuming the body, which CheckJsonFormat reads next.
            String responseBody = response.peekBody(1048576L).string();

            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);

            // Invalid JSON sends no point_query_finish broadcast and reports failure to the
            // listener.
            if (!isValidJson) {
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "pointQuery"));
                sendCallBackFail();
                setSyncAllDataEvent();
                return;
            }

            JsonObject jsonObject = parser.parse(responseBody).getAsJsonObject();
            JsonArray dataArray = jsonObject.getAsJsonArray("data");

            if (dataArray.size() > 0) {
                // The point is kept as a string, exactly as the server sent it, and it overwrites
                // any stored value.
                String point = dataArray.get(0).getAsJsonObject().get("point").getAsString();
                ConfigurationService configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
                configurationService.setConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_rightest_points), point);
            } else {
                Log.d(TAG, "3.22 data array empty !!!");
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, "3.22 data array empty !!!");
            }

            context.sendBroadcast(new Intent("com.belmerix.gp920.point_query_finish"));
            sendCallBackSuccess();
        } else {
            // A non-success status is passed to CallbackUtil, then the listener gets onFail and
            // the shared completion signals still run.
            CallbackUtil.responseFail(response, this, context);
            sendCallBackFail();
        }

        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "pointQuery"));
        setSyncAllDataEvent();
    }

    private void setSyncAllDataEvent() {
        NetworkEvent networkEvent = new NetworkEvent();
        networkEvent.setAction("com.belmerix.gp920.sync_main_all_data_point_query");
        EventBus.getDefault().post(networkEvent);
    }

    private void sendCallBackFail() {
        if (listener != null) {
            listener.onFail();
        }
    }

    private void sendCallBackSuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Implemented by callers that need the query result; exactly one of the two methods is called
     * for each response or failure.
     */
    public interface Listener {
        void onFail();

        void onSuccess();
    }
}
