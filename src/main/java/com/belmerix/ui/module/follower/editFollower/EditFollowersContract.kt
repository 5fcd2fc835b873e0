/*
 * Defines the calls between the edit-follower screen and its presenter. The presenter reports
 * results through View from the main thread, and the screen forwards clicks and back presses
 * through Presenter.
 */
package com.belmerix.ui.module.follower.editFollower

import androidx.annotation.StringRes

interface EditFollowersContract {

    interface View {
        fun showOnEditMod()
        fun showOnNonEditMod()
        fun onEditingChanged(isEditing: Boolean)
        /**
         * Receives either the stored new name or the restored old name.
         */
        fun onSavedFollower(newName: String)
        fun onRemovedFollower()
        fun onRemoveFollowerFail(errMsg: String)
        fun showLoading()
        fun showNoNetwork()
        fun showToast(@StringRes msgRes: Int)
    }

    interface Presenter {
        fun setName(uid: Int, newName: String, oldName: String)
        fun removeFollower(uid: Int, name: String)
        fun onPositiveClick(uid: Int, newName: String, oldName: String)
        /**
         * true means the back press was consumed.
         */
        fun onBackPressed(): Boolean
    }
}
