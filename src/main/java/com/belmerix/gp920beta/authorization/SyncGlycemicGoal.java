/*
 * Compares the glycemic goal ranges with the server as soon as an instance is constructed. The
 * constructor calls syncGlycemicGoal, which sends measureRangeCompare a range key and the last
 * modification time, along with the entity. It sends "NONE" for both on a first sync or when
 * SHA-256 is unavailable.
 */
package com.belmerix.gp920beta.authorization;

import android.content.Context;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.models.GlycemicGoalEntity;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.InputHelper;

import java.security.NoSuchAlgorithmException;

public class SyncGlycemicGoal {

    private final String TAG = SyncGlycemicGoal.class.getSimpleName();

    private Context context;
    private ConfigurationService configurationService;
    private GlycemicGoalEntity entity;

    public SyncGlycemicGoal(Context context, GlycemicGoalEntity entity, boolean firstTime) {
        this.context = context;
        this.entity = entity;
        this.configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();

        syncGlycemicGoal(firstTime);
    }

    private void syncGlycemicGoal(boolean firstTime) {

        // Read even on a first sync, where it goes unused.
        String last_modify_date_time = configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal),
                context.getString(R.string.goal_last_modify_date_time), "NONE");
        if (firstTime) {
            NetworkController.getInstance().measureRangeCompare("NONE", "NONE", entity);
        } else {
            try {
                NetworkController.getInstance().measureRangeCompare(getEncodedKey(), last_modify_date_time, entity);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d(TAG, "syncGlycemicGoal getEncodedKey NoSuchAlgorithmException, use two NONE");
                NetworkController.getInstance().measureRangeCompare("NONE", "NONE", entity);
            }
        }
    }

    /**
     * Returns the stored measure-range key if there is one; otherwise it hashes a seed built from
     * the entity, without storing the result.
     */
    private String getEncodedKey() throws NoSuchAlgorithmException {

        String encodedKey = configurationService.getConfig(context.getString(R.string.config_section_profile),
                context.getString(R.string.config_name_profile_measure_range_key), "");

        if (InputHelper.isNotEmpty(encodedKey)) {
            return encodedKey;
        } else {

            StringBuilder hashKeySeed = new StringBuilder();

            hashKeySeed.append(entity.getA1c());

            // Day 4 appends neither the uid nor a range and only logs. The seed is therefore a1c,
            // then uid, day, max and min for days 1, 2, 3, 5 and 6, covering before, after,
            // bedtime, midnight and wakeup in that order. For uid 42, day 1 adds "421" followed by
            // the before-meal max and min.
            for (int day = 1; day <= 6; day++) {
                if (day != 4)
                    hashKeySeed.append(Profile.getInstance(context).getUid()).append(day);

                if (day == 1) {
                    hashKeySeed.append(entity.getBefore_max()).append(entity.getBefore_min());
                } else if (day == 2) {
                    hashKeySeed.append(entity.getAfter_max()).append(entity.getAfter_min());
                } else if (day == 3) {
                    hashKeySeed.append(entity.getBedtime_max()).append(entity.getBedtime_min());
                } else if (day == 5) {
                    hashKeySeed.append(entity.getMidnight_max()).append(entity.getMidnight_min());
                } else if (day == 6) {
                    hashKeySeed.append(entity.getWakeup_max()).append(entity.getWakeup_min());
                } else {
                    Log.d(TAG, "getEncodedKey out of index");
                }
            }
            encodedKey = Md5Base64.getSHA256Base64(hashKeySeed.toString());
        }
        return encodedKey;
    }
}
