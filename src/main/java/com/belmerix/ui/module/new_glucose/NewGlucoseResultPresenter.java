/*
 * Turns an mg/dL reading and a measurement time into a glucose record, stores it in the local
 * database through the DAO, and reports the outcome to the view. createEntity fills in the time
 * fields, period and mark, weekend flag and goal flags. saveData then looks for a matching row:
 * with none, it inserts the record and saves a key; a matching soft-deleted row is restored; a
 * live match fails. Upload is a separate call the view makes after success, and it is queued only
 * when the network is available.
 */
package com.belmerix.ui.module.new_glucose;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.authorization.UploadGlucoseRecordQueue;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.database.tables.GlucoseRecord;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.MarkPeriod;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.RegularDailySchedule;
import com.belmerix.utils.DateFormatCalculationUtils;
import com.belmerix.utils.GlucoseValueTool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewGlucoseResultPresenter implements NewGlucoseResultContract.Presenter {

    private static final String TAG = NewGlucoseResultPresenter.class.getSimpleName();
    /**
     * Set once in the constructor; every callback runs on the thread that called saveData.
     */
    private NewGlucoseResultContract.View view;

    NewGlucoseResultPresenter(NewGlucoseResultContract.View view) {
        this.view = view;
    }

    @Override
    public void saveData(Context context, float value, Date date, long uid) {
        GlucoseRecordEntity entity = createEntity(context, value, date);
        GlucoseRecordDAO glucoseRecordDAO = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();
        DateFormatCalculationUtils.Companion dateFormatCalculationUtils = DateFormatCalculationUtils.Companion;
        // The time is formatted as in createEntity so the view gets the yyyyMMdd date and the UTC
        // string for the information screen.
        SimpleDateFormat simpleDateFormatSave = dateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmmss");
        String measureDatetime = simpleDateFormatSave.format(date);
        String displayMeasureDate = DateFormatTools.getCustomDateFormat(measureDatetime, "yyyyMMddHHmmss", "yyyyMMdd");
        String measureDatetimeUTC = DateFormatTools.getCustomUTCFormat(measureDatetime, "yyyyMMddHHmmss");

        // The DAO returns 0 when no matching row exists; otherwise it returns that row's id.
        long id = glucoseRecordDAO.isRecordHadExist(entity);
        // The user id is set before any insert so that it is stored with the new row.
        entity.setUserId(uid);
        if (id == 0) {
            long generatedRowId = glucoseRecordDAO.saveRecordToDatabase(entity);
            // A row id of 0 is taken as a failed insert, and neither view callback runs.
            if (generatedRowId != 0) {
                // The new row id goes onto the entity so the view can open the information page by
                // id.
                entity.setId((int) generatedRowId);
                KeyDAO keyDAO = new KeyDAO(context);
                // A key is saved only for newly inserted rows, not for restored ones.
                keyDAO.saveStaticKeybyGREntity(entity, uid);
                view.onSaveSuccess(entity, displayMeasureDate, measureDatetimeUTC);
            }
        } else {
            // try-with-resources closes the cursor after the row is read.
            try (Cursor cursor = glucoseRecordDAO.getRecordById((int) id)) {
                GlucoseRecordEntity glucoseRecordEntity = new GlucoseRecordEntity(cursor);
                // A soft-deleted match is restored by clearing its delete flag and refreshing its
                // modify time; the view receives the row as read from the cursor, not the entity
                // built from the new input.
                if (glucoseRecordEntity.getIsDelete() == 1) {
                    glucoseRecordEntity.setIsDelete(0);
                    glucoseRecordEntity.setLastModifyTime(DateFormatTools.getCurrentUTC());
                    long generatedRowId = glucoseRecordDAO.saveRecordToDatabase(glucoseRecordEntity);
                    Log.d(TAG, "saveData: " + generatedRowId);
                    view.onSaveSuccess(glucoseRecordEntity, displayMeasureDate, measureDatetimeUTC);
                } else {
                    // A live duplicate is not overwritten; the view only shows the failure toast.
                    view.onSaveFail();
                }
            }
        }
    }

    @Override
    public void uploadGlucoseRecordEntity(Context context, GlucoseRecordEntity entity) {
        // Without connectivity nothing is queued here.
        if (NetworkUtil.getConnectivityEnable(context)) {
            UploadGlucoseRecordQueue.Companion.getInstance().startUploadGlucoseRecord(entity, false);
        }
    }

    private GlucoseRecordEntity createEntity(Context context, float value, Date date) {
        GlucoseRecordEntity entity = new GlucoseRecordEntity(context);
        DateFormatCalculationUtils.Companion dateFormatCalculationUtils = DateFormatCalculationUtils.Companion;
        SimpleDateFormat simpleDateFormatSave = dateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmmss");
        String measureDatetime = simpleDateFormatSave.format(date);
        String displayMeasureDate = DateFormatTools.getCustomDateFormat(measureDatetime, "yyyyMMddHHmmss", "yyyyMMdd");
        String displayMeasureTime = DateFormatTools.getCustomDateFormat(measureDatetime, "yyyyMMddHHmmss", "HHmm");
        // The int cast truncates, so 99.9 is stored as 99; the stored and display values are equal
        // because the input is already in mg/dL.
        entity.setGlucoseValue((int) value);
        entity.setDisplayGlucoseValue((int) value);
        entity.setDisplayMeasureDatetime(measureDatetime);
        entity.setDisplayMeasureDate(displayMeasureDate);
        entity.setDisplayMeasureTime(displayMeasureTime);
        // Modify time is the current UTC time, while utcTime is derived from the local measurement
        // time.
        entity.setLastModifyTime(DateFormatTools.getCurrentUTC());
        entity.setUtcTime(DateFormatTools.getCustomUTCFormat(measureDatetime, "yyyyMMddHHmmss"));
        entity.setMeasureDatetime(measureDatetime);
        entity.setMeasureDate(displayMeasureDate);
        entity.setMeasureTime(displayMeasureTime);
        entity.setSequenceCount(0);
        entity.setDataType(GlucoseRecord.DATA_TYPE_MANUAL);
        // Period and mark both come from one period index, computed from the display datetime
        // under the regular daily schedule, so they always agree.
        MarkPeriod markPeriod = new MarkPeriod(new RegularDailySchedule());
        int periodIndex = markPeriod.getPeriodIndexWithMeasureMark(entity.getDisplayMeasureDatetime(), 0);
        int period = markPeriod.getPeriod(periodIndex);
        int mark = markPeriod.getMark(periodIndex);
        entity.setMeasureMark(mark);
        entity.setDisplayMeasureMark(mark);
        entity.setMeasurePeriod(period);
        entity.setDisplayMeasurePeriod(period);
        // The weekend flag is looked up from configuration by display date.
        int isWeekend = SQLiteDatabaseManager.getInstance().provideConfigurationService().getDataForWeekend(entity.getDisplayMeasureDate());
        entity.setIsWeekend(isWeekend);
        // Goal status is reset after value, period and mark are filled in, and the vesting day is
        // computed last from the finished entity.
        entity.resetIsOutOfGoal(context);
        entity.setVestingDay(GlucoseValueTool.getVestingDay(entity));
        return entity;
    }
}
