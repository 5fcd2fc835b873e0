/*
 * Serialises the saving of glucose records received from a meter. Records are queued, taken one at
 * a time, parsed according to their security subtype, written when accepted to the local database
 * with a key row and optional notes, and reported to a listener as counts. isSyncing keeps at most
 * one record in progress. Each save path, including parse failures and skips, ends in
 * changeSyncGlucoseStatusAndStartNext, which clears the flag and pulls the next record until the
 * queue is empty and syncFinish fires. The BLE parameters, RUID and user uid held here are read by
 * the parsers as each record is processed.
 */
package com.belmerix.gp920beta.authorization

import android.util.Log
import com.belmerix.GP920Application
import com.belmerix.ble.bgm.belmerix.model.BaseSecurityRecord
import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters
import com.belmerix.ble.bgm.belmerix.model.FullSecurityRecord
import com.belmerix.ble.bgm.belmerix.model.NoneSecurityRecord
import com.belmerix.ble.bgm.belmerix.model.SoftSecurityRecord
import com.belmerix.glucoseEntityParser.FullGlucoseEntityParser
import com.belmerix.glucoseEntityParser.NoneGlucoseEntityParser
import com.belmerix.glucoseEntityParser.SoftGlucoseEntityParser
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.database.dao.NoteDAO
import com.belmerix.gp920beta.database.dao.NoteInfoDAO
import com.belmerix.gp920beta.database.dataSource.IGlucoseRecordDataSource
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.models.NoteEntity
import com.belmerix.gp920beta.models.NoteInfoEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.SlackTools
import java.io.InvalidObjectException
import java.util.LinkedList
import java.util.Queue

object SyncGlucoseRecordQueue {

    private val TAG = "SyncGlucoseRecordQueue"
    /**
     * Records wait here in arrival order, and only the one most recently polled is being saved.
     */
    private val entityQueue: Queue<BaseSecurityRecord> = LinkedList()
    /**
     * This value and ruidFromMeter are read when each record is parsed, not when it is queued. A
     * value set later therefore applies to records still waiting.
     */
    private var bleParameter: BelmerixBleParameters? = null
    private var ruidFromMeter = 0
    /**
     * True while a record is being saved. New arrivals only queue up then, and
     * changeSyncGlucoseStatusAndStartNext clears it.
     */
    private var isSyncing = false
    internal val glucoseDao: GlucoseRecordDAO by lazy {
        GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO()
    }
    internal val keyDao: KeyDAO by lazy {
        KeyDAO(GP920Application.getInstance())
    }
    private val glucoseRecordDataSource: IGlucoseRecordDataSource =
        GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDataSource()
    internal var listener: OnCountGlucoseListener? = null
    /**
     * Computed once from Profile on first use and kept for the object's lifetime, so a later
     * change of the profile uid is not seen here.
     */
    private val userUid: Long by lazy {
        Profile.getInstance(GP920Application.getInstance()).uid
    }

    fun setOnCountGlucoseListener(onListener: OnCountGlucoseListener) {
        this.listener = onListener
    }

    /**
     * Receives per-record outcome counts during a sync, and syncFinish once the queue drains.
     */
    interface OnCountGlucoseListener {
        fun addCorrectGlucose(glucoseRecordEntity: GlucoseRecordEntity)

        fun addErrorMeterSnCount()

        fun addErrorTimeEntity(entity: GlucoseRecordEntity)

        fun addCorrectKetones(entity: GlucoseRecordEntity)

        fun addOtherUidDataCount()

        fun invalidTimeDataCount()

        fun syncFinish()
    }

    fun setRUID(ruid: Int) {
        ruidFromMeter = ruid
    }

    fun setBleParameter(onbleParameters: BelmerixBleParameters) {
        bleParameter = onbleParameters
    }

