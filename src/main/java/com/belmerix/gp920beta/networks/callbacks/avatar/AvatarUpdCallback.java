/*
 * Handles the reply to an avatar upload. A successful HTTP response with valid JSON and a success
 * result code yields a key, which is stored in the configuration service under the profile section
 * and avatar-key name taken from string resources. Any other result code is sent to Slack and
 * logged through CrashlyticsPackage along with the server's errMsg. Non-2xx responses go to
 * CallbackUtil.responseFail, and transport failures only produce a silent log event.
 */
package com.belmerix.gp920beta.networks.callbacks.avatar;

import android.content.Context;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AvatarUpdCallback implements Callback{

    private Context context;
    private static final String TAG = "AvatarUpdCallback";
    private JsonParser parser = new JsonParser();

    public AvatarUpdCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ApiLotUtil.INSTANCE.saveUploadSilentLogEvent(context, e, getClass().getSimpleName());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if(response.isSuccessful()){
            // The body is peeked, up to 1,048,576 bytes, which leaves it unconsumed for the JSON
            // check that follows.
            String content = response.peekBody(1048576L).string();

            boolean isJson = CheckJsonFormat.isJsonValid(call, response, TAG);

            Log.d(TAG, "isValidJson: " + String.valueOf(isJson));

            if (!isJson) return;

            JsonObject responseObject = parser.parse(content).getAsJsonObject();
            int result = responseObject.get("result").getAsInt();
            if(ResultStatus.valueOf(result) == ResultStatus.SUCCESS){
                // The key field is read only on the success branch, and errMsg is read only when
                // the result code is not a success.
                String key = responseObject.get("key").getAsString();

                // Both the section and the name come from context string resources, so every
                // successful upload writes to the same section and name pair.
                SQLiteDatabaseManager.getInstance().provideConfigurationService()
                        .setConfig(
                                context.getString(R.string.config_section_profile),
                                context.getString(R.string.config_name_profile_avatar_key),
                                key
                        );
            }else{
                String errMsg = responseObject.get("errMsg").getAsString();
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, content, errMsg);
                CrashlyticsPackage.INSTANCE.logD(TAG, "upload avatar failed, errMsg = " + errMsg);
            }
        }else{
            CallbackUtil.responseFail(response, this, context);
        }
    }
}
