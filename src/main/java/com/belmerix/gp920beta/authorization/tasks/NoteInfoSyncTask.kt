/*
 * A Thread that syncs the note info of one glucose record and then calls the optional finish
 * callback; nothing runs until start() is called.
 */
package com.belmerix.gp920beta.authorization.tasks

import android.content.Context

import com.belmerix.gp920beta.authorization.SyncNoteInfo
import com.belmerix.gp920beta.models.GlucoseRecordEntity

class NoteInfoSyncTask(
        private val context: Context,
        private val glucoseRecordEntity: GlucoseRecordEntity,
        private val finish: (() -> Unit)? = null) : Thread() {

    override fun run() {
        super.run()
        SyncNoteInfo(context).syncNoteInfo(glucoseRecordEntity) {
            finish?.invoke()
        }
    }
}
