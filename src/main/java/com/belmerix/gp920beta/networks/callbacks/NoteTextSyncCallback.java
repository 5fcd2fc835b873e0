/*
 * Handles the response to a note-text sync request for one glucose record and its note. A valid
 * JSON "result" takes one of three paths. It can overwrite the local note with the server's text
 * and save both the note and the record, start an upload of the local text through SyncNoteText,
 * or report a non-empty error message through SlackTools. No path in this class sends a finish
 * broadcast.
 */
package com.belmerix.gp920beta.networks.Callbacks;

import android.content.Context;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.authorization.SyncNoteText;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.NoteDAO;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.models.NoteEntity;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.SyncStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NoteTextSyncCallback implements Callback {

    private JsonParser parser = new JsonParser();
    private Context context;
    private String TAG = NoteTextSyncCallback.class.getSimpleName();
    private GlucoseRecordEntity gREntity;
    private NoteDAO noteDAO;
    private GlucoseRecordDAO glucoseRecordDAO;
    /**
     * The local note; it is rewritten, marked synced and saved when the server sends its text.
     */
    private NoteEntity noteEntity;

    public NoteTextSyncCallback(Context context, NoteEntity noteEntity, GlucoseRecordEntity glucoseRecordEntity) {
        this.context = context;
        this.noteEntity = noteEntity;
        gREntity = glucoseRecordEntity;
        noteDAO = new NoteDAO(this.context);
        glucoseRecordDAO = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Clears this call's failure count for every response, successful or not.
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            String responseData = response.peekBody(1024 * 1024).string();
            boolean isValid = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValid);
            // Invalid JSON ends handling here with no local change.
            if (!isValid) return;
            JsonObject jsonObject = parser.parse(responseData).getAsJsonObject();
            SyncStatus status = SyncStatus.valueOf(JsonUtils.getInt(jsonObject, "result"));
            switch (status) {
                case CLIENT_NEED_UPDATE:
                    JsonArray data = jsonObject.getAsJsonArray("data");
                    // Only the first element's "note" is used; an empty array only logs and
                    // changes nothing.
                    if (data.size() > 0) {
                        String note = data.get(0).getAsJsonObject().get("note").getAsString();
                        // "none" and "" both mean no note, which clears the text and sets the
                        // record's note flag to 0; any other text sets the flag to 1.
                        if (note.equals("none") || note.equals("")) {
                            noteEntity.setNote("");
                            gREntity.setNote(0);
                        } else {
                            noteEntity.setNote(note);
                            gREntity.setNote(1);
                        }
                        // Marked synced before saving because the local text now matches what the
                        // server sent.
                        noteEntity.setIs_synced(1);
                        noteDAO.saveNote(noteEntity);
                        gREntity.setLastModifyTime(DateFormatTools.getCurrentUTC());
                        glucoseRecordDAO.saveRecordToDatabase(gREntity);
                    } else {
                        Log.d(TAG, "4.7 result 2 data array empty !!!");
                    }
                    break;

                case SERVER_NEED_UPDATE:
                    // Records with data type 2 are never uploaded from here; the method returns at
                    // once.
                    if (gREntity.getDataType() == 2) return;
                    SyncNoteText syncNoteText = new SyncNoteText(context, gREntity, false);
                    syncNoteText.uploadNoteText();
                    break;

                case FAIL:
                    String errorMessage = jsonObject.get("errMsg").getAsString();
                    if (InputHelper.isNotEmpty(errorMessage)) {
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseData, errorMessage);
                        Log.d(TAG, "errMsg = " + errorMessage);
                    }
                    break;
            }
        } else {
            // Non-2xx responses are handed to responseFail.
            CallbackUtil.responseFail(response, this, context);
        }
    }
}
