/*
 * Implements IConnectionsDataSource on top of ConnectionsDAO. Each method runs its DAO work on the
 * disk I/O executor, then posts the result to the main-thread executor, so the caller's thread
 * never blocks and callbacks arrive on the main thread. Each method returns at once, and the order
 * in which results arrive depends on the disk executor.
 */
package com.belmerix.gp920beta.database.implement

import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.database.dataSource.IConnectionsDataSource
import com.belmerix.gp920beta.models.ConnectionsEntity

class ConnectionImpl(private val appExecutors: AppExecutors, private val connectionsDAO: ConnectionsDAO) : IConnectionsDataSource {
    override fun deleteConnectionEntityByID(clinicUid: Int, success: (Boolean) -> Unit) {
        appExecutors.diskIO().execute {
            connectionsDAO.delete(clinicUid)
            appExecutors.mainThread().execute {
                // Called only after delete has returned, and the value passed is always true.
                success(true)
            }
        }
    }

    /**
     * Revokes a connection without removing its row. It reads the entity, sets its status to
     * UNAUTHORIZED and its MM service flag to 0, then saves it, all inside one disk task.
     */
    override fun updateRemoveRelationConnectionStatusByUid(clinicUid: Int, success: (Boolean) -> Unit) {
        appExecutors.diskIO().execute {
            val entity = connectionsDAO.queryConnectionByUid(clinicUid)
            entity.status = ConnectionsEntity.ConnectionStatus.UNAUTHORIZED
            entity.setIsEnableMMService(0)
            connectionsDAO.saveConnections(entity)
            appExecutors.mainThread().execute {
                success(true)
            }
        }
    }

    override fun queryConnectionByUid(clinicUid: Int, entity: (entity: ConnectionsEntity) -> Unit) {
        appExecutors.diskIO().execute {
            val connection = connectionsDAO.queryConnectionByUid(clinicUid)
            appExecutors.mainThread().execute {
                entity(connection)
            }
        }
    }

    override fun getAuthorizedNum(connectNum: (connectNum: Int) -> Unit) {
        appExecutors.diskIO().execute {
            // Only the number of authorized connections goes back to the caller; the list itself
            // is never passed on.
            val size = connectionsDAO.getAuthorized().size
            appExecutors.mainThread().execute {
                connectNum(size)
            }
        }
    }

    override fun getAuthorizedAndEnableMM(connectList: (connectList: List<ConnectionsEntity>) -> Unit) {
        appExecutors.diskIO().execute {
            val connections = connectionsDAO.getAuthorizedAndEnableMM()
            appExecutors.mainThread().execute {
                // toList copies the DAO result into a new read-only list before it reaches the
                // callback.
                connectList(connections.toList())
            }
        }
    }

}
