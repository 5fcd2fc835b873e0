/*
 * Reads the DAO's connectionsWithoutDeletedAndUnauthorized list and passes it straight to the view
 * on the calling thread, with no caching.
 */
package com.belmerix.ui.module.relation.relation_list

import com.belmerix.gp920beta.database.dao.ConnectionsDAO

class RelationListPresenter(private val connectionsDAO: ConnectionsDAO,
private val view: RelationListContract.View): RelationListContract.Presenter {

    override fun getConnections() {
        view.onGetConnections(connectionsDAO.connectionsWithoutDeletedAndUnauthorized)
    }
}
