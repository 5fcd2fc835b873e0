/*
 * Handles the reply to uploading a note photo. On a SUCCESS result it reads the pid and code of
 * the first "data" entry into the GlucoseNotePhoto passed in. It marks the photo synced and
 * undeleted, then writes it back through the data source. An empty data array, or a non-SUCCESS
 * result with its errMsg, is reported to Slack, and the result is also logged to Crashlytics.
 * Transport failures and non-success HTTP statuses go to CallbackUtil.
 */
package com.belmerix.gp920beta.networks.callbacks.notePhoto;

import android.content.Context;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.dataSource.IGlucoseNotePhotoDataSource;
import com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * on Upload Note Photo
 */
public class NoteImgUpdCallback implements Callback {

    private static final String TAG = "NoteImgUpdCallback";

    private Context context;
    private JsonParser parser;
    /**
     * The caller's photo object; it is changed in place and saved, so the caller's reference sees
     * the new pid and code.
     */
    private GlucoseNotePhoto glucoseNotePhoto;
    private IGlucoseNotePhotoDataSource glucoseNotePhotoDataSource;

    public NoteImgUpdCallback(Context context, GlucoseNotePhoto glucoseNotePhoto) {
        this.glucoseNotePhoto = glucoseNotePhoto;
        this.context = context;
        parser = new JsonParser();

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
            final String responseString = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                return;
            }

            JsonObject responseJsonObj = parser.parse(responseString).getAsJsonObject();
            // The "data" array is read before the result check, so it is taken even from a failure
            // reply.
            JsonArray dataBeanListArray = responseJsonObj.getAsJsonArray("data");
            int resultStatus = responseJsonObj.get("result").getAsInt();
            ResultStatus result = ResultStatus.valueOf(resultStatus);
            if (result == ResultStatus.SUCCESS) {
                // Only the first element is used; extra entries are ignored.
                if (dataBeanListArray.size() > 0) {
                    JsonObject jsonObject = dataBeanListArray.get(0).getAsJsonObject();
                    int pid = JsonUtils.INSTANCE.getInt(jsonObject, "pid");
                    String photoCode = JsonUtils.INSTANCE.getString(jsonObject, "code");

                    // Sets the sync and delete flags together with the server pid and code, so the
                    // row is stored as uploaded in one update.
                    glucoseNotePhoto.setSync(GlucoseNotePhoto.Sync);
                    glucoseNotePhoto.setDelete(GlucoseNotePhoto.UnDelete);
                    glucoseNotePhoto.setPhotoPid(pid);
                    glucoseNotePhoto.setPhotoCode(photoCode);
                    glucoseNotePhotoDataSource.updateGlucoseNotePhoto(glucoseNotePhoto);
                } else {
                    // A success reply with no data leaves the local photo unchanged, still in its
                    // earlier sync state.
                    Log.d(TAG, "4.10 data array empty !!!");
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, "4.10 data array empty !!!");
                }
            } else {
                // A failure reply must carry "errMsg"; it is sent to Slack along with the request
                // and the full body.
                String errMsg = responseJsonObj.get("errMsg").getAsString();
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseString, errMsg);
                CrashlyticsPackage.INSTANCE.logD(TAG, "upload note image failed, errMsg = " + errMsg);
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }
}
