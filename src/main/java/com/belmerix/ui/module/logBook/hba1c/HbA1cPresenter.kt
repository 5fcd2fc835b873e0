/*
 * Loads the HbA1c records that are not deleted through a data source callback and splits them for
 * the view. The first record goes to setFirstHbA1cData with a below-target flag, and the rest go
 * to showHaveData. Deleting marks a record as deleted and unsynced, saves it, and then asks the
 * network controller to delete it on the server. A configuration value read through the resource
 * service decides the clock format passed along with the data.
 */
package com.belmerix.ui.module.logBook.hba1c

import com.belmerix.R
import com.belmerix.database.dataSource.INewHbA1cRecordDataSource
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
        newHbA1cRecordDataSource.queryAllDataNotDelete { hbA1cRecordList ->
            if (hbA1cRecordList.isNotEmpty()) {
                // Despite its name, this collects every record after index 0. With a single record
                // it stays empty, and showHaveData is still called.
                val emptyList = arrayListOf<HbA1cRecord>()
                // Read once per load so that the first record and the list use the same clock
                // setting.
                val checkIs24Hour = checkIs24Hour()
                hbA1cRecordList.indices.forEach { i ->
                    val hba1cData = hbA1cRecordList[i]
                    when {
                        i == 0 -> {
                            // a1cTarget is parsed on every load, and a non-numeric string throws
                            // NumberFormatException. Example: target "7.0" with value 6.5 gives
                            // true, while value 7.0 gives false because equal is not below.
                            val isHbA1cValueNotWarning = hba1cData.hbA1cValue < a1cTarget.toFloat()
                            view.setFirstHbA1cData(hba1cData, isHbA1cValueNotWarning, checkIs24Hour)
                        }
                        else -> {
                            emptyList.add(hbA1cRecordList[i])
                        }
                    }
                }
                view.showHaveData(emptyList, checkIs24Hour)
            } else {
                view.showHaveNoData()
            }
        }
    }

    override fun deleteHbA1cData(hbA1cRecord: HbA1cRecord) {
        // Sets the flags on the caller's own object, so the caller's reference sees the change
        // too.
        hbA1cRecord.apply {
            isSyncToServer = 0
            isDelete = 1
        }.also {
            // The server delete starts only after the local update's callback runs.
            newHbA1cRecordDataSource.updateEntity(hbA1cRecord) {
                networkController.deleteHbA1c(hbA1cRecord)
            }
        }
    }

    /**
     * True only when the stored value is exactly "1"; any other value gives false.
     */
    private fun checkIs24Hour(): Boolean {
        return configurationService.getConfig(
            resourceService.getString(R.string.config_section_glycemic_goal),
            resourceService.getString(R.string.is_24_hour_view),
            resourceService.getString(R.string.is_24_hour_view_default)
        ) == "1"
    }
}
