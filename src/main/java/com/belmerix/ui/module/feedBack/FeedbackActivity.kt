/*
 * Takes free-text feedback and an optional contact email, zips them with the logs, and hands the
 * archive to a presenter for upload. The result is shown in a dialog. The send button is enabled
 * only while the text box holds text, and it stays disabled during a send until the presenter
 * calls onUpload. Sending first checks connectivity. If the contact checkbox is ticked, an email
 * dialog comes before the upload; otherwise an empty email is passed. Zipping runs on the disk
 * executor, and onUpload dismisses the loading dialog kept in a field.
 */
package com.belmerix.ui.module.feedBack

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import com.belmerix.R
import com.belmerix.databinding.ActivityFeedBackBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.juBao.model.BeforeZipUserInfoData
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.KeyboardUtils
import com.belmerix.utils.ZipUtil
import com.belmerix.utils.dialog.FeedbackEmailDialog
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.utils.emun.FunctionModuleType
import com.belmerix.utils.extensions.showAsSimpleName
import com.belmerix.utils.showWithScreenWidth
import com.belmerix.widget.BaseToolbar
import com.belmerix.widget.LoadingViewDialog

class FeedbackActivity : BaseActivity(), FeedbackContract.View, BaseToolbar.OnBackClickListener,
    View.OnClickListener {

    private var loadingViewDialog: LoadingViewDialog? = null
    private lateinit var presenter: FeedbackContract.Presenter
    private val profile by lazy { Profile.getInstance(this) }
    private val countryConfig by lazy(CountryConfig::getInstance)
    /**
     * Mirrors the checkbox state. It decides whether the email dialog is shown and is passed into
     * the upload data as the contact flag.
     */
    private var checkBoxContactMe: Boolean = false
    private lateinit var binding: ActivityFeedBackBinding

    private val editFeedBackWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Null or empty text disables send, while a single typed character such as "a" enables
            // it.
            setBtnEnable(s != null && s.isNotEmpty())
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int,
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int,
        ) {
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
        presenter =
            FeedbackPresenter(
                this,
                profile,
                networkController,
                AppExecutorsRun(AppExecutors.getInstance())
            )
        // Registered disabled and with an empty body, so system back presses still fall through to
        // the default handling.
        onBackPressedDispatcher.addCallback(this, false) {}
    }

    private fun isContentEmpty(): Boolean = binding.editFeedbackContent.text.isNullOrEmpty()

    override fun initView() {
        // Title depends on country: the Taiwan configuration gets the feedback title, and any
        // other gets the upload-log title.
        binding.toolbarFeedback.setTitle(
            if (countryConfig.isTaiwan()) {
                resources.getString(R.string.feedback_log_title)
            } else {
                resources.getString(R.string.upload_log_title)
            }
        )
        binding.toolbarFeedback.setOnBackClickListener(this)
        binding.checkboxFeedback.setOnCheckedChangeListener { _, isChecked ->
            binding.checkboxFeedback.isChecked = isChecked
            checkBoxContactMe = isChecked
        }
        // Starts disabled because the text box starts empty, and the watcher enables it once text
        // is typed.
        setBtnEnable(false)
        binding.btnSend.setOnClickListener(this)
        binding.editFeedbackContent.addTextChangedListener(editFeedBackWatcher)
        binding.constrainFeedbackContent.setOnClickListener(this)
    }

    override fun onUpload(errorMsg: String) {
        // Re-enabled on both success and failure, although both dialogs close the screen when
        // their button is tapped.
        binding.btnSend.isEnabled = true
        loadingViewDialog?.dismiss()
        // Any non-empty message counts as failure, and the contract's default empty string means
        // success.
        if (errorMsg.isNotEmpty()) {
            showDialog(
                R.string.upload_fail_title,
                R.string.please_check_connection,
                R.string.i_got_it,
                leave = true
            )
        } else {
            showDialog(
                R.string.upload_success_title,
                R.string.upload_success_thanks,
                R.string.ok,
                leave = true
            )
        }
    }

    /**
     * Toolbar back handler. An empty box closes the screen at once. Otherwise a non-cancelable
     * prompt offers leave, which finishes, or stay, which only dismisses, with the stay label made
     * bold through HTML.
     */
    override fun onClick() {
        if (isContentEmpty()) {
            finish()
        } else {
            AlertDialog.Builder(this).apply {
                setMessage(R.string.message_has_not_been_sent)
                setNegativeButton(R.string.leave) { _, _ -> finish() }
                setPositiveButton(
                    HtmlCompat.fromHtml(
                        "<b>" + getString(R.string.stay_here) + "</b>",
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                ) { _, _ -> }
                setCancelable(false)
                showWithScreenWidth(this@FeedbackActivity)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnSend -> {
                // When offline, shows the failure dialog but keeps the screen open with the typed
                // text (leave = false).
                if (!NetworkUtil.getConnectivityEnable(this)) {
                    showDialog(
                        R.string.upload_fail_title,
                        R.string.please_check_connection,
                        R.string.i_got_it,
                        leave = false
                    )
                    return
                }
                if (checkBoxContactMe) {
                    showInputEmailDialog()
                } else {
                    // Without contact consent the email is sent as an empty string.
                    startGetFeedBackInfo("")
                }
            }
            R.id.constrainFeedbackContent -> {
                // Tapping the content area outside the field hides the soft keyboard.
                KeyboardUtils.hideSoftInput(this)
            }
        }
    }

    /**
     * leave decides whether the positive button also finishes the activity.
     */
    private fun showDialog(title: Int, message: Int, btnText: Int, leave: Boolean) {
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setTitle(title)
            .setMessage(message, Gravity.CENTER)
            .setPositiveButton(btnText) { _, _ -> if (leave) finish() }
            .show()
    }

    /**
     * The dialog's callback supplies the entered email and enters the same send path as the
     * no-contact case. The transparent window background leaves only the dialog's own layout
     * drawn.
     */
    private fun showInputEmailDialog() {
        FeedbackEmailDialog(
            context = this
        ) { email ->
            startGetFeedBackInfo(email)
        }.apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    private fun startGetFeedBackInfo(email: String) {
        // Disabling first stops a second tap from starting a parallel upload while zipping runs.
        setBtnEnable(false)
        startLoadingView()

        val feedBack = binding.editFeedbackContent.text.toString()
        // Both null slots are left empty for feedback, and the module type marks this archive as
        // feedback.
        val beforeZipUserInfoData = BeforeZipUserInfoData(
            feedBack,
            email,
            null,
            null,
            FunctionModuleType.FEEDBACK,
            checkBoxContactMe
        )
        // Zipping the logs is done off the main thread before uploading
        AppExecutors.getInstance().diskIO().execute {
            // uploadLog is called on the disk thread, not on the main thread.
            presenter.uploadLog(ZipUtil.getZipFile(this, beforeZipUserInfoData))
        }
    }

    private fun setBtnEnable(enable: Boolean) {
        binding.btnSend.isEnabled = enable
    }

    private fun startLoadingView() {
        // Cannot be cancelled by back or by an outside touch, so it stays until onUpload dismisses
        // it.
        LoadingViewDialog().apply {
            isCancelable = false
            setCanceledOnTouchOutside(false)
        }.also {
            it.showAsSimpleName(supportFragmentManager)
            loadingViewDialog = it
        }
    }

    companion object {
        val TAG = "FeedbackActivity"

        /**
         * Starts the activity directly instead of returning an Intent.
         */
        fun intent(activity: Activity) {
            activity.startActivity(Intent(activity, FeedbackActivity::class.java))
        }
    }
}
