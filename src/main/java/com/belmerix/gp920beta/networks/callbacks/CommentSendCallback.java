/*
 * Handles the HTTP result of posting one record comment. On a successful response with valid JSON
 * and a success result code, it copies the server-assigned comment id, author name, author id and
 * time from the first data element into the entity. It then saves the entity through
 * RecordCommentDAO and broadcasts a completion intent. A non-success result code broadcasts a
 * failure intent instead. Network failures and non-2xx responses are handed to CallbackUtil.
 */
package com.belmerix.gp920beta.networks.Callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.database.dao.RecordCommentDAO;
import com.belmerix.gp920beta.models.RecordCommentEntity;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CommentSendCallback implements Callback {
    private static String TAG = "CommentSendCallback";
    private Context context;
    private RecordCommentEntity recordCommentEntity;
    private RecordCommentDAO recordCommentDAO;
    private JsonParser parser = new JsonParser();

    public CommentSendCallback(Context context, RecordCommentEntity recordCommentEntity) {
        this.context = context;
        this.recordCommentEntity = recordCommentEntity;
        recordCommentDAO = new RecordCommentDAO(context);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Runs before the status check, so it happens for every response that arrives, including
        // HTTP errors.
        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {
            // peekBody copies up to 1,048,576 bytes without consuming the response, so the body
            // stays readable for later readers; a longer body is cut at that length.
            String body = response.peekBody(1024 * 1024).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + String.valueOf(isValidJson));
            // An invalid body sends no broadcast and no report, so listeners waiting on either
            // intent get neither.
            if (isValidJson) {
                JsonObject resultObject = parser.parse(body).getAsJsonObject();
                int resultStatusInt = resultObject.get("result").getAsInt();
                if(ResultStatus.valueOf(resultStatusInt) == ResultStatus.SUCCESS){
                    // The synced flag is set before the data array is checked, so on an empty
                    // array the entity is marked synced in memory but never saved.
                    recordCommentEntity.setIs_synced(1);
                    JsonArray jsonArray = resultObject.getAsJsonArray("data");
                    if (jsonArray.size() > 0) {
                        // Only the first element of data is used; any further elements are
                        // ignored.
                        JsonObject dataObject = jsonArray.get(0).getAsJsonObject();
                        recordCommentEntity.setCid(dataObject.get("cid").getAsInt());
                        recordCommentEntity.setAuthor_name(dataObject.get("name").getAsString());
                        // The server time is parsed with the pattern yyyyMMddHHmmss: a four-digit
                        // year, then two digits each for month, day, hour, minute and second.
                        recordCommentEntity.setTime(DateFormatTools.getTimeInMillis(dataObject.get("time").getAsString(), "yyyyMMddHHmmss"));
                        recordCommentEntity.setAuthor_id(dataObject.get("uid").getAsInt());
                        recordCommentDAO.saveCommentToDatabase(recordCommentEntity);
                        Intent intent = new Intent("com.belmerix.gp920.post_comment_complete");
                        context.sendBroadcast(intent);
                    } else {
                        Log.d(TAG, "4.13 data array empty !!!");
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, body, "4.13 data array empty !!!");
                    }
                }else {
                    Log.d(TAG, "sendComment fail, error message is "+  resultObject.get("errMsg").getAsString());
                    String message = "sendComment fail, error message is "+  resultObject.get("errMsg").getAsString();
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, body, message);
                    Intent intent = new Intent("com.belmerix.gp920.post_comment_fail");
                    context.sendBroadcast(intent);
                }

            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }

}
