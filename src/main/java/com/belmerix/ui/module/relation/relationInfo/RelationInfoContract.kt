/*
 * Pairs the relation detail screen with its presenter. The presenter takes user actions and a
 * ConnectionsEntity, does the network and database work, and answers only through View calls. The
 * connection status drives most of it: initViewConnectionsEntityStatus picks which status methods
 * on View run, and btnSendMessage either re-sends an invite or ends in the chat callback.
 */
package com.belmerix.ui.module.relation.relationInfo

import com.belmerix.database.IDatabaseManager
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.utilities.Profile

interface RelationInfoContract {
    /**
     * These are the callbacks the presenter invokes. In RelationInfoPresenter, network results
     * reach them through a main-thread Handler or executor.
     */
    interface View{
        fun showToast()                                             // 顯示請檢查網路訊息
        fun lockClickView()                                         // Click防誤觸
        fun openClickView()                                         // 解除Click狀態
        fun showDialog(msg: String)                                 // 顯示dialog
        fun navNoRelationFragment()                                 // 跳至nav_no_relation_fragment
        fun connectStatusIsVerifyingAndReject()                     // audit disengage detail頁狀態 ,審核中/已拒絕不顯示
        fun connectionStatusVerifyingChangeText()                   // [審核中狀態] 更改下方文字
        fun connectionStatusRejectChangeText()                      // [已被拒絕狀態] 更改下方文字
        fun connectionStatusOther()                                 // 不是審核中/已拒絕會顯示
        fun connectionStatusAuthorizedAndEnableMMService(isOpen: Boolean)    // detail頁左下角聊天室按鈕判斷
        /**
         * Receives the chat team, server info, channel id, optional token and the member's chat
         * uid, once both database lookups have returned non-null.
         */
        fun onGetMatterMostUserAndChatCallback(teamId: String, serverInfo: String, channelId: String, token: String?, matterMostUid: String)  // 判斷是否開啟聊天室
        fun onSendSuccess(effectiveTime: String, currentTimeFromInternet: Long) // 發送關係解除
        fun onSendFail(errMsg: String)
        fun onRemoveSuccess()      // 解除關係
        fun onRemoveFail(errMsg: String)
        fun onDeleted()
        fun updateConnectionEntity(entity: ConnectionsEntity)
    }
    /**
     * Each method here is a user action or screen start, and its results come back through View.
     */
    interface Presenter {
        fun initViewConnectionsEntityStatus(connectionsEntityStatus: ConnectionsEntity)  // 依照status做初始化畫面
        fun btnSendMessage(connectionsEntity: ConnectionsEntity, profile: Profile, databaseManager: IDatabaseManager)             // 依照status送出邀請或開啟聊天室
        fun sendRelationRemoveNoticeCode(areaCode: Int, to: Long, connectionUid: Int)  // 發送解除關係密碼
        fun lockClick()     // Click防誤觸
        fun sendAddRelation(connectionUid: String)      // 送出請求
        fun setConnectionUnauthorized(connectionsEntity: ConnectionsEntity)   // 共享資料 設為 未授權
        fun setConnectionDeleted(connectionsEntity: ConnectionsEntity)   // 共享資料 設為 解除
        fun removeRelationRequest(connectionUid: Int)    // 移除連接
    }
}
