/*
 * Sends an add-relation request through NetworkController and turns its callback into view
 * updates. Both callbacks switch to the main thread through AppExecutors before they touch the DAO
 * or the view.
 */
package com.belmerix.ui.module.relation.addRelation

import android.os.Handler
import android.util.Log
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.AddRelationRequestCallback

class AddRelationPresenter(
    private val connectionsDAO: ConnectionsDAO,
    private val uiHandler: Handler,
    private val networkController: NetworkController,
    private val view: AddRelationContract.View
) : AddRelationContract.Presenter {

    private val TAG = "AddRelationPresenter"

    override fun sendAddRelation(connectionUid: String) {
        networkController.AddRelationRequest(
            connectionUid,
            object: AddRelationRequestCallback.Listener{
                // The returned entity is stored locally first. After that, the view shows the
                // SUCCESS message and then navigates to the relation list.
                override fun onSuccess(entity: ConnectionsEntity) {
                    AppExecutors.getInstance().mainThread().execute {
                        Log.d(TAG, "Success ======> $entity")
                        connectionsDAO.saveConnections(entity)
                        view.showDialog(AddRelationFragment.SUCCESS)
                        view.navigateToRelationList()
                    }
                }

                override fun onFail(errMsg: String) {
                    AppExecutors.getInstance().mainThread().execute {
                        // Only REQUEST_OVER_LIMIT reaches the view, and any other errMsg produces
                        // no dialog.
                        when(errMsg){

                            AddRelationFragment.REQUEST_OVER_LIMIT -> view.showDialog(errMsg)
                        }
                    }
                }
            }
        )
    }
}
