/*
 * Loads the connection list synchronously from the DAO. For a selection, it asks the application's
 * database manager for that connection's channel through a callback. A found channel has its
 * hidden flag set to 0 and is saved, and its team and channel IDs go to the view. An id of 0 or a
 * missing channel produces no view call.
 */
package com.belmerix.ui.module.support.choose_conversation;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;

public class ChooseCareTeamPresenter implements ChooseCareTeamContract.Presenter {

    private static final String TAG = "ChooseCareTeamPresenter";

    private ChooseCareTeamContract.View view;

    public ChooseCareTeamPresenter(ChooseCareTeamContract.View view) {
        this.view = view;
    }

    @Override
    public void getConnections(ConnectionsDAO dao) {
        view.onGetConnections(dao.getAuthorizedAndEnableMM());
    }

    @Override
    public void showConversation(int connectionsId) {
        if (connectionsId == 0) {
            return;
        }
        GP920Application.getDatabaseManager().queryMatterMostChannelByConnectionId(connectionsId, mmChannel -> {
            if (mmChannel != null) {
                mmChannel.setIsHidden(0);
                GP920Application.getDatabaseManager().updateMatterMostChannel(mmChannel);
                view.onShowConversation(mmChannel.getTeamId(), mmChannel.getChannelId());
            }
        });
    }
}
