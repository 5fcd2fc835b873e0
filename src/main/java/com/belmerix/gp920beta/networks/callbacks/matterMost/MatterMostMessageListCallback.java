/*
 * Handles the response to a request for one page of chat posts in a channel. onResponse parses the
 * JSON, and a non-empty page goes to insertMessage. insertMessage turns each post in posts into a
 * MatterMostMessage through pareMessage and checkMessage, and keyed replies also give
 * GlucoseMessageTable rows; both lists are then handed to the database manager in one call. The
 * lambda given with them either requests the next page through NetworkController, reusing the same
 * server, channel and token, or posts a finish event on EventBus. Every normal exit, success or
 * failure, sends the finish_call_api broadcast tagged getMatterMostMessageList.
 */
package com.belmerix.gp920beta.networks.callbacks.matterMost;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.database.entity.glucoseMessage.GlucoseMessageTable;
import com.belmerix.database.entity.matterMost.MatterMostMessage;
import com.belmerix.event.MatterMostEvent;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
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

public class MatterMostMessageListCallback implements Callback {
    /**
     * Values for messageType; they pick which end of the order array the follow-up request pages
     * from once a full page is stored.
     */
    public static final int BEFORE = 0;
    public static final int AFTER = 1;
    private static final String TAG = "MessageListCallback";

    private Context context;
    /**
     * Expected to be BEFORE or AFTER; any other value still stores the page, but a full page then
     * neither requests more nor posts a finish event.
     */
    private int messageType;
    private String channelId;
    private String serverInfo;
    private String token;
    private JsonParser parser;
    private NetworkController networkController;
    private IDatabaseManager databaseManager;
    /**
     * Filled by pareMessage as a side effect and replaced with a new list at the start of each
     * insertMessage, so pareMessage must only run from there.
     */
    private List<GlucoseMessageTable> glucoseMessageTableList;

