/*
 * Defines the calls between the care-team picker screen and its presenter. The presenter loads
 * connections from a DAO and resolves a selected connection id to team and channel IDs, which it
 * passes back to the view.
 */
package com.belmerix.ui.module.support.choose_conversation;

import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.models.ConnectionsEntity;

import java.util.ArrayList;

public interface ChooseCareTeamContract {

    interface View {
        void onGetConnections(ArrayList<ConnectionsEntity> allConnections);

        /**
         * 消失此頁面，添加MatterMostChannel ID
         *
         * @param teamID
         * @param channelID
         */
        void onShowConversation(String teamID, String channelID);
    }

    interface Presenter {
        void getConnections(ConnectionsDAO dao);

        /**
         * 取得MatterMostChannel ID
         *
         * @param connectionsId ConnectionsEntity的自增欄位ID
         */
        void showConversation(int connectionsId);
    }

}
