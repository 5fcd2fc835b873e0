/*
 * Contract for saving HbA1c entries and reading them back, either all of them or only those not
 * deleted, through list callbacks.
 */
package com.belmerix.gp920beta.database.dataSource

import com.belmerix.gp920beta.models.HbA1cEntity

interface IHbA1cRecordDataSource {

    fun insertHbA1cEntity(hbA1cEntity: HbA1cEntity)

    fun queryAllA1cRecord(hbA1cDataList: (hbA1cDataList: List<HbA1cEntity>) -> Unit)

    fun queryA1cRecordNotDelete(hbA1cDataList: (hbA1cDataList: List<HbA1cEntity>) -> Unit)

}
