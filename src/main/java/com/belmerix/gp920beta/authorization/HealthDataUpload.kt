/*
 * Fetches the unsynced health-data items and submits one upload task per item to the network
 * executor. It then posts a NetworkEvent whose action names the meter error-record step.
 */
package com.belmerix.gp920beta.authorization

import com.belmerix.GP920Application
import com.belmerix.database.IDatabaseManager
import com.belmerix.event.NetworkEvent
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.networks.NetworkController
import org.greenrobot.eventbus.EventBus

class HealthDataUpload {
    private val databaseManager: IDatabaseManager = GP920Application.getDatabaseManager()
    private val networkController: NetworkController = NetworkController.getInstance()
    private val appExecutors: AppExecutors = AppExecutors.getInstance()

    fun runUpload() {
        try {
            databaseManager.queryAllUnSyncHealthData {
                if (it.isNotEmpty()) {
                    // Each item is submitted as its own task, and an empty result submits nothing.
                    for (index in it) {
                        appExecutors.networkIO().execute {
                            networkController.healthDataUpload(index)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The event is posted in finally, so it goes out even if the query throws. runUpload
            // does not wait for the submitted upload tasks before posting it.
            setCompleteEvent()
        }
    }

    private fun setCompleteEvent() {
        val event = NetworkEvent()
        event.action = "com.belmerix.gp920.sync_main_all_data_meter_error_record"
        EventBus.getDefault().post(event)
    }
}
