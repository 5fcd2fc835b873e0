/*
 * Defines how the care-team picker screen and its presenter talk to each other: loading
 * connections and opening a chosen conversation.
 */
package com.belmerix.ui.module.support.chooseConversation

import com.belmerix.gp920beta.models.ConnectionsEntity

interface ChooseCareTeamContract {
    interface View {
        fun onGetConnections(allConnections: List<ConnectionsEntity>)

        fun onShowConversation(teamId: String, channelId: String)
    }

    interface Presenter {
        fun getConnections()

        fun showConversation(connectionsId: Int)
    }
}
