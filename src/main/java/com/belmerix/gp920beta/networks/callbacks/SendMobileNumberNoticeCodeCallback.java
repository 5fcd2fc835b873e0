/*
 * Handles the server reply to a request that sends a notice code to a mobile number, and reports
 * each outcome both as a system broadcast and as a LoginEvent on EventBus. onResponse validates
 * the body as JSON, reads its integer result and branches three ways: success with a first data
 * element broadcasts its effectiveTime, code 6006 signals an account error, and every other result
 * reports an error message. Transport failures, non-2xx replies, invalid JSON and a missing result
 * skip the broadcast but still post a failed event, after CallbackUtil handles the first two.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.LoginEvent;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.JsonUtils;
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

public class SendMobileNumberNoticeCodeCallback implements Callback {
    private static String TAG="SendMobileNumberNoticeCodeCallback";
    private Context context;
    private JsonParser parser = new JsonParser();
    /**
     * One event object serves every post from this callback; each helper overwrites its action,
     * and all but the account-error helper also replace its intent, before posting it again.
     */
    private LoginEvent loginEvent = new LoginEvent();
    /**
     * Used both to read the field from the first data element and as the extra name on the success
     * broadcast, so receivers read the extra by this constant.
     */
    public final static String EFFECTIVE_TIME="effectiveTime";

    public SendMobileNumberNoticeCodeCallback(Context context){
        this.context=context;
    }
    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
        // Passing an empty message makes onLoginEventFailed substitute the server_maintenance
        // string.
        onLoginEventFailed("");
    }

    @Override
    public void onResponse(Call call, okhttp3.Response response) throws IOException {

        // Runs before the status check, so it applies to every reply that reaches onResponse,
        // successful or not.
        CallbackUtil.removeFailCount(call);
        if(response.isSuccessful()){
            // peekBody copies up to 1048576 bytes (1 MiB) without consuming the body, so the body
            // can still be read by the validity check below; a longer body is cut short in this
            // copy.
            String responseJson=response.peekBody(1048576).string();

            boolean isValidJson= CheckJsonFormat.isJsonValid(call,response, TAG);
            Log.d(TAG,"isValidJson: "+isValidJson);
            if(!isValidJson){
                onLoginEventFailed("");
                return;
            }

            JsonObject responseData=parser.parse(responseJson).getAsJsonObject();

            // A result that is absent or JSON null is reported as "data empty", not as the
            // fallback message.
            if(!JsonUtils.INSTANCE.isNotJsonNull(responseData, "result")) {
                onLoginEventFailed("data empty");
                return;
            }

            ResultStatus result = ResultStatus.valueOf(responseData.get("result").getAsInt());
            if(result== ResultStatus.SUCCESS){
                JsonArray dataArray=responseData.getAsJsonArray("data");
                if(dataArray.size()>0){
                    JsonObject data=dataArray.get(0).getAsJsonObject();
                    // For data [{"effectiveTime":"300"}], the string "300" becomes the extra on
                    // the success broadcast.
                    String effect_time=data.get(EFFECTIVE_TIME).getAsString();
                    Intent intent=new Intent("com.belmerix.gp920.notice_mobile_success");
                    intent.putExtra(EFFECTIVE_TIME,effect_time);
                    context.sendBroadcast(intent);
                    // The same intent is attached to the event, so EventBus listeners get the same
                    // effectiveTime extra as broadcast receivers.
                    onLoginEventSuccessful(intent);

                } else {
                    //data 沒傳資料
                    Log.d(TAG,"5.1 data array empty !!!");
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(),
                            response, responseJson,"data empty");
                    Intent intent=new Intent("com.belmerix.gp920.notice_mobile_fail");
                    intent.putExtra("errMsg","data empty");
                    context.sendBroadcast(intent);

                    onLoginEventFailed("data empty");
                }
            }
            else if(responseData.get("result").getAsInt()==6006){
                Intent intent=new Intent("com.belmerix.gp920.notice_mobile_account_error");
                context.sendBroadcast(intent);
                onLoginEventAccountError();
            }
            else{
                // Any exception while reading errMsg, such as a missing field, a JSON null or a
                // non-primitive value, falls back to the register_fail string.
                String errMsg;
                try{
                    errMsg= responseData.get("errMsg").getAsString();
                }catch(Exception e){
                    errMsg=context.getString(R.string.register_fail);
                }


                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseJson,errMsg);
                Intent intent=new Intent("com.belmerix.gp920.notice_mobile_fail");
                intent.putExtra("errMsg",errMsg);
                context.sendBroadcast(intent);
                onLoginEventFailed(errMsg);

            }
        }
        else{
            CallbackUtil.responseFail(response, this, context);
            onLoginEventFailed("");
        }
    }
    private void onLoginEventSuccessful(Intent intent){
        loginEvent.setAction("com.belmerix.gp920.notice_mobile_success");
        loginEvent.setIntent(intent);
        EventBus.getDefault().post(loginEvent);
    }
    private void onLoginEventAccountError(){
        loginEvent.setAction("com.belmerix.gp920.notice_mobile_account_error");
        EventBus.getDefault().post(loginEvent);
    }

    /**
     * The intent has no action of its own; the action travels on the event and the intent only
     * carries errMsg.
     */
    private void onLoginEventFailed(String message){
        if(InputHelper.isEmpty(message)){
            message = context.getString(R.string.server_maintenance);
        }
        Intent intent=new Intent();
        intent.putExtra("errMsg",message);
        loginEvent.setAction("com.belmerix.gp920.notice_mobile_fail");
        loginEvent.setIntent(intent);
        EventBus.getDefault().post(loginEvent);
    }
}
