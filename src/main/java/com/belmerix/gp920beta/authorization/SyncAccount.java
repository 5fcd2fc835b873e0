/*
 * Checks the account's sync state with the server and reacts to the reply section by section.
 * checkAccount loads six per-section keys (info, avatar, meter, measure range, daily schedule,
 * measure plan) from the profile config. It hashes them into one account key and sends that with
 * the uid and last update time. clientUpdate or serverUpdate then compare each section key in the
 * server reply with the loaded ones, and for each that differs they download or upload that
 * section through NetworkController or a background task. Because those comparisons read the
 * fields filled by getKey, checkAccount must run first on the same instance.
 */
package com.belmerix.gp920beta.authorization;

import android.content.Context;
import android.net.Uri;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.tasks.GlycemicGoalSyncTask;
import com.belmerix.gp920beta.authorization.tasks.MeterCompareTask;
import com.belmerix.gp920beta.authorization.tasks.RegularDailyScheduleSyncTask;
import com.belmerix.gp920beta.authorization.tasks.UserInfoDownloadTask;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.MeasurePlanDAO;
import com.belmerix.gp920beta.models.MeasurePlanAlertEntity;
import com.belmerix.gp920beta.models.MeasurePlanEntity;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.FilePath;
import com.belmerix.gp920beta.utilities.ImageUtility;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.AvatarType;
import com.belmerix.utils.InputHelper;
import com.google.gson.JsonObject;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class SyncAccount {

    private final String TAG = SyncAccount.class.getSimpleName();
    private Context context;
    private ConfigurationService configurationService;
    private String info_key;
    private String avatar_key;
    private String meter_key;
    private String measure_range_key;
    private String daily_schedule_key;
    private String measure_plan_key;
    /**
     * When true, getKey and getLast_update_date_time return "NONE" without reading config, so the
     * section fields stay null and every section in the reply counts as changed.
     */
    private boolean firstLogin = false;

    public SyncAccount(Context context) {
        this.context = context;
        configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
    }

    /**
     * Also refreshes the six section-key fields, which clientUpdate, serverUpdate and
     * generateAccountKey read later.
     */
    private String getKey() {
        if (firstLogin) {
            return "NONE";
        } else {
            info_key = configurationService.getConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_info_key), "");
            avatar_key = configurationService.getConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_avatar_key), "");
            meter_key = configurationService.getConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_meter_key), "");
            measure_range_key = configurationService.getConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_measure_range_key), "");
            daily_schedule_key = configurationService.getConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_daily_schedule_key), "");
            measure_plan_key = configurationService.getConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_measure_plan_key), "");
        }

        return generateAccountKey();
    }

    public String generateAccountKey() {

        // The six keys are joined in a fixed order with no separator, so reordering them changes
        // the account key.
        String key_seed = info_key + avatar_key + meter_key
                + measure_range_key + daily_schedule_key + measure_plan_key;

        // If every loaded key is empty the seed is empty and "NONE" is returned instead of a hash.
        if (InputHelper.isNotEmpty(key_seed)) {
            try {
                return Md5Base64.getSHA256Base64(key_seed);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "NONE";
            }
        } else {
            return "NONE";
        }
    }

    private String getLast_update_date_time() {
        if (firstLogin) {
            return "NONE";
        } else {

            String last_update = configurationService.getConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_key_last_update_date_time), "");

            if (InputHelper.isNotEmpty(last_update)) {
                return last_update;
            } else {
                return "NONE";
            }
        }
    }

    public void checkAccount() {

        NetworkController.getInstance().checkAccount(Profile.getInstance(context).getUid(),
                getKey(), getLast_update_date_time());
    }

    /**
     * Every reply field must be present: JsonObject.get returns null for a missing name, and
     * getAsString on that null throws.
     */
    public void clientUpdate(JsonObject replyJsonObject) {

        if (!replyJsonObject.get("info").getAsString().equals(info_key)) {

            String offline_modify = configurationService.getConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_offline_modify), "0");

            // A flag of "1" calls userInfoModify instead of starting UserInfoDownloadTask.
            if (offline_modify.equals("1")) {
                NetworkController.getInstance().userInfoModify();
            } else {
                new UserInfoDownloadTask(context).start();
            }
        }

        if (!replyJsonObject.get("avatar").getAsString().equals(avatar_key)) {
            long userId = Profile.getInstance(context).getUid();

            // This local shadows the field, so the field keeps the value loaded by getKey for the
            // rest of this pass.
            String avatar_key = replyJsonObject.get("avatar").getAsString();
            configurationService.setConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_avatar_key), avatar_key);

            NetworkController.getInstance().avatarGet(userId, AvatarType.Default, true);
        }

        // A meter difference always starts MeterCompareTask, here and in serverUpdate alike.
        if (!replyJsonObject.get("meter").getAsString().equals(meter_key)) {
            new MeterCompareTask(context).start();
        }

        if (!replyJsonObject.get("measureRange").getAsString().equals(measure_range_key)) {
            new GlycemicGoalSyncTask(context, false).start();
        }

        if (!replyJsonObject.get("dailySchedule").getAsString().equals(daily_schedule_key)) {
            new RegularDailyScheduleSyncTask(context).start();
        }

        if (!replyJsonObject.get("measurePlan").getAsString().equals(measure_plan_key)) {

            // The request uses the stored local measure-plan key and the profile last-update time,
            // not the value from the reply. Each is replaced by "NONE" when empty.
            String measureKey = configurationService.getConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_measure_plan_key), "");

            if (InputHelper.isEmpty(measureKey))
                measureKey = "NONE";

            String measureLastUpdate = configurationService.getConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_key_last_update_date_time), "");
            if (InputHelper.isEmpty(measureLastUpdate))
                measureLastUpdate = "NONE";

            NetworkController.getInstance().measurePlanSync(measureKey, measureLastUpdate);
        }
    }

    /**
     * Mirrors clientUpdate, but info, avatar and measure-plan differences are pushed from local
     * data. Afterwards the check-account key is rewritten from the section keys that getKey
     * loaded.
     */
    public void serverUpdate(JsonObject replyJsonObject) {

        if (!replyJsonObject.get("info").getAsString().equals(info_key)) {
            NetworkController.getInstance().userInfoModify();
        }

        if (!replyJsonObject.get("avatar").getAsString().equals(avatar_key)) {

            // The avatar upload reads the file at the avatar directory plus "/<uid>_avatar.png",
            // so uid 42 gives ".../42_avatar.png".
            String filePath = new FilePath(context).getAvatarDirectory() + "/" + Profile.getInstance(context).getUid() + "_avatar.png";
            ImageUtility imageUtility = new ImageUtility(context);
            File imageFile = new File(filePath);
            Uri imageFileUri = Uri.fromFile(imageFile);
            String mime = imageUtility.getMimeType(imageFileUri);

            NetworkController.getInstance().avatarUpd(filePath, mime);
        }

        if (!replyJsonObject.get("meter").getAsString().equals(meter_key)) {
            new MeterCompareTask(context).start();
        }

        if (!replyJsonObject.get("measureRange").getAsString().equals(measure_range_key)) {
            new GlycemicGoalSyncTask(context, false).start();
        }

        if (!replyJsonObject.get("dailySchedule").getAsString().equals(daily_schedule_key)) {
            new RegularDailyScheduleSyncTask(context).start();
        }

        if (!replyJsonObject.get("measurePlan").getAsString().equals(measure_plan_key)) {

            ArrayList<MeasurePlanEntity> plans = new ArrayList<>();
            MeasurePlanAlertEntity planAlert = new MeasurePlanAlertEntity(context);
            MeasurePlanDAO planDAO = MeasurePlanDAO.getInstance(context);
            // Collects the plans for days 1 to 7 from MeasurePlanDAO and uploads them together
            // with the alert settings.
            for (int i = 0; i < 7; i++) {
                plans.add(planDAO.getMeasurePlanEntity(i + 1));
            }
            NetworkController.getInstance().measurePlanNotifyUploadV2(plans, planAlert);
        }

        // Cleared before the new key is written; generateAccountKey may return "NONE" when all
        // loaded keys are empty.
        configurationService.setConfig(context.getString(R.string.config_section_profile),
                context.getString(R.string.config_name_profile_check_account_key), "");
        configurationService.setConfig(context.getString(R.string.config_section_profile),
                context.getString(R.string.config_name_profile_check_account_key), generateAccountKey());
    }

    /**
     * Must be set before checkAccount for the "NONE" values to be sent.
     */
    public void setFirstLogin(boolean isFirstLogin) {

        this.firstLogin = isFirstLogin;
    }
}
