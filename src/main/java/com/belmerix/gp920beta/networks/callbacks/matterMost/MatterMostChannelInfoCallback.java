/*
 * Handles the reply to a channel-info request for a team. On SERVER_SUCCESS with a non-null data
 * object, it stores a MatterMostChannel for the team and channelId and stores each listed member.
 * It also requests each member's default avatar, then waits 500 ms and requests user info for the
 * connection uid and team. SERVER_ERROR is reported to Slack, and any other result code goes to
 * CallbackUtil.responseFail. onFailure and every normal return broadcast the finish_call_api
 * intent with API set to getMatterMostChannelInfo, including the paths for invalid JSON and
 * non-2xx responses.
 */
package com.belmerix.gp920beta.networks.callbacks.matterMost;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.entity.matterMost.MatterMostChannel;
import com.belmerix.database.entity.matterMost.MatterMostMember;
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.AvatarType;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MatterMostChannelInfoCallback implements Callback {

    private static final String TAG = "ChannelInfoCallback";
    private Context context;
    private int connectionUid;
    private String teamId;
    private JsonParser parser;

    /**
     * connectionUid and teamId are kept for the channel record and for the follow-up user-info
     * request.
     */
    public MatterMostChannelInfoCallback(Context context, int connectionUid, String teamId ) {
        this.context = context;
        this.connectionUid = connectionUid;
        this.teamId = teamId;
        parser = new JsonParser();
    }

    @Override
    public void onFailure( Call call,  IOException e) {
        ApiLotUtil.INSTANCE.saveUploadSilentLogEvent(context, e, getClass().getSimpleName());
        Intent intent = new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostChannelInfo");
        context.sendBroadcast(intent);
    }

    @Override
    public void onResponse( Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            String content = response.peekBody(1048576L).string();

            boolean isJson = CheckJsonFormat.isJsonValid(call, response, TAG);

            Log.d(TAG, "isValidJson: " + isJson);

            // Invalid JSON returns early, so the finish broadcast has to be sent here instead of
            // at the end of the method.
            if (!isJson) {
                Intent intent = new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostChannelInfo");
                context.sendBroadcast(intent);
                return;
            }

            JsonObject responseObject = parser.parse(content).getAsJsonObject();
            ResultStatus serverResult = ResultStatus.valueOf(responseObject.get("result").getAsInt());

            if(serverResult == ResultStatus.SERVER_SUCCESS){
                // A missing or JSON-null data field becomes null, which skips all storage and the
                // follow-up request.
                JsonObject data = responseObject.has("data") && !responseObject.get("data").isJsonNull()
                        ? responseObject.get("data").getAsJsonObject() : null;
                if(data != null) {
                    String channelId = data.get("channelId").getAsString();
                    JsonArray memberList = data.get("memberList").getAsJsonArray();
                    MatterMostChannel mmChannel = new MatterMostChannel(teamId, channelId);
                    GP920Application.getDatabaseManager().insertMatterMostChannel(mmChannel);
                    // The channel is inserted before its members, and the members are inserted in
                    // list order.
                    insertMember(channelId, memberList);

                    try {
                        // The sleep blocks this callback thread for 500 ms before
                        // getMatterMostUserInfo is requested. An interrupt skips that request and
                        // is only logged.
                        Thread.sleep(500);
                        NetworkController.getInstance().getMatterMostUserInfo(connectionUid, teamId);
                    } catch (InterruptedException e) {
                        Log.d(TAG, "getMatterMostUserInfo error:" + e.getMessage());
                    }
                }
            }else if(serverResult == ResultStatus.SERVER_ERROR){
                // A missing or null errMsg is replaced by "no Error Message", so the Slack report
                // always has text.
                String errMsg =  responseObject.has("errMsg") && !responseObject.get("errMsg").isJsonNull()
                        ? responseObject.get("errMsg").getAsString() : "no Error Message";
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, content, errMsg);
                Log.d(TAG, "onResponse: " + errMsg);
            }else{
                CallbackUtil.responseFail(response, this, context);
            }
        }

        // Non-2xx responses also reach this line, and they get no other handling in this method.
        Intent intent = new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostChannelInfo");
        context.sendBroadcast(intent);
    }

    /**
     * For each member object, reads uid, mmuid, name and identity, then inserts a MatterMostMember
     * for the channel. It also requests the Default avatar for that uid, passing false as the
     * third argument. uid must parse as a long, so "42" becomes 42L.
     */
    private void insertMember(String channelId, JsonArray memberList){
        for (int i=0; i < memberList.size(); i++) {
            JsonObject member = memberList.get(i).getAsJsonObject();

            String uid = member.get("uid").getAsString();
            String mmuid = member.get("mmuid").getAsString();
            String name = member.get("name").getAsString();
            int identity = member.get("identity").getAsInt();

            MatterMostMember mmMember = new MatterMostMember(channelId, uid, mmuid, name, identity);
            GP920Application.getDatabaseManager().insertMatterMostMember(mmMember);
            NetworkController.getInstance().avatarGet(Long.parseLong(uid), AvatarType.Default, false);
        }
    }
}
