/*
 * Handles the reply to a file upload request and reports the outcome by broadcast. The file is
 * deleted first on every outcome, network failure or response, so it is gone before any broadcast
 * is sent. Success needs both a 2xx status and a true "ok" field in the JSON body. Otherwise a
 * fail broadcast carries a short reason label: onFailure, ok false or isSuccessful false.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UploadFileToSlackCallback implements Callback {

    private String TAG = UploadFileToSlackCallback.class.getSimpleName();
    private JsonParser parser = new JsonParser();
    private Context context;
    private File file;

    public UploadFileToSlackCallback(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deleteUploadedFile();
        broadcastFail("onFailure");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // delete after send or fail
        deleteUploadedFile();
        if (response.isSuccessful()){
            String responseStr = response.peekBody(1048576L).string();
            // No JSON validity check runs here: the body is parsed directly and its "ok" field
            // must be a boolean.
            JsonObject object = parser.parse(responseStr).getAsJsonObject();
            boolean isUploadSuccess = object.get("ok").getAsBoolean();
            if (isUploadSuccess){
                broadcastSuccess();
            }else {
                broadcastFail("ok false");
            }
        }else {
            broadcastFail("isSuccessful false");
        }
    }

    private void deleteUploadedFile(){
        // The result of delete is only logged; a file that could not be removed is not tried
        // again.
        boolean isDeleteSuccess = file.delete();
        Log.d("uploadFileToSlack", "delete file after upload, isDelete = " + isDeleteSuccess);
    }

    /**
     * errMsg is a fixed reason label chosen by the caller, not a message from the server.
     */
    private void broadcastFail(String errMsg){
        Log.d("uploadFileToSlack", "Upload failed! msg: " + errMsg);
        Intent intent = new Intent("com.belmerix.gp920.slack_send_fail");
        intent.putExtra("errMsg", errMsg);
        context.sendBroadcast(intent);
    }

    private void broadcastSuccess() {
        Log.d("uploadFileToSlack", "Upload success!");
        context.sendBroadcast(new Intent("com.belmerix.gp920.slack_send_success"));
    }
}
