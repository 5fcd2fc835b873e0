/*
 * Contract for point transaction lookups by event id, all points filtered by a Malaysia flag, and
 * the latest transaction row id.
 */
package com.belmerix.gp920beta.database.dataSource

import com.belmerix.gp920beta.models.PointTransEntity

interface IPointTransDataSource {

    /**
     * The entity is nullable, so the callback must handle the case where no transaction matches
     * the event id.
     */
    fun queryPointTransByEventId(eventId: Int, entity: (entity: PointTransEntity?) -> Unit)
    fun queryAllPoints(isMalaysia: Boolean, entityList: (entityList: List<PointTransEntity>) -> Unit)
    fun queryLatestTransRowId(queryRawID: (rowId: String) -> Unit)

}
