/*
 * Edits a follower's display name and removes followers, tracking whether the edit screen is in
 * edit mode. Each action first checks connectivity, then shows loading and runs the server call on
 * the network executor. A server success updates the local data source before the result reaches
 * the view; a failure goes straight to the view. Every view update is posted to the main thread,
 * so the callbacks and the flag setters may run on other threads.
 */
package com.belmerix.ui.module.follower.editFollower

import android.content.Context
import com.belmerix.R
import com.belmerix.database.dataSource.IFollowerDataSource
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.follower.RemoveFollowerCallback
import com.belmerix.gp920beta.networks.callbacks.follower.UpdateFollowerDisplayNameCallback
import com.belmerix.gp920beta.utilities.NetworkUtil

/**
 *  setEditMode : In follower name
 *  isEditing : setting the follower name
 * */

class EditFollowerPresenter(
    private val context: Context,
    private val followerDataSource: IFollowerDataSource,
    private val networkController: NetworkController,
    private val appExecutors: AppExecutors,
    private var view: EditFollowersContract.View?
) : EditFollowersContract.Presenter {

    /**
     * If the local rename reports false, the view gets oldName, so the screen shows the name that
     * was actually stored; either outcome leaves edit mode.
     */
    private val updateNameCallback = object : UpdateFollowerDisplayNameCallback.Listener {
        override fun onSuccess(uid: Int, newName: String, oldName: String) {
            followerDataSource.updateFollowerName(uid, newName) { boolean ->
                val s = if (boolean) newName else oldName
                appExecutors.mainThread().execute {
                    isEditMode = false
                    view?.onSavedFollower(s)
                }
            }
        }

        // errMsg is not shown; the view gets oldName back and edit mode ends.
        override fun onFail(errMsg: String, oldName: String) {
            appExecutors.mainThread().execute {
                isEditMode = false
                view?.onSavedFollower(oldName)
            }
        }
    }

    /**
     * The local row is deleted only after the server confirms removal, and the view is told only
     * when the local delete calls back.
     */
    private val removeFollowerCallback = object : RemoveFollowerCallback.Listener {
        override fun onSuccess(uid: Int) {
            followerDataSource.deleteFollowerByUID(uid) {
                appExecutors.mainThread().execute { view?.onRemovedFollower() }
            }
        }

        override fun onFail(errMsg: String) {
            appExecutors.mainThread().execute { view?.onRemoveFollowerFail(errMsg) }
        }
    }

    override fun setName(
        uid: Int,
        newName: String,
        oldName: String
    ) {
        // With no connectivity, no request is made and loading is never shown.
        if (!NetworkUtil.getConnectivityEnable(context)) view?.showNoNetwork()
        else {
            view?.showLoading()
            appExecutors.networkIO().execute {
                networkController.updateFollowerDisplayName(
                    uid,
                    newName,
                    oldName,
                    updateNameCallback
                )
            }
        }
    }

    override fun removeFollower(uid: Int, name: String) {
        if (!NetworkUtil.getConnectivityEnable(context)) view?.showNoNetwork()
        else {
            view?.showLoading()
            appExecutors.networkIO().execute {
                networkController.removeFollower(uid, name, removeFollowerCallback)
            }
        }
    }

    //#--------------------------------------------------------------------
    // 1. onBackPressed
    // 2. onPositiveClick
    //#--------------------------------------------------------------------
    override fun onPositiveClick(uid: Int, newName: String, oldName: String) {
        // The first click only enters edit mode, and a later click saves. For example, an empty
        // name shows a toast, and a name equal to oldName returns silently; both stay in edit
        // mode.
        if (!isEditMode) {
            isEditMode = true
        } else {
            if (newName.isEmpty()) {
                view?.showToast(R.string.new_name_empty)
                return
            } else if (newName == oldName) return
            setName(uid, newName, oldName)
        }
    }

    /**
     * Returns true when the press is consumed. isEditing is cleared before isEditMode, one per
     * press, and false leaves handling to the caller.
     */
    override fun onBackPressed(): Boolean {
        return when {
            isEditing -> {
                isEditing = false
                true
            }
            isEditMode -> {
                isEditMode = false
                true
            }
            else -> false
        }
    }

    /**
     * The setter posts the view update, so it can be assigned off the main thread. It reads field
     * when the post runs, so queued updates show the latest value.
     */
    private var isEditMode: Boolean = false
        private set(value) {
            field = value
            appExecutors.mainThread().execute {
                if (field) view?.showOnEditMod()
                else view?.showOnNonEditMod()
            }
        }
    private var isEditing: Boolean = false
        private set(value) {
            field = value
            // Unlike isEditMode, this passes the value captured at assignment.
            appExecutors.mainThread().execute { view?.onEditingChanged(value) }
        }
}
