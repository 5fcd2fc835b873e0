/*
 * Loads the active connections, keeps their uids and status names in two parallel lists, and
 * reports the count to the view. checkFromQRCode then uses those lists to choose where a scanned
 * uid leads. The lists are refilled on every getConnectionsSize call, so checkFromQRCode relies on
 * a load having run first.
 */
package com.belmerix.ui.module.relation

import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.models.ConnectionsEntity

class RelationPresenter(
    private val connectionsDAO: ConnectionsDAO,
    private val view: RelationContract.View
) : RelationContract.Presenter {
    private val relationList = mutableListOf<String>()
    private val relationStatusList = mutableListOf<String>()
    private val RELATION_LIMIT_NUMBER = 3

    override fun getConnectionsSize() {
        connectionsDAO.connectionsWithoutDeletedAndUnauthorized.let {
            // Both lists are cleared before refilling, so repeated loads from onStart do not pile
            // up duplicates.
            relationList.clear()
            relationStatusList.clear()
            for (element in it) {
                relationList.add(element.uid.toString())
                relationStatusList.add(element.status.toString())
            }
        }
        view.onGetConnectionsSize(connectionsDAO.connectionsWithoutDeletedAndUnauthorized.size)
    }

    override fun checkFromQRCode(statusFromQRCode: Boolean, uid: String) {
        if (statusFromQRCode) {
            // The order matters: an existing relation opens its info page even when the limit is
            // reached. Otherwise exactly RELATION_LIMIT_NUMBER entries, that is three, show the
            // limit dialog, and fewer open the add page.
            if (relationList.contains(uid)) {
                connectionsDAO.queryConnectionByUid(uid.toInt()).let {
                    view.navToInfoRelation(it)
                }
            } else if (relationStatusList.size == RELATION_LIMIT_NUMBER) {
                showMoreThreeDialog(relationStatusList)
            } else {
                view.navToAddRelation()
            }
        }
    }

    /**
     * 關係數達上限時，狀態帶有 VERIFYING 或 REJECT 顯示等待提示，否則顯示需解除關係提示
     * */
    fun showMoreThreeDialog(relationStatusList: List<String>) {
        if (relationStatusList.contains(ConnectionsEntity.ConnectionStatus.VERIFYING.name) ||
            relationStatusList.contains(ConnectionsEntity.ConnectionStatus.REJECT.name)
        ) {
            view.showDialog(RelationActivity.THREE_VERIFYING)
        } else {
            view.showDialog(RelationActivity.THREE_AUTHORIZED)
        }
    }
}
