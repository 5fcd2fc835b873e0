/*
 * Handles the HTTP reply to the point-transaction query: a 2xx reply with valid JSON has its
 * "data" array saved through PointTransDAO, and a completion event is broadcast and posted on
 * EventBus. Every path ends by broadcasting finish_call_api tagged "pointTransQuery" and posting
 * the sync-all-data event. These paths are failure, invalid JSON, non-2xx and success.
 */
package com.belmerix.gp920beta.networks.Callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.PointTransDAO;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PointTransQueryCallback implements Callback {
    private static String TAG = "PointTransQueryCallback";
    private Context context;
    private JsonParser parser;
    /**
     * A single NetworkEvent is created per callback and posted again on each successful response,
     * with its action set just before posting.
     */
    private NetworkEvent networkEvent;

    public PointTransQueryCallback(Context context){
        parser = new JsonParser();
        networkEvent = new NetworkEvent();
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
        // Failure still sends the finish broadcast and sync event, so listeners waiting on this
        // call are released even when no reply arrived.
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API","pointTransQuery"));
        setSyncAllDataEvent();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if(response.isSuccessful()) {
            // peekBody copies at most 1048576 bytes (1 MiB) without consuming the response, so the
            // body is still readable for the JSON check below.
            String responseBody = response.peekBody(1048576L).string();
            boolean isJsonValid = CheckJsonFormat.isJsonValid(call,response,TAG);
            Log.d(TAG, "isValidJson: " + isJsonValid);
            // The early return sends the same two notifications as the method's end itself, so
            // they are not sent twice, and the database is left untouched.
            if (!isJsonValid) {
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API","pointTransQuery"));
                setSyncAllDataEvent();
                return;
            }
            PointTransDAO pointTransDAO = SQLiteDatabaseManager.getInstance().providePointTransDAO();
            JsonObject jsonObject = parser.parse(responseBody).getAsJsonObject();
            JsonArray jsonArray = jsonObject.getAsJsonArray("data");

            // An empty array skips the DAO write but still reports the query as finished.
            if (jsonArray.size() >0){
                pointTransDAO.savePointTransFromJson(jsonArray);
            }
            context.sendBroadcast(new Intent("com.belmerix.gp920.point_query_trans_query_finish"));
            networkEvent.setAction("com.belmerix.gp920.point_query_trans_query_finish");
            EventBus.getDefault().post(networkEvent);
        }else{
            CallbackUtil.responseFail(response,this,context);
        }
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API","pointTransQuery"));
        setSyncAllDataEvent();
    }

    private void setSyncAllDataEvent(){
        NetworkEvent event = new NetworkEvent();
        event.setAction("com.belmerix.gp920.sync_main_all_data_point_trans_query");
        EventBus.getDefault().post(event);
    }
}
