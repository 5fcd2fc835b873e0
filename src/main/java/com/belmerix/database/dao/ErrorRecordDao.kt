/*
 * Room data-access methods for the error_record table: a replace-on-conflict insert, bulk deletes,
 * updates, and reads of rows not yet uploaded or matching a pattern.
 */
package com.belmerix.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.belmerix.database.entity.errorRecord.ErrorRecord

@Dao
interface ErrorRecordDao {

	/**
	 * ADD
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(errorRecord: ErrorRecord)

	/**
	 * DELETE
	 */
	@Query("DELETE FROM error_record")
	fun deleteAll()

	/**
	 * Same effect as deleteAll, because WHERE TRUE matches every row.
	 */
	@Query("DELETE FROM error_record WHERE TRUE")
	fun nukeTable()

	/**
	 * UPDATE
	 */
	@Update
	fun update(errorRecord: ErrorRecord)

	@Update
	fun update(errorRecord: List<ErrorRecord>)

	/**
	 * QUERY
	 */
	@Query("SELECT * FROM error_record WHERE is_upload = 0")
	fun queryErrorRecordNotUpload(): List<ErrorRecord>

	/**
	 * The caller supplies the whole LIKE pattern, wildcards included; only rows described as
	 * delete_data are searched.
	 */
	@Query("SELECT * FROM error_record WHERE description = 'delete_data' AND error_data LIKE :dateTimeString")
	fun getErrorRecordListByDatetimeString(dateTimeString: String): List<ErrorRecord>

}
