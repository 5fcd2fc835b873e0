/*
 * Forwards an invitation code lookup to the network controller, then relays its success values
 * (uid, type, name) or its failure message straight to the view, unchanged and on the same thread.
 */
package com.belmerix.ui.module.manualInputInvitationCode

import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.QueryInvitationCodeCallback

class ManualInputInvitationCodePresenter(
  private val view: ManualInputInvitationCodeContract.View,
  private var networkController: NetworkController
) : ManualInputInvitationCodeContract.Presenter {
  override fun queryInvitationCode(invitationCode: String) {
    // Each call registers its own listener, so overlapping queries each report to the view
    // separately.
    networkController.queryInvitationCode(invitationCode, object : QueryInvitationCodeCallback.Listener {
      override fun onSuccess(uid: String, type: String, name: String) {
        view.onQueryInvitationCodeSuccess(uid, type, name)
      }

      override fun onFail(errorMsg: String) {
        view.onQueryInvitationCodeFail(errorMsg)
      }
    })
  }

}
