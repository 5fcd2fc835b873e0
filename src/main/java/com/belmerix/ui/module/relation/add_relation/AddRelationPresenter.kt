/*
 * Sends a request to add a relation by its uid and routes the network outcome to the view. Both
 * callbacks move onto the main thread before saving the returned connection, showing a dialog or
 * navigating.
 */
package com.belmerix.ui.module.relation.add_relation

import android.os.Handler
import android.util.Log

import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.networks.Callbacks.AddRelationRequestCallback
import com.belmerix.gp920beta.networks.NetworkController

class AddRelationPresenter(
    private val connectionsDAO: ConnectionsDAO,
    private val uiHandler: Handler,
    private val networkController: NetworkController,
    private val view: AddRelationContract.View
):AddRelationContract.Presenter{

    private  val TAG ="AddRelationPresenter"

    override fun sendAddRelation(connectionUid: String ){
        networkController.AddRelationRequest(connectionUid, object :AddRelationRequestCallback.Listener{
            override fun onSuccess(entity: ConnectionsEntity) {
                // Saving, the dialog and the navigation all run in one block posted to the
                // main-thread executor, so they happen in that order on that thread.
                AppExecutors.getInstance().mainThread().execute {
                    Log.d(TAG,"Success ======> "+entity)
                    connectionsDAO.saveConnections(entity)
                    view.showDialog("success")
                    view.navigateToRelationList()
                }
            }
            override fun onFail(errMsg: String) {
                AppExecutors.getInstance().mainThread().execute {
                    // Only the exact string REQUEST_OVER_LIMIT shows a dialog, and that code
                    // itself is the message; any other errMsg matches no branch, so nothing
                    // reaches the view.
                    when(errMsg){
                        "REQUEST_OVER_LIMIT"->{
                            view.showDialog(errMsg)
                        }
                    }

                }
            }
        })
    }

}
