/*
 * Shows up to ten followers and pending invite links as avatar cells in a fixed grid, and opens
 * edit, share or invite screens from those cells. The empty cells are built once when the view is
 * created. The presenter then loads data from the local database and the network and calls back
 * into setGridLayout, which fills the cells in order. A broadcast receiver held by the presenter
 * is registered between onStart and onStop. The shared Avatars instance is switched to follower
 * mode while the cells exist and back to default on stop.
 */
package com.belmerix.ui.module.follower.followerList

import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.get

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.FragmentFollowersListBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.gp920beta.utilities.WindowInsetsHelper
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.follower.editFollower.EditFollowerFragment
import com.belmerix.ui.module.follower.inviteFollower.InviteFollowerFragment
import com.belmerix.ui.module.follower.shareFollowerLink.ShareFollowerQRCodeDialogFragment
import com.belmerix.utils.AvatarType
import com.belmerix.utils.ScreenUtils
import com.belmerix.utils.dialog.IOSDialog
import com.belmerix.utils.mixpanel.MixPanelHelper
import com.belmerix.widget.LoadingWindow
import com.belmerix.widget.followers.FollowersCell
import com.belmerix.widget.followers.FollowersViewCell

class FollowersListFragment : BaseFragment(), FollowersListContract.View, View.OnClickListener {

    companion object {
        val TAG = FollowersListFragment::class.java.simpleName

        const val COLUMN_NUMBER = 4
        const val FOLLOWER_MAX_NUMBER = 10 // must fit in the grid's rows x `COLUMN_NUMBER`
        val skipIndexInGridLayout = listOf(8) // if index go to 3rd row, make index + 1
    }

    private lateinit var binding: FragmentFollowersListBinding

