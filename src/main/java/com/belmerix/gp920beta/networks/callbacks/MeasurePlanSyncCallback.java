/*
 * Reconciles measurement plans between device and server according to the SyncStatus in the reply.
 * CLIENT_NEED_UPDATE saves the server's key, reminder settings and plans locally.
 * SERVER_NEED_UPDATE reads the seven stored plans and sends them back through NetworkController.
 * FAIL broadcasts sync_measure_plan_fail with the server's errMsg and reports it through
 * SlackTools. Every outcome, transport failure included, broadcasts finish_call_api tagged
 * "measurePlanSync". Parsed and non-2xx replies broadcast down_measure_plan_finish first;
 * malformed JSON sends only finish_call_api.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.MeasurePlanDAO;
import com.belmerix.gp920beta.models.MeasurePlanAlertEntity;
import com.belmerix.gp920beta.models.MeasurePlanEntity;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.SyncStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MeasurePlanSyncCallback implements Callback {
    private static String TAG = MeasurePlanSyncCallback.class.getSimpleName();
    private Context context;
    /**
     * Fetched once in the constructor and shared by the key, reminder and last-update writes
     * below.
     */
    private ConfigurationService configurationService;
    private JsonParser parser = new JsonParser();

    public MeasurePlanSyncCallback(Context context) {
        this.context = context;
        this.configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
        // Sent after the shared failure handling, so receivers still learn this call ended even
        // though no data changed.
        Intent intent = new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "measurePlanSync");
        context.sendBroadcast(intent);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            String bodyString = response.peekBody(1048576).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                // Returns before the shared broadcasts at the end, so down_measure_plan_finish is
                // not sent for malformed JSON.
                Intent intent = new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "measurePlanSync");
                context.sendBroadcast(intent);
                return;
            }

            JsonObject responseObj = parser.parse(bodyString).getAsJsonObject();
            SyncStatus status = SyncStatus.valueOf(JsonUtils.INSTANCE.getInt(responseObj, "result"));
            switch (status) {
                case CLIENT_NEED_UPDATE:
                    // Only the first element of "data" is used, and it must hold both a "plan" and
                    // an "alert" array.
                    JsonArray data = responseObj.getAsJsonArray("data");
                    if (data.size() > 0) {
                        JsonArray plans = data.get(0).getAsJsonObject().getAsJsonArray("plan");
                        JsonArray alerts = data.get(0).getAsJsonObject().getAsJsonArray("alert");

                        // The key is stored before clientUpdate runs, so it is already saved if
                        // clientUpdate throws partway.
                        String key = responseObj.get("key").getAsString();
                        this.configurationService.setConfig(
                                context.getString(R.string.config_section_profile),
                                context.getString(R.string.config_name_profile_measure_plan_key),
                                key
                        );
                        clientUpdate(plans, alerts);
                    } else {
                        // An empty array leaves the key, plans and reminders unchanged; it is only
                        // logged and reported.
                        Log.d(TAG, "3.18 data array empty !!!");
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, "3.18 data array empty !!!");
                    }
                    break;

                case SERVER_NEED_UPDATE:
                    // Starts an upload of the local plans; nothing is written locally on this
                    // path.
                    uploadAllMeasurePlan();
                    break;

                case FAIL:
                    // Broadcasts the raw server errMsg, with no localized prefix.
                    String errMsg = responseObj.get("errMsg").getAsString();
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, errMsg);
                    Intent intent = new Intent("com.belmerix.gp920.sync_measure_plan_fail");
                    intent.putExtra("errMsg", errMsg);
                    context.sendBroadcast(intent);
                    break;
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
        // Reached after every switch branch and after responseFail, so a parsed or non-2xx reply
        // always sends these two broadcasts, in this order.
        context.sendBroadcast(new Intent("com.belmerix.gp920.down_measure_plan_finish"));
        Intent intent = new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "measurePlanSync");
        context.sendBroadcast(intent);
    }

    /**
     * Alerts are built and stored first because each plan is saved with the same alert entity. The
     * last-update timestamp is written only after every plan in the array is saved.
     */
    private void clientUpdate(JsonArray planJArray, JsonArray alertJArray) {
        MeasurePlanAlertEntity entity = new MeasurePlanAlertEntity(alertJArray, context);
        saveMeasurePlanAlert(entity);

        for (int i = 0; i < planJArray.size(); i++) {
            JsonObject planItemJObj = planJArray.get(i).getAsJsonObject();
            MeasurePlanEntity measurePlanEntity = new MeasurePlanEntity(planItemJObj);
            // One save per array element, in server order. An empty plan array saves none but
            // still updates the timestamp.
            MeasurePlanDAO.getInstance(context).saveMeasurePlan(measurePlanEntity, entity);
        }

        String currentUTCTime = DateFormatTools.getCurrentUTC();
        configurationService.setConfig(
                context.getString(R.string.config_section_profile),
                context.getString(R.string.config_name_profile_key_last_update_date_time),
                currentUTCTime);
    }

    /**
     * Copies four reminder slots (wake-up, before meal, after meal, bedtime) into the reminder
     * section. Each slot stores a minutes value and an enable flag, eight writes in all, each
     * converted with String.valueOf.
     */
    private void saveMeasurePlanAlert(MeasurePlanAlertEntity entity) {
        this.configurationService.setConfig(
                context.getString(R.string.config_section_reminder),
                context.getString(R.string.config_name_wakeup_minutes),
                String.valueOf(entity.getReminder_wakeup_meal_minutes()));

        this.configurationService.setConfig(
                context.getString(R.string.config_section_reminder),
                context.getString(R.string.config_name_wakeup_enable),
                String.valueOf(entity.getReminder_wakeup_meal_enable()));

        this.configurationService.setConfig(
                context.getString(R.string.config_section_reminder),
                context.getString(R.string.config_name_before_meal_minutes),
                String.valueOf(entity.getReminder_before_meal_minutes()));

        this.configurationService.setConfig(
                context.getString(R.string.config_section_reminder),
                context.getString(R.string.config_name_before_meal_enable),
                String.valueOf(entity.getReminder_before_meal_enable()));

        this.configurationService.setConfig(
                context.getString(R.string.config_section_reminder),
                context.getString(R.string.config_name_after_meal_minutes),
                String.valueOf(entity.getReminder_after_meal_minutes()));

        this.configurationService.setConfig(
                context.getString(R.string.config_section_reminder),
                context.getString(R.string.config_name_after_meal_enable),
                String.valueOf(entity.getReminder_after_meal_enable()));

        this.configurationService.setConfig(
                context.getString(R.string.config_section_reminder),
                context.getString(R.string.config_name_bedtime_minutes),
                String.valueOf(entity.getReminder_bedtime_meal_minutes()));

        this.configurationService.setConfig(
                context.getString(R.string.config_section_reminder),
                context.getString(R.string.config_name_bedtime_enable),
                String.valueOf(entity.getReminder_bedtime_meal_enable()));
    }

    /**
     * Builds the upload only from local state: the alert entity comes from the Context and the
     * plans are read from MeasurePlanDAO by number.
     */
    public void uploadAllMeasurePlan() {
        ArrayList<MeasurePlanEntity> measurePlanEntityList = new ArrayList<>();
        MeasurePlanAlertEntity alertEntity = new MeasurePlanAlertEntity(context);
        MeasurePlanDAO measurePlanDAO = MeasurePlanDAO.getInstance(context);
        // i from 0 to 6 becomes plan numbers 1 to 7, so list index 0 holds plan 1 and index 6
        // holds plan 7.
        for (int i = 0; i < 7; i++) {
            MeasurePlanEntity entity = measurePlanDAO.getMeasurePlanEntity(i + 1);
            measurePlanEntityList.add(entity);
        }
        NetworkController.getInstance().measurePlanNotifyUploadV2(measurePlanEntityList, alertEntity);
    }
}
