/*
 * The presenter sends a relation request by uid, and the view answers by navigating or showing
 * dialogs.
 */
package com.belmerix.ui.module.relation.add_relation

interface AddRelationContract {
    interface Presenter {
        fun sendAddRelation(connectionUid: String)
    }

    interface View {
        fun navigateToRelationList()
        fun showSuccessDialog()
        fun showDialog(msg: String)
    }
}
