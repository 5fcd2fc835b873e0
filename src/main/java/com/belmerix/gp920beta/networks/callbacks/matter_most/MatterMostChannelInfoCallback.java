/*
 * Handles the reply to a channel-info request for one team. A SERVER_SUCCESS result with data
 * stores a MatterMostChannel for teamId and channelId. It then stores each entry of memberList
 * through insertMember, requesting that member's avatar, and asks NetworkController for user info
 * with connectionUid and teamId. SERVER_ERROR results are reported through SlackTools with errMsg,
 * and other result codes go to CallbackUtil.responseFail. Each normal exit, including onFailure,
 * sends one finish_call_api broadcast tagged getMatterMostChannelInfo.
 */
package com.belmerix.gp920beta.networks.Callbacks.matter_most;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.entity.matter_most.MatterMostChannel;
import com.belmerix.database.entity.matter_most.MatterMostMember;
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
    /**
     * Only passed on to getMatterMostUserInfo after the channel and members are stored.
     */
    private int connectionUid;
    private String teamId;
    private JsonParser parser;

    public MatterMostChannelInfoCallback(Context context,
                                         int connectionUid,
                                         String teamId) {
        this.context = context;
        this.connectionUid = connectionUid;
        this.teamId = teamId;
        parser = new JsonParser();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostChannelInfo"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // Copies up to 1048576 bytes without consuming the body, which CheckJsonFormat also
            // receives.
            String body = response.peekBody(1048576).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostChannelInfo"));
                return;
            } else {
                JsonObject rs = parser.parse(body).getAsJsonObject();
                // result must be present and be an int that ResultStatus.valueOf maps; the
                // branches below cover success, server error and anything else.
                ResultStatus resultStatus = ResultStatus.valueOf(rs.get("result").getAsInt());
                if (resultStatus == ResultStatus.SERVER_SUCCESS) {
                    // A success with null data stores nothing and requests nothing; only the final
                    // broadcast follows.
                    if (!rs.get("data").isJsonNull()) {
                        JsonObject dataObj = rs.get("data").getAsJsonObject();
                        String channelId = dataObj.get("channelId").getAsString();
                        JsonArray memberList = dataObj.get("memberList").getAsJsonArray();
                        MatterMostChannel channel = new MatterMostChannel(teamId, channelId);
                        GP920Application.getDatabaseManager().insertMatterMostChannel(channel);

                        insertMember(channelId, memberList);

                        // Runs after the channel insert and every member insert call, so user info
                        // is requested once per response.
                        NetworkController.getInstance().getMatterMostUserInfo(connectionUid, teamId);
                    }
                } else if (resultStatus == ResultStatus.SERVER_ERROR) {
                    String errMsg;
                    // errMsg may be missing or JSON null; both fall back to a fixed placeholder,
                    // so the report always carries text.
                    if (rs.has("errMsg") && !rs.get("errMsg").isJsonNull())
                        errMsg = rs.get("errMsg").getAsString();
                    else
                        errMsg = "no Error Message";
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, body, errMsg);
                    Log.d(TAG, "onResponse: " + errMsg);
                } else
                    CallbackUtil.responseFail(response, this, context);
            }
        }
        // A non-2xx HTTP reply comes straight here with no report, only this broadcast.
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostChannelInfo"));
    }

    /**
     * Inserts members one at a time in array order. uid must be a decimal long because it is
     * parsed for the avatar request; a bad one throws after earlier members are already stored.
     */
    private void insertMember(String channelId, JsonArray memberList) {
        for (int i = 0; i < memberList.size(); i++) {
            JsonObject memberObj = memberList.get(i).getAsJsonObject();
            String uid = memberObj.get("uid").getAsString();
            String mmuid = memberObj.get("mmuid").getAsString();
            String name = memberObj.get("name").getAsString();
            int identity = memberObj.get("identity").getAsInt();
            MatterMostMember member = new MatterMostMember(channelId, uid, mmuid, name, identity);
            GP920Application.getDatabaseManager().insertMatterMostMember(member);

            // One avatar request per member, e.g. a list of three members starts three requests.
            NetworkController.getInstance().avatarGet(Long.parseLong(uid), AvatarType.Default, false);
        }
    }
}
