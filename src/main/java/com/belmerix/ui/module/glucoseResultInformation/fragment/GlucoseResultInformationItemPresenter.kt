/*
 * Presenter that loads a glucose record's note and message channels, runs a chain of note sync
 * tasks, and rewrites a record's period and mark. Channel queries fill the shared
 * connectionsChannels list through an asynchronous callback. Each load resets the list to a single
 * null entry before appending, and the view gets a copy. Photo sync runs alongside a
 * text-then-info chain whose last step broadcasts completion.
 */
package com.belmerix.ui.module.glucoseResultInformation.fragment

import android.content.Context
import android.content.Intent
import com.belmerix.database.IDatabaseManager
import com.belmerix.gp920beta.authorization.tasks.NoteInfoSyncTask
import com.belmerix.gp920beta.authorization.tasks.NotePhotoSyncTask
import com.belmerix.gp920beta.authorization.tasks.NoteTextSyncTask
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.ConnectionsChannel
import com.belmerix.utils.GlucoseNoteParameter
import com.belmerix.utils.InputHelper

class GlucoseResultInformationItemPresenter(
    private val view: GlucoseResultInformationItemContract.View,
    private val databaseManager: IDatabaseManager,
    private val profile: Profile,
    private val keyDAO: KeyDAO,
    private val connectionsDAO: ConnectionsDAO,
    private val callback: GlucoseNoteParameter.GlucoseNoteParameterCallback
) : GlucoseResultInformationItemContract.Presenter {
    /**
     * Assigned at the start of every load or refresh, so results from an earlier query are
     * dropped.
     */
    private lateinit var connectionsChannels: MutableList<ConnectionsChannel?>

    override fun getGlucoseNoteAndComment(
        context: Context,
        glucoseRecordEntity: GlucoseRecordEntity
    ) {
        val glucoseNote = GlucoseNoteParameter(context, glucoseRecordEntity, callback)
        val userUid = profile.uid.toString()

        val resultId = keyDAO.getResultIdByGlucoseId(glucoseRecordEntity.id)
        connectionsChannels = arrayListOf()
        // The leading null takes index 0 of the list the view receives, ahead of any queried
        // channels.
        connectionsChannels.add(0, null)
        // With no result id there is nothing to query, so the view gets only the null entry right
        // away.
        if (InputHelper.isEmpty(resultId)) {
            view.onGetGlucoseNoteAndComment(glucoseNote, connectionsChannels.toList(), userUid)
        } else {
            val connectionsVO = connectionsDAO.allConnections
            databaseManager.queryGlucoseMessageTableWithConnectionUid(connectionsVO, resultId) { channelList ->
                channelList?.run {
                    connectionsChannels.addAll(this)
                    view.onGetGlucoseNoteAndComment(glucoseNote, connectionsChannels.toList(), userUid)
                }
            }
        }
    }

    override fun syncNotePhotoAndInfoTask(context: Context, glucoseRecordEntity: GlucoseRecordEntity) {
        // Sync runs only when the device is online and the record is already marked synced
        // (isSynced == 1); otherwise nothing starts.
        if (NetworkUtil.getConnectivityEnable(context) && glucoseRecordEntity.isSynced == 1) {
            // Photo sync starts on its own and is not waited on before text sync.
            NotePhotoSyncTask(context, glucoseRecordEntity).start()
            syncText(context, glucoseRecordEntity)
        }
    }

    private fun syncText(context: Context, glucoseRecordEntity: GlucoseRecordEntity) {
        // Info sync starts only from the text task's completion lambda, so these two run in order.
        NoteTextSyncTask(context, glucoseRecordEntity) { syncInfo(context, glucoseRecordEntity) }.start()
    }

    private fun syncInfo(context: Context, glucoseRecordEntity: GlucoseRecordEntity) {
        NoteInfoSyncTask(context, glucoseRecordEntity) {
            // Fires from the info task's callback; the photo task's progress is not tracked here.
            context.sendBroadcast(Intent("com.belmerix.gp920.sync_note_photo_complete"))
        }.start()
    }

    override fun updatePeriodAndMark(
        context: Context,
        glucoseRecordDAO: GlucoseRecordDAO,
        glucoseRecordEntity: GlucoseRecordEntity,
        value: Int,
        uid: Long
    ) {
        // Maps the selected option to the displayed measure period and mark
        when (value) {
            // For example, value 3 gives period 2 with mark 2, and value 4 gives period 2 with
            // mark 1. Options 0, 7 and 8 all set mark 0.
            0 -> {
                glucoseRecordEntity.displayMeasurePeriod = 6
                glucoseRecordEntity.displayMeasureMark = 0
            }

            1 -> {
                glucoseRecordEntity.displayMeasurePeriod = 1
                glucoseRecordEntity.displayMeasureMark = 2
            }

            2 -> {
                glucoseRecordEntity.displayMeasurePeriod = 1
                glucoseRecordEntity.displayMeasureMark = 1
            }

            3 -> {
                glucoseRecordEntity.displayMeasurePeriod = 2
                glucoseRecordEntity.displayMeasureMark = 2
            }

            4 -> {
                glucoseRecordEntity.displayMeasurePeriod = 2
                glucoseRecordEntity.displayMeasureMark = 1
            }

            5 -> {
                glucoseRecordEntity.displayMeasurePeriod = 3
                glucoseRecordEntity.displayMeasureMark = 2
            }

            6 -> {
                glucoseRecordEntity.displayMeasurePeriod = 3
                glucoseRecordEntity.displayMeasureMark = 1
            }

            7 -> {
                glucoseRecordEntity.displayMeasurePeriod = 0
                glucoseRecordEntity.displayMeasureMark = 0
            }

            8 -> {
                glucoseRecordEntity.displayMeasurePeriod = 5
                glucoseRecordEntity.displayMeasureMark = 0
            }

            else -> {}
        }
        // Values outside 0..8 leave period and mark unchanged, but the record is still flagged
        // unsynced, stamped and saved.
        glucoseRecordEntity.isSynced = 0
        glucoseRecordEntity.resetIsOutOfGoal()
        glucoseRecordEntity.lastModifyTime = DateFormatTools.getCurrentUTC()
        // The record is saved before the key update and the view callback, so the view is told
        // only after both writes.
        glucoseRecordDAO.saveRecordToDatabase(glucoseRecordEntity)
        // A new KeyDAO is built from the context here rather than using the injected keyDAO.
        KeyDAO(context).updateValueKey(glucoseRecordEntity, uid)
        view.onUpdatePeriodAndMark()
    }

    override fun refreshNote(context: Context, glucoseRecordEntity: GlucoseRecordEntity) {
        // Builds a fresh note parameter from the record and hands it straight to the view.
        view.onRefreshNote(GlucoseNoteParameter(context, glucoseRecordEntity, callback))
    }

    override fun refreshMessageComment(
        context: Context,
        glucoseRecordEntity: GlucoseRecordEntity,
        entityName: String
    ) {
        // Unlike the initial load, an empty result id is not checked, and only connections from
        // allEnableMMService are queried.
        val resultId = keyDAO.getResultIdByGlucoseId(glucoseRecordEntity.id)
        connectionsChannels = arrayListOf()
        connectionsChannels.add(0, null)
        val connectionsVO = connectionsDAO.allEnableMMService
        databaseManager.queryGlucoseMessageTableWithConnectionUid(connectionsVO, resultId) { channelList ->
            channelList?.run {
                connectionsChannels.addAll(this)
                // entityName reaches the view unchanged as its channelName.
                view.onRefreshComment(connectionsChannels.toList(), entityName)
            }
        }
    }
}
