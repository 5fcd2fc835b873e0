/*
 * Handles the server reply to a note text upload. On a successful HTTP response whose body is
 * valid JSON with a success result code, the note held since construction is flagged as synced and
 * saved again through NoteDAO. Any other JSON result is reported to Slack with the server's errMsg
 * and logged. A non-2xx response goes to CallbackUtil.responseFail, and a transport failure only
 * writes a silent log event.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.util.Log;

import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil;
import com.belmerix.gp920beta.database.dao.NoteDAO;
import com.belmerix.gp920beta.models.NoteEntity;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UploadNoteTextCallback implements Callback {

    private String TAG = UploadNoteTextCallback.class.getSimpleName();
    private Context context;
    private NoteEntity noteEntity;
    private JsonParser parser = new JsonParser();
    private NoteDAO noteDAO;

    /**
     * The given entity is the object that onResponse later marks as synced and saves, and a null
     * entity means nothing is saved.
     */
    public UploadNoteTextCallback(Context context, NoteEntity entity) {
        this.context = context;
        this.noteEntity = entity;
        this.noteDAO = new NoteDAO(context);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ApiLotUtil.INSTANCE.saveUploadSilentLogEvent(context, e, getClass().getSimpleName());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Runs first for every response that arrives, whatever its status.
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // peekBody copies at most 1,048,576 bytes without consuming the body, so the response
            // can still be read afterwards, and a longer body is cut to that length in this copy.
            final String content = response.peekBody(1048576L).string();
            boolean isJson = CheckJsonFormat.isJsonValid(call, response, TAG);

            Log.d(TAG, "isValidJson: " + isJson);

            if (!isJson)
                return;

            JsonObject responseObject = parser.parse(content).getAsJsonObject();
            int result = responseObject.get("result").getAsInt();

            if (ResultStatus.valueOf(result) == ResultStatus.SUCCESS) {

                // Setting is_synced to 1 before saveNote is what records the upload locally, and
                // the early return skips the error reporting below.
                if (noteEntity != null) {
                    noteEntity.setIs_synced(1);
                    noteDAO.saveNote(noteEntity);
                    return;
                }
            }

            String errMsg = responseObject.get("errMsg").getAsString();

            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, content, errMsg);

            Log.d(TAG, "UploadNoteTextCallback result 0, errMsg: " + errMsg);

        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }
}
