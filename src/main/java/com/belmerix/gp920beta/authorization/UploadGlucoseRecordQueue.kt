/*
 * Uploads unsynced glucose records one at a time through a singleton queue.
 * uploadLocalEntityListHaveNotSync loads the records, queues them and starts the first upload.
 * Each later upload starts from onNetworkEvent, which polls the next record when a
 * single-record-upload event arrives. The queue and the EventBus registration are the shared
 * state. The object stays registered only while a run is in progress.
 */
package com.belmerix.gp920beta.authorization

import android.content.Intent

import com.belmerix.GP920Application
import com.belmerix.event.NetworkEvent
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dataSource.IGlucoseRecordDataSource
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.LogUtils.logD

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.Queue

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UploadGlucoseRecordQueue {

    companion object {

        private val TAG = UploadGlucoseRecordQueue::class.java.simpleName

        // Initialize SingleTon
        private val instance: UploadGlucoseRecordQueue =
            UploadGlucoseRecordQueue()

        fun getInstance(): UploadGlucoseRecordQueue {
            return instance
        }
    }

    /**
     * A concurrent queue, because it is filled from the data source callback and drained on the
     * background EventBus thread; only non-null entities are offered.
     */
    private val entityQueue: Queue<GlucoseRecordEntity?> = ConcurrentLinkedQueue()
    private val appExecutors: AppExecutors by lazy { AppExecutors.getInstance() }
    private val networkController: NetworkController by lazy { NetworkController.getInstance() }
    private val glucoseRecordDataSource: IGlucoseRecordDataSource by lazy { GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDataSource() }
    private val configService: ConfigurationService by lazy { GP920Application.getSqLiteDatabaseManager().provideConfigurationService() }
    private val resource: ResourceService by lazy { GP920Application.getInstance().resourceService }
    private fun offerInEntityQueue(entity: GlucoseRecordEntity?) {
        entity?.apply {
            entityQueue.offer(this)
            logD(this@UploadGlucoseRecordQueue, "offer $displayGlucoseValue")
        }
    }

    private fun checkQueueToUpload() {
        logD(this, "checkQueueToUpload")
        // With three queued records, this call polls the first and leaves two. Each following
        // upload event polls one more. The fourth call finds the queue empty and ends the run.
        if (isHaveQueueValue()) {
            val glucoseRecordEntity: GlucoseRecordEntity? = entityQueue.poll()
            glucoseRecordEntity?.apply { startUploadGlucoseRecord(this, true) }
            logD(this, "checkQueueToUpload ${glucoseRecordEntity?.displayGlucoseValue}\n${glucoseRecordEntity?.displayMeasureDatetime}")
        } else {
            // Without unregistering, later upload events would keep reaching this object after the
            // run ends.
            unRegisterEventBus()
            if (CountryConfig.getInstance().isOpenUidTransfer) {
                logD(this, "isOpenUidTransfer: ")
                GP920Application.getInstance().sendBroadcast(Intent("com.belmerix.gp920.pair_glucose_upload_finish"))
            }
        }
        logD(this, "Queue Size${entityQueue.size}")
    }

    private fun isHaveQueueValue(): Boolean {
        return entityQueue.size > 0 && entityQueue.peek() != null
    }

    fun startUploadGlucoseRecord(entity: GlucoseRecordEntity, isInQueue: Boolean) {
        // The key is built on the calling thread, while the upload runs on the network executor,
        // so this returns before the upload finishes.
        val valueKey = generateValueKey(entity)
        appExecutors.networkIO().execute {
            networkController.singleRecordUpload(
                entity,
                valueKey,
                isInQueue
            )
        }
        logD(this, "startUploadGlucoseRecord ${entity.displayGlucoseValue}")
    }

    fun stopUpload(){
        // Does nothing when no record is waiting, even while the last polled record is still
        // uploading, and then the registration is left in place.
        if (isHaveQueueValue()){
            logD(this,"Clear Queue upload glucose")
            entityQueue.clear()
            unRegisterEventBus()
        }
    }

    fun uploadLocalEntityListHaveNotSync() {
        // The guard counts only waiting records; the record being uploaded has already been
        // polled, so a call made during the last upload is not blocked.
        if (isHaveQueueValue()){
            logD(this,"Queue is starting please wait")
            return
        }
        // Registered before any upload of this run starts, so each completion event reaches
        // onNetworkEvent.
        registerEventBus()
        glucoseRecordDataSource.queryHaveNotSyncList {
            if (it.isNotEmpty()) {
                it.forEachIndexed { index, glucoseRecordEntity ->
                    offerInEntityQueue(glucoseRecordEntity)
                    // Only one upload is started, after the whole list is queued; the rest follow
                    // from upload events.
                    if (index == it.lastIndex) {
                        checkQueueToUpload()
                    }
                }
            }else{
                // With nothing to upload, a start-scan broadcast is sent and the registration made
                // above is dropped.
                GP920Application.getInstance().sendBroadcast(Intent("action_start_scan"))

                unRegisterEventBus()
            }
        }
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onNetworkEvent(event: NetworkEvent) {
        when (event.action) {
            //Single record upload finished, continue with the next one
            "com.belmerix.gp920.event_single_record_upload" -> {
                checkQueueToUpload()
            }
        }
    }

    private fun generateValueKey(entity: GlucoseRecordEntity): String {
        var valueKey = ""
        try {
            // Records with the same user, measure time, value, mark and period produce the same
            // key.
            valueKey = entity.userId.toString() + entity.displayMeasureDatetime + entity.displayGlucoseValue + entity.displayMeasureMark + entity.displayMeasurePeriod
            valueKey = Md5Base64.getSHA256Base64(valueKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return valueKey
    }
}
