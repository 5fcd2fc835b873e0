/*
 * Asks the user for a phone number, checks it against the meter serial through the presenter, and
 * then moves on to a code-entry screen. A click on Next reads the field and lets the presenter
 * validate it. It then asks the presenter to verify the number. On success it requests a notice
 * code, and on that success it opens UniversalVerifyCodeActivity. The Next button is disabled
 * while a request runs and turned back on by each success or failure callback. A broadcast
 * receiver, registered only between onStart and onStop, records two time values that are forwarded
 * with the code request.
 */
package com.belmerix.ui.module.verifyOriginalPhoneNumber

import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.belmerix.R
import com.belmerix.databinding.ActivityVerifyOriginalPhoneNumberBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.executor.IAppExecutors
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.support.webView.SupportWebViewActivity
import com.belmerix.ui.module.universalVerifyCode.UniversalVerifyCodeActivity
import com.belmerix.ui.module.verifyOriginalBirthday.VerifyOriginalBirthdayActivity
import com.belmerix.utils.ChangeButtonUtil
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.CustomerUtils
import com.belmerix.utils.InputHelper
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.widget.BaseToolbar

import java.util.Calendar

/**
 * Acts as the presenter's view and as its own click, toolbar-back and text-watcher listener, so
 * every user input comes back into this class.
 */
