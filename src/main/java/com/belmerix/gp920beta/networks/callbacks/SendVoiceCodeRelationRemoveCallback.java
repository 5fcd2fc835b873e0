/*
 * Handles the reply to removing a voice-code relation and reports it only by system broadcast. A
 * SUCCESS result with a first data element broadcasts voice_code_deauthorize_success with its
 * effectiveTime and NetworkController's current time from the internet. An empty data array or any
 * other result broadcasts voice_code_deauthorize_fail with the parsed ResultStatus and an errMsg,
 * and sends the same message to SlackTools. Invalid JSON returns with no broadcast, while
 * transport failures and non-2xx replies go to CallbackUtil.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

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

public class SendVoiceCodeRelationRemoveCallback implements Callback {
    private JsonParser parser = new JsonParser();
    private Context context;
    private String TAG="SendVoiceCodeRelationRemoveCallback";

    public SendVoiceCodeRelationRemoveCallback(Context context){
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
            // can still read it.
            String responseJson=response.peekBody(1048576).string();

            boolean isValidJson= CheckJsonFormat.isJsonValid(call,response, TAG);
            Log.d(TAG,"isValidJson: "+isValidJson);
            if(!isValidJson){
                return;
            }

            JsonObject responseData=parser.parse(responseJson).getAsJsonObject();
            // "data" is read before the status is checked. A missing or JSON null data is taken as
            // empty, so failure replies may omit it or send null.
            JsonArray dataArray=responseData.get("data") instanceof JsonArray ? responseData.getAsJsonArray("data") : new JsonArray();
            ResultStatus result = ResultStatus.valueOf(responseData.get("result").getAsInt());
            if(result== ResultStatus.SUCCESS){
                if(dataArray.size()>0){
                    JsonObject data=dataArray.get(0).getAsJsonObject();
                    String effect_time=data.get("effectiveTime").getAsString();
                    // Taken when the reply is handled and sent as a long extra in milliseconds
                    // next to effectiveTime, so receivers get both values in one intent.
                    long currentTimeInMillisFromInternet = NetworkController.getInstance().getCurrentTimeInMillisFromInternet();
                    Intent intent=new Intent("com.belmerix.gp920.voice_code_deauthorize_success");
                    intent.putExtra("effectiveTime",effect_time);
                    intent.putExtra("currentTimeFromInternet",currentTimeInMillisFromInternet);
                    context.sendBroadcast(intent);
                }else {
                    //data 沒傳資料
                    Log.d(TAG,"5.8 data array empty !!!");
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseJson,"data empty");
                    Intent intent=new Intent("com.belmerix.gp920.voice_code_deauthorize_fail");
                    // Failure broadcasts carry the ResultStatus under "result" as well as errMsg;
                    // on this path the result is SUCCESS, and only the data array was empty.
                    intent.putExtra("result", result)
                    .putExtra("errMsg", "data empty");
                    context.sendBroadcast(intent);
                }
            }
            else{
                // Every non-success result reads errMsg from the reply; there is no fallback
                // string here, unlike the voice-code callback.
                String errMsg=responseData.get("errMsg").getAsString();
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseJson,errMsg);
                Intent intent=new Intent("com.belmerix.gp920.voice_code_deauthorize_fail");
                intent.putExtra("result", result)
                        .putExtra("errMsg", errMsg);
                context.sendBroadcast(intent);
            }
        }
        else{
            CallbackUtil.responseFail(response, this, context);
        }
    }
}