    public MatterMostMessageListCallback(Context context,
                                         int messageType,
                                         String serverInfo,
                                         String channelId,
                                         String token) {
        this.context = context;
        this.messageType = messageType;
        this.channelId = channelId;
        this.serverInfo = serverInfo;
        this.token = token;
        parser = new JsonParser();
        networkController = NetworkController.getInstance();
        databaseManager = GP920Application.getDatabaseManager();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Failure handling is left to CallbackUtil; the broadcast afterwards tells receivers this
        // call has ended even without data.
        CallbackUtil.baseOnFailure(context, call, e, this);
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostMessageList"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // peekBody copies up to 1048576 bytes without consuming the body, since the response
            // is also handed to CheckJsonFormat.
            String body = response.peekBody(1048576).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                // Invalid JSON ends here, so the broadcast is sent now instead of at the end of
                // the method.
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostMessageList"));
                return;
            } else {
                JsonObject rs = parser.parse(body).getAsJsonObject();
                // Both order and posts must be present; get returns null for a missing key and the
                // chained call throws.
                JsonArray order = rs.get("order").getAsJsonArray();
                JsonObject posts = rs.get("posts").getAsJsonObject();

                // An empty order means nothing new, so the finish event is posted at once without
                // touching the database.
                if (order.size() != 0)
                    insertMessage(order, posts);
                else {
                    MatterMostEvent mmEvent = new MatterMostEvent();
                    mmEvent.setAction("com.belmerix.gp920.get_message_list_finish");
                    EventBus.getDefault().post(mmEvent);
                }
            }
        } else
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response.message());
        // Reached after a handled page and after a non-2xx reply, which has already been reported
        // through SlackTools.
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getMatterMostMessageList"));
    }

    private void insertMessage(JsonArray order, JsonObject posts) {
        List<MatterMostMessage> messageList = new ArrayList<>();
        glucoseMessageTableList = new ArrayList<>();

        // Rows are built from every entry in posts, not from order; order only supplies the page
        // size and the ids used for paging.
        for (String id: posts.keySet()){
            MatterMostMessage message = pareMessage(posts.get(id).getAsJsonObject());
            if (message != null) messageList.add(message);
        }

        // Paging and the finish event are left to the lambda passed to the database manager
        // together with both lists.
        databaseManager.insertMatterMostMessageAndGlucoseMessageTableByList(messageList, glucoseMessageTableList, () -> {
            // A full page means more messages may remain, so fetch the next page
            if (order.size() == 60)
                switch (messageType) {
                    case BEFORE: {
                        // For BEFORE the last id is the anchor: with 60 ids, order.get(59) is sent
                        // as the point to continue from.
                        String lastItemId = order.get(order.size() - 1).getAsString();
                        networkController.getMatterMostOldMessageList(serverInfo, channelId, token, lastItemId);
                        break;
                    }
                    case AFTER: {
                        // For AFTER the first id, order.get(0), is the anchor instead.
                        String firstItemId = order.get(0).getAsString();
                        networkController.getMatterMostNewMessageList(serverInfo, channelId, token, firstItemId);
                        break;
                    }
                }
            else {
                Log.d(TAG, "refreshMessage: ");
                MatterMostEvent mmEvent = new MatterMostEvent();
                mmEvent.setAction("com.belmerix.gp920.get_message_list_finish");
                EventBus.getDefault().post(mmEvent);
            }
        });
    }


    /**
     * Returns null for posts that checkMessage rejects; otherwise builds a MatterMostMessage and,
     * for replies whose props hold key, also adds a GlucoseMessageTable row to the shared list.
     */
    private MatterMostMessage pareMessage(JsonObject postObj) {
        final String MESSAGE_TYPE = "type";
        final String ROOT_ID = "root_id";

        // type, root_id and props are read before filtering, so every post must carry all three or
        // get returns null and the chained call throws.
        String type = postObj.get(MESSAGE_TYPE).getAsString();
        String rootId = postObj.get(ROOT_ID).getAsString();
        JsonObject props = postObj.get("props").getAsJsonObject();

        MatterMostMessage message = null;


        if (checkMessage(type, props)) {
            String channelId = postObj.get("channel_id").getAsString();
            String parentId = postObj.get("parent_id").getAsString();
            String originalId = postObj.get("original_id").getAsString();
            String userId = postObj.get("user_id").getAsString();
            String id = postObj.get("id").getAsString();
            String msgText = postObj.get("message").getAsString();
            long createAt = postObj.get("create_at").getAsLong();

            // Every occurrence is removed, e.g. "_notify hello" becomes "hello"; the cleaned text
            // goes into both the message and any glucose row.
            msgText = msgText.replace("_notify ", ""); // Format _notify
            // region Parse File Ids
            List<String> fileIdList = new ArrayList<>();
            // file_ids is optional; without it the message gets an empty list.
            if (postObj.has("file_ids"))
                for (JsonElement fileId : postObj.get("file_ids").getAsJsonArray())
                    fileIdList.add(fileId.getAsString());
            // endregion

            if (rootId.isEmpty())
                props = new JsonObject();
            else {
                // Only replies, with a non-empty root_id, reach here; top-level posts instead keep
                // an empty props object.
                KeyDAO keyDAO = new KeyDAO(context);
                // Replies whose props lack key keep their props and produce a message but no
                // glucose row.
                if (!props.isJsonNull() && props.isJsonObject() && props.has("key")) {
                    String resultKey = props.get("key").getAsString();

                    // The key's root id and props are written once; when
                    // checkRootIdAndPropsByResultKey reports true for the same key, the update is
                    // skipped.
                    boolean isUpdated = keyDAO.checkRootIdAndPropsByResultKey(resultKey);
                    if (!isUpdated) {
                        Log.d(TAG, "pareMessage: " + resultKey);
                        keyDAO.updateRootIdAndPropsByResultKey(resultKey, rootId, new Gson().toJson(props));
                    }

                    // The glucose row stores the key after Md5Base64.getBase64URLSafe, not the raw
                    // key from props.
                    String base64Key = Md5Base64.getBase64URLSafe(resultKey);
                    glucoseMessageTableList.add(new GlucoseMessageTable(id,
                            channelId,
                            userId,
                            base64Key,
                            rootId,
                            msgText,
                            createAt,
                            props));
                }
            }

            // region Add List
            message = new MatterMostMessage(channelId,
                    rootId,
                    parentId,
                    originalId,
                    userId,
                    id,
                    msgText,
                    fileIdList,
                    props,
                    createAt);
            // endregion
        }

        // A null here makes insertMessage skip the post.
        return message;
    }

    /**
     * Returns true only for an empty type with no postType in props, e.g. type "" with props {}
     * passes, while the same post with a postType entry in props is dropped.
     */
    private boolean checkMessage(String type, JsonObject props) {
        // Only posts without a type and without a postType are kept
        if (!type.isEmpty())
            return false;

        if (props.has("postType"))
            return false;
        else
            return true;
    }

}
