package com.belmerix.ui.module.support

import com.belmerix.chatbotui_android.listener.ChatBotUnreadListener
import com.belmerix.database.IDatabaseManager
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.EinsteinCustomer

/**
 * Presenter for the support tab: the conversation list (news, glucose articles, care-team
 * channels, control channel), whether a new care-team conversation may be started, the
 * MatterMost user id and token for opening a channel, and the customer-service unread badge.
 */
class SupportPresenter(
    private val view: SupportContract.View,
    private val databaseManager: IDatabaseManager,
    private val connectionsDAO: ConnectionsDAO,
    private val countryConfig: CountryConfig
) : SupportContract.Presenter {

    /**
     * Customer-service (Einstein chat) unread count; more than 99 shows as "99+", 0 hides the badge.
     */
    private val customerUnreadListener = object : ChatBotUnreadListener {
        override fun unreadCount(num: Int) {
            view.onGetCustomerUnreadNum(if (num > 99) "99+" else num.toString(), num > 0)
        }
    }

    override fun registerCustomerUnread() {
        // Only the Einstein customer service reports an unread count.
        if (countryConfig.isZenDesk) EinsteinCustomer.registerUnread(customerUnreadListener)
    }

    override fun unRegisterCustomerUnread() {
        if (countryConfig.isZenDesk) EinsteinCustomer.unRegisterUnread(customerUnreadListener)
    }

    /**
     * A new conversation can only be started with a care team that is authorized and has the
     * MatterMost service enabled (the same list ChooseCareTeamActivity offers).
     */
    override fun getEnableMMService(): Unit? =
        view.onGetEnableMMService(connectionsDAO.showAllIsAuthorizedAndIsEnableMMService())

    override fun getMatterMostUserIdAndToken(
        uid: Long,
        connectionName: String,
        connectionUid: Int,
        isAuthorized: Boolean,
        teamId: String,
        serverInfo: String,
        channelId: String
    ) {
        databaseManager.queryMatterMostUserIdAndToken(uid, teamId) { userId, token ->
            view.onGetMatterMostUserIdAndToken(
                connectionName,
                connectionUid,
                isAuthorized,
                teamId,
                serverInfo,
                channelId,
                userId ?: "",
                token ?: ""
            )
        }
    }

    override fun getConversations(): Unit? =
        databaseManager.querySupportChannelList(
            countryConfig.isMarketing,
            countryConfig.isArticleRule,
            connectionsDAO.allEnableMMService,
            countryConfig.isOpenControlGlucoseChannel
        ) { supportChannelList ->
            view.onGetConversations(supportChannelList)
        }
}
