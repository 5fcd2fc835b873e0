/*
 * Handles the HTTP response to a note-info sync request for one glucose record. A valid JSON
 * "result" picks one of three paths. In the first, note items sent by the server are saved locally
 * and folded into the record's medicine, sport, insulin and carbohydrate fields, and the record is
 * then saved. In the second, every locally stored note item of the record is uploaded through
 * NetworkController. In the third, a non-empty error message is reported through SlackTools. Every
 * normal return of both methods, including the invalid-JSON return, broadcasts finish_call_api
 * with API extra "noteInfoSync".
 */
package com.belmerix.gp920beta.networks.Callbacks;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.database.dao.NoteInfoDAO;
import com.belmerix.gp920beta.database.dao.NoteOptionDAO;
import com.belmerix.gp920beta.database.tables.NoteInfo;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.models.NoteInfoEntity;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.Profile;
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

public class NoteInfoSyncCallback implements Callback {

    private JsonParser parser = new JsonParser();
    private Context context;
    private static String TAG = NoteInfoSyncCallback.class.getSimpleName();
    /**
     * Used only when uploading local note items, where it is passed straight to noteInfoUpd.
     */
    private String staticKey;
    private NoteInfoDAO noteInfoDAO;
    /**
     * The record being synced: CLIENT_NEED_UPDATE changes and saves it, and SERVER_NEED_UPDATE
     * reads its stored note items.
     */
    private GlucoseRecordEntity glucoseRecordEntity;

    public NoteInfoSyncCallback(Context context, String staticKey, GlucoseRecordEntity glucoseRecordEntity) {
        this.context = context;
        this.staticKey = staticKey;
        this.glucoseRecordEntity = glucoseRecordEntity;
        noteInfoDAO = NoteInfoDAO.getInstance(this.context);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
        // Sent after baseOnFailure, so listeners waiting on this API learn the call has ended even
        // when no response arrived.
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "noteInfoSync"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Any response clears this call's failure count, including non-2xx ones, before the status
        // is checked.
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // peekBody leaves the response body itself unconsumed, so later readers of response
            // still see it; bodies longer than 1 MiB come back cut to that size.
            String responseData = response.peekBody(1024 * 1024).string();
            boolean isValid = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValid);
            // This return skips the broadcast at the end of the method, so the finish broadcast is
            // sent here before stopping.
            if (!isValid) {
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "noteInfoSync"));
                return;
            }
            JsonObject jsonObject = parser.parse(responseData).getAsJsonObject();
            SyncStatus status = SyncStatus.valueOf(JsonUtils.getInt(jsonObject, "result"));
            // A status other than these three cases does nothing here beyond the final broadcast.
            switch (status) {
                case CLIENT_NEED_UPDATE: {
                    JsonArray data = jsonObject.getAsJsonArray("data");
                    for (int i = 0; i < data.size(); i++) {
                        JsonObject dataItem = data.get(i).getAsJsonObject();
                        // Each item is stored as its own entity tied to the record's id before its
                        // effect on the record is worked out.
                        NoteInfoEntity noteInfoEntity = new NoteInfoEntity(dataItem, glucoseRecordEntity.getId());
                        noteInfoDAO.saveNoteInfo(noteInfoEntity);

                        // The type of the item's option id picks which record field it sets; a
                        // type outside 1 to 4 only saves the item. When two items share a type,
                        // the later one overwrites the earlier field.
                        int type = NoteOptionDAO.getInstance(context).getType(dataItem.get("option").getAsInt());
                        switch (type) {
                            case 1:
                                // Any non-zero value becomes flag 1, so 2.5 gives 1 and 0 gives 0.
                                if (dataItem.get("value").getAsDouble() != 0) {
                                    glucoseRecordEntity.setMedicine(1);
                                } else {
                                    glucoseRecordEntity.setMedicine(0);
                                }
                                break;
                            case 2:
                                if (dataItem.get("value").getAsDouble() != 0) {
                                    // Unlike the other fields, sport stores the option id rather
                                    // than 1: option 7 with value 30 sets sport to 7.
                                    glucoseRecordEntity.setSport(dataItem.get("option").getAsInt());
                                } else {
                                    glucoseRecordEntity.setSport(0);
                                }
                                break;
                            case 3:
                                if (dataItem.get("value").getAsDouble() != 0) {
                                    glucoseRecordEntity.setInsulin(1);
                                } else {
                                    glucoseRecordEntity.setInsulin(0);
                                }
                                break;
                            case 4:
                                if (dataItem.get("value").getAsDouble() != 0) {
                                    glucoseRecordEntity.setCarbohydrates(1);
                                } else {
                                    glucoseRecordEntity.setCarbohydrates(0);
                                }
                                break;
                        }
                    }
                    // The timestamp is set once after the loop, so the record is saved with a
                    // fresh time even when the data array is empty.
                    glucoseRecordEntity.setLastModifyTime(DateFormatTools.getCurrentUTC());
                    GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().saveRecordToDatabase(glucoseRecordEntity);
                    break;
                }
                case SERVER_NEED_UPDATE:
                    // Each stored item of the record is sent in its own noteInfoUpd request, with
                    // its type looked up per row as in the client path.
                    Cursor cursor = noteInfoDAO.getNoteInfo(glucoseRecordEntity);
                    if (cursor.moveToFirst()) {
                        do {
                            int type = NoteOptionDAO.getInstance(context).getType(cursor.getInt(cursor.getColumnIndex(NoteInfo.OPTION_ID)));
                            NoteInfoEntity noteInfoEntity = new NoteInfoEntity(cursor, type);
                            NetworkController.getInstance().noteInfoUpd(Profile.getInstance(context).getUid(), staticKey, type, noteInfoEntity);
                        } while (cursor.moveToNext());
                    }
                    // Reached whether or not moveToFirst found rows, so the cursor is also closed
                    // when it is empty.
                    cursor.close();
                    break;
                case FAIL:
                    String errorMessage = jsonObject.get("errMsg").getAsString();
                    // Only a non-empty message is reported and logged; an empty one ends the case
                    // silently.
                    if (InputHelper.isNotEmpty(errorMessage)) {
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseData, errorMessage);
                        Log.d(TAG, "errMsg = " + errorMessage);
                    }
                    break;
            }
        } else {
            // Non-2xx responses go to responseFail, and the finish broadcast below is still sent.
            CallbackUtil.responseFail(response, this, context);
        }
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "noteInfoSync"));
    }
}
