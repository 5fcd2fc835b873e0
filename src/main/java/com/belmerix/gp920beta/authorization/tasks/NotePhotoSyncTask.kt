/*
 * Syncs one glucose record's note photo, then broadcasts a completion intent and finally calls the
 * optional finish callback, in that order.
 */
package com.belmerix.gp920beta.authorization.tasks

import android.content.Context
import android.content.Intent
import com.belmerix.gp920beta.authorization.SyncNotePhoto2
import com.belmerix.gp920beta.models.GlucoseRecordEntity

class NotePhotoSyncTask(
    private val context: Context,
    private val glucoseRecordEntity: GlucoseRecordEntity,
    private val finish: (() -> Unit)? = null
) {
    /**
     * Runs synchronously on the caller's thread, because this class is not a Thread.
     */
    fun start() {
        SyncNotePhoto2(context, glucoseRecordEntity).syncNotePhoto()
        context.sendBroadcast(Intent("com.belmerix.gp920.sync_note_photo_complete"))
        finish?.invoke()
    }
}
