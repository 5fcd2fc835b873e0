package com.belmerix.ui.module.ju_bao.feed_back

import android.app.AlertDialog
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.navigation.fragment.findNavController
import com.belmerix.R
import com.belmerix.extensions.dip2PxFloat
import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.ju_bao.feed_back.model.UserInfo
import com.belmerix.widget.LoadingWindow
import java.io.File
import net.lingala.zip4j.ZipFile

/**
 * Runs the feedback screen. The send button checks connectivity, disables itself, shows a loading
 * window and starts a chain: generateLogFiles, then onGenerated calls zip, then onZipped calls
 * uploadLog, then onUpload. onUpload either shows the error or reports success to the previous
 * screen and closes this one. Leaving with the back button reports false, and if feedback text has
 * been typed, a confirmation dialog is shown first.
 */
class FeedbackFragment : BaseFragment(), FeedbackContract.View, View.OnClickListener {
    companion object {
        /**
         * Key written into the previous back stack entry's SavedStateHandle: true after a
         * successful upload, false when the user leaves by going back.
         */
        const val IS_UPLOAD = "is_upload"
    }

    /**
     * Lazy, because requireContext only works once the fragment is attached.
     */
    private val profile by lazy {
        Profile.getInstance(requireContext())
    }

    private lateinit var presenter: FeedbackContract.Presenter
    private val loadingWindow = LoadingWindow()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feed_back, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParam()
        initView()
    }

    override fun initParam() {
        // Built in onViewCreated, so the context is available. The presenter gets this view and a
        // Handler bound to the main looper.
        presenter = FeedbackPresenter(this, profile, networkController, Handler(requireContext().mainLooper))

        // Ask before leaving when the feedback text has not been sent yet
        requireActivity().onBackPressedDispatcher.addCallback(
            this
        ) {
            // The callback is registered with this fragment as lifecycle owner, so it stops with
            // the fragment. Empty text leaves without asking.
            if (isContentEmpty()) {
                popBackStack(this)
            } else {
                AlertDialog.Builder(requireContext()).apply {
                    setMessage(R.string.message_has_not_been_sent)
                    setPositiveButton(R.string.leave) { _, _ ->
                        popBackStack(this@addCallback)
                    }
                    setNegativeButton(R.string.stay_here) { _, _ ->

                    }
                    // The dialog cannot be dismissed, so the user must choose. "Stay here" only
                    // closes the dialog.
                    setCancelable(false)
                    show()
                }
            }
        }
    }

    private fun popBackStack(onBackPressedCallback: OnBackPressedCallback) {
        // Disabling the callback first means later back presses are no longer intercepted by this
        // screen.
        onBackPressedCallback.isEnabled = false

        // If there is no previous entry, nothing is written and the pop still happens.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(IS_UPLOAD, false)
        findNavController().popBackStack()
    }

    private fun isContentEmpty(): Boolean {
        val content = requireView().findViewById<AppCompatEditText>(R.id.editFeedbackFragmentFeedback).text
        // Only null or zero-length text counts as empty, so whitespace alone triggers the
        // confirmation dialog.
        return content.isNullOrEmpty()
    }

    override fun initView() {
        requireView().findViewById<AppCompatEditText>(R.id.editFeedbackFragmentFeedback).background =
            GradientDrawable().apply {
                setColor(requireContext().getColorStateList(R.color.enterprise_white))
                cornerRadius = requireContext().dip2PxFloat(11f)
            }

        requireView().findViewById<AppCompatButton>(R.id.btnFeedbackFragmentSend).background =
            GradientDrawable().apply {
                setColor(requireContext().getColorStateList(R.color.enterprise_blue))
                cornerRadius = requireContext().dip2PxFloat(10f)
            }

        requireView().findViewById<AppCompatButton>(R.id.btnFeedbackFragmentSend).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Returns before the button is disabled, so the user can tap again once connected.
        if (!NetworkUtil.getConnectivityEnable(requireContext())) {
            Toast.makeText(requireContext(), R.string.please_check_connection, Toast.LENGTH_SHORT).show()
            return
        }

        // Stays disabled until onUpload re-enables it, which prevents duplicate sends while the
        // chain runs.
        requireView().findViewById<AppCompatButton>(R.id.btnFeedbackFragmentSend).isEnabled = false

        loadingWindow.showAsDropDown(requireView())

        presenter.generateLogFiles(requireContext(), generateUserInfo())
    }

    private fun generateUserInfo(): UserInfo {
        val androidAPI = "Android " + Build.VERSION.RELEASE
        val vendor = "${Build.MANUFACTURER} ${Build.MODEL}"
        // Every stored meter is included in the report as serial number, model and firmware
        // version.
        val meterInfo = MeterDAO(requireContext()).allMeters

        return UserInfo(
            TWIdentifyID = profile.uid.toString(),
            androidAPI = androidAPI,
            vendor = vendor,
            appVersion = "2.0.42.0",
            meterInfo.map { meter ->
                UserInfo.Meter(
                    meter.serial_number,
                    meter.meter_model,
                    meter.firmware_version
                )
            },
            feedback = requireView().findViewById<AppCompatEditText>(R.id.editFeedbackFragmentFeedback).text.toString()
        )
    }

    override fun onGenerated(files: List<File>) {
        presenter.zip(files)
    }

    override fun onZipped(zip: ZipFile) {
        presenter.uploadLog(zip)
    }

    override fun onUpload(errorMsg: String) {
        // The view is null if the user has already left, so the button lookup uses a safe call.
        // The loading window is still dismissed.
        val sendButton = view?.findViewById<AppCompatButton>(R.id.btnFeedbackFragmentSend)

        loadingWindow.dismiss()

        // Nothing more to do once the user has already left this screen
        sendButton ?: return
        sendButton.isEnabled = true

        // An empty errorMsg, the default in the contract, means the upload succeeded.
        if (errorMsg.isNotEmpty()) {
            Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show()
        } else {
            findNavController().previousBackStackEntry?.savedStateHandle?.set(IS_UPLOAD, true)
            findNavController().popBackStack()
        }
    }
}
