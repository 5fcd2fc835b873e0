/*
 * Handles the reply to a token refresh request and drives NetworkController's refresh state from
 * it. A FAIL result, an empty data array, or a first data element that is empty or has a non-empty
 * error field each clear the refresh-in-progress flag and post a send_reincarnation_failed
 * NetworkEvent. Otherwise the first element's JSON is stored as the user account in profile
 * configuration, AccountStatus is reset if its access token changed, and NetworkController clears
 * its token-failed and refreshing flags, switches to the new token and replays the calls it holds.
 * Transport failures, non-2xx replies and invalid JSON post the same failure event without
 * clearing the refreshing flag.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.AccountStatus;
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

public class SendReincarnationCallback implements Callback{
    private static String TAG="SendReincarnationCallback";
    private Context context;
    private JsonParser parser = new JsonParser();
    private ConfigurationService configurationService;
    /**
     * Singleton shared with the request layer; its refresh flags and held calls tie this callback
     * to requests made elsewhere.
     */
    private NetworkController networkController;

    public SendReincarnationCallback(Context context){
        this.context=context;
        configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        networkController = NetworkController.getInstance();

    }
    @Override
    public void onFailure(Call call, IOException e) {

        CallbackUtil.baseOnFailure(context, call, e, this);

        sendReincarnationFailed();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        CallbackUtil.removeFailCount(call);
        if(response.isSuccessful()){

            String responseJson=response.peekBody(1048576).string();

            boolean isValidJson= CheckJsonFormat.isJsonValid(call,response, TAG);
            Log.d(TAG,"isValidJson: "+isValidJson);
            if(!isValidJson){
                sendReincarnationFailed();
                return;
            }

            JsonObject responseData=parser.parse(responseJson).getAsJsonObject();

            // Only FAIL is tested by name; every other status, including any that is neither
            // SUCCESS nor FAIL, goes on to read the data array.
            ResultStatus result = ResultStatus.valueOf(responseData.get("result").getAsInt());
            if(result== ResultStatus.FAIL){//result==0
                Log.d(TAG, "SendReincarnationCallback Fail to refreshAccessToken. result == 0");
                Log.d(">>refreshToken:","SendReincarnationCallback refresh access token had errors, response = "+response);
                // errMsg is read only on this FAIL path and is forwarded to SlackTools together
                // with the request and the raw body.
                String errMsg = responseData.get("errMsg").getAsString();
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseJson,errMsg);
                networkController.setIsStartRefresh(false);
                sendReincarnationFailed();
            }
            else{
                JsonArray dataArray=responseData.getAsJsonArray("data");
                if(dataArray.size() == 0){
                    //data 沒傳資料
                    Log.d(TAG, "SendReincarnationCallback Fail to refreshAccessToken. dataArray size 0");
                    Log.d(">>refreshToken:","SendReincarnationCallback refresh access token had errors, response = "+response);
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseJson,"data empty");

                    networkController.setIsStartRefresh(false);
                    sendReincarnationFailed();
                }
                else{
                    JsonObject data = dataArray.get(0).getAsJsonObject();
                    String new_account_json = data.toString();

                    // "{}" means the first element has no members; checkIsError catches an element
                    // such as {"error":"x"} that carries an error field.
                    if(new_account_json.equals("")||new_account_json.equals("{}") || checkIsError(data)){
                        Log.d(TAG, "SendReincarnationCallback Fail to refreshAccessToken.");
                        Log.d(">>refreshToken:","SendReincarnationCallback refresh access token had errors, response = "+response);
                        networkController.setIsStartRefresh(false);
                        sendReincarnationFailed();
                    }else {
                        // The account JSON is saved before AccountStatus is touched, so the stored
                        // profile already holds the new token when the reset runs.
                        networkController.setTokenFailed(false);
                        configurationService.setConfig(context.getString(R.string.config_section_profile),
                                context.getString(R.string.config_name_user_account_json), new_account_json);
                        Log.d(">>refreshToken:","SendReincarnationCallback refresh access token");

                        refreshAccount(data,new_account_json);
                        // The refreshing flag is cleared before the switch to the new token and
                        // the replay, so replayed calls run with the refresh marked as finished.
                        networkController.setIsStartRefresh(false);
                        networkController.refreshToNewToken();
                        networkController.recallAfterRefreshToken();
                    }
                }
            }
        }
        else{
            CallbackUtil.responseFail(response, this, context);
            sendReincarnationFailed();
        }
    }
    /**
     * Returns true only when "error" is present as a non-empty string; if it is absent or cannot
     * be read as a string, the exception is caught, errorType stays "" and the result is false.
     */
    private boolean checkIsError(JsonObject responseObj){
        String errorType = "";
        try {
            errorType = responseObj.get("error").getAsString();
        } catch (Exception e){
            e.printStackTrace();
        }
        if (!errorType.equals(""))
            return true;
        else
            return false;
    }
    /**
     * Expects an access_token field in the element; AccountStatus is rebuilt from the new JSON
     * only when that token differs from the current one, so a reply with the same token keeps the
     * existing state.
     */
    private void refreshAccount(JsonObject responseObj, String new_account_json){
        AccountStatus accountStatus = AccountStatus.getInstance(context);
        String response_access_token = responseObj.get("access_token").getAsString();
        if(!accountStatus.getAccess_token().equals(response_access_token)){
            AccountStatus.resetAccountStatus(new_account_json);
        }
    }

    /**
     * A fresh NetworkEvent is built for each post, so no state carries over between failures.
     */
    private void sendReincarnationFailed(){
        NetworkEvent networkEvent = new NetworkEvent();
        networkEvent.setAction("com.belmerix.gp920.send_reincarnation_failed");
        EventBus.getDefault().post(networkEvent);
    }

}
