/*
 * Loads the HbA1c records not marked deleted and sends them to the fragment, and marks records
 * deleted. The query splits its result: the first record goes to setFirstHbA1cData with a
 * below-target flag, and the rest go to showHaveData. Both calls use one 24-hour setting read from
 * configuration. Deletion changes the record's flags, saves it through the data source and asks
 * for the server delete from that save's callback.
 */
package com.belmerix.ui.module.log_book.hba1c

import com.belmerix.R
import com.belmerix.database.data_source.INewHbA1cRecordDataSource
import com.belmerix.database.entity.HbA1cRecord
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.ui.resource.IResourceService

class HbA1cPresenter(
    private val view: HbA1cFragment,
    private val newHbA1cRecordDataSource: INewHbA1cRecordDataSource,
    private val a1cTarget: String,
    private val configurationService: ConfigurationService,
    private val resourceService: IResourceService,
    private val networkController: NetworkController
) : HbA1cContract.Presenter {

    override fun queryA1cRecordDAOFromDatabase() {
        newHbA1cRecordDataSource.queryAllDataNotDelete { it ->
            if (it.isNotEmpty()) {
                val hbA1cRecordList = arrayListOf<HbA1cRecord>()
                // Read once per query, so the header record and the list always agree on the time
                // format.
                val is24Hour = checkIs24Hour()

                it.forEachIndexed { index, hbA1cRecord ->
                    when (index) {
                        0 -> {
                            // The comparison is strict: with a target of "7.0", a value of 6.5
                            // gives true and 7.0 gives false. a1cTarget must parse as a float, or
                            // toFloat throws.
                            val isHbA1cValueNotWarning = hbA1cRecord.hbA1cValue < a1cTarget.toFloat()
                            view.setFirstHbA1cData(hbA1cRecord, isHbA1cValueNotWarning, is24Hour)
                        }
                        else -> {
                            // it[index] is the same element as hbA1cRecord, so the list holds
                            // every record after the first, in query order.
                            hbA1cRecordList.add(it[index])
                        }
                    }
                }
                view.showHaveData(hbA1cRecordList, is24Hour)
            } else {
                view.showHaveNoData()
            }
        }
    }

    override fun deleteHbA1cData(hbA1cRecord: HbA1cRecord) {
        // The record is not removed. It is flagged deleted and marked unsynced, so the soft delete
        // stays stored locally.
        hbA1cRecord.run {
            this.isSyncToServer = 0
            this.isDelete = 1
        }

        // The network delete is passed as updateEntity's callback rather than called directly, so
        // it depends on the data source invoking that callback.
        newHbA1cRecordDataSource.updateEntity(hbA1cRecord) {
            networkController.deleteHbA1c(hbA1cRecord)
        }
    }

    private fun checkIs24Hour(): Boolean {
        val section = resourceService.getString(R.string.config_section_glycemic_goal)
        val name = resourceService.getString(R.string.is_24_hour_view)
        val default = resourceService.getString(R.string.is_24_hour_view_default)

        val result = configurationService.getConfig(section, name, default)

        // Only the exact string "1" means 24-hour; any other stored value or default gives false.
        return result == "1"
    }
}
