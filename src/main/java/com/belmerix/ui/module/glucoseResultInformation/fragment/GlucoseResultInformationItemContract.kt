/*
 * Defines the view and presenter pair for one glucose result screen. The presenter loads, edits
 * and syncs a record's note, message channels and period mark, and reports each result through the
 * matching View callback.
 */
package com.belmerix.ui.module.glucoseResultInformation.fragment

import android.content.Context
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.utils.ConnectionsChannel
import com.belmerix.utils.GlucoseNoteParameter

interface GlucoseResultInformationItemContract {

    interface View {
        /**
         * The channel list always starts with a null entry at index 0, which the presenter
         * inserts.
         */
        fun onGetGlucoseNoteAndComment(
            noteParameter: GlucoseNoteParameter?,
            connectionsChannelList: List<ConnectionsChannel?>,
            userUid: String?)

        fun onUpdatePeriodAndMark()

        fun onRefreshNote(noteParameter: GlucoseNoteParameter?)

        fun onRefreshComment(connectionsChannelList: List<ConnectionsChannel?>, channelName: String?)
    }

    interface Presenter {
        fun getGlucoseNoteAndComment(
            context: Context,
            glucoseRecordEntity: GlucoseRecordEntity,
        )

        fun syncNotePhotoAndInfoTask(
            context: Context,
            glucoseRecordEntity: GlucoseRecordEntity,
        )

        /**
         * The value picks one of the period and mark options, and uid is passed on to the key
         * update.
         */
        fun updatePeriodAndMark(
            context: Context,
            glucoseRecordDAO: GlucoseRecordDAO,
            glucoseRecordEntity: GlucoseRecordEntity,
            value: Int,
            uid: Long
        )

        fun refreshNote(context: Context, glucoseRecordEntity: GlucoseRecordEntity)

        fun refreshMessageComment(context: Context, glucoseRecordEntity: GlucoseRecordEntity, entityName: String)
    }
}
