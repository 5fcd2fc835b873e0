/*
 * Builds a manually entered glucose record from a value and a time, saves it through the glucose
 * record DAO and reports the result to the view. saveData calls createEntity to fill the measure,
 * display, period, mark, weekend and goal fields, then asks the DAO whether a matching record
 * exists. A new record is inserted, an existing soft-deleted one is restored and an existing live
 * one is reported as a failure. uploadGlucoseRecordEntity is a separate call that hands a saved
 * entity to the upload queue.
 */
package com.belmerix.ui.module.newGlucose

import android.content.Context

import com.belmerix.gp920beta.authorization.UploadGlucoseRecordQueue
import com.belmerix.gp920beta.database.ISQLiteDatabaseManager
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.MarkPeriod
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.RegularDailySchedule
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.GlucoseValueTool

import java.util.Date

class NewGlucoseResultPresenter(
    private val view: NewGlucoseResultContract.View,
    private val sqLiteDatabaseManager: ISQLiteDatabaseManager
) : NewGlucoseResultContract.Presenter {

    override fun saveData(context: Context, glucoseValue: Float, dateTime: Date, uid: Long) {
        val recordEntity: GlucoseRecordEntity = createEntity(context, glucoseValue, dateTime)
        val glucoseRecordDAO = sqLiteDatabaseManager.provideGlucoseRecordDAO()
        // Every date field comes from this 14-digit stamp: the date keeps its first eight digits
        // (year, month, day), and createEntity also takes the HHmm part.
        val measureDateTime = DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmmss").format(dateTime)
        val measureDate = DateFormatTools.getCustomDateFormat(
            measureDateTime,
            "yyyyMMddHHmmss",
            "yyyyMMdd"
        )
        val calendarPopup = DateFormatTools.getCustomUTCFormat(
            measureDateTime,
            "yyyyMMddHHmmss"
        )
        // Zero is treated as no match; any other value is used as the row id of the existing
        // record.
        val recordId = glucoseRecordDAO.isRecordHadExist(recordEntity)

        recordEntity.userId = uid

        if (recordId == 0) {
            val saveRecordToDatabase = glucoseRecordDAO.saveRecordToDatabase(recordEntity)

            // A zero row id from the insert is treated as no save, and then neither onSaveSuccess
            // nor onSaveFail is called.
            if (saveRecordToDatabase != 0L) {
                recordEntity.id = saveRecordToDatabase.toInt()
                // Only a fresh insert stores a key entry for the new id and uid; the restore
                // branch below does not.
                KeyDAO(context).saveStaticKeybyGREntity(recordEntity, uid)
                view.onSaveSuccess(recordEntity, measureDate, calendarPopup)
            }

        } else {
            // use closes the returned resource when the block ends, on either branch.
            glucoseRecordDAO.getRecordById(recordId.toInt()).use {
                val hadRecordEntity = GlucoseRecordEntity(it)
                // A soft-deleted match is revived by clearing isDelete, stamping a new modify time
                // and saving it again; the stored entity, not the one just built, is sent to the
                // view.
                if (hadRecordEntity.isDelete == 1) {
                    hadRecordEntity.isDelete = 0
                    hadRecordEntity.lastModifyTime = DateFormatTools.getCurrentUTC()
                    glucoseRecordDAO.saveRecordToDatabase(hadRecordEntity)
                    view.onSaveSuccess(hadRecordEntity, measureDate, calendarPopup)
                } else {
                    view.onSaveFail()
                }
            }
        }
    }

    override fun uploadGlucoseRecordEntity(context: Context, entity: GlucoseRecordEntity) {
        // Without connectivity the entity is neither uploaded nor queued here.
        if (NetworkUtil.getConnectivityEnable(context))
            UploadGlucoseRecordQueue.getInstance().startUploadGlucoseRecord(entity, false)

    }

    private fun createEntity(context: Context, glucoseValue: Float, dateTime: Date): GlucoseRecordEntity {
        val recordEntity = GlucoseRecordEntity(context)
        val aMeasureDateTime = DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmmss").format(dateTime)

        val aMeasureDate = DateFormatTools.getCustomDateFormat(
            aMeasureDateTime,
            "yyyyMMddHHmmss",
            "yyyyMMdd"
        )
        val aMeasureTime = DateFormatTools.getCustomDateFormat(
            aMeasureDateTime,
            "yyyyMMddHHmmss",
            "HHmm"
        )

        // Float.toInt truncates toward zero, so 123.9 becomes 123; the stored and displayed values
        // are the same integer.
        val iGlucoseValue = glucoseValue.toInt()
        recordEntity.glucoseValue = iGlucoseValue
        recordEntity.displayGlucoseValue = iGlucoseValue
        recordEntity.displayMeasureDatetime = aMeasureDateTime
        recordEntity.displayMeasureDate = aMeasureDate
        recordEntity.displayMeasureTime = aMeasureTime
        recordEntity.lastModifyTime = DateFormatTools.getCurrentUTC()
        recordEntity.utcTime = DateFormatTools.getCustomUTCFormat(aMeasureDateTime, "yyyyMMddHHmmss")

        recordEntity.measureDatetime = aMeasureDateTime
        recordEntity.measureDate = aMeasureDate
        recordEntity.measureTime = aMeasureTime

        recordEntity.sequenceCount = 0
        recordEntity.dataType = GlucoseRecord.DATA_TYPE_MANUAL

        // Period and mark come from one index computed from the display stamp, so they stay
        // consistent with each other; the measure and display copies get the same ids.
        val period = MarkPeriod(RegularDailySchedule())
        val periodIndexWithMeasureMark = period.getPeriodIndexWithMeasureMark(recordEntity.displayMeasureDatetime, 0)
        val periodId = period.getPeriod(periodIndexWithMeasureMark)
        val markId = period.getMark(periodIndexWithMeasureMark)

        recordEntity.measureMark = markId
        recordEntity.displayMeasureMark = markId
        recordEntity.measurePeriod = periodId
        recordEntity.displayMeasurePeriod = periodId

        // Weekend status is looked up by the yyyyMMdd date through the global
        // SQLiteDatabaseManager instance, not the manager passed to the constructor.
        val isWeekend = SQLiteDatabaseManager.getInstance().provideConfigurationService().getDataForWeekend(recordEntity.displayMeasureDate)
        recordEntity.isWeekend = isWeekend

        // These two run last, after the value, time and period fields are set, so each receives
        // the filled-in entity.
        recordEntity.resetIsOutOfGoal(context)
        recordEntity.vestingDay = GlucoseValueTool.getVestingDay(recordEntity)

        return recordEntity
    }

}
