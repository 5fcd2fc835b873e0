/*
 * Builds digest keys from this user's local note options, units and per-record note info, and
 * passes them to NetworkController so the server copy can be compared and synced.
 * syncNoteOptionList does all of its work on the caller's thread. syncNoteInfo reads the static
 * key and update string on the caller's thread, then moves to the networkIO executor to compute
 * the note-info key and start the sync. Failures in hashing or parsing are replaced by the literal
 * "NONE", so a sync request is still sent.
 */
package com.belmerix.gp920beta.authorization

import android.content.Context

import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.database.dao.NoteInfoDAO
import com.belmerix.gp920beta.database.dao.NoteOptionDAO
import com.belmerix.gp920beta.database.dao.UnitDAO
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.NoteInfoSyncCallback
import com.belmerix.gp920beta.utilities.Profile

import java.security.NoSuchAlgorithmException
import java.text.ParseException

class SyncNoteInfo(private val context: Context) {

    /**
     * These DAOs come from getInstance once per SyncNoteInfo, while KeyDAO is built anew on each
     * syncNoteInfo call.
     */
    private val noteOptionDAO = NoteOptionDAO.getInstance(context)
    private val noteInfoDAO = NoteInfoDAO.getInstance(context)
    private val unitDAO = UnitDAO.getInstance(context)

    /*
    同步用戶Note選項列表
     */
    fun syncNoteOptionList() {
        val key = generateOptionListKey()
        NetworkController.getInstance().noteOptionListSync(key)
    }

    /*
    產生user的note選項和單位的key值
     */
    private fun generateOptionListKey(): String {
        // Option text is appended before unit text in one builder, so the digest depends on that
        // order; swapping the two calls changes every key.
        val stringBuilder = StringBuilder()

        //1.生成選項的key
        noteOptionDAO.generateOption(stringBuilder)

        //2.生成單位的key
        unitDAO.generateUnit(stringBuilder)

        return try {
            // If the digest algorithm is unavailable, the literal "NONE" is sent as the key.
            Md5Base64.getSHA256Base64(stringBuilder.toString())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            "NONE"
        }
    }

    /**
     * step1: get StaticKey by RecordID
     * step2: generate updateString
     * step3: synchronize
     * @param glucoseRecordEntity : GlucoseRecordEntity
     * @param finish : Function0<Unit>
     *
     */

    fun syncNoteInfo(glucoseRecordEntity: GlucoseRecordEntity, finish: () -> Unit) {

        //1.查詢 StaticKey
        val keyDAO = KeyDAO(context)
        // Read on the caller's thread before the executor hop and passed on as returned; no new
        // key is generated here.
        val staticKey = keyDAO.getStaticKeyByRecordId(glucoseRecordEntity.id)

        //2.產生UpdateString
        val updateString: String = try {
            // A ParseException from the DAO turns the update string into "NONE", and the sync
            // still goes ahead.
            noteInfoDAO.generateUpdateString(glucoseRecordEntity)
        } catch (e: ParseException) {
            e.printStackTrace()
            "NONE"
        }

        //同步的key
        AppExecutors.getInstance().networkIO().execute {

            // Computed on the networkIO thread, so this database read stays off the caller's
            // thread.
            val key = noteInfoDAO.generateNoteInfoKey(glucoseRecordEntity)

            //3.通知同步內容
            NetworkController.getInstance().noteInfoSync(
                    Profile.getInstance(context).uid,
                    staticKey,
                    key,
                    updateString,
                    glucoseRecordEntity,
                    object : NoteInfoSyncCallback.Listener {
                        override fun onFinish() {
                            // The caller's finish is invoked only from this listener.
                            finish()
                        }
                    })
        }
    }
}