class VerifyOriginalPhoneNumberActivity : BaseActivity(), VerifyOriginalPhoneNumberContract.View, View.OnClickListener,
    BaseToolbar.OnBackClickListener, TextWatcher{

    private lateinit var binding: ActivityVerifyOriginalPhoneNumberBinding
    private lateinit var presenter: VerifyOriginalPhoneNumberContract.Presenter
    /**
     * Serial and account are read from the launch intent in initParam; account is only shown in
     * the formatted subtitle and passed on to the birthday screen.
     */
    private var meterSn: String = ""
    private var account: String = ""
    /**
     * Filled from the input field on each Next click and read later by the success callbacks, so
     * it holds the last submitted text, not what the field shows now.
     */
    private var originalPhoneNumber: String = ""
    private lateinit var broadcastReceiver: BroadcastReceiver
    /**
     * Both times stay 0 until a time broadcast arrives; whatever they hold when the code is sent
     * is forwarded to the code-entry screen.
     */
    private var currentDeviceTimeWhenGetSTD: Long= 0L
    private var currentTime: Long= 0L
    /**
     * Set just before the notice code request and parsed to a Long when navigating after that
     * request succeeds.
     */
    private var nationalNumber: String = ""

    companion object {
        val TAG: String = VerifyOriginalPhoneNumberActivity::class.java.simpleName
        /**
         * Starts this screen from the given activity, storing meterSn and account as intent extras
         * through the delegated properties below, with a left-push animation.
         */
        fun intent(
            context: Activity,
            account: String,
            meterSn: String
        ) {
            context.run {
                startActivity(
                    Intent(this, VerifyOriginalPhoneNumberActivity::class.java).apply {
                        this.meterSn= meterSn
                        this.account= account
                    },
                    ActivityOptions.makeCustomAnimation(
                        this,
                        R.anim.anim_push_left_in,
                        R.anim.anim_push_left_out
                    ).toBundle()
                )
            }
        }
        /**
         * These delegates read and write string extras under these keys; being private, only
         * intent() and initParam use them.
         */
        private var Intent.meterSn: String? by IntentExtraString("meterSn")
        private var Intent.account: String? by IntentExtraString("account")
        const val SMS = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifyOriginalPhoneNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        setBackPress()
    }

    /**
     * Registration relies on initReceiver having already run in onCreate; otherwise the lateinit
     * receiver is not yet set when this line reads it.
     */
    override fun onStart() {
        super.onStart()
        ContextCompat.registerReceiver(
            this,
            broadcastReceiver,
            IntentFilter().apply {
                addAction("com.belmerix.gp920.get_current_time_from_internet")
            },
            ContextCompat.RECEIVER_VISIBLE_TO_INSTANT_APPS
        )
    }

    /**
     * Pairs with onStart, so broadcasts sent while the screen is stopped are not recorded.
     */
    override fun onStop() {
        super.onStop()
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * Must run before initView, which calls presenter.formatAccount for the subtitle.
     */
    override fun initParam() {
        val mExecutor: IAppExecutors = AppExecutorsRun(AppExecutors.getInstance())
        presenter = VerifyOriginalPhoneNumberPresenter(
            this,
            NetworkController.getInstance(),
            mExecutor
        )
        meterSn= intent.meterSn.toString()
        account = intent.account.toString()
        initReceiver()
    }

    override fun initView() {
        binding.toolbar.setTitle(HtmlCompat.fromHtml(
            "<b>${getString(R.string.verify_phone_number_title)}</b>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        ))

        binding.toolbar.setOnBackClickListener(this)
        binding.imgToolbarJubo.setOnClickListener(this)
        binding.textChooseBirthday.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)

        binding.editPhoneNumber.addTextChangedListener(this)
        binding.textSubTitle.text= getString(R.string.verify_phone_number_subtitle, presenter.formatAccount(account))

        // Next starts disabled; afterTextChanged turns it on once ten characters are typed.
        setBtnNextStatus(false)
    }

    private fun setBackPress() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Disabling this callback before dispatching again lets the dispatcher fall
                // through to the default back handling rather than calling this callback again.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    private fun initReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (InputHelper.isNotEmpty(action) && action == "com.belmerix.gp920.get_current_time_from_internet") {
                    // Each extra falls back to the current clock time when absent, e.g. a
                    // broadcast carrying only currentTime sets currentDeviceTimeWhenGetSTD to now.
                    currentDeviceTimeWhenGetSTD = intent.getLongExtra(
                        "currentDeviceTimeWhenGetSTD",
                        Calendar.getInstance().timeInMillis
                    )

                    currentTime = intent.getLongExtra(
                        "currentTime",
                        Calendar.getInstance().timeInMillis
                    )
                }
            }
        }
    }

    /**
     * Swaps the button background between solid and light blue and passes the enabled flag to
     * ChangeButtonUtil; the text colour stays white either way.
     */
    private fun setBtnNextStatus(enable: Boolean) {
        if (enable) {
            ChangeButtonUtil.bind(
                binding.btnNext,
                getDrawable(R.drawable.button_corners_blue),
                getColor(R.color.enterprise_white),
                true
            )
        } else {
            ChangeButtonUtil.bind(
                binding.btnNext,
                getDrawable(R.drawable.button_corners_light_blue),
                getColor(R.color.enterprise_white),
                false
            )
        }
    }

    private fun getEditPhoneNumber() {
        originalPhoneNumber = binding.editPhoneNumber.text.toString()
    }

    private fun showCustomerDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.connect_customer_server)
            .setMessage(R.string.can_not_binding)
            .setNegativeButton(R.string.service) { _, _ ->
                CustomerUtils.start(this, TAG, null)
            }
            .setPositiveButton(
                HtmlCompat.fromHtml(
                    "<b>${getString(R.string.button_close)}</b>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ),
                null
            )
            .create().show()
    }

    override fun onVerifyAccountOrBirthdaySuccess() {
        // Developer mode sends area code 999; otherwise the dial code of the configured country is
        // used, and "1" goes in as the send type.
        val areaCode = if (configurationService.getIsDeveloper()) 999 else CountryConfig.getInstance().dialCode
        // Kept in a field because goToUniversalVerifyCodeActivity needs it after the send
        // succeeds.
        nationalNumber = PhoneHelper(this).getNationalNumber(originalPhoneNumber)
        presenter.sendMoveAccountNoticeCode(
            NetworkUtil.getConnectivityEnable(this),
            areaCode.toString(),
            "1",
            nationalNumber
        )
    }

    /**
     * The button is re-enabled here and again inside showToastCheckNet; both calls leave it
     * enabled.
     */
    override fun onVerifyAccountOrBirthdayFail(errorMsg: String) {
        setBtnNextStatus(true)
        showToastCheckNet()

        Log.d(TAG, "onVerifyAccountOrBirthdayFail: $errorMsg")
        Logger.appendLog(LoggerType.Debug, TAG, "onVerifyAccountOrBirthdayFail: $errorMsg")
    }

    override fun onVerifyAccountOrBirthdayCorrectNumber(correctAccount: String) {
        // Clearing the field fires afterTextChanged with length 0, which disables Next until a new
        // ten-character entry is typed; this path does not re-enable the button itself.
        binding.editPhoneNumber.text?.clear()
        showAccountWrongDialog(correctAccount)
    }

    override fun showToastCheckNet() {
        Toast.makeText(this@VerifyOriginalPhoneNumberActivity, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
        setBtnNextStatus(true)
    }

    /**
     * Navigation comes first; the button is re-enabled so it works if the user returns to this
     * screen.
     */
    override fun onSendMoveAccountNoticeCodeSuccess(effectiveTime: String) {
        goToUniversalVerifyCodeActivity(effectiveTime)

        setBtnNextStatus(true)
    }

    override fun onSendMoveAccountNoticeCodeFail(errorMsg: String) {
        setBtnNextStatus(true)
        showToastCheckNet()

        Log.d(TAG, "onSendMoveAccountNoticeCodeFail: $errorMsg")
        Logger.appendLog(LoggerType.Debug, TAG, "onSendMoveAccountNoticeCodeFail: $errorMsg")
    }

    private fun showAccountWrongDialog(correctAccount: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.verify_phone_number_wrong)
            .setMessage(getString(R.string.please_input_correct_phone_number, correctAccount))
            .setNegativeButton(R.string.button_close, null)
            .create().show()
    }

    /**
     * Finds the clicked view by comparing ids with the bound views; a null view matches no branch.
     */
    override fun onClick(v: View?) {
        Log.d(TAG, "onClick: ")
        when (v?.id) {
            binding.imgToolbarJubo.id -> {
                goToCustomerServiceActivity()
            }
            binding.textChooseBirthday.id -> {
                goToVerifyBirthdayActivity()
            }
            binding.btnNext.id -> {
                getEditPhoneNumber()

                // When the presenter rejects the number nothing is sent and the button stays
                // enabled.
                if (presenter.checkEditPhoneNumber(originalPhoneNumber)) {
                    // Disabled to block repeat submissions until one of the callbacks turns it
                    // back on.
                    setBtnNextStatus(false)
                    presenter.verifyAccountOrBirthday(
                        NetworkUtil.getConnectivityEnable(this),
                        meterSn,
                        originalPhoneNumber
                    )
                }
            }
        }
    }

    /**
     * Toolbar back goes through the dispatcher, so it takes the same path as the system back
     * action and ends in finish.
     */
    override fun onClick() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun goToVerifyBirthdayActivity() {
        VerifyOriginalBirthdayActivity.intent(
            this,
            meterSn,
            account
        )
    }

    private fun goToCustomerServiceActivity() {
        // For Taiwan a dialog offers the customer service flow; for other countries the configured
        // support page opens in a web view.
        if (CountryConfig.getInstance().isTaiwan) {
            showCustomerDialog()
        } else {
            Intent(this, SupportWebViewActivity::class.java).apply {
                putExtra(
                    "WEB_URL",
                    CountryConfig.getInstance().supportURL
                )
                putExtra(
                    "WEB_TITLE",
                    getString(R.string.service)
                )
            }.run {
                startActivity(this)
            }
        }
    }

    /**
     * Passes the submitted number, its national form as a Long, both broadcast times and the
     * effective time from the send response to the code-entry screen.
     */
    private fun goToUniversalVerifyCodeActivity(effectiveTime: String) {
        UniversalVerifyCodeActivity.intentFromVerifyOriginalPhoneNumber(
            this,
            originalPhoneNumber,
            nationalNumber.toLong(),
            currentTime,
            currentDeviceTimeWhenGetSTD,
            effectiveTime
        )
    }

    /**
     * Plays the right-side exit transition whenever the screen finishes, including after a back
     * press.
     */
    override fun finish() {
        super.finish()
        transitionRightInRightOut()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing
    }

    override fun afterTextChanged(s: Editable) {
        // Only length is checked here, so a 9-character entry keeps Next disabled and any
        // 10-character text enables it; full validation is left to checkEditPhoneNumber on click.
        if (s.length >= 10) {
            setBtnNextStatus(true)
        } else {
            setBtnNextStatus(false)
        }
    }
}
