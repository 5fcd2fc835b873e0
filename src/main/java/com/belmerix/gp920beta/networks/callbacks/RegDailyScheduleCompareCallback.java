/*
 * Handles the server's reply to a comparison of the local regular daily schedule with the server's
 * copy, and acts on the sync status in the reply. The integer "result" picks one of four paths: do
 * nothing, copy the server's times into the schedule object and store the returned key, upload the
 * local weekday and weekend schedules as two separate requests, or report the server's error
 * message. The RegularDailySchedule given to the constructor is shared state: the download path
 * writes to it and the upload path reads from it. A network failure, an invalid body and a
 * completed response each end with one finish_call_api broadcast tagged "regDailyScheduleCompare".
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.RegularDailySchedule;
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

public class RegDailyScheduleCompareCallback implements Callback {

    private static final String TAG = RegDailyScheduleCompareCallback.class.getSimpleName();
    private JsonParser parser = new JsonParser();
    private Context context;
    private ConfigurationService configurationService;
    /**
     * Owned by the caller. CLIENT_NEED_UPDATE overwrites its fields through the setters, and
     * SERVER_NEED_UPDATE reads its getters to build the upload.
     */
    private RegularDailySchedule schedule;

    public RegDailyScheduleCompareCallback(Context context, RegularDailySchedule schedule) {
        this.context = context;
        // The configuration service is taken from the database manager singleton once, at
        // construction, and is reused for every config write below.
        this.configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        this.schedule = schedule;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // No response arrived, so only a silent log entry is saved. The finish broadcast still
        // goes out, so that code waiting on finish_call_api learns that this call has ended.
        ApiLotUtil.INSTANCE.saveUploadSilentLogEvent(context, e, getClass().getSimpleName());
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "regDailyScheduleCompare"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Clears the fail count that CallbackUtil keeps for this call as soon as any response
        // arrives, before its HTTP status is checked.
        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {
            // peekBody copies at most 1048576 bytes (1 MiB) without consuming the body, so
            // CheckJsonFormat can still read the response afterwards. A longer body would be cut
            // off in bodyString.
            String bodyString = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (isValidJson) {
                JsonObject object = parser.parse(bodyString).getAsJsonObject();
                // Maps the integer result to a SyncStatus. A status with no case below does
                // nothing besides the final broadcast.
                SyncStatus syncStatus = SyncStatus.valueOf(JsonUtils.INSTANCE.getInt(object, "result"));
                switch (syncStatus){
                    case SYNCHRONIZED:
                        Log.d("SyncSchedule", "has synced");
                        break;
                    case CLIENT_NEED_UPDATE:
                        // The server's "key" is stored before the times are copied. It goes under
                        // the same profile config entry that a successful weekend upload writes.
                        configurationService.setConfig(
                                context.getString(R.string.config_section_profile),
                                context.getString(R.string.config_name_profile_daily_schedule_key),
                                object.get("key").getAsString()
                        );
                        // The "data" array carries one entry per schedule type. See
                        // saveJsonToDatabase for how the entries are routed.
                        saveJsonToDatabase(object.getAsJsonArray("data"));
                        break;
                    case SERVER_NEED_UPDATE:
                        // The server is behind, so the local schedule is pushed back. No local
                        // state changes here.
                        syncRegularDailyScheduleFromClient();
                        break;
                    case FAIL:
                        // The errMsg text is sent to the error reporter together with the request,
                        // the response and the body, and is then logged.
                        String errMsg = object.get("errMsg").getAsString();
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, errMsg);
                        Log.d("SyncSchedule", "sync fail msg = "  + object.get("errMsg").getAsString());
                        break;
                }
            } else {
                // If the body is not valid JSON, the broadcast is sent here and the method
                // returns, so the broadcast at the end is never reached and only one is sent.
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "regDailyScheduleCompare"));
                return;
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
        // Reached after any switch case and after responseFail, so listeners get one finish signal
        // per completed response.
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "regDailyScheduleCompare"));
    }

    /**
     * An entry whose scheduleType is 2 fills the weekend fields, and any other value fills the
     * weekday fields. If two entries share a route, the later one wins. Times arrive as "HHmm" and
     * are stored as "HH:mm", so "0730" becomes "07:30". The last-update time is written even when
     * the array is empty.
     */
    private void saveJsonToDatabase(JsonArray jsonArray) {
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            int scheduleType = jsonObject.get("scheduleType").getAsInt();

            if (scheduleType != 2) {
                schedule.setWakeup(dateFormatToDatabase(jsonObject.get("wakeup").getAsString()));
                schedule.setBreakfast(dateFormatToDatabase(jsonObject.get("breakfast").getAsString()));
                schedule.setLunch(dateFormatToDatabase(jsonObject.get("lunch").getAsString()));
                schedule.setDinner(dateFormatToDatabase(jsonObject.get("dinner").getAsString()));
                schedule.setBedtime(dateFormatToDatabase(jsonObject.get("bed").getAsString()));
            } else {
                schedule.setWakeup_weekend(dateFormatToDatabase(jsonObject.get("wakeup").getAsString()));
                schedule.setBreakfast_weekend(dateFormatToDatabase(jsonObject.get("breakfast").getAsString()));
                schedule.setLunch_weekend(dateFormatToDatabase(jsonObject.get("lunch").getAsString()));
                schedule.setDinner_weekend(dateFormatToDatabase(jsonObject.get("dinner").getAsString()));
                schedule.setBedtime_weekend(dateFormatToDatabase(jsonObject.get("bed").getAsString()));
            }
        }

        // Records the current UTC time as the profile's last update after all entries have been
        // applied.
        configurationService.setConfig(
                context.getString(R.string.config_section_profile),
                context.getString(R.string.config_name_profile_key_last_update_date_time),
                DateFormatTools.getCurrentUTC());
    }

    /**
     * Converts each stored "HH:mm" time back to "HHmm" (for example, "22:15" becomes "2215") in
     * the order wakeup, breakfast, lunch, dinner, bed. It then issues two uploads: the weekday one
     * with type "1" and false, and the weekend one with type "2" and true.
     */
    private void syncRegularDailyScheduleFromClient() {
        String[] weekday = {
                dateFormatHHmm(schedule.getWakeup()),
                dateFormatHHmm(schedule.getBreakfast()),
                dateFormatHHmm(schedule.getLunch()),
                dateFormatHHmm(schedule.getDinner()),
                dateFormatHHmm(schedule.getBedtime()) };

        NetworkController.getInstance().regDailyScheduleUpload(
                "1",
                weekday,
                false);

        String[] weekend = {
                dateFormatHHmm(schedule.getWakeup_weekend()),
                dateFormatHHmm(schedule.getBreakfast_weekend()),
                dateFormatHHmm(schedule.getLunch_weekend()),
                dateFormatHHmm(schedule.getDinner_weekend()),
                dateFormatHHmm(schedule.getBedtime_weekend()) };

        NetworkController.getInstance().regDailyScheduleUpload(
                "2",
                weekend,
                true);
    }

    private String dateFormatToDatabase(String strDate) {
        // Converts from the server's "HHmm" format to the local "HH:mm" format.
        return DateFormatTools.getCustomDateFormat(strDate, "HHmm", "HH:mm");
    }

    private String dateFormatHHmm(String strDate) {
        // Converts in the reverse direction to dateFormatToDatabase, from local "HH:mm" to the
        // server's "HHmm".
        return DateFormatTools.getCustomDateFormat(strDate, "HH:mm", "HHmm");
    }

}
