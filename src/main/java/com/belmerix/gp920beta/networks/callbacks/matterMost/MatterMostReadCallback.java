package com.belmerix.gp920beta.networks.callbacks.matterMost;

import android.content.Context;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Marks a team as read. When the server answers status "OK", the stored unread count for teamId is
 * set to 0.
 */
public class MatterMostReadCallback implements Callback {
    private static final String TAG = "MatterMostReadCallback";

    private Context context;
    private String teamId;
    private JsonParser parser;

    public MatterMostReadCallback(Context context, String teamId) {
        this.context = context;
        this.teamId = teamId;
        parser = new JsonParser();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failed request leaves the unread count unchanged and sends no event.
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            String body = response.peekBody(1048576).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson)
                return;

            JsonObject rs = parser.parse(body).getAsJsonObject();
            // "status" must be present, and any value other than "OK" requires "errMsg", or this
            // throws.
            String status = rs.get("status").getAsString();
            if (status.equals("OK")) {
                Log.d(TAG, "onResponse: Read OK.");
                // The update runs inside the query callback so it applies to the row just fetched.
                // Completion of the update is not observed.
                GP920Application.getDatabaseManager().queryMatterMostTeamByTeamId(teamId, matterMostTeam -> {
                    matterMostTeam.setUnreadCount(0);
                    GP920Application.getDatabaseManager().updateMatterMostTeam(matterMostTeam, () -> {
                    });
                });
            } else
                Log.d(TAG, "onResponse: " + rs.get("errMsg").getAsString());

        } else
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response.message());
    }

}
