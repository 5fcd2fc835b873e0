/*
 * Handles the reply to a voice-code request by sending a system broadcast, without any EventBus
 * event. A SUCCESS result with a first data element broadcasts voice_code_success with its
 * effectiveTime; an empty data array or any other result broadcasts voice_code_fail with an errMsg
 * extra and is also sent to SlackTools. Invalid JSON, transport failures and non-2xx replies send
 * no broadcast; the last two go to CallbackUtil.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.networks.CallbackUtil;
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

public class SendVoiceCodeCallback implements Callback{

    private static String TAG="SendVoiceCodeCallback";
    private Context context;
    private JsonParser parser = new JsonParser();

    public SendVoiceCodeCallback(Context context){
        this.context=context;
    }
    @Override
    public void onFailure(Call call, IOException e) {

        CallbackUtil.baseOnFailure(context, call, e, this);

    }

    @Override
    public void onResponse(Call call, okhttp3.Response response) throws IOException {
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
            ResultStatus result = ResultStatus.valueOf(responseData.get("result").getAsInt());
            if(result== ResultStatus.SUCCESS){
                JsonArray dataArray=responseData.getAsJsonArray("data");
                if(dataArray.size()>0){
                    JsonObject data=dataArray.get(0).getAsJsonObject();
                    // Uses the same "effectiveTime" key for the data field and for the extra name,
                    // so receivers read the extra under that exact string.
                    String effect_time=data.get("effectiveTime").getAsString();
                    Intent intent=new Intent("com.belmerix.gp920.voice_code_success");
                    intent.putExtra("effectiveTime",effect_time);
                    context.sendBroadcast(intent);
                }
                else{
                    //data 沒傳資料
                    Log.d(TAG,"5.7 data array empty !!!");
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseJson,"data empty");
                    Intent intent=new Intent("com.belmerix.gp920.voice_code_fail");
                    // The literal "data empty" becomes the errMsg extra, so receivers see the same
                    // text as the report sent to SlackTools.
                    intent.putExtra("errMsg","data empty");
                    context.sendBroadcast(intent);
                }
            }
            else{
                String errMsg;
                try{
                    errMsg= responseData.get("errMsg").getAsString();
                }catch(Exception e){
                    // When errMsg cannot be read, the stack trace is sent first and the fallback
                    // message is sent again below, so this case produces two reports.
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseJson,Log.getStackTraceString(e));
                    errMsg=context.getString(R.string.register_fail);
                }


                // Reached on every non-success result, whether errMsg came from the reply or from
                // the register_fail fallback.
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseJson,errMsg);
                Intent intent=new Intent("com.belmerix.gp920.voice_code_fail");
                intent.putExtra("errMsg",errMsg);
                context.sendBroadcast(intent);

            }
        }
        else{
            CallbackUtil.responseFail(response, this, context);
        }

    }
}