    private lateinit var presenter: FollowersListContract.Presenter
    /**
     * Avatars instance obtained with getInstance; its avatar type is changed by
     * generateGridLayoutCell and onStop, so that setting is shared with any other holder of this
     * instance.
     */
    private val avatars = Avatars.getInstance(GP920Application.getInstance())
    /**
     * Created on the first showLoadingWindow and reused after that; while it is still null,
     * removeLoadingWindow does nothing.
     */
    private var loadingWindow: LoadingWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFollowersListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WindowInsetsHelper.applySystemBarInsetsAsMargin(binding.root)
        // initView can run before initParam because its click handlers only reach the presenter
        // later, but the presenter must exist before onStart and onResume use it.
        initView()
        initParam()
    }

    /**
     * Runs when a fragment added on top by showInviteFollower or showFollowerInfo is popped and
     * this one is shown again, so the list is reread from the database; checkNewFollower runs on
     * both hide and show.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            presenter.getFollowerFromDB()
        }
        checkNewFollower()
    }

    override fun onStart() {
        super.onStart()

        activity?.let {
            val intentFilter = IntentFilter().apply {
                addAction("com.belmerix.gp920.follower_avatar_download_complete")
            }
            // Paired with the unregister in onStop; both calls ask the presenter for the receiver,
            // so they must get the same object for the unregister to match.
            ContextCompat.registerReceiver(it, presenter.getBroadcastReceiver(), intentFilter, 1)
        }
    }

    override fun onStop() {
        super.onStop()

        // Undoes the Follower type set in generateGridLayoutCell.
        avatars.setAvatarType(AvatarType.Default)

        activity?.let {
            it.unregisterReceiver(presenter.getBroadcastReceiver())
        }
    }

    override fun onResume() {
        super.onResume()
        // The presenter gets this view first; then the database read and the API request both run
        // on every resume, local data first.
        presenter.onResume(this)
        presenter.getFollowerFromDB()
        presenter.getFollowerFromAPI()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    /**
     * Builds the presenter with this fragment as its view; it must run before onStart, onResume or
     * any click, because reading the lateinit property earlier throws.
     */
    override fun initParam() {
        presenter = FollowersListPresenter(
            GP920Application.getInstance(),
            networkController,
            AppExecutors.getInstance(),
            databaseManager.provideFollowerDataSource(),
            databaseManager.provideFollowerLinkDataSource(),
            this,
        )
    }

    override fun initView() {
        binding.imgFollowersBack.setOnClickListener(this)
        binding.imgFollowersRight.setOnClickListener(this)
        binding.btnFollowersListInit.setOnClickListener(this)

        generateGridLayoutCell()
    }

    /**
     * Adds exactly FOLLOWER_MAX_NUMBER cells, in index order, so child i of the grid is the cell
     * for slot i; setGridLayout relies on that order when it casts children. With a null context
     * no cells are added.
     */
    private fun generateGridLayoutCell() {
        context?.let {
            avatars.setAvatarType(AvatarType.Follower)
            binding.gridLayoutFollowers.columnCount = COLUMN_NUMBER
            // Three rows of four hold the ten cells, with two positions left empty on the last
            // row.
            binding.gridLayoutFollowers.rowCount = 3

            for (i in 0 until FOLLOWER_MAX_NUMBER) {
                val (row, column) = getGridRowColumn(i)
                val cell = FollowersViewCell(it).apply {
                    setAvatars(this@FollowersListFragment.avatars)
                    // Tapping a cell hands its FollowersCell to showFollowerInfo.
                    listener = ::showFollowerInfo
                }

                val layoutParams = GridLayout.LayoutParams().apply {
                    height = GridLayout.LayoutParams.WRAP_CONTENT
                    width = GridLayout.LayoutParams.WRAP_CONTENT
                    rowSpec = GridLayout.spec(row, 1, 1f)
                    // Equal weights spread rows and columns evenly, and each cell is centered in
                    // its column.
                    columnSpec = GridLayout.spec(column, 1, GridLayout.CENTER, 1f)
                }

                binding.gridLayoutFollowers.addView(cell, layoutParams)
            }
        }
    }

    /**
     * Fills slots in order: all followers, then all invite links, then Standby for the rest, so
     * each of the ten cells is reset on every call. For example, 8 followers and 4 links put
     * followers in slots 0-7 and the first two links in slots 8-9; the last two links are logged
     * and dropped.
     */
    override fun setGridLayout(followers: List<FollowersCell>, followerLinks: List<FollowersCell>) {
        setDisplayListStatus(followers, followerLinks)

        var index = 0
        for (follower in followers) {
            if (index >= FOLLOWER_MAX_NUMBER) {
                Log.e("", "Get out of maximum followers number $FOLLOWER_MAX_NUMBER")
                break
            }

            (binding.gridLayoutFollowers[index] as FollowersViewCell).setViewCell(follower)
            index++
        }

        for (followerLink in followerLinks) {
            if (index >= FOLLOWER_MAX_NUMBER) {
                Log.e("", "Get out of maximum followers number $FOLLOWER_MAX_NUMBER")
                break
            }

            (binding.gridLayoutFollowers[index] as FollowersViewCell).setViewCell(followerLink)
            index++
        }

        // Clears cells left over from a previous, longer list.
        while (index < FOLLOWER_MAX_NUMBER) {
            (binding.gridLayoutFollowers[index] as FollowersViewCell).setViewCell(FollowersCell.Standby)
            index++
        }
    }

    private fun setDisplayListStatus(
        followers: List<FollowersCell>,
        followerLinks: List<FollowersCell>,
    ) {
        // The init group shows only when both lists are empty. The inviting group shows only when
        // there are no followers but at least one link, so with followers present both groups are
        // hidden.
        binding.groupFollowersListInit.visibility = if (followers.isEmpty() && followerLinks.isEmpty()) View.VISIBLE else View.GONE

        binding.groupFollowersListInviting.visibility = if (followers.isNotEmpty() || followerLinks.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Maps a slot index to a grid position, moving it one step for each skip index it has reached.
     * Indexes 0-7 map directly (5 gives row 1, column 1). Index 8 becomes 9 (row 2, column 1) and
     * 9 becomes 10 (row 2, column 2), so the last row's two cells sit in the middle columns. The
     * early break assumes the skip list is in ascending order.
     */
    private fun getGridRowColumn(index: Int): Pair<Int, Int> {
        var newIndex = index

        for (skipIndex in skipIndexInGridLayout) {
            if (index < skipIndex) break
            newIndex += 1
        }

        val row = newIndex / COLUMN_NUMBER
        val column = newIndex % COLUMN_NUMBER
        return row to column
    }

    /**
     * Lets code outside the fragment trigger a network refresh through the presenter.
     */
    fun getFollowerFromAPI() {
        presenter.getFollowerFromAPI()
    }

    /**
     * Reads a flag on the hosting activity's intent; when the flag is set, it requests the list
     * from the API and clears the flag, so one flag gives one refresh.
     */
    private fun checkNewFollower() {
        val isNewFollower = requireActivity().intent
            .getBooleanExtra("newFollower", false)
        if (isNewFollower) {
            presenter.getFollowerFromAPI()
            requireActivity().intent.putExtra("newFollower", false)
        }
    }

    /**
     * Adds the invite screen over this one and hides this fragment; popping the back stack shows
     * it again, which triggers onHiddenChanged.
     */
    override fun showInviteFollower() {
        (InviteFollowerFragment().let { fragment ->
            parentFragmentManager.beginTransaction().add(R.id.constraintFollowerActivityContainer, fragment, fragment.javaClass.simpleName).addToBackStack(null).hide(this).commit()
        })
    }

    /**
     * Followers open the edit screen and Inviting links open the QR share dialog; any other cell,
     * such as Standby, does nothing.
     */
    private fun showFollowerInfo(follower: FollowersCell) {
        (when (follower) {
            is FollowersCell.Followers -> EditFollowerFragment(follower.id, follower.name)
            is FollowersCell.Inviting -> ShareFollowerQRCodeDialogFragment(follower.link, follower.date)
            else -> null
        }?.let { fragment ->
            parentFragmentManager.beginTransaction().add(R.id.constraintFollowerActivityContainer, fragment, fragment.javaClass.simpleName).addToBackStack(fragment.javaClass.simpleName).hide(this).commit()
        })
    }

    override fun showCannotInvite() {
        IOSDialog.Builder(requireContext())
            .setTitle(getString(R.string.follower_link_reach_limit))
            .setPositiveButton(R.string.follower_confirm, null)
            .show()
    }

    override fun showNoNetwork() {
        Toast.makeText(context, getString(R.string.please_check_connection), Toast.LENGTH_LONG).show()
    }

    override fun onListFollowersFail(errMsg: String) {
        Toast.makeText(requireContext(), errMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showLoadingWindow() {
        // Tints the status bar while the loading window covers the activity's decor view.
        ScreenUtils.changeStatusBarColor(activity, R.color.transparency_17)

        if (loadingWindow == null) loadingWindow = LoadingWindow()
        loadingWindow?.showAsDropDown(requireActivity().window?.decorView, 0, 0)
    }

    override fun removeLoadingWindow() {
        // Skipped when no window was ever created; otherwise dismisses the window and sets the
        // status bar color back.
        loadingWindow?.apply {
            onDismissLoadingWindow()
            ScreenUtils.changeStatusBarColor(activity, R.color.enterprise_white)
        }
    }

    /**
     * The header add button and the empty-state button share one path: the presenter checks
     * whether inviting is allowed, and an AddFollower analytics event is sent in both cases.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgFollowersBack -> requireActivity().onBackPressed()
            R.id.imgFollowersRight, R.id.btnFollowersListInit -> {
                presenter.checkCanInviteFollower()
                MixPanelHelper.getInstance().trigger(MixPanelHelper.MixPanelEvent.AddFollower)
            }
        }
    }
}