    /**
     * Null is ignored. Processing starts only when no record is in progress; otherwise the record
     * waits for the running chain to reach it. The Soft and None paths advance before returning,
     * so a call made while idle can drain the whole queue before it returns.
     */
    fun saveQueueSyncGlucose(entity: BaseSecurityRecord?) {
        entity?.let {
            entityQueue.offer(entity)

            if (!checkQueueSyncIng() && isHaveQueueValue()) {
                getSyncGlucoseQueue()
            }
            Log.d(TAG, "saveQueueSyncGlucose: ${entity.glucose}")
        }
    }

    private fun getQueueSyncGlucoseRecord(): BaseSecurityRecord? {
        return if (isHaveQueueValue()) {
            val entity = entityQueue.poll()
            Log.d(TAG, "getQueueSyncGlucoseRecord: $entity")
            entity
        } else null
    }

    private fun setSyncStatus(sync: Boolean) {
        isSyncing = sync
        Log.d(TAG, "setSyncStatus: $isSyncing")
    }

    private fun checkQueueSyncIng(): Boolean {
        Log.d(TAG, "checkQueueSyncIng: $isSyncing")
        return isSyncing
    }

    private fun isHaveQueueValue(): Boolean {
        return (entityQueue.size > 0 && entityQueue.peek() != null).also { isHave ->
            Log.d(TAG, "isHaveQueueValue: = $isHave")
        }
    }

    /**
     * Empties the pending records and resets the flag, so the next saveQueueSyncGlucose starts a
     * fresh chain.
     */
    fun clearQueue() {
        if (isHaveQueueValue()) {
            entityQueue.clear()
        }

        setSyncStatus(false)
        Log.d(TAG, "clearQueue: ")
    }

    /**
     * On an empty queue this reports syncFinish. Example: with queue [A] and the object idle, A is
     * polled and saved, then changeSyncGlucoseStatusAndStartNext calls back here, finds nothing
     * and reports finish. Records that arrive one at a time after each has finished therefore
     * produce one syncFinish each.
     */
    private fun getSyncGlucoseQueue() {
        if (isHaveQueueValue()) {
            val entity = getQueueSyncGlucoseRecord()
            if (entity != null) {
                setSyncStatus(true)
                saveRecordToDB(entity)
            }
        } else {
            listener?.syncFinish()
        }
    }

    /**
     * Every save path ends here, and this call is what advances the chain to the next record.
     */
    internal fun changeSyncGlucoseStatusAndStartNext() {
        setSyncStatus(false)
        getSyncGlucoseQueue()
    }

    private fun saveRecordToDB(record: BaseSecurityRecord) {
        when (record) {
            is FullSecurityRecord -> {
                saveFullRecordToDB(record)
            }

            is SoftSecurityRecord -> {
                saveSoftRecordToDB(record)
            }

            is NoneSecurityRecord -> {
                saveNoneRecordToDB(record)
            }
        }
    }

