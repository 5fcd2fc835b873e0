/*
 * Shows the invite-follower screen, whose add button stays disabled until the checkbox is ticked.
 * Pressing the button asks the presenter to create a sharing link, and the presenter later calls
 * back one of the view methods on the main thread. Each result dismisses the shared loading window
 * and restores the white status bar. On success, this fragment is swapped for the QR-code share
 * fragment.
 */
package com.belmerix.ui.module.follower.inviteFollower

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import com.belmerix.R
import com.belmerix.databinding.FragmentInviteFollowerBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.extensions.getCompatColor
import com.belmerix.gp920beta.utilities.WindowInsetsHelper
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.follower.shareFollowerLink.ShareFollowerQRCodeDialogFragment
import com.belmerix.utils.ScreenUtils
import com.belmerix.utils.dialog.IOSDialog
import com.belmerix.utils.mixpanel.MixPanelHelper
import com.belmerix.widget.LoadingWindow

class InviteFollowerFragment : BaseFragment(), InviteFollowerContract.View, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    private lateinit var binding: FragmentInviteFollowerBinding
    private lateinit var presenter: InviteFollowerContract.Presenter
    private var loadingWindow: LoadingWindow? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentInviteFollowerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        WindowInsetsHelper.applySystemBarInsetsAsMargin(binding.root)
        initParam()
        initView()
    }

    override fun onDetach() {
        super.onDetach()
        // Dismisses any loading window still showing when the fragment leaves its activity, so the
        // popup and tinted status bar do not outlive the screen.
        removeLoadingWindow()
    }

    override fun initParam() {
        // The presenter keeps this fragment as its view, so callbacks that arrive after a network
        // round trip are delivered to this instance.
        presenter = InviteFollowerPresenter(
            requireContext(),
            networkController,
            AppExecutors.getInstance(),
            databaseManager.provideFollowerLinkDataSource(),
            this
        )
    }

    override fun initView() {
        binding.imgInviteFollowerFragmentClose.setOnClickListener(this)
        binding.btnInviteFollowerFragmentAddNow.setOnClickListener(this)
        binding.checkBoxInviteFollowerFragmentCheckBox.setOnCheckedChangeListener(this)
        // Applies the checkbox's initial state by hand, because the listener only fires on later
        // changes.
        setButtonEnabled(binding.checkBoxInviteFollowerFragmentCheckBox.isChecked)
    }

    private fun setButtonEnabled(isEnabled: Boolean) {
        binding.btnInviteFollowerFragmentAddNow.isEnabled = isEnabled
        // When enabled, a null tint leaves the button's own background. When disabled, it uses the
        // enterprise_blue_30 tint, or null if the fragment has no context.
        binding.btnInviteFollowerFragmentAddNow.backgroundTintList =
            if (isEnabled) {
                null
            } else {
                this.context?.let {
                    ColorStateList.valueOf(it.getCompatColor(R.color.enterprise_blue_30))
                }
            }
    }

    private fun removeLoadingWindow() {
        // Does nothing to the window when none was created. The status bar is reset to white
        // either way, undoing the colour set in showLoading.
        loadingWindow?.onDismissLoadingWindow()
        ScreenUtils.changeStatusBarColor(
            activity,
            R.color.enterprise_white
        )
    }

    override fun onLinkReachLimit() {
        removeLoadingWindow()
        // The callback can arrive after the fragment is detached, and requireContext would then
        // throw, so the dialog is skipped.
        if (!isAdded) return
        IOSDialog.Builder(requireContext())
            .setTitle(getString(R.string.follower_link_reach_limit))
            .setPositiveButton(R.string.follower_confirm) { _, _ ->
                parentFragmentManager.popBackStack()
            }
            .show()
    }

    override fun onCreateLinkFail(errMsg: String) {
        removeLoadingWindow()
        // The loading window is already cleared above, so a detached fragment just drops the
        // message.
        val context = context ?: return
        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showShareQRCodeDialog(link: String, effectiveTime: String) {
        // parentFragmentManager throws when the fragment is not added, so a late success is
        // dropped here.
        if (!isAdded) return
        // Adds the QR-code fragment and removes this one in the same back-stack entry, so Back
        // reverses both and brings this screen back.
        parentFragmentManager
            .beginTransaction()
            .add(
                R.id.constraintFollowerActivityContainer,
                ShareFollowerQRCodeDialogFragment(link, effectiveTime),
                "ShareFollowerQRCodeDialogFragment"
            )
            .addToBackStack(null)
            .remove(this)
            .commit()

        // The commit is only scheduled at this point, so the loading window is dismissed before
        // the transaction is actually applied.
        removeLoadingWindow()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        setButtonEnabled(isChecked)
    }

    override fun showLoading() {
        // change status bar's color
        ScreenUtils.changeStatusBarColor(
            activity,
            R.color.transparency_17
        )
        // Creates the LoadingWindow lazily and keeps it, so repeated taps reuse a single instance.
        if (loadingWindow == null) {
            loadingWindow = LoadingWindow()
        }
        loadingWindow?.showAsDropDown(requireActivity().window?.decorView, 0, 0)
    }

    override fun showNoNetwork() {
        // This path is taken before showLoading, so there is no loading window or status-bar
        // colour to undo here.
        Toast.makeText(
            context,
            getString(R.string.please_check_connection),
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onClick(v: View?) {
        // Only the close image and the add button are registered with this listener, and any other
        // id falls through.
        when (v?.id) {
            R.id.imgInviteFollowerFragmentClose -> {
                parentFragmentManager.popBackStack()
            }
            R.id.btnInviteFollowerFragmentAddNow -> {
                // The analytics event fires on every tap, including taps where the presenter finds
                // no network.
                presenter.createSharingFollowerLink()
                MixPanelHelper.getInstance().trigger(MixPanelHelper.MixPanelEvent.CreateFollowerQRCode)
            }
        }
    }
}
