/*
 * Defines the add-relation screen's two sides, so the presenter reports results back through View.
 */
package com.belmerix.ui.module.relation.addRelation

interface AddRelationContract {
    interface View{

        fun showSuccessDialog()

        fun showDialog(msg: String)

        fun navigateToRelationList()
    }

    interface Presenter{

        fun sendAddRelation(connectionUid: String)
    }
}
