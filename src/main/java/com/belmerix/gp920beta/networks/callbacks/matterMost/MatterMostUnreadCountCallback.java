/*
 * Handles the unread-count answer for one team id. The count is written to the local row with that
 * id, and once the write finishes, an event tells the UI to refresh. The write and the event run
 * inside database callbacks, and the finish broadcast is sent separately from them. Only 2xx
 * answers are parsed; transport failures go to the shared retry handling.
 */
package com.belmerix.gp920beta.networks.callbacks.matterMost;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.event.MatterMostEvent;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Answer of GET /api/chat/v1/countUnread/team/{teamId}: the number of unread chat posts of the
 * team ("data", either the number itself or an object holding "unreadCount"). It is stored on the
 * team's MatterMostTeam row, then a MatterMostEvent "update_team_unread_count" is posted so the
 * support badge (MainActivity) and the conversation list (SupportFragment) refresh. A
 * "finish_call_api" broadcast with API=getMatterMostUnreadCount is sent on every path.
 */
public class MatterMostUnreadCountCallback implements Callback {

    private static final String TAG = "UnreadCountCallback";
    private Context context;
    /**
     * Team whose row receives the count; it also keys the database lookup in saveUnreadCount.
     */
    private String teamId;
    private JsonParser parser;

    public MatterMostUnreadCountCallback(Context context, String teamId) {
        this.context = context;
        this.teamId = teamId;
        parser = new JsonParser();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The broadcast is sent whether or not baseOnFailure resends the call.
        CallbackUtil.baseOnFailure(context, call, e, this);
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostUnreadCount"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // At most 1048576 bytes are copied, and the response itself stays unread for
            // isJsonValid.
            String body = response.peekBody(1048576).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostUnreadCount"));
                return;
            }

            JsonObject rs = parser.parse(body).getAsJsonObject();
            ResultStatus resultStatus = ResultStatus.valueOf(rs.get("result").getAsInt());
            if (resultStatus == ResultStatus.SERVER_SUCCESS) {
                JsonElement data = rs.get("data");
                // A missing or null data leaves the stored count unchanged and posts no event.
                if (data != null && !data.isJsonNull()) {
                    // Both shapes give the same number: data 3 and data {"unreadCount": 3} each
                    // yield 3.
                    int unreadCount = data.isJsonObject()
                            ? data.getAsJsonObject().get("unreadCount").getAsInt()
                            : data.getAsInt();
                    saveUnreadCount(unreadCount);
                }
            } else if (resultStatus == ResultStatus.SERVER_ERROR) {
                String errMsg;
                if (rs.has("errMsg") && !rs.get("errMsg").isJsonNull())
                    errMsg = rs.get("errMsg").getAsString();
                else
                    errMsg = "no Error Message";
                // A server error is reported with the request, the response and the body, and no
                // count is saved.
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, body, errMsg);
                Log.d(TAG, "onResponse: " + errMsg);
            } else
                CallbackUtil.responseFail(response, this, context);
        }
        // Sent for every answer, including non-2xx ones, which skip all parsing.
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostUnreadCount"));
    }

    /**
     * Reads the team row by teamId, sets its count and writes it back; when no row has this
     * teamId, nothing is changed and no event is posted.
     */
    private void saveUnreadCount(int unreadCount) {
        GP920Application.getDatabaseManager().queryMatterMostTeamByTeamId(teamId, matterMostTeam -> {
            if (matterMostTeam == null) return;
            matterMostTeam.setUnreadCount(unreadCount);
            // The event is posted from the update's completion callback, so a listener that
            // rereads the row sees the new count.
            GP920Application.getDatabaseManager().updateMatterMostTeam(matterMostTeam, () -> {
                MatterMostEvent mmEvent = new MatterMostEvent();
                mmEvent.setAction("com.belmerix.gp920.update_team_unread_count");
                EventBus.getDefault().post(mmEvent);
            });
        });
    }
}
