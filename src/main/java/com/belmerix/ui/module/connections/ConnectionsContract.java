/*
 * Defines the connections screen's presenter actions and the view callbacks that receive a yes/no
 * result and the authorized connections list.
 */
package com.belmerix.ui.module.connections;

import com.belmerix.gp920beta.models.ConnectionsEntity;

import java.util.ArrayList;

public interface ConnectionsContract {
    interface View {
        void onCheckConnections(boolean isConnected);

        void onGetConnections(ArrayList<ConnectionsEntity> connections);
    }

    interface Presenter {
        void checkConnections();

        void getConnections();
    }
}
