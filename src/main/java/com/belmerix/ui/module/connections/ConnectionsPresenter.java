/*
 * Presenter for the connections screen that reads authorized connections from the shared
 * ConnectionsDAO instance. It reports back through the view either whether any exist or the full
 * list.
 */
package com.belmerix.ui.module.connections;

import android.content.Context;

import com.belmerix.gp920beta.database.dao.ConnectionsDAO;

public class ConnectionsPresenter implements ConnectionsContract.Presenter {
    private static final String TAG = "ConnectionsPresenter";
    private ConnectionsContract.View view;
    private ConnectionsDAO connectionsDAO;


    public ConnectionsPresenter(ConnectionsContract.View view, Context context) {
        this.view = view;
        this.connectionsDAO = ConnectionsDAO.getInstance(context);
    }

    @Override
    public void checkConnections() {
        // Only whether the list is non-empty is reported, so an empty authorized list gives false.
        view.onCheckConnections(connectionsDAO.getAuthorized().size() > 0);
    }

    @Override
    public void getConnections() {
        // Each call queries the DAO again rather than reusing the list from checkConnections.
        view.onGetConnections(connectionsDAO.getAuthorized());
    }
}