    /**
     * A Full record is counted as other-uid data when the parser returns null, and as a
     * meter-serial error when meterSn is null. A record with errorCode 3 is advanced past without
     * being saved or counted.
     */
    private fun saveFullRecordToDB(record: FullSecurityRecord) {
        val grEntity: GlucoseRecordEntity?

        try {
            grEntity =
                FullGlucoseEntityParser(bleParameter, record, ruidFromMeter, userUid).parser()
        } catch (e: InvalidObjectException) {
            listener?.invalidTimeDataCount()
            return changeSyncGlucoseStatusAndStartNext()
        }

        if (grEntity == null) {
            listener?.addOtherUidDataCount()
            changeSyncGlucoseStatusAndStartNext()
        } else if (grEntity.meterSn == null) {
            SlackTools.getInstance()
                .sendAppMessageFromSlack(TAG, "glucose ruid: ${grEntity.ruid} meterSn = null")
            listener?.addErrorMeterSnCount()
            changeSyncGlucoseStatusAndStartNext()
        } else if (grEntity.errorCode != 3) {
            // The rest runs in the existence-check callback, so advancing to the next record waits
            // for that callback. A record already stored is neither saved nor counted, but the
            // chain still advances.
            glucoseRecordDataSource.checkGlucoseExistByGlucoseEntity(grEntity) { isExist ->
                if (!isExist!!) {
                    val rowId = glucoseDao.saveRecordToDatabase(grEntity)
                    grEntity.id = rowId.toInt()
                    // The key is stored with the uid carried on the raw record, whereas the Soft
                    // and None paths use the entity's userId.
                    keyDao.saveStaticKeybyGREntity(grEntity, record.uid)
                    // A non-zero sport value adds a note and a note-info row keyed by the new row
                    // id, which is why id is assigned first.
                    if (grEntity.sport != 0) {
                        val entity = NoteEntity(grEntity.id)
                        NoteDAO(GP920Application.getInstance()).saveNote(entity)

                        val note = NoteInfoEntity(
                            grEntity.id,
                            grEntity.sport,
                            30.0,
                            DateFormatTools.getCurrentUTC(),
                            2
                        )
                        NoteInfoDAO.getInstance(GP920Application.getInstance()).saveNoteInfo(note)
                    }

                    // Only records with isCsData 0 are counted. errorCode 2 goes to the time-error
                    // count, and 0 goes to ketones or glucose by dataType. Any other code is saved
                    // but not counted.
                    if (grEntity.isCsData == 0) {
                        when (grEntity.errorCode) {
                            2 -> listener?.addErrorTimeEntity(grEntity)

                            0 -> if (grEntity.dataType == GlucoseRecord.DATA_TYPE_KETONES) {
                                listener?.addCorrectKetones(grEntity)
                            } else {
                                listener?.addCorrectGlucose(grEntity)
                            }
                        }
                    }
                }

                changeSyncGlucoseStatusAndStartNext()
            }
        } else {
            changeSyncGlucoseStatusAndStartNext()
        }
    }

    private fun saveSoftRecordToDB(record: SoftSecurityRecord) {
        val grEntity: GlucoseRecordEntity?

        try {
            // Unlike the Full parser, no user uid is passed here.
            grEntity = SoftGlucoseEntityParser(bleParameter, record, ruidFromMeter).parser()
        } catch (e: InvalidObjectException) {
            listener?.invalidTimeDataCount()
            return changeSyncGlucoseStatusAndStartNext()
        }

        // A null entity is skipped with no count. No duplicate check is made before saving.
        grEntity?.let {
            val glucoseRecord = glucoseDao.saveRecordToDatabase(it)
            it.id = glucoseRecord.toInt()
            keyDao.saveStaticKeybyGREntity(it, it.userId)

            if (it.isCsData == 0) {
                when (it.errorCode) {
                    2 -> listener?.addErrorTimeEntity(it)

                    0 -> listener?.addCorrectGlucose(it)
                }
            }
        }

        changeSyncGlucoseStatusAndStartNext()
    }

    private fun saveNoneRecordToDB(record: NoneSecurityRecord) {
        val grEntity: GlucoseRecordEntity

        try {
            // This parser's result is non-null, so only the isRecordHadExist check decides whether
            // the record is saved.
            grEntity = NoneGlucoseEntityParser(bleParameter, record).parser()
        } catch (e: InvalidObjectException) {
            listener?.invalidTimeDataCount()
            return changeSyncGlucoseStatusAndStartNext()
        }

        if (glucoseDao.isRecordHadExist(grEntity) == 0) {
            val glucoseRecord = glucoseDao.saveRecordToDatabase(grEntity)
            grEntity.id = glucoseRecord.toInt()
            keyDao.saveStaticKeybyGREntity(grEntity, grEntity.userId)

            // The record is counted as correct glucose whatever its errorCode, unlike the other
            // two paths.
            if (grEntity.isCsData == 0) {
                listener?.addCorrectGlucose(grEntity)
            }
        }

        changeSyncGlucoseStatusAndStartNext()
    }
}
