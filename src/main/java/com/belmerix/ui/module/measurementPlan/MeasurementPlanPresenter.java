/*
 * Drives a screen that edits a seven-day measurement schedule, eight slots per day from wake-up to
 * bedtime, plus four reminder switches and their minute offsets. getPlanData must run first: it
 * keeps the alert entity, loads the seven day rows from MeasurePlanDAO into an in-memory list and
 * pushes every cell to the view. The select, clear and click methods then change those rows and
 * redraw them. Reminder switches and durations are written to the DAO at once, but the day rows
 * reach the database only in saveAndUploadData. Every edit raises a shared change flag, and saving
 * does nothing unless it is set; when it is set, saving stores new profile config values, saves
 * the rows, uploads if connected, logs an analytics event and refreshes reminder times.
 */
package com.belmerix.ui.module.measurementPlan;

import android.view.View;

import com.belmerix.R;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.authorization.SyncAccount;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.dao.MeasurePlanDAO;
import com.belmerix.gp920beta.models.MeasurePlanAlertEntity;
import com.belmerix.gp920beta.models.MeasurePlanEntity;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.mixpanel.MixPanelHelper;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class MeasurementPlanPresenter implements MeasurementPlanContract.Presenter {
    private static final String TAG = "MeasurementPlanPresenter";

    private MeasurementPlanContract.View measurementPlanView;
    private ResourceService resourceService;
    private MeasurePlanDAO measurePlanDAO;
    private MixPanelHelper mixPanelHelper;

    /**
     * Reminder settings handed in by getPlanData; switch and duration edits change this same
     * object, and it is saved with every day row and folded into the plan key. It is null until
     * getPlanData runs, so the click, switch, duration and save methods all need that call first.
     */
    private MeasurePlanAlertEntity alertEntity;
    /**
     * Scratch cursor that several methods reuse to point at the current day row; its value carries
     * no meaning between calls, and after resetDefaultPlan it refers to the seventh row.
     */
    private MeasurePlanEntity measurePlanEntity;
    /**
     * Seven rows in day order, where list slot 0 holds DAO day 1 and slot 6 holds day 7. The list
     * is empty until getPlanData fills it, so selectAllPlan, clearAllPlan and clickPlan would
     * throw on get if called before it.
     */
    private ArrayList<MeasurePlanEntity> measurePlanEntities = new ArrayList<>();
    /**
     * Set by every edit method and read by saveAndUploadData, so leaving the screen without edits
     * skips all writes and the upload. Nothing in this class sets it back to false, so once true
     * it stays true for this presenter.
     */
    private boolean isChange = false;

    /**
     * Keeps the four collaborators as given; no method checks them for null, so each must be
     * non-null before the first call.
     */
    MeasurementPlanPresenter(MeasurementPlanContract.View measurementPlanView, ResourceService resourceService,
                             MeasurePlanDAO measurePlanDAO, MixPanelHelper mixPanelHelper) {
        this.measurementPlanView = measurementPlanView;
        this.resourceService = resourceService;
        this.measurePlanDAO = measurePlanDAO;
        this.mixPanelHelper = mixPanelHelper;
    }

    @Override
    public void init() {
        measurementPlanView.initView();
    }

    /**
     * Stores the alert entity, rebuilds the seven-row list and paints the whole screen. Each
     * reminder label is the minute count, a space and a localized suffix: wake-up and after-meal
     * use mins_after, before-meal and bedtime use mins_before, so 15 wake-up minutes gives "15 "
     * followed by the mins_after text.
     */
    @Override
    public void getPlanData(MeasurePlanAlertEntity measurePlanAlertEntity) {
        alertEntity = measurePlanAlertEntity;
        // Clearing first keeps the list at exactly seven rows when this runs again; without it the
        // new rows would be appended after the old ones, and slots 0 to 6 would still point at
        // stale data.
        if (!measurePlanEntities.isEmpty()) {
            measurePlanEntities.clear();
        }

        // 從資料庫讀取七天的測量計畫
        for (int index = 0; index < 7; index++) {
            // DAO days are numbered from 1 while list slots start at 0, hence index + 1.
            measurePlanEntities.add(measurePlanDAO.getMeasurePlanEntity(index + 1));
        }

        measurementPlanView.showDefaultView(alertEntity.getReminder_wakeup_meal_minutes() + " " + resourceService.getString(R.string.mins_after),
                alertEntity.getReminder_before_meal_minutes() + " " + resourceService.getString(R.string.mins_before),
                alertEntity.getReminder_after_meal_minutes() + " " + resourceService.getString(R.string.mins_after),
                alertEntity.getReminder_bedtime_meal_minutes() + " " + resourceService.getString(R.string.mins_before),
                alertEntity.getReminder_wakeup_meal_enable(), alertEntity.getReminder_before_meal_enable(),
                alertEntity.getReminder_after_meal_enable(), alertEntity.getReminder_bedtime_meal_enable());

        // The full redraw must come after the list is filled, because resetDefaultPlan reads all
        // seven rows.
        resetDefaultPlan();
    }

    /**
     * Writes 0 to all eight slots of all seven rows and then redraws every cell; clearAllPlan is
     * the mirror that writes 1. Only memory changes here, and the rows reach the database in
     * saveAndUploadData.
     */
    @Override
    public void selectAllPlan() {
        // 選取全選時，所有欄位打勾
        for (int index = 0; index < 7; index++) {
            measurePlanEntity = measurePlanEntities.get(index);
            measurePlanEntity.setWakeup(0);
            measurePlanEntity.setBreakfast_ac(0);
            measurePlanEntity.setBreakfast_pc(0);
            measurePlanEntity.setLunch_ac(0);
            measurePlanEntity.setLunch_pc(0);
            measurePlanEntity.setDinner_ac(0);
            measurePlanEntity.setDinner_pc(0);
            measurePlanEntity.setBed(0);
        }

        // Bulk edits do not redraw cells one by one, so this full redraw is what makes the new
        // values visible.
        resetDefaultPlan();
        isChange = true;
    }

    /**
     * Same loop as selectAllPlan but with the value 1, so select-all followed by clear-all leaves
     * every slot at 1 with the change flag set.
     */
    @Override
    public void clearAllPlan() {
        // 選取清除時，所有欄位打叉
        for (int index = 0; index < 7; index++) {
            measurePlanEntity = measurePlanEntities.get(index);
            measurePlanEntity.setWakeup(1);
            measurePlanEntity.setBreakfast_ac(1);
            measurePlanEntity.setBreakfast_pc(1);
            measurePlanEntity.setLunch_ac(1);
            measurePlanEntity.setLunch_pc(1);
            measurePlanEntity.setDinner_ac(1);
            measurePlanEntity.setDinner_pc(1);
            measurePlanEntity.setBed(1);
        }

        resetDefaultPlan();
        isChange = true;
    }

    /**
     * Returns at once when nothing was edited. Otherwise the steps run in this order: three
     * profile config values, the seven row saves, the upload when connected, the analytics event
     * and the reminder-time refresh. The plan key is computed from the in-memory rows and alert
     * entity before any row is saved, so it matches what is about to be written.
     */
    @Override
    public void saveAndUploadData(ConfigurationService configurationService, boolean isNetworkConnect, NetworkController
            networkController, SyncAccount syncAccount, Profile profile) {
        if (!isChange) {
            return;
        }

        // 如果資料更改後，需要刷新 local DB 中的測量計畫資訊
        // 因為有可能在測量計畫頁沒有更改就返回了，所以需要特別判斷
        configurationService.setConfig(resourceService.getString(R.string.config_section_profile), resourceService.getString(R.string.config_name_profile_measure_plan_key), generateMeasurePlayKey(profile)); //產生新的測量計畫key
        configurationService.setConfig(resourceService.getString(R.string.config_section_profile), resourceService.getString(R.string.config_name_profile_check_account_key), syncAccount.generateAccountKey()); //產生新的驗證key
        configurationService.setConfig(resourceService.getString(R.string.config_section_profile), resourceService.getString(R.string.config_name_profile_key_last_update_date_time), DateFormatTools.getCurrentUTC());  //更新上次儲存的時間

        // Each row is saved together with the same alert entity; the loop runs from 1 to 7 and
        // subtracts one to reach list slots 0 to 6.
        for (int index = 1; index <= 7; index++) {
            measurePlanEntity = measurePlanEntities.get(index - 1);
            measurePlanDAO.saveMeasurePlan(measurePlanEntity, alertEntity);
        }

        // Without a connection only the local database and config are updated; nothing in this
        // method retries the upload.
        if (isNetworkConnect) {
            // 上傳測量計畫
            networkController.measurePlanNotifyUploadV2(measurePlanEntities, alertEntity);
        }

        // MixPanel
        mixPanelHelper.trigger(MixPanelHelper.MixPanelEvent.MeasurementPlan);

        // 刷新測量提醒時間
        configurationService.updateReminderTime();
    }

    /**
     * Each switch updates the in-memory alert entity and immediately writes the enable value to
     * the DAO under a fixed reminder number: 1 wake-up, 2 before meal, 3 after meal, 4 bedtime,
     * the same numbers used in the plan key. That database write happens even if the user never
     * saves; the config keys and upload still wait for saveAndUploadData.
     */
    @Override
    public void switchWakeup(int isOn) {
        isChange = true;
        alertEntity.setReminder_wakeup_meal_enable(isOn);
        measurePlanDAO.updateReminderEnable(1, isOn);
    }

    @Override
    public void switchBeforeMeal(int isOn) {
        isChange = true;
        alertEntity.setReminder_before_meal_enable(isOn);
        measurePlanDAO.updateReminderEnable(2, isOn);
    }

    @Override
    public void switchAfterMeal(int isOn) {
        isChange = true;
        alertEntity.setReminder_after_meal_enable(isOn);
        measurePlanDAO.updateReminderEnable(3, isOn);
    }

    @Override
    public void switchBedTime(int isOn) {
        isChange = true;
        alertEntity.setReminder_bedtime_meal_enable(isOn);
        measurePlanDAO.updateReminderEnable(4, isOn);
    }

    /**
     * Toggles one cell. The first switch maps the tapped view id to a slot 0 to 7, and the second
     * maps it to a day from Monday 1 to Sunday 7. For example iv_sunday_lunch_after_meal gives
     * slot 4 and day 7, so list row 6 has its lunch_pc flipped. The id must be one of the 56 cell
     * ids; for any other id the day stays 0 and get(-1) throws IndexOutOfBoundsException.
     */
    @Override
    public void clickPlan(View view) {
        isChange = true;
        int position = 0, index;
        index = 0;

        switch (view.getId()) {
            case R.id.iv_friday_waketime:
            case R.id.iv_thursday_waketime:
            case R.id.iv_wednesday_waketime:
            case R.id.iv_tuesday_waketime:
            case R.id.iv_monday_waketime:
            case R.id.iv_sunday_waketime:
            case R.id.iv_saturday_waketime:
                position = 0;
                break;
            case R.id.iv_friday_breakfast_before_meal:
            case R.id.iv_thursday_breakfast_before_meal:
            case R.id.iv_wednesday_breakfast_before_meal:
            case R.id.iv_tuesday_breakfast_before_meal:
            case R.id.iv_monday_breakfast_before_meal:
            case R.id.iv_sunday_breakfast_before_meal:
            case R.id.iv_saturday_breakfast_before_meal:
                position = 1;
                break;
            case R.id.iv_friday_breakfast_after_meal:
            case R.id.iv_thursday_breakfast_after_meal:
            case R.id.iv_wednesday_breakfast_after_meal:
            case R.id.iv_tuesday_breakfast_after_meal:
            case R.id.iv_monday_breakfast_after_meal:
            case R.id.iv_sunday_breakfast_after_meal:
            case R.id.iv_saturday_breakfast_after_meal:
                position = 2;
                break;
            case R.id.iv_friday_lunch_before_meal:
            case R.id.iv_thursday_lunch_before_meal:
            case R.id.iv_wednesday_lunch_before_meal:
            case R.id.iv_tuesday_lunch_before_meal:
            case R.id.iv_monday_lunch_before_meal:
            case R.id.iv_sunday_lunch_before_meal:
            case R.id.iv_saturday_lunch_before_meal:
                position = 3;
                break;
            case R.id.iv_friday_lunch_after_meal:
            case R.id.iv_thursday_lunch_after_meal:
            case R.id.iv_wednesday_lunch_after_meal:
            case R.id.iv_tuesday_lunch_after_meal:
            case R.id.iv_monday_lunch_after_meal:
            case R.id.iv_sunday_lunch_after_meal:
            case R.id.iv_saturday_lunch_after_meal:
                position = 4;
                break;
            case R.id.iv_friday_dinner_before_meal:
            case R.id.iv_thursday_dinner_before_meal:
            case R.id.iv_wednesday_dinner_before_meal:
            case R.id.iv_tuesday_dinner_before_meal:
            case R.id.iv_monday_dinner_before_meal:
            case R.id.iv_sunday_dinner_before_meal:
            case R.id.iv_saturday_dinner_before_meal:
                position = 5;
                break;
            case R.id.iv_friday_dinner_after_meal:
            case R.id.iv_thursday_dinner_after_meal:
            case R.id.iv_wednesday_dinner_after_meal:
            case R.id.iv_tuesday_dinner_after_meal:
            case R.id.iv_monday_dinner_after_meal:
            case R.id.iv_sunday_dinner_after_meal:
            case R.id.iv_saturday_dinner_after_meal:
                position = 6;
                break;
            case R.id.iv_friday_bedtime:
            case R.id.iv_thursday_bedtime:
            case R.id.iv_wednesday_bedtime:
            case R.id.iv_tuesday_bedtime:
            case R.id.iv_monday_bedtime:
            case R.id.iv_sunday_bedtime:
            case R.id.iv_saturday_bedtime:
                position = 7;
                break;
        }

        // Days count from Monday, so Saturday is 6 and Sunday 7, and day minus one is the list
        // slot filled from that DAO day in getPlanData.
        switch (view.getId()) {
            case R.id.iv_friday_waketime:
            case R.id.iv_friday_breakfast_before_meal:
            case R.id.iv_friday_breakfast_after_meal:
            case R.id.iv_friday_lunch_before_meal:
            case R.id.iv_friday_lunch_after_meal:
            case R.id.iv_friday_dinner_before_meal:
            case R.id.iv_friday_dinner_after_meal:
            case R.id.iv_friday_bedtime:
                index = 5;
                break;
            case R.id.iv_thursday_waketime:
            case R.id.iv_thursday_breakfast_before_meal:
            case R.id.iv_thursday_breakfast_after_meal:
            case R.id.iv_thursday_lunch_before_meal:
            case R.id.iv_thursday_lunch_after_meal:
            case R.id.iv_thursday_dinner_before_meal:
            case R.id.iv_thursday_dinner_after_meal:
            case R.id.iv_thursday_bedtime:
                index = 4;
                break;
            case R.id.iv_wednesday_waketime:
            case R.id.iv_wednesday_breakfast_before_meal:
            case R.id.iv_wednesday_breakfast_after_meal:
            case R.id.iv_wednesday_lunch_before_meal:
            case R.id.iv_wednesday_lunch_after_meal:
            case R.id.iv_wednesday_dinner_before_meal:
            case R.id.iv_wednesday_dinner_after_meal:
            case R.id.iv_wednesday_bedtime:
                index = 3;
                break;
            case R.id.iv_tuesday_waketime:
            case R.id.iv_tuesday_breakfast_before_meal:
            case R.id.iv_tuesday_breakfast_after_meal:
            case R.id.iv_tuesday_lunch_before_meal:
            case R.id.iv_tuesday_lunch_after_meal:
            case R.id.iv_tuesday_dinner_before_meal:
            case R.id.iv_tuesday_dinner_after_meal:
            case R.id.iv_tuesday_bedtime:
                index = 2;
                break;
            case R.id.iv_monday_waketime:
            case R.id.iv_monday_breakfast_before_meal:
            case R.id.iv_monday_breakfast_after_meal:
            case R.id.iv_monday_lunch_before_meal:
            case R.id.iv_monday_lunch_after_meal:
            case R.id.iv_monday_dinner_before_meal:
            case R.id.iv_monday_dinner_after_meal:
            case R.id.iv_monday_bedtime:
                index = 1;
                break;
            case R.id.iv_sunday_waketime:
            case R.id.iv_sunday_breakfast_before_meal:
            case R.id.iv_sunday_breakfast_after_meal:
            case R.id.iv_sunday_lunch_before_meal:
            case R.id.iv_sunday_lunch_after_meal:
            case R.id.iv_sunday_dinner_before_meal:
            case R.id.iv_sunday_dinner_after_meal:
            case R.id.iv_sunday_bedtime:
                index = 7;
                break;
            case R.id.iv_saturday_waketime:
            case R.id.iv_saturday_breakfast_before_meal:
            case R.id.iv_saturday_breakfast_after_meal:
            case R.id.iv_saturday_lunch_before_meal:
            case R.id.iv_saturday_lunch_after_meal:
            case R.id.iv_saturday_dinner_before_meal:
            case R.id.iv_saturday_dinner_after_meal:
            case R.id.iv_saturday_bedtime:
                index = 6;
                break;
        }

        measurePlanEntity = measurePlanEntities.get(index - 1);
        // Each case flips one flag: a 1 becomes 0, and any other value, not only 0, becomes 1.
        switch (position) {
            case 0:
                if (measurePlanEntity.getWakeup() == 1) {
                    measurePlanEntity.setWakeup(0);
                } else {
                    measurePlanEntity.setWakeup(1);
                }
                break;
            case 1:
                if (measurePlanEntity.getBreakfast_ac() == 1) {
                    measurePlanEntity.setBreakfast_ac(0);
                } else {
                    measurePlanEntity.setBreakfast_ac(1);
                }
                break;
            case 2:
                if (measurePlanEntity.getBreakfast_pc() == 1) {
                    measurePlanEntity.setBreakfast_pc(0);
                } else {
                    measurePlanEntity.setBreakfast_pc(1);
                }
                break;
            case 3:
                if (measurePlanEntity.getLunch_ac() == 1) {
                    measurePlanEntity.setLunch_ac(0);
                } else {
                    measurePlanEntity.setLunch_ac(1);
                }
                break;
            case 4:
                if (measurePlanEntity.getLunch_pc() == 1) {
                    measurePlanEntity.setLunch_pc(0);
                } else {
                    measurePlanEntity.setLunch_pc(1);
                }
                break;
            case 5:
                if (measurePlanEntity.getDinner_ac() == 1) {
                    measurePlanEntity.setDinner_ac(0);
                } else {
                    measurePlanEntity.setDinner_ac(1);
                }
                break;
            case 6:
                if (measurePlanEntity.getDinner_pc() == 1) {
                    measurePlanEntity.setDinner_pc(0);
                } else {
                    measurePlanEntity.setDinner_pc(1);
                }
                break;
            case 7:
                if (measurePlanEntity.getBed() == 1) {
                    measurePlanEntity.setBed(0);
                } else {
                    measurePlanEntity.setBed(1);
                }
                break;
        }

        // Only the tapped cell is redrawn. The view receives its day and slot plus all eight flags
        // of that row as booleans, each true where the stored value is 1.
        measurementPlanView.reloadMeasurementPlan(index, position, measurePlanEntity.getWakeup() == 1,
                measurePlanEntity.getBreakfast_ac() == 1, measurePlanEntity.getBreakfast_pc() == 1,
                measurePlanEntity.getLunch_ac() == 1, measurePlanEntity.getLunch_pc() == 1,
                measurePlanEntity.getDinner_ac() == 1, measurePlanEntity.getDinner_pc() == 1,
                measurePlanEntity.getBed() == 1);
    }

    /**
     * The dialog takes a selection index that starts at 0 for 1 minute, so a stored 20 minutes
     * opens at index 19. A stored 0 counts as unset and opens at index 14, which is 15 minutes.
     */
    @Override
    public void clickWakeupDuration() {
        // 起床餐前
        if (alertEntity.getReminder_wakeup_meal_minutes() != 0) {
            measurementPlanView.showWakeupDialog(alertEntity.getReminder_wakeup_meal_minutes() - 1 /*因選單是用array格式有0，但Minute剩下1~Max*/, resourceService.getString(R.string.wakeup));
        } else {
            // 在測量計畫頁的起床餐前默認值是15分後
            measurementPlanView.showWakeupDialog(14, resourceService.getString(R.string.wakeup));
        }
    }

    /**
     * Same mapping as clickWakeupDuration; an unset value opens at index 14, which is 15 minutes.
     */
    @Override
    public void clickBeforeMealDuration() {
        // 餐前
        if (alertEntity.getReminder_before_meal_minutes() != 0) {
            measurementPlanView.showBeforeMealDialog(alertEntity.getReminder_before_meal_minutes() - 1, resourceService.getString(R.string.before_meal));
        } else {
            // 在測量計畫頁的餐前默認值是15分
            measurementPlanView.showBeforeMealDialog(14, resourceService.getString(R.string.before_meal));
        }
    }

    /**
     * An unset after-meal value opens at index 89, which the dialog shows as 90 minutes.
     */
    @Override
    public void clickAfterMealDuration() {
        // 餐後兩小時
        if (alertEntity.getReminder_after_meal_minutes() != 0) {
            measurementPlanView.showAfterMealDialog(alertEntity.getReminder_after_meal_minutes() - 1, resourceService.getString(R.string.after_meal));
        } else {
            // 餐後兩小時默認值是90分鐘後
            measurementPlanView.showAfterMealDialog(89, resourceService.getString(R.string.after_meal));
        }
    }

    /**
     * An unset bedtime value opens at index 9, which is 10 minutes.
     */
    @Override
    public void clickBedTimeDuration() {
        // 睡前
        if (alertEntity.getReminder_bedtime_meal_minutes() != 0) {
            measurementPlanView.showBedTimeDialog(alertEntity.getReminder_bedtime_meal_minutes() - 1, resourceService.getString(R.string.bedtime));
        } else {
            // 在測量計畫頁睡前的默認值是10分鐘前
            measurementPlanView.showBedTimeDialog(9, resourceService.getString(R.string.bedtime));
        }
    }

    /**
     * The chosen number goes into the alert entity, straight into the DAO under reminder number 1,
     * and into the label with the mins_after suffix, so 30 gives "30 " plus that text. It is taken
     * as minutes, not as a dialog index: reopening the dialog subtracts one from it again.
     */
    @Override
    public void saveWakeupDuration(int number) {
        isChange = true;
        alertEntity.setReminder_wakeup_meal_minutes(number);
        measurePlanDAO.updateReminderTime(1, number);
        measurementPlanView.showWakeupDuration(number + " " + resourceService.getString(R.string.mins_after));
    }

    /**
     * Reminder number 2, labelled with the mins_before suffix.
     */
    @Override
    public void saveBeforeMealDuration(int number) {
        isChange = true;
        alertEntity.setReminder_before_meal_minutes(number);
        measurePlanDAO.updateReminderTime(2, number);
        measurementPlanView.showBeforeMealDuration(number + " " + resourceService.getString(R.string.mins_before));
    }

    /**
     * Reminder number 3, labelled with the mins_after suffix.
     */
    @Override
    public void saveAfterMealDuration(int number) {
        isChange = true;
        alertEntity.setReminder_after_meal_minutes(number);
        measurePlanDAO.updateReminderTime(3, number);
        measurementPlanView.showAfterMealDuration(number + " " + resourceService.getString(R.string.mins_after));
    }

    /**
     * Reminder number 4, labelled with the mins_before suffix like the before-meal reminder.
     */
    @Override
    public void saveBedTimeDuration(int number) {
        isChange = true;
        alertEntity.setReminder_bedtime_meal_minutes(number);
        measurePlanDAO.updateReminderTime(4, number);
        measurementPlanView.showBedTimeDuration(number + " " + resourceService.getString(R.string.mins_before));
    }

    // 重設測量計畫
    private void resetDefaultPlan() {
        // Redraws the whole grid by calling reloadMeasurementPlan once per day and slot, 7 × 8 =
        // 56 calls, each carrying the full row of that day so the view can pick the flag for its
        // cell. All seven rows must already be loaded.
        for (int index = 1; index <= 7; index++) {
            measurePlanEntity = measurePlanEntities.get(index - 1);
            for (int position = 0; position <= 7; position++) {
                measurementPlanView.reloadMeasurementPlan(index, position, measurePlanEntity.getWakeup() == 1,
                        measurePlanEntity.getBreakfast_ac() == 1, measurePlanEntity.getBreakfast_pc() == 1,
                        measurePlanEntity.getLunch_ac() == 1, measurePlanEntity.getLunch_pc() == 1,
                        measurePlanEntity.getDinner_ac() == 1, measurePlanEntity.getDinner_pc() == 1,
                        measurePlanEntity.getBed() == 1);
            }
        }
    }

    // 產生測量計畫key (SHA-256)
    private String generateMeasurePlayKey(Profile mProfile) {
        // The key stays empty if hashing throws, and saveAndUploadData then writes that empty key
        // to config unchanged.
        String measurePlanKey = "";
        StringBuilder builder = new StringBuilder();
        // The input is the uid, then each row's type and eight flags, then each reminder's number,
        // enable value and minutes, all joined with no separators. With uid u, a row of type 1
        // with all flags 0 adds u100000000, and wake-up enabled as 1 with 15 minutes adds 1115.
        // Changing this field order changes every key produced.
        builder.append(mProfile.getUid());

        for (MeasurePlanEntity entity : measurePlanEntities) {
            builder.append(entity.getType());
            builder.append(entity.getWakeup());
            builder.append(entity.getBreakfast_ac());
            builder.append(entity.getBreakfast_pc());
            builder.append(entity.getLunch_ac());
            builder.append(entity.getLunch_pc());
            builder.append(entity.getDinner_ac());
            builder.append(entity.getDinner_pc());
            builder.append(entity.getBed());
        }

        builder.append(1).append(alertEntity.getReminder_wakeup_meal_enable()).append(alertEntity.getReminder_wakeup_meal_minutes())
                .append(2).append(alertEntity.getReminder_before_meal_enable()).append(alertEntity.getReminder_before_meal_minutes())
                .append(3).append(alertEntity.getReminder_after_meal_enable()).append(alertEntity.getReminder_after_meal_minutes())
                .append(4).append(alertEntity.getReminder_bedtime_meal_enable()).append(alertEntity.getReminder_bedtime_meal_minutes());

        // The joined text is hashed by Md5Base64.getSHA256Base64; on NoSuchAlgorithmException the
        // printed stack trace is the only sign of failure.
        try {
            measurePlanKey = Md5Base64.getSHA256Base64(builder.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return measurePlanKey;
    }
}
