/*
 * Handles one step of the per-clinic chat setup chain. The team answer is parsed and written to
 * the local database under connectionUid, and only then is the channel request sent, with the
 * user's uid taken from Profile. Every exit, including a transport failure and invalid JSON, ends
 * with the same finish broadcast, so listeners learn that the call ended whatever the outcome.
 * Only a 2xx answer is parsed; other statuses are handled by CallbackUtil.
 */
package com.belmerix.gp920beta.networks.callbacks.matterMost;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.entity.matterMost.MatterMostTeam;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.Profile;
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
 * Answer of GET /api/chat/v1/getTeamInfo/{clinicUid}: the chat team of one clinic ("teamId") and
 * the chat server that hosts it ("serverInfo"). The team is stored in Room MatterMostTeam for
 * clinicUid, then the channel info of this user in that team is requested, which in turn requests
 * the user info (chat token). A "finish_call_api" broadcast with API=getMatterMostTeamInfo is sent
 * on every path.
 */
public class MatterMostTeamInfoCallback implements Callback {

    private static final String TAG = "TeamInfoCallback";
    private Context context;
    /**
     * Uid of the clinic connection; it is stored on the team row and passed on to the channel
     * request.
     */
    private int connectionUid;
    private JsonParser parser;

    public MatterMostTeamInfoCallback(Context context, int connectionUid) {
        this.context = context;
        this.connectionUid = connectionUid;
        parser = new JsonParser();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The finish broadcast below is sent whether or not baseOnFailure resends the call.
        CallbackUtil.baseOnFailure(context, call, e, this);
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostTeamInfo"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // peekBody copies at most 1048576 bytes without consuming the response, so
            // isJsonValid, which is handed the same response, can still read it.
            String body = response.peekBody(1048576).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostTeamInfo"));
                response.close();
                return;
            }

            JsonObject rs = parser.parse(body).getAsJsonObject();
            ResultStatus resultStatus = ResultStatus.valueOf(rs.get("result").getAsInt());
            // A success without a JSON object in data stores nothing and sends no channel request;
            // only the broadcast follows.
            if (resultStatus == ResultStatus.SERVER_SUCCESS) {
                JsonElement data = rs.get("data");
                if (data != null && data.isJsonObject()) {
                    JsonObject dataObj = data.getAsJsonObject();
                    String teamId = dataObj.get("teamId").getAsString();
                    String serverInfo = dataObj.get("serverInfo").getAsString();
                    // insertMatterMostTeam keeps the unread count and token of an already stored
                    // row with the same teamId.
                    GP920Application.getDatabaseManager().insertMatterMostTeam(new MatterMostTeam(connectionUid, serverInfo, teamId));
                    // The team row is written before this request because the later user-info step
                    // looks the team up by connection uid and stops when no row exists.
                    NetworkController.getInstance().getMatterMostChannelInfo(
                            Profile.getInstance(context).getUid(), connectionUid, teamId);
                }
            } else if (resultStatus == ResultStatus.SERVER_ERROR) {
                String errMsg;
                if (rs.has("errMsg") && !rs.get("errMsg").isJsonNull())
                    errMsg = rs.get("errMsg").getAsString();
                else
                    errMsg = "no Error Message";
                // A server error is reported with the request, the response and the raw body, and
                // the chain stops here.
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, body, errMsg);
                Log.d(TAG, "onResponse: " + errMsg);
            } else
                CallbackUtil.responseFail(response, this, context);
        }
        // A non-2xx answer skips all parsing and reaches only this broadcast.
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostTeamInfo"));
        response.close();
    }
}
