/*
 * Reconciles the photos of one glucose record with the server after a photo sync request.
 * onResponse collects the name, pid and code of each photo in the reply's first data element into
 * photoSyncList, then branches on the SyncStatus result. CLIENT_NEED_UPDATE requests downloads for
 * listed photos that are missing locally. SERVER_NEED_UPDATE asks the server to delete listed
 * photos that have no live local copy, then uploads the record's local photos returned by a query
 * with flag 0. Both branches then save the record with the current UTC time.
 */
package com.belmerix.gp920beta.networks.Callbacks.note_photo;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.data_source.IGlucoseNotePhotoDataSource;
import com.belmerix.database.entity.glucose_note_photo.GlucoseNotePhoto;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.Callbacks.utils.PhotoSync;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.ImageUtility;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.SyncStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NotePhotoSyncCallback implements Callback {

    private String TAG = "NotePhotoSyncCallback";

    private JsonParser parser = new JsonParser();
    private String staticKey;
    private long uid;
    private Context context;
    /**
     * Filled from the server's photo list in onResponse; the helper methods below read it, so they
     * only make sense after that parsing has run.
     */
    private List<PhotoSync> photoSyncList = new ArrayList<>();
    private IGlucoseNotePhotoDataSource glucoseNotePhotoDatabaseManager;
    private GlucoseRecordEntity glucoseRecordEntity;


    /**
     * uid is read from the Profile once, at construction, and is reused for every download and
     * delete request this callback sends.
     */
    public NotePhotoSyncCallback(Context context, String staticKey, GlucoseRecordEntity recordEntity) {

        this.context = context;
        this.staticKey = staticKey;
        this.glucoseRecordEntity = recordEntity;
        glucoseNotePhotoDatabaseManager = GP920Application.getDatabaseManager().provideGlucoseNotePhotoDataSource();
        uid = Profile.getInstance(context).getUid();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {

            String bodyString = response.peekBody(1048576).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);

            if (isValidJson == false) {
                return;
            }

            //parse json string from web server
            JsonObject jsonObject = parser.parse(bodyString).getAsJsonObject();

            JsonArray dataArray = jsonObject.getAsJsonArray("data");
            // Only the first data element is read. With an empty array, photoSyncList stays empty,
            // which in CLIENT_NEED_UPDATE sets the record's photo flag to 0.
            if (dataArray.size() > 0) {
                JsonObject syncDataJson = dataArray.get(0).getAsJsonObject();

                JsonArray photosJsonArray = syncDataJson.getAsJsonArray("photo");
                for (int i = 0; i < photosJsonArray.size(); i++) {
                    JsonObject photoJson = photosJsonArray.get(i).getAsJsonObject();
                    String name = JsonUtils.getString(photoJson, "name");
                    int pid = JsonUtils.getInt(photoJson, "pid");
                    String photoCode = JsonUtils.getString(photoJson, "code");
                    photoSyncList.add(new PhotoSync(name, pid, photoCode));

                }
            }

            //get result code
            int resultCode = JsonUtils.getInt(jsonObject, "result");

            SyncStatus syncStatus = SyncStatus.valueOf(resultCode);
            switch (syncStatus) {
                case CLIENT_NEED_UPDATE:
                    // Example: with two photos listed, downloads are requested for those not found
                    // locally and the photo flag becomes 1. With none listed, the flag becomes 0
                    // and nothing is downloaded.
                    if (photoSyncList.size() > 0) {
                        downloadNotePhotos();
                        glucoseRecordEntity.setPhoto(1);
                    } else {
                        glucoseRecordEntity.setPhoto(0);
                    }

                    //update App record database
                    glucoseRecordEntity.setLastModifyTime(DateFormatTools.getCurrentUTC());
                    GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().saveRecordToDatabase(glucoseRecordEntity);
                    break;

                case SERVER_NEED_UPDATE:
                    // records of data type 2 have no photos to upload
                    if (glucoseRecordEntity.getDataType() == 2) {
                        return;
                    }

                    // Server-side deletes are requested before the upload query is issued.
                    deleteFormServerPhotoHaveNotPid();

                    // Queries with 0 and this record's id, then uploads each returned photo from
                    // its stored path. A null or empty result uploads nothing.
                    glucoseNotePhotoDatabaseManager.queryIsSyncRuleToSyncServerByRecordId(0,
                            glucoseRecordEntity.getId(),
                            data -> {
                                if (data != null && data.size() > 0) {
                                    for (GlucoseNotePhoto glucoseNotePhoto : data) {
                                        uploadSinglePhoto(glucoseNotePhoto.getPhotoPath(), glucoseNotePhoto);
                                    }
                                }
                                return null;
                            });

                    // The record is saved here whether or not any photo was uploaded.
                    glucoseRecordEntity.setLastModifyTime(DateFormatTools.getCurrentUTC());
                    GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().saveRecordToDatabase(glucoseRecordEntity);
                    break;

                case FAIL:
                    String errMsg = jsonObject.get("errMsg").getAsString();
                    if (InputHelper.isNotEmpty(errMsg)) {
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, errMsg);

                        Log.d(TAG, "errMsg = " + errMsg);
                    }
                    break;

                // Any other status changes nothing locally.
                default:
                    //Nothing work to do
                    break;
            }

        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }


    /**
     * For each server photo, looks for a local photo with the same code in this record. Only a
     * null query result triggers a download, so photos already stored are not fetched again.
     */
    private void downloadNotePhotos() {

        final int recordId = glucoseRecordEntity.getId();
        int size = photoSyncList.size();

        for (int i = 0; i < size; i++) {
            PhotoSync photoSync = photoSyncList.get(i);
            final String photoCode = photoSync.getCode();
            final String photoName = photoSync.getName();
            final int photoPid = photoSync.getPid();

            glucoseNotePhotoDatabaseManager.queryIsExitPhotoByCodeAndRecordId(photoCode, recordId, data -> {

                if (data == null) {
                    //fetch photo from server
                    downloadSingleNotePhoto(photoPid, photoName, recordId, photoCode);
                }
                return null;
            });
        }
    }


    private void downloadSingleNotePhoto(int pid, String photoName, int recordId, String photoCode) {
        // uid is sent as a string, together with the record id, photo pid, name and code.
        NetworkController.getInstance().downloadNotePhotoV2(String.valueOf(uid), staticKey, pid, photoName, recordId, photoCode);
    }


    /**
     * The MIME type comes from a file Uri built from the stored path, and it is sent with the path
     * and entity to noteImgUpd.
     */
    private void uploadSinglePhoto(String photoPath, GlucoseNotePhoto glucoseNotePhoto) {
        File file = new File(photoPath);
        Uri uri = Uri.fromFile(file);
        String mimeType = new ImageUtility(context).getMimeType(uri);
        NetworkController.getInstance().noteImgUpd(staticKey, photoPath, mimeType, glucoseNotePhoto);
    }


    /**
     * For each pid the server listed, asks the local data source for a photo with that pid that is
     * not marked deleted. A null result means there is no live local copy, so a delete for that
     * pid is sent to the server.
     */
    private void deleteFormServerPhotoHaveNotPid() {

        if (photoSyncList.size() > 0) {

            for (PhotoSync photoSync : photoSyncList) {
                final int photoPid = photoSync.getPid();
                glucoseNotePhotoDatabaseManager.queryPhotoIsNotDeleteByPhotoPid(photoPid, data -> {

                    if (data == null) {
                        NetworkController.getInstance().noteImgDel(uid, staticKey, photoPid);
                    }
                    return null;
                });
            }
        }
    }

}
