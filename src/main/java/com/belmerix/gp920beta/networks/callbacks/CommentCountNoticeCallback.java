/*
 * Handles the reply that carries comment-count notices. A valid reply's data array is stored as
 * JSON text in the configuration under the record_comment section and notice_comment name, then a
 * notice_comment_count broadcast is sent. No result code is checked. Problems reading or storing
 * data are reported through SlackTools, and HTTP or transport errors go to CallbackUtil.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.R;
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

public class CommentCountNoticeCallback implements Callback {

    private static String TAG = "CommentCountNoticeCallback";

    private Context context;
    private JsonParser parser = new JsonParser();

    public CommentCountNoticeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            final String responseBodyCopy = response.peekBody(1048576L).string();

            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                return;
            }

            JsonObject responseObject = parser.parse(responseBodyCopy).getAsJsonObject();
            // The try covers a missing or non-array data field as well as the database write. On
            // any exception nothing is stored and no broadcast is sent.
            try {
                JsonArray dataArray = responseObject.getAsJsonArray("data");
                String dataStr = dataArray.toString();
                SQLiteDatabaseManager sqLiteDatabaseManager = SQLiteDatabaseManager.getInstance();
                // The whole array is saved as a single JSON string. An empty array is stored as []
                // and still broadcast.
                sqLiteDatabaseManager.provideConfigurationService().setConfig(context.getString(R.string.record_comment), context.getString(R.string.notice_comment), dataStr);
                context.sendBroadcast(new Intent("com.belmerix.gp920.notice_comment_count"));
            } catch (Exception exception) {
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBodyCopy, Log.getStackTraceString(exception));
            }

        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }

}
