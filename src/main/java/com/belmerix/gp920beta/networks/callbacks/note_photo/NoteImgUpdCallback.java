/*
 * Handles the server's reply to a note-photo upload. When the JSON result is SUCCESS and the data
 * array has at least one element, the pid and code from its first element are copied onto the
 * GlucoseNotePhoto passed to the constructor. That photo is marked synced and not deleted, then
 * written back through the photo data source. An empty data array or a non-SUCCESS result is
 * reported through SlackTools, and network failures and unsuccessful HTTP responses go to
 * CallbackUtil.
 */
package com.belmerix.gp920beta.networks.Callbacks.note_photo;

import android.content.Context;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.data_source.IGlucoseNotePhotoDataSource;
import com.belmerix.database.entity.glucose_note_photo.GlucoseNotePhoto;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.crash_analytics.CrashlyticsPackage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NoteImgUpdCallback implements Callback {

    private static final String TAG = "NoteImgUpdCallback";

    private JsonParser parser = new JsonParser();
    private Context context;
    private GlucoseNotePhoto glucoseNotePhoto;

    private IGlucoseNotePhotoDataSource glucoseNotePhotoDataSource;

    public NoteImgUpdCallback(Context context, GlucoseNotePhoto glucoseNotePhoto) {

        this.context = context;
        this.glucoseNotePhoto = glucoseNotePhoto;

        glucoseNotePhotoDataSource = GP920Application.getDatabaseManager().provideGlucoseNotePhotoDataSource();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {

            // Reads a copy of at most 1048576 bytes, leaving the response body itself unconsumed.
            String bodyString = response.peekBody(1048576).string();

            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);

            Log.d(TAG, "isValidJson: " + isValidJson);

            if (isValidJson == false) {
                return;
            }

            //parse json string from web server
            JsonObject jObject = parser.parse(bodyString).getAsJsonObject();

            JsonArray dataJsonArray = jObject.getAsJsonArray("data");
            int result = jObject.get("result").getAsInt();

            if (ResultStatus.valueOf(result) == ResultStatus.SUCCESS) {
                // Only the first element of data is used, and any further elements are ignored.
                if (dataJsonArray.size() > 0) {
                    JsonObject dataJson = dataJsonArray.get(0).getAsJsonObject();

                    //update is sync and add photo pid and photo code
                    int photoPid = JsonUtils.getInt(dataJson, "pid");
                    String photoCode = JsonUtils.getString(dataJson, "code");
                    int isSync = 1;
                    int isDelete = 0;
                    // The object passed to the constructor is changed in place before the update,
                    // so the caller's instance also carries the new pid, code and flags.
                    glucoseNotePhoto.setSync(isSync);
                    glucoseNotePhoto.setDelete(isDelete);
                    glucoseNotePhoto.setPhotoPid(photoPid);
                    glucoseNotePhoto.setPhotoCode(photoCode);
                    glucoseNotePhotoDataSource.updateGlucoseNotePhoto(glucoseNotePhoto);

                } else {
                    Log.d(TAG, "4.10 data array empty !!!");
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, "4.10 data array empty !!!");

                }

            } else {
                // On a non-SUCCESS result the local row is left unchanged, and errMsg is sent to
                // SlackTools and logged.
                String errMsg = jObject.get("errMsg").getAsString();
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, errMsg);
                CrashlyticsPackage.INSTANCE.logD(TAG, "upload note image failed, errMsg = " + errMsg);
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }
}
