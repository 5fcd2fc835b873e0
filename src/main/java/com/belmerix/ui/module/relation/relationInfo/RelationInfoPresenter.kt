/*
 * Drives the relation detail screen from a ConnectionsEntity's status.
 * initViewConnectionsEntityStatus chooses the layout and checks support channels for the chat
 * button. btnSendMessage either re-sends an invite or runs a chain of database lookups (team and
 * channel, then the member's chat uid) that ends in the View's chat callback. Network results are
 * handed to the main thread through uiHandler or AppExecutors before View is called.
 * btnSendMessage records connectionsEntityStatus and memberUid for callbacks that run later, so it
 * has to come before sendAddRelation's success path and the channel lookup. Deleting a connection
 * and a successful invite both end by counting the remaining connections to choose navigation.
 */
package com.belmerix.ui.module.relation.relationInfo

import android.os.Handler

import com.belmerix.GP920Application
import com.belmerix.database.IDatabaseManager
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.AddRelationRequestCallback
import com.belmerix.gp920beta.networks.callbacks.RelationRemoveNoticeCodeCallback
import com.belmerix.gp920beta.networks.callbacks.RemoveRelationRequestCallback
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.SupportChannel

class RelationInfoPresenter(private val connectionsDAO: ConnectionsDAO,
                            private val uiHandler: Handler,
                            private val networkController: NetworkController,
                            private val view: RelationInfoContract.View,
                            private var databaseManager: IDatabaseManager) : RelationInfoContract.Presenter {
    private val TAG = RelationInfoPresenter::class.java.simpleName
    /**
     * The CountryConfig flags below are captured once, when the presenter is built, and are passed
     * as they are to querySupportChannelList.
     */
    private var countryConfig = CountryConfig.getInstance()
    private val isMarketing = countryConfig.isMarketing
    private val isArticleRule = countryConfig.isArticleRule
    private val isOpenControlChannel = countryConfig.isOpenControlGlucoseChannel
    /**
     * This is lateinit: only btnSendMessage sets it and getConnectionStatus reads it, so
     * sendAddRelation's success path throws if no btnSendMessage call came first.
     */
    private lateinit var connectionsEntityStatus: ConnectionsEntity.ConnectionStatus
    lateinit var msg: String
    /**
     * Holds the profile uid that btnSendMessage saves for the AUTHORIZED case; getChannelId's
     * callback reads it later, and it stays 0 until then.
     */
    private var memberUid: Long = 0L
    private var relationChannelList: List<SupportChannel>? = null

    // 發送解除關係密碼
    override fun sendRelationRemoveNoticeCode(areaCode: Int, to: Long, connectionUid: Int) {
        // Both results are posted to uiHandler before View is touched, and a null effectiveTime or
        // errMsg is passed on as an empty string.
        networkController.sendRelationRemoveNoticeCode(areaCode, to, connectionUid.toString(), object : RelationRemoveNoticeCodeCallback.Listener {
            override fun onSuccess(effectiveTime: String?, currentTimeFromInternet: Long) {
                uiHandler.post {
                    view.onSendSuccess(effectiveTime ?: "", currentTimeFromInternet)
                    view.openClickView()
                }
            }

            override fun onFail(errMsg: String?) {
                uiHandler.post {
                    view.onSendFail(errMsg ?: "")
                }
            }
        })
    }

    // 設為 未授權
    override fun setConnectionUnauthorized(connectionsEntity: ConnectionsEntity){
        // Mutates the caller's entity before saving, so the caller's object also shows
        // UNAUTHORIZED; unlike setConnectionDeleted, no remaining-count check follows.
        connectionsEntity.status = ConnectionsEntity.ConnectionStatus.UNAUTHORIZED
        connectionsDAO.saveConnections(connectionsEntity)
    }


    // 移除請求
    override fun removeRelationRequest(connectionUid: Int) {
        networkController.removeRelationRequest(connectionUid, object : RemoveRelationRequestCallback.Listener {
            override fun onSuccess() {
                uiHandler.post {
                    view.onRemoveSuccess()
                }
            }

            override fun onFail(errMsg: String) {
                uiHandler.post {
                    view.onRemoveFail(errMsg)
                }
            }

        })
    }


    /**
     *  發送送出邀請
     */
    override fun sendAddRelation(connectionUid: String) {
        networkController.AddRelationRequest(connectionUid, object : AddRelationRequestCallback.Listener {
            override fun onSuccess(entity: ConnectionsEntity) {
                // On success the entity is stored first, then the dialog text is chosen from the
                // status recorded before sending, and finally getConnectionsSize picks the
                // navigation.
                AppExecutors.getInstance().mainThread().execute {
                    connectionsDAO.saveConnections(entity)
                    msg = getConnectionStatus()
                    view.updateConnectionEntity(entity)
                    view.showDialog(msg)
                    view.openClickView()
                    getConnectionsSize()
                }
            }

            override fun onFail(errMsg: String) {
                AppExecutors.getInstance().mainThread().execute {
                    // Only the REQUEST_OVER_LIMIT error is shown, with that code as the dialog
                    // text; any other failure leaves the screen unchanged.
                    if (errMsg == "REQUEST_OVER_LIMIT") {
                        view.showDialog(errMsg)
                    }
                }
            }
        })
    }


    /**
     * Maps the status recorded before sending to a dialog key: REJECT gives firstTimeInvite, while
     * VERIFYING or any other status gives success.
     */
    private fun getConnectionStatus(): String{
        val msg: String
        when(connectionsEntityStatus){
            ConnectionsEntity.ConnectionStatus.REJECT -> {
                msg = "firstTimeInvite"
            }
            else->{
                msg = "success"
            }
        }
        return msg
    }


    /**
     * Re-sends the invite only when DateFormatCalculationUtils accepts conn.latestTime; otherwise
     * no request is made and the moreFive dialog is shown.
     */
    private fun isMoreFiveMin(conn: ConnectionsEntity){
        if (DateFormatCalculationUtils.isLastTimeCountNowMoreFiveMin(conn.latestTime)) {
            sendAddRelation(conn.uid.toString())
        } else {
            msg = "moreFive"
            view.showDialog(msg)
        }
    }

    override fun btnSendMessage(connectionsEntity: ConnectionsEntity, profile: Profile, databaseManager: IDatabaseManager) {
        // Without connectivity nothing else runs, so connectionsEntityStatus is not updated
        // either.
        if (NetworkUtil.getConnectivityEnable(GP920Application.getInstance())) {
            // Recorded before branching so getConnectionStatus can later read the status the
            // entity had when the invite was sent.
            connectionsEntityStatus = connectionsEntity.status
            // REJECT and VERIFYING share the resend path, and any other status, PRCOESSING
            // included, does nothing here.
            when (connectionsEntity.status) {
                ConnectionsEntity.ConnectionStatus.REJECT -> {  // 判斷審核狀態為已拒絕
                    isMoreFiveMin(connectionsEntity)
                }
                ConnectionsEntity.ConnectionStatus.AUTHORIZED -> { // 判斷審核狀態為已同意
                    val connectionsUid = connectionsEntity.uid
                    // Must be set before getChannelId, because getChannelId's callback forwards
                    // this field rather than profile.uid.
                    memberUid = profile.uid   // 取得MattermostUid
                    getChannelId(databaseManager, connectionsUid) // 取得ChannelID
                }
                ConnectionsEntity.ConnectionStatus.VERIFYING ->{ // 判斷審核狀態為未審核
                    isMoreFiveMin(connectionsEntity)
                }
                else -> {}
            }

        } else {
            view.showToast()          // 沒有網路 提醒view檢查網路
        }
    }

    override fun initViewConnectionsEntityStatus(connectionsEntity: ConnectionsEntity) {
        // REJECT and VERIFYING/PRCOESSING both hide the detail controls and differ only in the
        // text below; every other status gets the full layout.
        when(connectionsEntity.status){
            ConnectionsEntity.ConnectionStatus.REJECT -> {
                view.connectStatusIsVerifyingAndReject()
                view.connectionStatusRejectChangeText()
            }
            ConnectionsEntity.ConnectionStatus.VERIFYING ,
            ConnectionsEntity.ConnectionStatus.PRCOESSING ->{
                view.connectStatusIsVerifyingAndReject()
                view.connectionStatusVerifyingChangeText()
            }
            else -> {
                view.connectionStatusOther()
                // The chat button is disabled first, then getConversation may enable it from its
                // callback; calling false after the lookup would undo a true result.
                view.connectionStatusAuthorizedAndEnableMMService(false)
                getConversation(connectionsEntity.name)
            }
        }
    }

    // Click防誤觸
    override fun lockClick() {
        view.lockClickView()
    }


    override fun setConnectionDeleted(connectionsEntity: ConnectionsEntity) {
        connectionsEntity.status = ConnectionsEntity.ConnectionStatus.DELETED
        // Saved before getConnectionsSize so that the count is taken after this entity's status
        // has changed.
        connectionsDAO.saveConnections(connectionsEntity)     // 更改狀態
        getConnectionsSize()
    }

    // get連接MM申請客服Channel
    private fun getConversation(name: String) {
        // Uses the presenter's own databaseManager field, not the one btnSendMessage receives, and
        // keeps the result list in relationChannelList.
        this.databaseManager.querySupportChannelList(isMarketing, isArticleRule, connectionsDAO.allEnableMMService, isOpenControlChannel) { supportChannelList ->
            relationChannelList = supportChannelList
            changeConnectionsEntityIsEnableMMService(supportChannelList, name)
        }
    }

    // name與channelList比對，
    private fun changeConnectionsEntityIsEnableMMService(supportChannelList: List<SupportChannel>, name: String) {
        // Example: titles ["A", "B"] with name "B" enable the chat button, while name "b" or no
        // title match leaves it disabled, since contains compares with exact equality.
        val channelList = mutableListOf<String?>()
        for (channel in supportChannelList) {
            channelList.add(channel.channelTitle)
        }
        if (channelList.contains(name)) {
            view.connectionStatusAuthorizedAndEnableMMService(true)
        }
    }


    // 取得團隊ID & ChannelID
    private fun getChannelId(databaseManager: IDatabaseManager, connectionsUid: Int) {
        // A null lookup result ends the chain silently, so the chat callback is never made.
        databaseManager.queryMatterMostTeamAndChannel(connectionsUid) { id ->
            if (id != null) {
                val teamId = id.teamId
                val serverInfo = id.serverInfo
                val channelId = id.channelId
                val token = id.token
                // Passes memberUid, the field set in btnSendMessage, as the profile uid for the
                // member lookup.
                getMemberUid(databaseManager, channelId, memberUid, teamId, serverInfo, token)
            }
        }
    }

    // member 的聊天UID
    private fun getMemberUid(databaseManager: IDatabaseManager, channelId: String, profileUid: Long, teamID: String, serverInfo: String, token: String?) {
        databaseManager.queryMatterMostMemberChat(channelId, profileUid) { callbackMsg ->
            if (callbackMsg != null) {
                with(view)
                {
                    // The non-null callbackMsg is the member's chat uid; a null one means no View
                    // call at all.
                    onGetMatterMostUserAndChatCallback(teamID, serverInfo, channelId, token, callbackMsg)
                }
            }
        }
    }

    private fun getConnectionsSize(){
        // Counts stored connections excluding deleted and unauthorized ones: zero sends the user
        // to the no-relation screen, otherwise onDeleted runs. Example: deleting the only counted
        // connection leaves size 0 and navigates away.
        if(connectionsDAO.connectionsWithoutDeletedAndUnauthorized.size == 0){
            // 沒有關係人
            view.navNoRelationFragment()
        } else {
            // 剩下關係人
            view.onDeleted()
        }
    }
}
