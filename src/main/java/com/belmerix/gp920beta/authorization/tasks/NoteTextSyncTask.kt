/*
 * Syncs one glucose record's note text on a background thread and hands the optional finish
 * callback to the sync as its completion callback.
 */
package com.belmerix.gp920beta.authorization.tasks

import android.content.Context
import com.belmerix.gp920beta.authorization.SyncNoteText
import com.belmerix.gp920beta.models.GlucoseRecordEntity

/**
 * Call start(), not run(), so the sync runs off the caller's thread.
 */
class NoteTextSyncTask(
    private val context: Context,
    private val glucoseRecordEntity: GlucoseRecordEntity,
    private val finish: (() -> Unit)? = null
) : Thread() {
    override fun run() {
        super.run()
        SyncNoteText(context, glucoseRecordEntity, false).syncNoteText {
            finish?.invoke()
        }
    }
}
