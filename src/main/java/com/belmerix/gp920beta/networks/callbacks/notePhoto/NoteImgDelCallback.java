/*
 * Handles the server reply to deleting a note photo. A valid JSON reply with a SUCCESS result
 * deletes the local photo row by its photo pid. Any other result forwards the reply and its
 * "errMsg" to Slack, but only when that message is not empty. Network failures and non-success
 * HTTP statuses go to CallbackUtil.
 */
package com.belmerix.gp920beta.networks.callbacks.notePhoto;

import android.content.Context;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.dataSource.IGlucoseNotePhotoDataSource;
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

/**
 * on Delete Note Photo
 */
public class NoteImgDelCallback implements Callback {

    private static final String TAG = "NoteImgDelCallback";

    private Context context;
    private JsonParser parser;
    /**
     * The server-side photo id; it is also the key used to delete the local row.
     */
    private int photoPid;

    private IGlucoseNotePhotoDataSource glucoseNotePhotoDataSource;

    public NoteImgDelCallback(Context context, int photoPid) {
        this.context = context;
        parser = new JsonParser();
        this.photoPid = photoPid;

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
            // The numeric "result" is mapped to ResultStatus, and only SUCCESS counts; any other
            // value leaves the local row in place.
            int resultStatus = responseJsonObj.get("result").getAsInt();
            ResultStatus result = ResultStatus.valueOf(resultStatus);
            if (result == ResultStatus.SUCCESS) {
                // 刪除成功才真的可以刪除 database
                glucoseNotePhotoDataSource.deletePhotoByPhotoPid(photoPid);
            } else {
                // 刪除失敗，就傳給 Slack
                String errMsg = responseJsonObj.get("errMsg").getAsString();
                // Empty error messages are dropped, so a failure with no text leaves no Slack
                // report.
                if(InputHelper.isNotEmpty(errMsg)){
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseString, errMsg);
                }
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }
}
