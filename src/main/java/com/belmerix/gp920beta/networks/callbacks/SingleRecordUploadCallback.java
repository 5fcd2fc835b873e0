/*
 * Processes the server's reply to uploading one glucose record and updates that record locally to
 * match. onResponse reads the JSON "result" as a SyncStatus and branches on it. A synchronized or
 * repeated upload marks the entity synced and saves it. A client-update result replaces the local
 * row with the server's first data item. A release-build failure is logged and reported. The
 * callback holds one entity and one reusable NetworkEvent; when isInQueue is set, a network
 * failure, an invalid or empty body, and the shared tail of onResponse each post the single-record
 * upload event.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil;
import com.belmerix.gp920beta.authorization.tasks.UploadNonSyncNoteOrInfoTask;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.BuildConfigUtils;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.GlucoseValueTool;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.SyncStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SingleRecordUploadCallback implements Callback {

    private String TAG = SingleRecordUploadCallback.class.getSimpleName();
    private JsonParser parser = new JsonParser();
    private Context context;
    private GlucoseRecordDAO glucoseRecordDAO;
    private GlucoseRecordEntity gREntity;
    /**
     * Created once per callback and reused: each post first sets the same action string, so the
     * event carries no per-outcome data.
     */
    private NetworkEvent networkEvent = new NetworkEvent();
    /**
     * Set by the caller; the failure, early-return and tail paths post the upload event only when
     * this is true.
     */
    private boolean isInQueue;

    public SingleRecordUploadCallback(Context context, GlucoseRecordEntity gREnity, boolean isInQueue) {
        this.context = context;
        this.gREntity = gREnity;
        // Fetched once from the application-wide database manager, so that manager must exist
        // before this callback is built.
        glucoseRecordDAO = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();
        this.isInQueue = isInQueue;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only logs the I/O error; the entity and its isSynced flag are left as they were.
        ApiLotUtil.INSTANCE.saveUploadSilentLogEvent(context, e, getClass().getSimpleName());
        if (isInQueue) {
            networkEvent.setAction("com.belmerix.gp920.event_single_record_upload");
            EventBus.getDefault().post(networkEvent);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Runs first on every response, including non-2xx ones, so the call's fail count is
        // cleared as soon as the server answers at all.
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // peekBody copies at most 1048576 bytes (1 MiB) without consuming the body, so the
            // response stays readable for the JSON check on the next line; a longer body is cut at
            // that size.
            String responseStr = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);

            // Both conditions must hold before "result" is read; otherwise no status branch runs
            // and the early-return path below is taken.
            if (isValidJson && !responseStr.equals("")) {
                JsonObject object = parser.parse(responseStr).getAsJsonObject();
                SyncStatus status = SyncStatus.valueOf(JsonUtils.INSTANCE.getInt(object, "result"));
                Log.d(TAG, "onResponse: status" + status);
                switch (status) {
                    case SYNCHRONIZED:
                        // isSynced=1 if no sync
                        if (gREntity.getIsSynced() == 0) {
                            // Only an unsynced record (isSynced 0) is saved and followed by the
                            // note/info upload task; one already synced skips both but still gets
                            // the success broadcast.
                            gREntity.setIsSynced(1);
                            glucoseRecordDAO.saveRecordToDatabase(gREntity);

                            Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "SyncAllDataForMainTask SingleRecordUploadCallback = start");

                            UploadNonSyncNoteOrInfoTask uploadNonSyncNoteOrInfoTask = new UploadNonSyncNoteOrInfoTask(context, false);
                            uploadNonSyncNoteOrInfoTask.start();
                        }
                        context.sendBroadcast(new Intent("com.belmerix.gp920.single_record_upload_success"));
                        break;
                    case CLIENT_NEED_UPDATE:
                        // 取得 data 陣列第一筆值
                        JsonArray jsonArray = object.getAsJsonArray("data");
                        if ((jsonArray.size() > 0) && !(jsonArray.isJsonNull())) {
                            // A first element that is not a JSON object, such as a JSON null, is
                            // treated as missing and only logged.
                            JsonObject json = jsonArray.get(0) instanceof JsonObject ? jsonArray.get(0).getAsJsonObject() : null;
                            if (json != null) {
                                // Keeps the local id but takes the other fields from the server
                                // object, so the save that follows writes the server's version
                                // over the local row.
                                GlucoseRecordEntity checkRecord = new GlucoseRecordEntity(gREntity.getId(), json);
                                GlucoseValueTool.checkVestingDayIsEmpty(checkRecord);
                                glucoseRecordDAO.saveRecordToDatabaseFromJson(checkRecord);
                            } else {
                                Log.d(TAG, "data get(0) is null");
                                onAppendAPILog("4.4 updateTime 跟 Server 逆流導致回傳 null");
                            }
                        } else {
                            Log.d(TAG, "4.4 result 2 data array empty");
                            onAppendAPILog("4.4 result 2 data array empty");
                        }
                        break;
                    case UPLOADED_REPEAT:
                        // With UID transfer off, the record is left as it is and only the shared
                        // tail runs, so the queue event is still posted for this result.
                        if (!CountryConfig.getInstance().isOpenUidTransfer()) {
                            break;
                        }
                        // Error code 2 is kept and any other code becomes 6. For example, an
                        // unsynced record with code 0 ends with isSynced 1 and code 6, while one
                        // with code 2 ends with isSynced 1 and code 2.
                        if (gREntity.getIsSynced() == 0) {
                            if (gREntity.getErrorCode() != 2) {
                                gREntity.setErrorCode(6);
                            }
                            gREntity.setIsSynced(1);
                            glucoseRecordDAO.saveRecordToDatabase(gREntity);
                        }
                        context.sendBroadcast(new Intent("com.belmerix.gp920.single_record_upload_success"));
                        break;
                    case FAIL:
                        String errorMessage = object.get("errMsg").getAsString();
                        // Outside release builds, or with an empty message, a FAIL result changes
                        // nothing and only the queue event is posted.
                        if (InputHelper.isNotEmpty(errorMessage) && BuildConfigUtils.isRelease()) {
                            // Only the exact text matched by isMeasureFail marks the record synced
                            // with error code 5; any other message leaves the record unchanged and
                            // is just logged and reported.
                            if (gREntity.getIsSynced() == 0 && isMeasureFail(errorMessage)) {
                                gREntity.setIsSynced(1);
                                gREntity.setErrorCode(5);
                                glucoseRecordDAO.saveRecordToDatabase(gREntity);
                                onAppendAPILog("errorCode = 5 不同 UID 綁定同一台 meter 問題");
                            }
                            onAppendAPILog(errorMessage);
                            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseStr, errorMessage);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // 無效或空的回應直接 return
                if (isInQueue) {
                    networkEvent.setAction("com.belmerix.gp920.event_single_record_upload");
                    EventBus.getDefault().post(networkEvent);
                }
                return;
            }
        } else {
            // A non-2xx status is handed to CallbackUtil and still reaches the queue event below.
            CallbackUtil.responseFail(response, this, context);
        }

        // Reached by every status branch and by the non-2xx path, so each of them posts the event
        // once.
        if (isInQueue) {
            networkEvent.setAction("com.belmerix.gp920.event_single_record_upload");
            EventBus.getDefault().post(networkEvent);
        }
    }

    private void onAppendAPILog(String log) {
        Logger.INSTANCE.appendLog(LoggerType.API, TAG, log);
    }

    /**
     * Exact, case-sensitive comparison; a message with extra spaces or different case returns
     * false.
     */
    private boolean isMeasureFail(String errorMag) {
        return errorMag.equals("MeasureResultUpload Fail!");
    }
}
