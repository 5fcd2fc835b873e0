/*
 * Shows the invite screen, where a checkbox enables the add button and a tap on it asks the
 * presenter to create a sharing follower link. The presenter reports back through the contract's
 * view methods. Each of those methods clears the loading window and dimmed status bar that
 * showLoading set up, and then shows an error or limit dialog or swaps this fragment for the QR
 * share dialog. The presenter is built in initParam, which must run before the listeners are
 * wired, since a click goes straight to it.
 */
package com.belmerix.ui.module.follower.invite_follower

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView

import com.belmerix.R
import com.belmerix.executor.AppExecutors
import com.belmerix.extensions.getCompatColor
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.follower.share_follower_link.ShareFollowerQRCodeDialogFragment
import com.belmerix.utils.ScreenUtils
import com.belmerix.utils.dialog.IOSDialog
import com.belmerix.widget.LoadingWindow

class InviteFollowerFragment : BaseFragment(), InviteFollowerContract.View, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Set in initParam, which onViewCreated runs before initView registers the click listener, so
     * onClick never reaches it unset.
     */
    private lateinit var presenter: InviteFollowerContract.Presenter

    /**
     * Null until the first showLoading call and then reused for later requests, so
     * removeLoadingWindow does nothing to it before that.
     */
    private var loadingWindow : LoadingWindow?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_invite_follower, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParam()
        initView()
    }

    override fun onDetach() {
        super.onDetach()
        // Also hides a loading window that is still showing when the fragment leaves mid-request,
        // and resets the status bar.
        removeLoadingWindow()
    }

    override fun initParam() {
        presenter = InviteFollowerPresenter(
            requireContext(),
            networkController,
            AppExecutors.getInstance(),
            databaseManager.provideFollowerLinkDataSource(),
            this
        )
    }

    override fun initView() {
        requireView().findViewById<AppCompatImageView>(R.id.imgInviteFollowerFragmentClose)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnInviteFollowerFragmentAddNow)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatCheckBox>(R.id.checkBoxInviteFollowerFragmentCheckBox)
            .setOnCheckedChangeListener(this)
        // The change listener only fires on later changes, so the button is set once here to match
        // the checkbox's starting state.
        setButtonEnabled(requireView().findViewById<AppCompatCheckBox>(R.id.checkBoxInviteFollowerFragmentCheckBox).isChecked)
    }

    private fun setButtonEnabled(isEnabled: Boolean) {
        requireView().findViewById<AppCompatButton>(R.id.btnInviteFollowerFragmentAddNow).isEnabled = isEnabled
        // Enabled gets a null tint, which leaves the button's default background, and disabled
        // gets the faded blue; with no context the tint also ends up null.
        requireView().findViewById<AppCompatButton>(R.id.btnInviteFollowerFragmentAddNow)
            .backgroundTintList =
            if(isEnabled) null else context?.getCompatColor(
            R.color.enterprise_blue_30
            )?.let {
                ColorStateList.valueOf(
                    it
                )
            }
    }

    private fun removeLoadingWindow() {
        loadingWindow?.onDismissLoadingWindow()
        // Undoes the transparency_17 status bar colour that showLoading sets.
        ScreenUtils.changeStatusBarColor(activity, R.color.enterprise_white)
    }

    // region ===== InviteFollowerContract =====
    override fun onLinkReachLimit() {
        removeLoadingWindow()
        // The result is posted to the main thread and can arrive after the fragment is gone, so
        // the dialog is only built while it is still added.
        if (!isAdded) return
        IOSDialog.Builder(requireContext())
            .setTitle(getString(R.string.follower_link_reach_limit))
            .setPositiveButton(R.string.follower_confirm) { _, _ ->
                parentFragmentManager.popBackStack();
            }.show()

    }

    override fun onCreateLinkFail(errMsg: String) {
        removeLoadingWindow()
        // Returns without a toast once the fragment is no longer attached to a context.
        val context = context ?: return
        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showShareQRCodeDialog(link: String, effectiveTime: String) {
        if (!isAdded) return
        // Adding the dialog and removing this fragment share one back-stack entry, so Back undoes
        // both and restores the invite screen.
        parentFragmentManager.beginTransaction()
            .add(
                R.id.constraintFollowerActivityContainer,
                ShareFollowerQRCodeDialogFragment(link, effectiveTime),
                "ShareFollowerQRCodeDialogFragment"
            ).addToBackStack(null)
            .remove(this)
            .commit()
        removeLoadingWindow()
    }
    // endregion

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        setButtonEnabled(isChecked)
    }

    override fun showLoading() {
        // The status bar is dimmed before the window opens and restored by removeLoadingWindow.
        ScreenUtils.changeStatusBarColor(activity, R.color.transparency_17)
        if (loadingWindow == null) loadingWindow = LoadingWindow()
        // Anchored to the activity's decor view at offset 0,0.
        loadingWindow?.showAsDropDown(requireActivity().window?.decorView, 0, 0)
    }

    override fun showNoNetwork() {
        Toast.makeText(context, getString(R.string.please_check_connection), Toast.LENGTH_LONG).show()
    }

    // region ===== View.OnClickListener =====
    override fun onClick(v: View?) {
        // The add button can only be tapped while the checkbox is checked, since setButtonEnabled
        // disables it otherwise.
        when (v?.id) {
            com.belmerix.gp920beta.R.id.imgInviteFollowerFragmentClose -> {
                parentFragmentManager.popBackStack()
            }
            com.belmerix.gp920beta.R.id.btnInviteFollowerFragmentAddNow -> {
                presenter.createSharingFollowerLink()
            }
        }
    }
    // endregion
}
