/*
 * Defines both sides of the measurement plan screen. View methods are what the presenter calls to
 * draw durations, switches, grid cells and picker dialogs. Presenter methods are what the view
 * calls on clicks, switch changes, dialog confirmations and leaving.
 */
package com.belmerix.ui.module.measurementPlan;

import com.belmerix.gp920beta.authorization.SyncAccount;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.models.MeasurePlanAlertEntity;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.Profile;

public interface MeasurementPlanContract {
    /**
     * Open flags are ints with 1 meaning on; durations arrive as display strings and dialog
     * defaults as picker indexes.
     */
    interface View {
        void initView();

        void showDefaultView(String wakeupDuration, String beforeMealDuration, String afterMealDuration,
                             String bedTimeDuration, int wakeupOpen, int beforeMealOpen,
                             int afterMealOpen, int bedTimeOpen);

        /**
         * day and period pick one grid cell, and the activity's implementation reads only the flag
         * for that period.
         */
        void reloadMeasurementPlan(int day, int period, boolean isOpenWakeup, boolean isOpenBreakfastAc, boolean isOpenBreakfastPc, boolean isOpenLunchAc, boolean isOpenLunchPc, boolean isOpenDinnerAc, boolean isOpenDinnerPc, boolean isOpenBed);

        void showWakeupDialog(int defaultValue, String title);

        void showBeforeMealDialog(int defaultValue, String title);

        void showAfterMealDialog(int defaultValue, String title);

        void showBedTimeDialog(int defaultValue, String title);

        void showWakeupDuration(String duration);

        void showBeforeMealDuration(String duration);

        void showAfterMealDuration(String duration);

        void showBedTimeDuration(String duration);
    }

    interface Presenter {
        void init();

        void getPlanData(MeasurePlanAlertEntity plan);

        void clickPlan(android.view.View v);

        void selectAllPlan();

        void clearAllPlan();

        void clickWakeupDuration();

        void clickBeforeMealDuration();

        void clickAfterMealDuration();

        void clickBedTimeDuration();

        /**
         * The picker dialog sends values in 1..120.
         */
        void saveWakeupDuration(int value);

        void saveBeforeMealDuration(int value);

        void saveAfterMealDuration(int value);

        void saveBedTimeDuration(int value);

        /**
         * onOff is 1 for on and 0 for off.
         */
        void switchWakeup(int onOff);

        void switchBeforeMeal(int onOff);

        void switchAfterMeal(int onOff);

        void switchBedTime(int onOff);

        /**
         * Called when leaving the screen, with the connectivity state the view reads at that
         * moment.
         */
        void saveAndUploadData(ConfigurationService configurationService, boolean isNetworkAvailable, NetworkController networkController, SyncAccount syncAccount, Profile profile);
    }
}
