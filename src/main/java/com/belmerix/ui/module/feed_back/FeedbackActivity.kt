/*
 * Collects a user's feedback text, an optional contact email, device details and stored meter
 * records, and hands them to a presenter that builds log files for upload. Typing in the content
 * field turns the send button on. Pressing send checks connectivity, may ask for an email, then
 * turns the button off, shows a blocking loading dialog and calls the presenter. onUpload turns
 * the button back on, closes the loading dialog and shows a result dialog that closes the screen.
 * onCreate must call initParam before initView so the presenter exists before any listener can
 * fire.
 */
package com.belmerix.ui.module.feed_back

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.belmerix.R
import com.belmerix.databinding.ActivityFeedBackBinding
import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.ju_bao.feed_back.model.UserInfo
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.dialog.FeedbackEmailDialog
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.utils.extensions.showAsSimpleName
import com.belmerix.widget.BaseToolbar
import com.belmerix.widget.LoadingViewDialog

class FeedbackActivity : BaseActivity(), FeedbackContract.View,
    BaseToolbar.OnBackClickListener, View.OnClickListener {


    private lateinit var binding: ActivityFeedBackBinding

    private lateinit var presenter: FeedbackContract.Presenter
    /**
     * Created on first use; it supplies the uid and account for the UserInfo and is also passed to
     * the presenter.
     */
    private val profile: Profile by lazy { Profile.getInstance(this) }
    private val countryConfig: CountryConfig by lazy { CountryConfig.getInstance() }

    /**
     * Mirrors the checkbox. In onClick(v) it decides whether the email dialog appears, and it is
     * sent as the contact flag.
     */
    private var checkBoxContactMe: Boolean = false

    private val editFeedBackWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Send is enabled only while the field has text, so deleting the last character
            // disables it again.
            setBtnEnable(!(s == null || s.isEmpty()))

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }
    /**
     * Null until the first send. onUpload's safe call skips dismissal while it is still null.
     */
    private var loadingViewDialog: LoadingViewDialog? = null

    companion object {
        val TAG = "FeedbackActivity"
        /**
         * Starts the screen from the given activity with no extras.
         */
        fun intent(activity: Activity) {
            val intent = Intent(activity, FeedbackActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedBackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
    }


    override fun initParam() {
        presenter = FeedbackPresenter(this, profile, networkController, Handler(mainLooper))
        // Registered disabled, so it does not intercept back presses
        onBackPressedDispatcher.addCallback(this, false) { }
    }

    private fun isContentEmpty(): Boolean {
        return binding.editFeedbackContent.text.isNullOrEmpty()
    }

    override fun initView() {
        val textView =
            binding.toolbarFeedback.findViewById<AppCompatTextView>(R.id.textWidgetToolBarTitle)
        textView.text = resources.getText(R.string.update_log_title)
        binding.toolbarFeedback.setOnBackClickListener(this)
        binding.checkboxFeedback.setOnCheckedChangeListener { _, isChecked ->
            binding.checkboxFeedback.isChecked = isChecked
            checkBoxContactMe = isChecked
        }
        // Starts disabled because the content field starts empty. The watcher enables it later.
        setBtnEnable(false)
        binding.btnSend.setOnClickListener(this)
        binding.editFeedbackContent.addTextChangedListener(editFeedBackWatcher)
    }

    /**
     * A non-empty errorMsg means failure, and an empty one (the contract default) means success.
     * Both dialogs pass leave = true, so confirming either one finishes the activity.
     */
    override fun onUpload(errorMsg: String) {
        binding.btnSend.isEnabled = true
        loadingViewDialog?.dismiss()
        if (errorMsg.isNotEmpty()) {
            showDialog(R.string.upload_fail_title, R.string.please_check_connection, R.string.i_got_it, true)
        } else {
            showDialog(R.string.upload_success_title, R.string.upload_success_thanks, R.string.ok, true)
        }
    }

    /**
     * Handles the toolbar back button. Empty content exits at once. Otherwise a non-cancelable
     * dialog offers leave (finish) or stay (no action).
     */
    override fun onClick() {
        if (isContentEmpty()) {
            finish()
        } else {
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setMessage(R.string.message_has_not_been_sent)
            dialogBuilder.setNegativeButton(R.string.leave) { _: DialogInterface, _: Int -> finish() }
            dialogBuilder.setPositiveButton(
                HtmlCompat.fromHtml(
                    "<b>${getString(R.string.stay_here)}</b>",
                    0
                )
            ) { _: DialogInterface, _: Int -> }
            dialogBuilder.setCancelable(false)
            dialogBuilder.show()
        }
    }

    /**
     * Handles the send button. Without connectivity it shows the failure dialog with leave =
     * false, so the screen and the typed text stay. With contact checked, the email dialog's
     * submit callback starts the upload. Otherwise the email is empty.
     */
    override fun onClick(v: View) {
        if (NetworkUtil.getConnectivityEnable(this)) {
            if (checkBoxContactMe) {
                showInputEmailDialog()
            } else {
                startGetFeedBackInfo("")
            }
        } else {
            showDialog(
                R.string.upload_fail_title,
                R.string.please_check_connection,
                R.string.i_got_it,
                false
            )
        }
    }

    /**
     * The leave flag decides whether the positive button also finishes the activity.
     */
    private fun showDialog(title: Int, msg: Int, buttonText: Int, leave: Boolean) {
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setTitle(title)
            .setMessage(msg, Gravity.CENTER)
            .setPositiveButton(buttonText) { _: DialogInterface, _: Int -> if (leave) finish() }
            .show()
    }
    private fun showInputEmailDialog() {
        val dialog = FeedbackEmailDialog(
            context = this,
            submitFunction = { email: String -> startGetFeedBackInfo(email) })
        // A transparent window background leaves only the dialog's own layout visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    private fun startGetFeedBackInfo(email: String) {
        // The button is disabled before work starts, so a second tap cannot launch another upload.
        // onUpload enables it again.
        setBtnEnable(false)
        startLoadingView()
        presenter.generateLogFiles(this, generateUserInfo(email))
    }


    private fun generateUserInfo(email: String): UserInfo {
        // For example, a RELEASE of "13" gives mobileSystem "Android 13".
        val androidVersion = "Android ${Build.VERSION.RELEASE}"
        val deviceType = "${Build.MANUFACTURER} ${Build.MODEL}"
        val bluetoothVersion = "2.0.55.7"
        // Each stored meter becomes a Meter holding its serial number, model and firmware. With no
        // meters, the list stays empty.
        val meters = MeterDAO(this).allMeters
        val meterList = arrayListOf<UserInfo.Meter>()
        for (m in meters) {
            meterList.add(
                UserInfo.Meter(
                    m.serialNumber,
                    m.meterModel,
                    m.firmwareVersion
                )
            )
        }
        val areaCode =
            presenter.getAreaCode(countryConfig.iso2, countryConfig.serverType.toString())
        return UserInfo(
            id = "${profile.uid}",
            mobileSystem = androidVersion,
            phoneModel = deviceType,
            appVersion = bluetoothVersion,
            meterData = meterList,
            text = "${binding.editFeedbackContent.text}",
            areaCode = areaCode,
            feedbackEmail = Profile.getInstance(this).account,
            areaNameCode = "${countryConfig.country.dialCode}",
            contact = checkBoxContactMe,
            inputEmail = email
        )
    }

    private fun setBtnEnable(enable: Boolean) {
        binding.btnSend.isEnabled = enable
    }

    private fun startLoadingView() {
        // A new dialog is created on every send. It cannot be cancelled by touch or back, so it
        // stays until onUpload dismisses it.
        loadingViewDialog = LoadingViewDialog()
        loadingViewDialog?.run {
            isCancelable = false
            setCanceledOnTouchOutside(false)
            showAsSimpleName(supportFragmentManager)
        }
    }
}
