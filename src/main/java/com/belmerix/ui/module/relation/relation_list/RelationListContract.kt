/*
 * Pairs a view that receives a list of connections with a presenter that fetches that list on
 * request.
 */
package com.belmerix.ui.module.relation.relation_list

import com.belmerix.gp920beta.models.ConnectionsEntity

interface RelationListContract {

    interface View {
        fun onGetConnections(connectionList: List<ConnectionsEntity>)
    }

    interface Presenter {
        fun getConnections()
    }
}
