/*
 * Handles the HTTP reply to posting a chat comment. A successful reply is checked for valid JSON,
 * then parsed into a MatterMostMessage and, when the post's props carry a "key", a
 * GlucoseMessageTable row as well. Both go to the database manager in one call, and a
 * "post_comment_finish" event is published on the EventBus once that insert completes. A failed
 * reply publishes "post_comment_error" and reports the request to Slack. Network failures and
 * fail-count bookkeeping go through CallbackUtil.
 */
package com.belmerix.gp920beta.networks.callbacks.matterMost;

import android.content.Context;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.database.entity.glucoseMessage.GlucoseMessageTable;
import com.belmerix.database.entity.matterMost.MatterMostMessage;
import com.belmerix.event.MatterMostEvent;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.SlackTools;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PostMatterMostCommentCallback implements Callback {

    private static final String TAG = "PostCommentCallback";

    private Context context;
    private JsonParser parser;
    private IDatabaseManager databaseManager;
    /**
     * Used to look up, and if needed fill in, the root id and props stored against a result key
     * that came back in the post's props.
     */
    private final KeyDAO keyDAO;

    public PostMatterMostCommentCallback(Context context) {
        this.context = context;
        parser = new JsonParser();
        databaseManager = GP920Application.getDatabaseManager();
        keyDAO = new KeyDAO(context);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Clears the retry count first, so any HTTP reply, even an error status, ends the failure
        // streak for this call.
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // peekBody copies up to 1048576 bytes (1 MiB) without consuming the real body, so the
            // validity check on the next line can still read the response.
            final String responseString = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);

            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                return;
            }

            JsonObject responseJsonObj = parser.parse(responseString).getAsJsonObject();

            // Each of these fields must be present, since get() on a missing member yields null
            // and getAsString would then throw.
            String channelId = responseJsonObj.get("channel_id").getAsString();
            String rootId = responseJsonObj.get("root_id").getAsString();
            String parentId = responseJsonObj.get("parent_id").getAsString();
            String originalId = responseJsonObj.get("original_id").getAsString();
            String userId = responseJsonObj.get("user_id").getAsString();
            String postId = responseJsonObj.get("id").getAsString();
            // Removes every "_notify " marker from the text, e.g. "_notify hi" is stored as "hi".
            String message = responseJsonObj.get("message").getAsString().replace("_notify ", "");
            List<String> fileIdsList = new ArrayList<>();
            // file_ids is optional; without it the message is stored with an empty list, not null.
            if(responseJsonObj.has("file_ids")) {
                JsonArray fileIds = responseJsonObj.get("file_ids").getAsJsonArray();
                for(JsonElement e : fileIds) {
                    fileIdsList.add(e.getAsString());
                }
            }
            JsonObject props = responseJsonObj.get("props").getAsJsonObject();
            long createAt = responseJsonObj.get("create_at").getAsLong();

            // Stays null unless props has a "key", and the database manager receives it as it is.
            GlucoseMessageTable glucoseMessageTable = null;

            if(!props.isJsonNull() && props.isJsonObject()) {
                if(props.has("key")) {
                    String key = props.get("key").getAsString();
                    // Only the hashed key goes into the glucose message row; the plain key is kept
                    // for the KeyDAO lookup below.
                    String hashKey = Md5Base64.getBase64URLSafe(key);
                    glucoseMessageTable = new GlucoseMessageTable(postId, channelId, userId, hashKey, rootId, message, createAt, props);
                    // The key row is updated only when the check returns false, so an existing key
                    // row is written at most once by this path.
                    if(!keyDAO.checkRootIdAndPropsByResultKey(key)) {
                        Log.d(TAG, "pareMessage: " + key);
                        keyDAO.updateRootIdAndPropsByResultKey(key, rootId, new Gson().toJson(props));
                    }
                }
            }
            MatterMostMessage matterMostMessage = new MatterMostMessage(channelId, rootId, parentId, originalId, userId,
                    postId, message, fileIdsList, props, createAt);
            // The finish event is posted from the completion callback, so listeners see it only
            // after both rows are inserted.
            databaseManager.insertMatterMostMessageAndGlucoseMessageTable(matterMostMessage, glucoseMessageTable, () -> {
                MatterMostEvent matterMostEvent=new MatterMostEvent();
                matterMostEvent.setAction("com.belmerix.gp920.post_comment_finish");
                EventBus.getDefault().post(matterMostEvent);
            });

        } else {
            // Error path: listeners get the error action, and the request and status message go to
            // Slack before the response is closed.
            MatterMostEvent replyMatterMostEvent=new MatterMostEvent();
            replyMatterMostEvent.setAction("com.belmerix.gp920.post_comment_error");
            EventBus.getDefault().post(replyMatterMostEvent);
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response.message());
            response.close();
        }
    }
}
