/*
 * Backs the care-team picker. It loads the connections from getAuthorizedAndEnableMM into the
 * view. When the user confirms, it queries the channel linked to the chosen connection, clears the
 * channel's hidden flag and saves it. It then hands the team and channel ids to the view.
 */
package com.belmerix.ui.module.support.chooseConversation

import com.belmerix.GP920Application
import com.belmerix.database.IDatabaseManager
import com.belmerix.gp920beta.database.dataSource.IConnectionsDataSource

class ChooseCareTeamPresenter(
    private val view: ChooseCareTeamContract.View,
    private val databaseManager: IDatabaseManager,
    private val connectionImpl: IConnectionsDataSource
) : ChooseCareTeamContract.Presenter {
    override fun getConnections() {
        connectionImpl.getAuthorizedAndEnableMM {
            // A null result leaves the list as it was.
            if (it != null)
                view.onGetConnections(it)
        }
    }

    override fun showConversation(connectionsId: Int) {
        // 0 is the activity's "no selection" value, so no query runs and the view gets no
        // callback.
        if (connectionsId == 0)
            return

        databaseManager.queryMatterMostChannelByConnectionId(connectionsId) { matterMostChannelEntity ->
            if (matterMostChannelEntity != null) {
                // The flag is written before the view finishes the activity, so the conversation
                // is stored as not hidden when the caller opens it.
                matterMostChannelEntity.setIsHidden(0)
                GP920Application.getDatabaseManager().updateMatterMostChannel(matterMostChannelEntity)
                view.onShowConversation(matterMostChannelEntity.teamId, matterMostChannelEntity.channelId)
            }
        }
    }
}
