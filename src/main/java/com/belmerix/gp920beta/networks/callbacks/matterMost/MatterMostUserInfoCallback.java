/*
 * Handles the token step of the chat chain and fans out from it. Once the token is on the team
 * row, the unread count is requested. If a channel is stored for the connection, messages are then
 * fetched using the server address, token and newest post id read back from the database. Each
 * step runs in the previous database call's callback, so a missing team, channel or lookup result
 * ends the chain at that step. The finish broadcast is sent from onResponse itself, apart from
 * this chain.
 */
package com.belmerix.gp920beta.networks.callbacks.matterMost;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of GET /api/chat/v1/getUserInfo/under/{clinicUid}/team/{teamId}: this user's chat-server
 * token for the clinic's team ("token"). The token and the time it was fetched are stored on the
 * clinic's MatterMostTeam row; then the team's unread count and its messages (older page when
 * none is stored yet, otherwise the ones after the newest stored post) are fetched from the chat
 * server. A "finish_call_api" broadcast with API=getMatterMostUserInfo is sent on every path.
 */
public class MatterMostUserInfoCallback implements Callback {

    private static final String TAG = "UserInfoCallback";
    private Context context;
    /**
     * Connection uid used to find both the team row and the channel row.
     */
    private int connectionUid;
    private JsonParser parser;

    public MatterMostUserInfoCallback(Context context, int connectionUid) {
        this.context = context;
        this.connectionUid = connectionUid;
        parser = new JsonParser();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The broadcast follows whether or not baseOnFailure resends the call.
        CallbackUtil.baseOnFailure(context, call, e, this);
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostUserInfo"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // Copies at most 1048576 bytes, leaving the response unread for isJsonValid.
            String body = response.peekBody(1048576).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostUserInfo"));
                return;
            }

            JsonObject rs = parser.parse(body).getAsJsonObject();
            ResultStatus resultStatus = ResultStatus.valueOf(rs.get("result").getAsInt());
            if (resultStatus == ResultStatus.SERVER_SUCCESS) {
                JsonElement data = rs.get("data");
                // Without a data object no token is saved and nothing further is requested.
                if (data != null && data.isJsonObject()) {
                    String token = data.getAsJsonObject().get("token").getAsString();
                    saveToken(token);
                }
            } else if (resultStatus == ResultStatus.SERVER_ERROR) {
                String errMsg;
                if (rs.has("errMsg") && !rs.get("errMsg").isJsonNull())
                    errMsg = rs.get("errMsg").getAsString();
                else
                    errMsg = "no Error Message";
                // A server error is reported with the request, the response and the body, and no
                // token is saved.
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, body, errMsg);
                Log.d(TAG, "onResponse: " + errMsg);
            } else
                CallbackUtil.responseFail(response, this, context);
        }
        // Also the only step taken for a non-2xx answer, which skips parsing.
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostUserInfo"));
    }

    private void saveToken(String token) {
        IDatabaseManager databaseManager = GP920Application.getDatabaseManager();
        databaseManager.queryMatterMostTeamByConnectionUid(connectionUid, matterMostTeam -> {
            if (matterMostTeam == null) return;
            matterMostTeam.setToken(token);
            matterMostTeam.setTokenGetDatetime(DateFormatTools.getCurrentUTC());
            // The unread count and the messages are requested only after the update completes, so
            // the lookup below reads the new token back.
            databaseManager.updateMatterMostTeam(matterMostTeam, () -> {
                String teamId = matterMostTeam.getTeamId();
                // Requested even when no channel is stored; its answer updates this same row's
                // unread count.
                NetworkController.getInstance().getMatterMostUnreadCount(teamId);
                databaseManager.queryMatterMostChannelByConnectionId(connectionUid, channel -> {
                    if (channel == null) return;
                    String channelId = channel.getChannelId();
                    // The lookup returns the server address, the token and the newest stored post
                    // id for the team and channel together.
                    databaseManager.queryMatterMostServerInfoAndTokenAndNewestPostIdByTeamIdAndChannelId(teamId, channelId,
                            result -> {
                                if (result == null) return;
                                // With no stored post (empty id), the older messages are loaded
                                // with a null anchor; with a stored id, only posts after it are
                                // requested, so known messages are not fetched again.
                                if (TextUtils.isEmpty(result.getPostId())) {
                                    NetworkController.getInstance().getMatterMostOldMessageList(result.getServerInfo(), channelId, result.getToken(), null);
                                } else {
                                    NetworkController.getInstance().getMatterMostNewMessageList(result.getServerInfo(), channelId, result.getToken(), result.getPostId());
                                }
                            });
                });
            });
        });
    }
}
