/*
 * Runs point-transaction reads from PointTransDAO on the disk I/O executor and passes each result
 * to a callback on the main thread. There are no writes here: each method does one DAO read
 * followed by one main-thread hand-off.
 */
package com.belmerix.gp920beta.database.implement

import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.database.dao.PointTransDAO
import com.belmerix.gp920beta.database.dataSource.IPointTransDataSource
import com.belmerix.gp920beta.models.PointTransEntity

/**
 * Implementation of interface to perform point trans table operation
 */
class PointTransImpl(private val appExecutors: AppExecutors, private val pointTransDAO: PointTransDAO) : IPointTransDataSource {

    override fun queryLatestTransRowId(queryRawID: (String) -> Unit) {
        appExecutors.diskIO().execute {
            pointTransDAO.latestTransRowId.let {
                appExecutors.mainThread().execute { queryRawID(it) }
            }
        }
    }

    /**
     * The callback parameter is nullable, so callers must handle an event id that matches no row.
     */
    override fun queryPointTransByEventId(eventId: Int, entity: (PointTransEntity?) -> Unit) {
        appExecutors.diskIO().execute {
            pointTransDAO.getPointTransByEventId(eventId).let {
                appExecutors.mainThread().execute { entity(it) }
            }
        }
    }

    /**
     * isMalaysia only chooses which DAO list is read; both branches share the same main-thread
     * delivery.
     */
    override fun queryAllPoints(isMalaysia: Boolean, entityList: (List<PointTransEntity>) -> Unit) {
        appExecutors.diskIO().execute {
            (if (isMalaysia) pointTransDAO.allPointTransByMalaysia
            else pointTransDAO.allPointTrans).let {
                appExecutors.mainThread().execute { entityList(it) }
            }
        }
    }

}
