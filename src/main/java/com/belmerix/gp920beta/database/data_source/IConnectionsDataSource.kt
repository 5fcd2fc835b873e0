/*
 * Declares connection operations keyed by a clinic uid, each reporting success through a Boolean
 * callback.
 */
package com.belmerix.gp920beta.database.data_source

interface IConnectionsDataSource {

    fun deleteConnectionEntityByID(clinicUid: Int, success: (Boolean) -> Unit)

    fun updateRemoveRelationConnectionStatusByUid(clinicUid: Int, success: (Boolean) -> Unit)
}
