/*
 * Declares how the relation info screen and its presenter talk to each other. The presenter
 * receives user actions such as removing, re-adding, messaging or changing a connection's status.
 * It answers through View callbacks that report success or failure, update status text and entity
 * data, and trigger navigation.
 */
package com.belmerix.ui.module.relation.relation_info

import com.belmerix.database.IDatabaseManager
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.utilities.Profile

interface RelationInfoContract {
    interface View{
        fun onRemoveSuccess()
        fun onRemoveFail(errMsg:String)
        fun lockClickView()
        fun openClickView()
        fun showToast()
        fun onSendFail(errMsg:String)
        fun showDialog(msg:String)
        fun onDeleted()
        fun connectionStatusAuthorizedAndEnableMMService(isOpen: Boolean)
        fun connectionStatusVerifyingChangeText()
        fun connectionStatusRejectChangeText()
        fun connectStatusIsVerifyingAndReject()
        fun connectionStatusOther()
        /**
         * The entity is nullable, so implementations must cope with a null update.
         */
        fun updateConnectionEntity(entity: ConnectionsEntity?)
        fun onSendSuccess(effectiveTime: String, currentTimeFromInternet:Long)
        fun onGetMatterMostUserAndChatCallback(
            teamId: String,
            serverInfo: String,
            channelId: String,
            token: String,
            matterMostUid: String
        )

        fun navNoRelationFragment()
    }
    interface Presenter{
        /**
         * removeRelationRequest and sendRelationRemoveNoticeCode take connectionUid as Int, while
         * sendAddRelation takes it as String, so callers must supply the matching type for each.
         */
        fun removeRelationRequest(connectionUid:Int)
        /**
         * The database manager is passed in on each call rather than held by the presenter, so the
         * caller decides which one is used.
         */
        fun btnSendMessage(
            connectionsEntity: ConnectionsEntity,
            profile: Profile,
            databaseManager: IDatabaseManager
        )
        fun lockClick()
        fun sendRelationRemoveNoticeCode(areaCode: Int, to: Long, connectionUid:Int)
        fun sendAddRelation(connectionUid:String)
        fun setConnectionUnauthorized(connectionsEntity: ConnectionsEntity)
        fun setConnectionDeleted(connectionsEntity: ConnectionsEntity)
        fun initViewConnectionsEntityStatus(connectionsEntityStatus: ConnectionsEntity)
    }
}
