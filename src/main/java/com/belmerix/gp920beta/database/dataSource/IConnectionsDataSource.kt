/*
 * Contract for asynchronous access to stored clinic connections: no method returns a value, and
 * each hands its result (a success flag, one entity, a count or a list) to the callback it is
 * given.
 */
package com.belmerix.gp920beta.database.dataSource

import com.belmerix.gp920beta.models.ConnectionsEntity

interface IConnectionsDataSource {

    fun deleteConnectionEntityByID(clinicUid: Int, success: (Boolean) -> Unit)
    fun updateRemoveRelationConnectionStatusByUid(clinicUid: Int, success: (Boolean) -> Unit)

    fun queryConnectionByUid(clinicUid: Int, entity: (entity: ConnectionsEntity) -> Unit)
    fun getAuthorizedNum(connectNum: (connectNum: Int) -> Unit)

    fun getAuthorizedAndEnableMM(connectList: (connectList: List<ConnectionsEntity>) -> Unit)
}
