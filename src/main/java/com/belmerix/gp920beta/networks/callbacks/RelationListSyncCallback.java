/*
 * Reconciles locally stored connections with the relation list returned by the server. A snapshot
 * of the authorized connections is taken at construction. Each relation the server returns is
 * saved, its avatar is requested, and team info is requested when its isEnableMMService flag is 1.
 * Snapshot entries the server no longer returns are saved as UNAUTHORIZED, and an empty list
 * unauthorizes all of them. After a parsed reply, a network failure or an invalid body, the
 * optional Listener is told the outcome and an EventBus event with the action
 * sync_main_all_data_upload_note is posted.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.models.ConnectionsEntity;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.AvatarType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RelationListSyncCallback implements Callback {
    private static final String TAG = RelationListSyncCallback.class.getSimpleName();
    private JsonParser parser = new JsonParser();
    private Context context;
    private ConnectionsDAO connectionsDAO;
    /**
     * A snapshot taken at construction. Reconciliation compares the reply against this list, not
     * against the database state at response time.
     */
    private ArrayList<ConnectionsEntity> connectionsEntities;
    /**
     * This field is null for the one-argument constructor. The send helpers check for null, so the
     * listener is optional.
     */
    private Listener listener = null;

    public interface Listener {
        void onSuccess();

        void onFail();
    }

    public RelationListSyncCallback(Context context) {
        this.context = context;
        this.connectionsDAO = ConnectionsDAO.getInstance(context);
        this.connectionsEntities = connectionsDAO.getAuthorized();
    }

    public RelationListSyncCallback(Context context, Listener listener) {
        this.context = context;
        this.connectionsDAO = ConnectionsDAO.getInstance(context);
        this.connectionsEntities = connectionsDAO.getAuthorized();
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On a transport failure, a silent log entry is saved, the finish broadcast goes out, the
        // listener gets onFail, and the all-data event is still posted.
        ApiLotUtil.INSTANCE.saveUploadSilentLogEvent(context, e, getClass().getSimpleName());
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "relationListSync"));

        sendFailCallback();

        setSyncAllDataEvent();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Clears the fail count for this call on any response, whatever its HTTP status.
        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {
            // The body is peeked up to 1 MiB so that CheckJsonFormat can still read the response.
            String bodyString = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (isValidJson) {
                JsonObject object = parser.parse(bodyString).getAsJsonObject();

                JsonArray jsonArray = object.getAsJsonArray("data");
                // An empty list means no relation is authorized any more, so every entry in the
                // snapshot is saved as UNAUTHORIZED.
                if (jsonArray.size() == 0) {
                    for (ConnectionsEntity entity : connectionsEntities) {
                        entity.setStatus(ConnectionsEntity.ConnectionStatus.UNAUTHORIZED);
                        connectionsDAO.saveConnections(entity);
                    }
                } else {
                    ArrayList<ConnectionsEntity> existingEntities = new ArrayList<>();
                    for (JsonElement element : jsonArray) {
                        JsonObject relationObject = element.getAsJsonObject();

                        // Each relation is built from its JSON and saved, then remembered so that
                        // it can be excluded from the unauthorize pass below.
                        ConnectionsEntity entity = new ConnectionsEntity(relationObject);
                        connectionsDAO.saveConnections(entity);
                        existingEntities.add(entity);

                        // Requests the Default avatar for every returned relation, with true as
                        // the third argument.
                        NetworkController.getInstance().avatarGet(entity.getUid(), AvatarType.Default, true);

                        // A flag value of 1 triggers a team info request for that uid. Any other
                        // value skips the request.
                        int isMMService = relationObject.get("isEnableMMService").getAsInt();
                        if (isMMService == 1) {
                            NetworkController.getInstance().getMatterMostTeamInfo(entity.getUid());
                        }
                    }

                    // connections no longer returned by the server lose their authorization
                    connectionsEntities.removeAll(existingEntities);
                    // What removeAll leaves are the snapshot entries with no equal (by
                    // ConnectionsEntity.equals) among the returned ones. For example, if the
                    // snapshot holds uids A and B and the server returns only A, then B is saved
                    // as UNAUTHORIZED.
                    for (ConnectionsEntity entity : connectionsEntities) {
                        entity.setStatus(ConnectionsEntity.ConnectionStatus.UNAUTHORIZED);
                        connectionsDAO.saveConnections(entity);
                    }
                }

                // The success broadcast, the listener call and the all-data event follow both the
                // empty-list path and the non-empty path.
                context.sendBroadcast(new Intent("com.belmerix.gp920.sync_relation_list_success"));
                sendSuccessCallback();
                setSyncAllDataEvent();
            } else {
                // An invalid body counts as a failure. The method returns early so that the final
                // finish broadcast is not sent a second time.
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "relationListSync"));
                sendFailCallback();
                setSyncAllDataEvent();
                return;
            }
        } else {
            // On a non-2xx status, only responseFail and the final finish broadcast run. No
            // listener call or event follows.
            CallbackUtil.responseFail(response, this, context);
        }
        // Sent once after a parsed reply and once after responseFail, tagged "relationListSync".
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "relationListSync"));
    }

    /**
     * Posts to the default EventBus an event whose action names the main all-data upload step.
     */
    private void setSyncAllDataEvent() {
        NetworkEvent event = new NetworkEvent();
        event.setAction("com.belmerix.gp920.sync_main_all_data_upload_note");
        EventBus.getDefault().post(event);
    }

    private void sendSuccessCallback() {
        if (listener != null) listener.onSuccess();
    }

    private void sendFailCallback() {
        if (listener != null) listener.onFail();
    }

}
