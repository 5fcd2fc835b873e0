/*
 * Declares HbA1c record storage: an insert with no result, and two queries that deliver non-null
 * lists through callbacks.
 */
package com.belmerix.gp920beta.database.data_source

import com.belmerix.gp920beta.models.HbA1cEntity

interface IHbA1cRecordDataSource {

    fun insertHbA1cEntity(hbA1cEntity: HbA1cEntity)

    fun queryA1cRecordNotDelete(hbA1cDataList: (List<HbA1cEntity>) -> Unit)

    fun queryAllA1cRecord(hbA1cDataList: (List<HbA1cEntity>) -> Unit)

}
