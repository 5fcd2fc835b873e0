/*
 * Shows up to ten followers and pending invitation links in a four-column grid with a
 * sharing-status panel, and forwards user actions to a FollowersListPresenter. The grid cells are
 * created once when the view is built, and the presenter fills them through setGridLayout and the
 * four status methods. Each resume reloads the list from the database and then the API, and the
 * database is read again whenever the fragment is shown after a child screen hid it. The
 * presenter's broadcast receiver is registered only between onStart and onStop.
 */
package com.belmerix.ui.module.follower.follower_list

import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.executor.AppExecutors
import com.belmerix.extensions.getCompatColor
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.follower.edit_follower.EditFollowerFragment
import com.belmerix.ui.module.follower.invite_follower.InviteFollowerFragment
import com.belmerix.ui.module.follower.share_follower_link.ShareFollowerQRCodeDialogFragment
import com.belmerix.utils.AvatarType
import com.belmerix.utils.ScreenUtils
import com.belmerix.utils.dialog.IOSDialog
import com.belmerix.widget.LoadingWindow
import com.belmerix.widget.followers.FollowersCell
import com.belmerix.widget.followers.FollowersViewCell
import kotlinx.android.synthetic.main.fragment_followers_list.*

class FollowersListFragment :
    BaseFragment(),
    FollowersListContract.View,
    View.OnClickListener {

    // Created in initParam from onViewCreated, so it is set before onStart, onResume or any click
    // reaches it.
    private lateinit var presenter: FollowersListContract.Presenter
    // Process-wide Avatars instance; its avatarType is shared state, set to Follower while cells
    // are built and reset to Default in onStop.
    private val avatars = Avatars.getInstance(GP920Application.getInstance())
    // Created lazily on the first showLoadingWindow call and reused afterwards.
    private var loadingWindow: LoadingWindow? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_followers_list,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView wires click listeners before the presenter exists; that order works because the
        // listeners only touch presenter once a click arrives.
        initView()
        initParam()
    }

    // Runs when a child screen added with hide(this) is pushed or popped; on becoming visible the
    // cached list is reloaded, and the newFollower flag is checked either way.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Get FollowerCache
            presenter.getFollowerFromDB()
        }
        checkNewFollower()
    }

    override fun onStart() {
        super.onStart()
        activity?.apply {
            val intentFilter = IntentFilter()
            // Only avatar-download-complete broadcasts reach the presenter's receiver, and only
            // while started; onStop unregisters the same instance.
            intentFilter.addAction("com.belmerix.gp920.follower_avatar_download_complete")
            registerReceiver(presenter.broadcastReceiver, intentFilter)
        }
    }

    override fun onStop() {
        super.onStop()
        // Returns the shared Avatars to default avatars for other screens that use it.
        avatars.avatarType = AvatarType.Default
        activity?.apply {
            unregisterReceiver(presenter.broadcastReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        // The presenter is told of the resume first, then the stored list is requested before the
        // network one.
        presenter.onResume(this)
        // Get FollowerCache
        presenter.getFollowerFromDB()
        // Get Follower
        presenter.getFollowerFromAPI()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun initParam() {
        presenter = FollowersListPresenter(
            GP920Application.getInstance(),
            networkController,
            AppExecutors.getInstance(),
            databaseManager.provideFollowerDataSource(),
            databaseManager.provideFollowerLinkDataSource(),
            this
        )
    }

    override fun initView() {
        imgFollowersBack.setOnClickListener(this)
        imgFollowersRight.setOnClickListener(this)
        buttonFollowersShare.setOnClickListener(this)
        btnFollowersListInit.setOnClickListener(this)
        generateGridLayoutCell()
    }

    // Builds exactly FOLLOWER_MAX_NUMBER cells once; setGridLayout later addresses them by child
    // index, which equals the repeat index because addView appends. With no context no cells are
    // added.
    private fun generateGridLayoutCell() {
        context?.let { context ->
            avatars.avatarType = AvatarType.Follower
            gridLayoutFollowers.apply {
                columnCount = COLUMN_NUMBER
                // Three rows of four give twelve positions for ten cells: getGridRowColumn skips
                // one and the last stays empty.
                rowCount = 3
                repeat(FOLLOWER_MAX_NUMBER) { index ->
                    val (row, column) = getGridRowColumn(index)

                    val gridLayoutCell = FollowersViewCell(context).apply {
                        setAvatars(avatars)

                        // Tapping a cell opens the screen for whichever FollowersCell it currently
                        // shows.
                        setListener { followersCell ->
                            showFollowerInfo(followersCell)
                        }
                    }
                    val params = GridLayout.LayoutParams().apply {
                        height = GridLayout.LayoutParams.WRAP_CONTENT
                        width = GridLayout.LayoutParams.WRAP_CONTENT
                        // Weight 1f on both specs spreads rows and columns evenly over the grid;
                        // cells are centred in their column.
                        rowSpec = GridLayout.spec(row, 1, 1f)
                        columnSpec = GridLayout.spec(column, 1, GridLayout.CENTER, 1f)
                    }
                    addView(gridLayoutCell, params)
                }
            }
        }
    }

    // Fills cells in order: followers, then invitation links, then Standby for the rest. Example:
    // 3 followers and 2 links fill cells 0 to 2 and 3 to 4, and cells 5 to 9 become Standby; with
    // 8 followers and 4 links the last two links are logged and dropped.
    override fun setGridLayout(
        followers: List<FollowersCell>,
        followerLinks: List<FollowersCell>
    ) {
        setDisplayListStatus(followers, followerLinks)
        var followerIndex = 0
        for (it in followers) {
            if (followerIndex >= FOLLOWER_MAX_NUMBER) {
                Log.e("", "Get out of maximum followers number $FOLLOWER_MAX_NUMBER")
                break
            } else {
                // The cast relies on every child being a FollowersViewCell as built by
                // generateGridLayoutCell.
                val cell = gridLayoutFollowers[followerIndex] as FollowersViewCell
                cell.setViewCell(it)
                followerIndex++
            }
        }
        for (it in followerLinks) {
            if (followerIndex >= FOLLOWER_MAX_NUMBER) {
                Log.e("", "Get out of maximum followers number $FOLLOWER_MAX_NUMBER")
                break
            } else {
                val cell = gridLayoutFollowers[followerIndex] as FollowersViewCell
                cell.setViewCell(it)
                followerIndex++
            }
        }
        // Resetting the leftover cells clears entries left from an earlier, longer list.
        while (followerIndex < FOLLOWER_MAX_NUMBER) {
            val cell = gridLayoutFollowers[followerIndex] as FollowersViewCell
            cell.setViewCell(FollowersCell.Standby)
            followerIndex++
        }
    }

    // No followers and no links shows only the init group; no followers but some links shows only
    // the inviting group; any follower hides both.
    private fun setDisplayListStatus(
        followers: List<FollowersCell>,
        followerLinks: List<FollowersCell>
    ) {
        requireView().findViewById<Group>(R.id.groupFollowersListInit).isVisible =
            followers.isEmpty() && followerLinks.isEmpty()
        requireView().findViewById<Group>(R.id.groupFollowersListInviting).isGone =
            followers.isNotEmpty() || followerLinks.isEmpty()
    }

    // Maps a cell index to a grid position past the entries of skipIndexInGridLayout. With 4
    // columns and skip list [8]: index 7 gives (1,3); index 8 becomes number 9, giving (2,1);
    // index 9 gives (2,2). Position 8, row 2 column 0, stays empty.
    private fun getGridRowColumn(index: Int): Pair<Int, Int> {
        var number = index
        // Shift the cell past every skipped grid position at or before it
        for (i in skipIndexInGridLayout) {
            // The break assumes skipIndexInGridLayout is sorted ascending.
            if (index >= i) number++ else break
        }
        val row = number / COLUMN_NUMBER
        val column = number % COLUMN_NUMBER
        return Pair(row, column)
    }


    // Lets code holding this fragment trigger a network refresh of the list.
    fun getFollowerFromAPI() {
        presenter.getFollowerFromAPI()
    }

    // Reads a flag from the hosting activity's intent; it is reset to false after one fetch so
    // later show or hide changes don't fetch again.
    private fun checkNewFollower() {
        val intent = requireActivity().intent
        if (intent.getBooleanExtra("newFollower", false)) {
            presenter.getFollowerFromAPI()
            intent.putExtra("newFollower", false)
        }
    }

    // cancelAnimation stops the animation running, not only its display.
    override fun setStandbyStatus() {
        cardFollowersStatus.visibility = View.INVISIBLE
        imgFollowersStatusSharing.visibility = View.INVISIBLE
        textFollowerStatusContainer.visibility = View.GONE
        animationFollowers.visibility = View.GONE
        animationFollowers.cancelAnimation()
        buttonFollowersShare.visibility = View.GONE
    }

    // Sharing state: the button offers pausing, with dark text on a white tint. The context guard
    // leaves the views untouched when the fragment is detached.
    override fun setSharingStatus() {
        context?.let {
            cardFollowersStatus.visibility = View.INVISIBLE
            imgFollowersStatusSharing.visibility = View.VISIBLE
            textFollowerStatusContainer.visibility = View.VISIBLE
            textFollowerStatusContainer.backgroundTintList = null
            textFollowerStatus.text = it.getString(R.string.sharing)
            textFollowerStatus.setBackgroundResource(R.drawable.bg_followers_status_sharing)
            textFollowerStatus.backgroundTintList = null
            animationFollowers.visibility = View.VISIBLE
            animationFollowers.playAnimation()
            buttonFollowersShare.visibility = View.VISIBLE
            buttonFollowersShare.text = it.getString(R.string.pause_sharing)
            buttonFollowersShare.setTextColor(it.getCompatColor(R.color.enterprise_darkgray))
            buttonFollowersShare.backgroundTintList =
                ColorStateList.valueOf(it.getCompatColor(R.color.enterprise_white))
        }
    }

    // Paused state: the card shows the pause icon over a dark label, and the button offers to
    // start sharing with white text and no background tint.
    override fun setPauseStatus() {
        context?.let {
            cardFollowersStatus.visibility = View.VISIBLE
            imgFollowersStatusSharing.visibility = View.INVISIBLE
            imgFollowersStatus.setImageResource(R.drawable.ic_followers_status_pause)
            textFollowerStatusContainer.visibility = View.VISIBLE
            textFollowerStatusContainer.backgroundTintList =
                ColorStateList.valueOf(it.getCompatColor(R.color.transparency_100))
            textFollowerStatus.text = it.getString(R.string.paused)
            textFollowerStatus.backgroundTintList =
                ColorStateList.valueOf(it.getCompatColor(R.color.enterprise_darkgray))
            animationFollowers.visibility = View.GONE
            animationFollowers.cancelAnimation()
            buttonFollowersShare.visibility = View.VISIBLE
            buttonFollowersShare.text = it.getString(R.string.start_sharing)
            buttonFollowersShare.setTextColor(ContextCompat.getColor(it, R.color.enterprise_white))
            buttonFollowersShare.backgroundTintList = null
        }
    }

    // Error state hides the share button and, outside the context guard, shows the connection
    // toast.
    override fun setErrorStatus() {
        context?.let {
            cardFollowersStatus.visibility = View.VISIBLE
            imgFollowersStatusSharing.visibility = View.INVISIBLE
            imgFollowersStatus.setImageResource(R.drawable.ic_followers_status_error)
            textFollowerStatusContainer.visibility = View.VISIBLE
            textFollowerStatusContainer.backgroundTintList =
                ColorStateList.valueOf(it.getCompatColor(R.color.transparency_100))
            textFollowerStatus.text = it.getString(R.string.share_error)
            textFollowerStatus.backgroundTintList =
                ColorStateList.valueOf(it.getCompatColor(R.color.enterprise_darkgray))
            animationFollowers.visibility = View.GONE
            animationFollowers.cancelAnimation()
            buttonFollowersShare.visibility = View.INVISIBLE
        }

        showNoNetwork()
    }

    // Adds the invite screen into the shared container and hides this fragment, so pressing back
    // pops it and onHiddenChanged(false) reloads the cached list.
    override fun showInviteFollower() {
        val fragment = InviteFollowerFragment()
        parentFragmentManager
            .beginTransaction()
            .add(
                R.id.constraintFollowerActivityContainer,
                fragment,
                fragment::class.java.simpleName
            )
            .addToBackStack(null)
            .hide(this)
            .commit()
    }

    // Followers open the edit screen with their id and name; Inviting cells open the QR code
    // dialog fragment for their link and date; Standby and any other cell open nothing.
    private fun showFollowerInfo(followerCell: FollowersCell) {
        val fragment = when (followerCell) {
            is FollowersCell.Followers -> {
                EditFollowerFragment(followerCell.id, followerCell.name)
            }
            is FollowersCell.Inviting -> {
                ShareFollowerQRCodeDialogFragment(
                    followerCell.link,
                    followerCell.date
                )
            }
            else -> null
        }
        fragment?.let {
            // The dialog fragment is also added by transaction into the container rather than with
            // show(); the back-stack entry is named after the class.
            parentFragmentManager
                .beginTransaction()
                .add(R.id.constraintFollowerActivityContainer, fragment, fragment::class.java.simpleName)
                .addToBackStack(fragment::class.java.simpleName)
                .hide(this)
                .commit()
        }
    }

    // Cancel only closes the dialog; confirming asks the presenter to stop sharing.
    override fun showStopSharingConfirm() {
        requireContext()
            .run {
                IOSDialog.Builder(this)
                    .setTitle(this.getString(R.string.pause_sharing))
                    .setMessage(R.string.pause_sharing_dialog_message)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.follower_confirm) { _, _ ->
                        presenter.stopSharing()
                    }.show()
            }
    }

    // Informational only; its button has no action.
    override fun showCannotInvite() {
        requireContext()
            .run {
                IOSDialog.Builder(this)
                    .setTitle(this.getString(R.string.follower_link_reach_limit))
                    .setPositiveButton(R.string.follower_confirm, null)
                    .show()
            }
    }

    override fun showNoNetwork() {
        Toast.makeText(
            context,
            getString(R.string.please_check_connection),
            Toast.LENGTH_LONG
        ).show()
    }

    // Shows the presenter's error text as given; requireContext throws if the fragment is
    // detached.
    override fun onListFollowersFail(errMsg: String) {
        requireContext().let {
            Toast.makeText(it, errMsg, Toast.LENGTH_SHORT).show()
        }
    }

    // Tints the status bar while the overlay is up; removeLoadingWindow restores white.
    override fun showLoadingWindow() {
        ScreenUtils.changeStatusBarColor(activity, R.color.transparency_17)

        if (loadingWindow == null) {
            loadingWindow = LoadingWindow()
        }
        // Anchored at the window's decor view with zero offsets.
        loadingWindow?.showAsDropDown(
            requireActivity().window?.decorView,
            0,
            0
        )
    }

    // If no loading window was ever created, neither the dismiss nor the status-bar reset runs.
    override fun removeLoadingWindow() {
        loadingWindow?.apply {
            onDismissLoadingWindow()
            ScreenUtils.changeStatusBarColor(this@FollowersListFragment.activity, R.color.enterprise_white)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.belmerix.gp920beta.R.id.imgFollowersBack -> requireActivity().onBackPressed()
            // Both the init button and the header's right image go through the presenter's invite
            // check instead of opening the invite screen directly.
            com.belmerix.gp920beta.R.id.btnFollowersListInit, com.belmerix.gp920beta.R.id.imgFollowersRight ->
                presenter.checkCanInviteFollower()
            // The button's label depends on whether setSharingStatus or setPauseStatus ran last;
            // either way the tap goes to onSharingStatusChange.
            com.belmerix.gp920beta.R.id.buttonFollowersShare ->
                presenter.onSharingStatusChange()
        }
    }

    companion object {
        val TAG: String = FollowersListFragment::class.java.simpleName
        /**
         * Evaluates to [8]; the const below is inlined, so its later declaration does not matter.
         * Entries must stay ascending for getGridRowColumn.
         */
        val skipIndexInGridLayout = listOf(FOLLOWER_MAX_NUMBER - 2)
        /**
         * With rowCount 3 and COLUMN_NUMBER 4 the grid has twelve positions, one of which
         * getGridRowColumn skips.
         */
        const val FOLLOWER_MAX_NUMBER = 10
        const val COLUMN_NUMBER = 4
    }
}
