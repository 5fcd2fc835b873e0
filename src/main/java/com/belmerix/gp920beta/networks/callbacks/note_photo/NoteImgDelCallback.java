/*
 * Handles the server's reply to a note-photo delete request. When the JSON result is SUCCESS, the
 * local photo row with the photoPid given to the constructor is removed; otherwise a non-empty
 * errMsg is reported through SlackTools. Network failures and unsuccessful HTTP responses go to
 * CallbackUtil.
 */
package com.belmerix.gp920beta.networks.Callbacks.note_photo;

import android.content.Context;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.data_source.IGlucoseNotePhotoDataSource;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NoteImgDelCallback implements Callback {

    private static final String TAG = "NoteImgDelCallback";

    private Context context;
    private int photoPid;
    private JsonParser parser = new JsonParser();

    private IGlucoseNotePhotoDataSource glucoseNotePhotoDataSource;

    public NoteImgDelCallback(Context context, int photoPid) {
        this.context = context;
        this.photoPid = photoPid;
        glucoseNotePhotoDataSource = GP920Application.getDatabaseManager().provideGlucoseNotePhotoDataSource();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // This runs before the success check, so it happens for every response that arrives,
        // including HTTP errors.
        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {

            // peekBody copies at most 1048576 bytes (1 MiB) without consuming the body, so the
            // response can still be read afterwards.
            String bodyString = response.peekBody(1048576).string();

            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);

            Log.d(TAG, "isValidJson: " + isValidJson);

            // Invalid JSON ends handling here and the local row is kept.
            if (isValidJson == false) {
                return;
            }

            JsonObject jObject = parser.parse(bodyString).getAsJsonObject();
            int result = jObject.get("result").getAsInt();
            if (ResultStatus.valueOf(result) == ResultStatus.SUCCESS) {
                // The row is removed only after the server confirms the delete; any other result
                // leaves it in place.
                glucoseNotePhotoDataSource.deletePhotoByPhotoPid(photoPid);
            } else {
                String errMsg = jObject.get("errMsg").getAsString();
                if (InputHelper.isNotEmpty(errMsg)) {
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, errMsg);
                }
            }

        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }

}
