/*
 * Reads the DAO's filtered connection list and hands it straight to the view in the same call,
 * with no threading or caching.
 */
package com.belmerix.ui.module.relation.relationList

import com.belmerix.gp920beta.database.dao.ConnectionsDAO

class RelationListPresenter(private val connectionsDAO: ConnectionsDAO, private val view: RelationListContract.View) : RelationListContract.Presenter {
    override fun getConnections() {
        view.onGetConnections(connectionsDAO.connectionsWithoutDeletedAndUnauthorized)
    }

}
