package com.belmerix.gp920beta.networks.Callbacks;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.BuildConfigUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.UploadFileToSlack;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RefreshTokenCallback implements Callback {
    private static final String TAG = "RefreshTokenCallback";
    private Context context;
    private JsonParser parser;
    private ConfigurationService configurationService;
    private NetworkController networkController;
    public RefreshTokenCallback(Context context){
        this.context = context;
        parser = new JsonParser();
        configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        networkController = NetworkController.getInstance();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if(response.isSuccessful()) {
            String responseBody = response.peekBody(1048576L).string();
            boolean isJsonValid = CheckJsonFormat.isJsonValid(call,response,TAG);
            Log.d(TAG, "isValidJson: " + isJsonValid);
            // Invalid JSON ends the callback with no fail handling and no recall, unlike a non-2xx
            // reply.
            if (!isJsonValid) { return; }
            JsonObject dataJsonObj = parser.parse(responseBody).getAsJsonObject();
            // A 2xx reply whose body holds a non-empty "error" string is treated as a failed
            // refresh.
            if (responseBody.equals("") || responseBody.equals("{}") || !checkIsNotError(dataJsonObj)){
                processFailRefresh(response);
            }else{
                networkController.setTokenFailed(false);
                // The raw body is saved as the profile's user account JSON before the account is
                // compared and the token switched.
                configurationService.setConfig(context.getString(R.string.config_section_profile),context.getString(R.string.config_name_user_account_json),responseBody);
                Log.d(TAG,"refresh access token succeeded");
                refreshAccount(dataJsonObj,responseBody);
                networkController.setIsStartRefresh(false);
                // The start-refresh flag is cleared first, then the new token is applied, then the
                // calls held during the refresh are re-issued.
                networkController.refreshToNewToken();
                networkController.recallAfterRefreshToken();
            }
        }else{
            processFailRefresh(response);
        }
    }

    private void processFailRefresh(Response response) {
        Log.d(TAG,"Fail to refreshAccessToken.");
        Log.d(TAG,"refresh access token had errors, response = "+response);
        sendRefreshTokenRequestToSlack();
        String backupToken = configurationService.getConfig(context.getString(R.string.config_section_profile),context.getString(R.string.config_name_user_account_json_backupkey),"");
        // Reincarnation needs both a non-empty stored backup key and a known random UUID.
        // Otherwise, sign info is backfilled from the profile account, modified UUID, OS release
        // and app version name.
        if (InputHelper.isNotEmpty(backupToken) && BuildConfigUtils.getInstance().isRandomUUIDIsNotUnknown()){
            networkController.sendReincarnation(backupToken);
        }else{
            networkController.backfillSignInfo(Profile.getInstance(context).getAccount(),BuildConfigUtils.getInstance().getModifyRandomUUID(),Build.VERSION.RELEASE,GP920Application.getInstance().getVersionName());
        }
    }

    /**
     * Returns false only when "error" reads as a non-empty string, which is also sent to Slack. A
     * missing key makes get return null and the call throw inside the try, leaving response empty.
     * So {"access_token":"a"} gives true and {"error":"x"} gives false.
     */
    private boolean checkIsNotError(JsonObject resultObj){
        String response = "";
        try {
            response = resultObj.get("error").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (InputHelper.isNotEmpty(response)){
            SlackTools.getInstance().sendAppMessageFromSlack(TAG,response);
            return false;
        }else return true;

    }
    /**
     * The account status is reset from the full response only when the new access_token differs
     * from the one currently held.
     */
    private void refreshAccount(JsonObject responseObj,String response) {
        AccountStatus accountStatus = AccountStatus.getInstance(context);
        String new_access_token = responseObj.get("access_token").getAsString();
        if (!accountStatus.getAccess_token().equals(new_access_token)){
            AccountStatus.resetAccountStatus(response);
        }
    }

    private void sendRefreshTokenRequestToSlack(){
        new UploadFileToSlack(context,"Token 刷新失敗").start();
    }
}
