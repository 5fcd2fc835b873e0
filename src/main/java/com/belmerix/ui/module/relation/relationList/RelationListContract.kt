/*
 * Links a presenter that loads connections to a view that receives the resulting list.
 */
package com.belmerix.ui.module.relation.relationList

import com.belmerix.gp920beta.models.ConnectionsEntity

interface RelationListContract {
    interface View {
        fun onGetConnections(connectionList: List<ConnectionsEntity>)
    }

    interface Presenter {
        fun getConnections()
    }
}
