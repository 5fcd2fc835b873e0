/*
 * Sends the user's regular daily schedule to the server for comparison. syncRegularDailySchedule
 * passes regDailyScheduleCompare a schedule key, the schedule's own last-modify time and the
 * schedule itself. The key comes from the profile config; when none is stored it is built from the
 * schedule times, hashed and saved so later calls reuse it.
 */
package com.belmerix.gp920beta.authorization;

import android.content.Context;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.gp920beta.utilities.RegularDailySchedule;
import com.belmerix.utils.InputHelper;

import java.security.NoSuchAlgorithmException;

public class SyncRegularDailySchedule {

    private static final String TAG = SyncRegularDailySchedule.class.getSimpleName();

    private Context context;
    private Profile profile;
    private ConfigurationService configurationService;
    private RegularDailySchedule schedule;

    public SyncRegularDailySchedule(Context context, RegularDailySchedule schedule) {
        this.context = context;
        this.schedule = schedule;
        profile = Profile.getInstance(context);
        configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
    }

    public void syncRegularDailySchedule() {

        try {
            // On NoSuchAlgorithmException the exception is only printed and no request is sent.
            NetworkController.getInstance().regDailyScheduleCompare(getEncodedKey(), schedule.getLast_modify_date_time(), schedule);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private String getEncodedKey() throws NoSuchAlgorithmException {

        String encodedKey = configurationService.getConfig(context.getString(R.string.config_section_profile),
                context.getString(R.string.config_name_profile_daily_schedule_key), "");

        if (InputHelper.isNotEmpty(encodedKey)) {
            return encodedKey;
        } else {
            StringBuilder hashKeySeed = new StringBuilder();
            // Day 1 covers the weekday times and day 2 the weekend ones; each block starts with
            // the uid and the day number.
            for (int day = 1; day <= 2; day++) {
                hashKeySeed.append(profile.getUid()).append(day);
                if (day != 2) {

                    // Times are appended in the fixed order wakeup, breakfast, lunch, dinner,
                    // bedtime with no separators; for uid 42 and a 07:30 weekday wakeup the seed
                    // begins "4210730".
                    hashKeySeed.append(dateFormatToServer(schedule.getWakeup()))
                            .append(dateFormatToServer(schedule.getBreakfast()))
                            .append(dateFormatToServer(schedule.getLunch()))
                            .append(dateFormatToServer(schedule.getDinner()))
                            .append(dateFormatToServer(schedule.getBedtime()));
                } else {

                    hashKeySeed.append(dateFormatToServer(schedule.getWakeup_weekend()))
                            .append(dateFormatToServer(schedule.getBreakfast_weekend()))
                            .append(dateFormatToServer(schedule.getLunch_weekend()))
                            .append(dateFormatToServer(schedule.getDinner_weekend()))
                            .append(dateFormatToServer(schedule.getBedtime_weekend()));
                }
            }
            encodedKey = Md5Base64.getSHA256Base64(hashKeySeed.toString());

            // Once saved, later calls return this stored key even if the schedule times change,
            // until the entry is cleared.
            configurationService.setConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_daily_schedule_key), encodedKey);
        }

        return encodedKey;
    }

    private String dateFormatToServer(String dateSeed) {

        // Converts "HH:mm" to "HHmm", so "07:30" becomes "0730".
        return DateFormatTools.getCustomDateFormat(dateSeed, "HH:mm", "HHmm");
    }
}
