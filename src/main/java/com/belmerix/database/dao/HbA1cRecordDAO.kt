/*
 * Room data-access methods for the a1c_record table of HbA1c records. Records are soft-deleted
 * through is_delete and tracked for sync through is_sync. Reads filter on these flags, while
 * deleteHbA1cRecord and nukeTable remove rows outright.
 */
package com.belmerix.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.belmerix.database.entity.HbA1cRecord

@Dao
interface HbA1cRecordDAO {

	//Add
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(hbA1cRecord: HbA1cRecord)

	/**
	 * Bulk variant; rows whose key already exists are replaced.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(hbA1cRecord: List<HbA1cRecord>)

	//Delete
	@Delete
	fun deleteHbA1cRecord(hbA1cRecord: HbA1cRecord)

	@Query("DELETE FROM a1c_record WHERE TRUE")
	fun nukeTable()

	//Update
	@Update
	fun update(hbA1cRecord: HbA1cRecord)

	//Query
	@Query("SELECT * FROM a1c_record WHERE is_delete = 0")
	fun queryAllDataNotDelete(): List<HbA1cRecord>

	/**
	 * Finds the row by id even if it is soft-deleted; returns null when no row has that id.
	 */
	@Query("SELECT * FROM a1c_record WHERE id = :recordId ")
	fun queryHbA1cRecordByRecordId(recordId: Int): HbA1cRecord?

	@Query("SELECT * FROM a1c_record WHERE effective_date = :effectiveDate AND is_delete = 0")
	fun queryHbA1cRecordByNotSync(effectiveDate: String): HbA1cRecord?

	@Query("SELECT * FROM a1c_record WHERE is_sync = 0 AND is_delete = 0")
	fun queryHbA1cRecordUnSync(): List<HbA1cRecord>

}
