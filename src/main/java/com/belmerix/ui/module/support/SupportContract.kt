/*
 * Defines the contract between the support screen's view and its presenter. Presenter calls start
 * requests for service enablement, user ID and token, conversations and unread-count registration.
 * The view receives each result through a matching onGet callback.
 */
package com.belmerix.ui.module.support

import com.belmerix.utils.SupportChannel

interface SupportContract {
    interface View {
        fun onGetEnableMMService(isEnableService: Boolean)
        /**
         * Returns the connection values the presenter was given, together with the resolved userId
         * and token.
         */
        fun onGetMatterMostUserIdAndToken(connectionName: String, connectionUid: Int, isAuthorization: Boolean, teamId: String, serverInfo: String, channelId: String, userId: String, token: String)
        fun onGetConversations(supportChannelList: List<SupportChannel>)
        fun onGetCustomerUnreadNum(num: String, visible: Boolean)
    }

    interface Presenter {
        fun unRegisterCustomerUnread()
        fun registerCustomerUnread()
        fun getEnableMMService(): Unit?
        fun getMatterMostUserIdAndToken(uid: Long, connectionName: String, connectionUid: Int, isAuthorized: Boolean, teamId: String, serverInfo: String, channelId: String)
        fun getConversations(): Unit?
    }
}
