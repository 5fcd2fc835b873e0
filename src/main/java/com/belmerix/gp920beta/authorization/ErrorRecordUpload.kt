/*
 * Collects error records not yet uploaded, sends those belonging to the first record's meter as
 * one batch on the network executor, and signals completion over EventBus when the query finds
 * nothing left. runUpload stores the context that createUTCTime reads, so it has to run before
 * that helper is used. The batch is stamped with the meter last-updated time read from
 * configuration.
 */
package com.belmerix.gp920beta.authorization

import android.content.Context
import com.belmerix.GP920Application
import com.belmerix.database.dataSource.IErrorRecordDataSource
import com.belmerix.event.NetworkEvent
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.networks.NetworkController
import org.greenrobot.eventbus.EventBus

class ErrorRecordUpload {
    private lateinit var context: Context
    private val errorRecordDataSource: IErrorRecordDataSource =
        GP920Application.getDatabaseManager().provideErrorRecordDataSource()
    private val networkController: NetworkController = NetworkController.getInstance()
    private val appExecutors: AppExecutors = AppExecutors.getInstance()
    private val configurationService: ConfigurationService =
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()

    fun runUpload(context: Context) {
        this.context = context

        createUTCTime()

        try {
            errorRecordDataSource.queryErrorRecordNotUpload {

                // The two lists stay index-aligned: entry i of dateTime and entry i of errorCode
                // come from the same record.
                val dateTime = ArrayList<String>()
                val errorCode = ArrayList<String>()
                if (it.isNotEmpty()) {
                    // Records of any other meter are left out of this batch. Reading it[0] is only
                    // reached inside the isNotEmpty check.
                    for (index in it.filter { record -> record.meterSn == it[0].meterSn }) {
                        // The literal "00" is appended to each stored date-time string before it
                        // is sent.
                        dateTime.add(index.dateTimeString + "00")
                        errorCode.add(index.errorNumber.toString())
                    }

                    appExecutors.networkIO().execute {
                        // The batch holds only records of the first record's meter, so all are
                        // sent under its serial.
                        networkController.meterErrorRecode(
                            it[0].meterSn,
                            createUTCTime(),
                            dateTime,
                            errorCode
                        )
                    }
                } else {
                    // The completion event is posted only here, when the query returns no pending
                    // records. A run that sends a batch posts none.
                    setCompleteEvent()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setCompleteEvent() {
        val event = NetworkEvent()
        event.action = "com.belmerix.gp920.sync_main_upload_health_data"
        EventBus.getDefault().post(event)
    }

    /**
     * Reads the meter's last-updated time from configuration using the context set by runUpload.
     * Calling it before runUpload throws, because context is lateinit.
     */
    private fun createUTCTime(): String {
        return configurationService.getConfig(
            context.getString(R.string.config_section_meter),
            context.getString(R.string.config_name_meter_last_updated_time), ""
        )
    }
}
