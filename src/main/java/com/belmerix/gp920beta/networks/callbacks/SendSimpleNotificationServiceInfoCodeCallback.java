/*
 * Handles the reply to uploading the notification service info. On a SUCCESS result it records the
 * current UTC time as the upload time in profile configuration, then marks the notification token
 * as synced in the app's private SharedPreferences; any other result sends errMsg to SlackTools.
 * No broadcast or event is sent on any path, so callers learn the outcome only through these
 * stored values; invalid JSON just returns, while transport failures and non-2xx replies go to
 * CallbackUtil.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SendSimpleNotificationServiceInfoCodeCallback implements Callback {
    private JsonParser parser = new JsonParser();
    private Context context;
    private String TAG="SendSimpleNotificationServiceInfoCodeCallback";

    public SendSimpleNotificationServiceInfoCodeCallback(Context context){
        this.context=context;
    }

    @Override
    public void onFailure(Call call, IOException e) {

        CallbackUtil.baseOnFailure(context, call, e, this);

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        CallbackUtil.removeFailCount(call);
        if(response.isSuccessful()){

            // Copies up to 1048576 bytes (1 MiB) without consuming the body, so the validity check
            // can still read the response.
            String responseJson=response.peekBody(1048576).string();

            boolean isValidJson= CheckJsonFormat.isJsonValid(call,response, TAG);
            Log.d(TAG,"isValidJson: "+isValidJson);
            if(!isValidJson){
                return;
            }

            JsonObject responseData=parser.parse(responseJson).getAsJsonObject();

            ResultStatus result = ResultStatus.valueOf(responseData.get("result").getAsInt());
            if(result== ResultStatus.SUCCESS){

                ConfigurationService configurationService=
                        SQLiteDatabaseManager.getInstance().provideConfigurationService();

                configurationService.setConfig(context.getString(R.string.config_section_profile),
                        context.getString(R.string.config_name_uuid_upload_time),
                        DateFormatTools.getCurrentUTC());
                // The preferences file is named after the package; apply() writes in the
                // background, and the flag is set only after the upload time has been stored.
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                        .putBoolean(context.getString(R.string.notification_token_is_synced), true).apply();


            }
            else{

                // Any non-success result lands here; errMsg is forwarded together with the
                // request, the response and the raw body.
                String errMsg = responseData.get("errMsg").getAsString();
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseJson,errMsg);

            }
        }
        else{
            CallbackUtil.responseFail(response, this, context);

        }
    }
}
