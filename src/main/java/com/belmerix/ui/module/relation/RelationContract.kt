/*
 * Defines the two-way contract: the presenter loads connections and decides the QR routing, and
 * calls back into the view to rebuild navigation, navigate or show the limit dialog.
 */
package com.belmerix.ui.module.relation

import com.belmerix.gp920beta.models.ConnectionsEntity

interface RelationContract {
    interface View {
        fun onGetConnectionsSize(size: Int)
        fun navToAddRelation()
        fun navToInfoRelation(connectionsEntity: ConnectionsEntity)
        fun showDialog(msg: String)
    }

    interface Presenter {
        fun getConnectionsSize()
        fun checkFromQRCode(statusFromQRCode: Boolean, uid: String)
    }
}
