/*
 * Pairs a view that receives invitation code lookup outcomes with a presenter that starts the
 * lookup.
 */
package com.belmerix.ui.module.manualInputInvitationCode

interface ManualInputInvitationCodeContract {
  interface View {
    fun onQueryInvitationCodeSuccess(uid: String, type: String, name: String)
    fun onQueryInvitationCodeFail(errorMsg: String)
  }

  interface Presenter {
    fun queryInvitationCode(invitationCode: String)
  }
}
