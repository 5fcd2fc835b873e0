/*
 * Syncs and uploads the text note of one glucose record. On construction it loads the record's
 * NoteEntity, or creates an empty one keyed by the record id, and it resolves a static key by
 * looking one up or generating one. syncNoteText chooses a content key and modify time from the
 * first-login flag and the note text. It then posts noteTextSync through
 * AppExecutorsRun.runOnUiThread and calls finish from the listener. uploadNoteText sends the
 * Base64 URL-safe form of the note, or of "NONE", directly on the caller's thread.
 */
package com.belmerix.gp920beta.authorization

import android.content.Context

import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.database.dao.NoteDAO
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.models.NoteEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.NoteTextSyncCallback
import com.belmerix.gp920beta.utilities.Profile

import java.security.NoSuchAlgorithmException

class SyncNoteText(private val context: Context,
                   private val glucoseRecordEntity: GlucoseRecordEntity,
                   private val isFirstLogin: Boolean) {

    /**
     * Must stay above noteEntity, because property initializers run in declaration order and
     * getNoteEntity reads noteDAO.
     */
    private val noteDAO = NoteDAO(context)
    /**
     * Lazy, so the executor wrapper is only built the first time syncNoteText posts work.
     */
    private val appExecutors by lazy { AppExecutorsRun(AppExecutors.getInstance()) }
    private val noteEntity = getNoteEntity(glucoseRecordEntity.id)
    /**
     * Must come before staticKey, whose initializer calls getStaticKey, which reads keyDAO.
     */
    private val keyDAO = KeyDAO(context)
    private val staticKey = getStaticKey()

    /**
     * Falls back to a new NoteEntity(id), so noteEntity itself is never null, although its note
     * field may be.
     */
    private fun getNoteEntity(id: Int): NoteEntity {
        val _noteEntity = noteDAO.getNoteById(id)
        return if (_noteEntity != null) {
            _noteEntity
        } else {
            NoteEntity(id)
        }
    }

    fun syncNoteText(finish: () -> Unit) {

        try {
            val key: String
            val note: String?
            val lastModifyTime: String

            // On first login both the key and the time are "NONE", the note is not read and
            // nothing is hashed.
            if (isFirstLogin) {

                //第一次生成
                key = "NONE"
                lastModifyTime = "NONE"

            } else {
                //先查詢後更新

                val uid = Profile.getInstance(context).uid
                note = noteEntity.note

                //備註
                if (note != null && note.isNotEmpty()) {
                    // Example: with uid "u1" and note "hi", the hash input is "u1hi" and the time
                    // sent is the record's lastModifyTime.
                    lastModifyTime = glucoseRecordEntity.lastModifyTime
                    key = Md5Base64.getSHA256Base64(
                            "" +
                                    uid +
                                    note
                    )
                } else {

                    // For an empty note only the time becomes "NONE"; the key is still hashed from
                    // the uid and the note.
                    lastModifyTime = "NONE"
                    key = Md5Base64.getSHA256Base64(
                            "" +
                                    uid +
                                    note
                    )
                }
            }

            // key and lastModifyTime are computed on the calling thread and captured by the posted
            // block.
            appExecutors.runOnUiThread {

                // The uid is read again here, separately from the read in the non-first-login
                // branch.
                val uid = Profile.getInstance(context).uid

                NetworkController.getInstance().noteTextSync(
                        uid,
                        staticKey,
                        key,
                        lastModifyTime,
                        noteEntity,
                        glucoseRecordEntity,
                        object : NoteTextSyncCallback.Listener {
                            override fun onFinish() {
                                finish()
                            }
                        })
            }
        } catch (e: NoSuchAlgorithmException) {
            // If hashing throws, nothing is posted and finish is never called.
            e.printStackTrace()
        }
    }

    private fun getStaticKey(): String {
        var staticKey = keyDAO.getStaticKeyByRecordId(glucoseRecordEntity.id)

        // A null or empty stored key triggers generation from the record and the current profile
        // uid.
        if (staticKey == null || staticKey.isEmpty() || staticKey == "") {
            //產生新的static key
            val uid = Profile.getInstance(context).uid
            staticKey = keyDAO.generateStaticKey(glucoseRecordEntity, uid)
        }
        return staticKey
    }

    /**
     * Runs on whatever thread calls it, with no executor hop, unlike syncNoteText.
     */
    fun uploadNoteText() {

        val noteText = noteEntity.note

        if (noteText != null && noteText.isNotEmpty()) {
            NetworkController.getInstance().uploadNoteText(
                    Profile.getInstance(context).uid,
                    staticKey,
                    Md5Base64.getBase64URLSafe(noteEntity.note),
                    noteEntity)
        } else {
            // A null or empty note sends the encoded literal "NONE" in place of note text.
            NetworkController.getInstance().uploadNoteText(
                    Profile.getInstance(context).uid,
                    staticKey,
                    Md5Base64.getBase64URLSafe("NONE"),
                    noteEntity)
        }
    }

}
