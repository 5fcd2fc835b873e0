/*
 * Implements the HbA1c presenter, which reads settings through the SQLite configuration service
 * and writes records through the database manager. Because it delegates the view interface to the
 * given view, calls such as saveFinish go straight to it. The care-team list is held newest-first
 * in memory and stored oldest-first. checkCareTeamValue must run before saveCareTeamValue, or the
 * stored list is overwritten with only the new entries.
 */
package com.belmerix.ui.module.inputHba1c

import com.belmerix.R
import com.belmerix.database.IDatabaseManager
import com.belmerix.database.entity.HbA1cRecord
import com.belmerix.gp920beta.database.ISQLiteDatabaseManager
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.DateFormatCalculationUtils

import java.util.Calendar
import java.util.TimeZone

class InputHbA1cPresenter(
    view: InputHbA1cContract.View,
    private val sqLiteDatabaseManager: ISQLiteDatabaseManager,
    private val resourceService: IResourceService,
    private val databaseManager: IDatabaseManager,
    private val networkController: NetworkController
) : InputHbA1cContract.Presenter, InputHbA1cContract.View by view {

    private val editValueList: MutableList<String> = mutableListOf()

    override fun checkIs24Hour() {
        val config = sqLiteDatabaseManager.provideConfigurationService()
            .getConfig(
                resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.is_24_hour_view),
                resourceService.getString(R.string.is_24_hour_view_default)
            )
        // Any config value other than exactly "1" gives false.
        val is24t = config == "1"
        set24HourConfigValue(is24t)
    }

    override fun saveHbA1cRecord(timeCalendar: Calendar, hbA1cValue: Float, careTeamValue: String) {
        // Effective date is stored in UTC
        val dateFormat = DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmmss")
        // Without this line the device time zone would be used, so 09:00 at UTC+8 would not be
        // stored as 01:00.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val effectiveDate = dateFormat.format(timeCalendar.time)
        val hbA1cRecord = HbA1cRecord(
            recordId = 0,
            effectiveDate = effectiveDate,
            usage = 0f,
            hbA1cValue = hbA1cValue,
            isManual = HbA1cRecord.Manual,
            isSyncToServer = HbA1cRecord.UnSync,
            isDelete = HbA1cRecord.UnDelete,
            source = careTeamValue.ifBlank { "" }
        )
        // The callback flag decides the outcome. On true the record is uploaded and the view is
        // told the save finished; on false only saveFailed is called.
        databaseManager.provideNewHbA1cRecordDataSource().insertToCheckEffectiveDate(hbA1cRecord) {
            if (it) {
                networkController.uploadHbA1c(hbA1cRecord)
                saveFinish()
            } else {
                saveFailed()
            }
        }

    }

    override fun checkCareTeamValue() {
        val configValue = sqLiteDatabaseManager.provideConfigurationService()
                .getConfig("inputHbA1c", "editData", "")
        if (configValue.isNotEmpty()) {
            // Parses the stored text, so "[A, B, C]" becomes A, B, C and is then reversed to C, B,
            // A.
            configValue.replace("[", "")
                .replace("]", "")
                .split(",").forEach {
                    editValueList.add(it.trim())
                }
            editValueList.reverse()
            setDataFromTeamValue(editValueList)
        }
    }

    override fun saveCareTeamValue(editValue: String) {
        val configurationService = sqLiteDatabaseManager.provideConfigurationService()
        // Blank and already-listed values are ignored and nothing is written.
        if (editValue.isNotBlank() && !editValueList.contains(editValue)) {
            // Restoring stored order makes the new value land last: with C, B, A in memory, saving
            // D stores "[A, B, C, D]" and memory becomes D, C, B, A.
            editValueList.reverse()
            editValueList.add(editValue)
            configurationService.setConfig("inputHbA1c", "editData", editValueList.toString())
            editValueList.reverse()
        }
    }

}
