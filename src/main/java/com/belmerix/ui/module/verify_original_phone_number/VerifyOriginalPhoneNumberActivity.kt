/*
 * Lets a user confirm the original phone number for an account, then requests a notice code and
 * hands the result to a code-entry screen. Tapping Next reads the field, asks the presenter to
 * validate it, disables the button and calls verifyAccountOrBirthday. The presenter reports back
 * through the View callbacks. On success the activity derives a country code and national number
 * and requests the code by SMS; when that succeeds it opens UniversalVerifyCodeActivity with the
 * number, timestamps and effective time. A broadcast receiver, registered only between onStart and
 * onStop, keeps the latest times for that hand-off.
 */
package com.belmerix.ui.module.verify_original_phone_number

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

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

import com.belmerix.R
import com.belmerix.databinding.ActivityVerifyOriginalPhoneNumberBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.support.web_view.SupportWebViewActivity
import com.belmerix.ui.module.universal_verify_code.UniversalVerifyCodeActivity
import com.belmerix.ui.module.verify_original_birthday.VerifyOriginalBirthdayActivity
import com.belmerix.utils.ChangeButtonUtil
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.CustomerUtils
import com.belmerix.utils.InputHelper
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.widget.BaseToolbar

import java.util.Calendar

class VerifyOriginalPhoneNumberActivity : BaseActivity(), VerifyOriginalPhoneNumberContract.View, View.OnClickListener, BaseToolbar.OnBackClickListener, TextWatcher {

    private lateinit var binding: ActivityVerifyOriginalPhoneNumberBinding
    private lateinit var presenter: VerifyOriginalPhoneNumberContract.Presenter
    /**
     * Read from the launching intent in initParam, then passed to the presenter on verification
     * and to the birthday screen.
     */
    private var meterSn: String = ""
    private var account: String = ""
    /**
     * Filled from the input only when Next is tapped, so later callbacks use the number that was
     * submitted rather than the field's current text.
     */
    private var originalPhoneNumber: String = ""
    private var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Stays 0 until the time broadcast arrives; this value and currentDeviceTimeWhenGetSTD are
     * forwarded unchanged to the code screen.
     */
    private var currentTime: Long = 0
    private var nationalNumber: String = ""
    private var currentDeviceTimeWhenGetSTD: Long = 0

    companion object {
        val TAG = "VerifyOriginalPhoneNumberActivity"
        /**
         * Extension properties that store the values as intent extras under these keys, so
         * intent() and initParam read and write the same names.
         */
        private var Intent.meterSn: String? by IntentExtraString("meterSn")
        private var Intent.account: String? by IntentExtraString("account")
        const val SMS: Int = 1

        /**
         * Puts both values on the intent and starts the screen with a push-left animation;
         * onBackPressed plays the matching reverse.
         */
        fun intent(context: Activity, account: String, meterSn: String) {
            val intent = Intent(context, VerifyOriginalPhoneNumberActivity::class.java)
            intent.meterSn = meterSn
            intent.account = account
            context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifyOriginalPhoneNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initParam()
        initView()
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        filter.addAction("com.belmerix.gp920.get_current_time_from_internet")
        // broadcastReceiver is created in initParam during onCreate, so it already exists here;
        // only this one action is delivered.
        this.registerReceiver(broadcastReceiver, filter)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart, so the times stop updating while the screen is
        // not visible.
        this.unregisterReceiver(broadcastReceiver)
    }

    override fun initParam() {
        val controller = NetworkController.getInstance()
        presenter = VerifyOriginalPhoneNumberPresenter(this, controller, AppExecutorsRun(AppExecutors.getInstance()))
        // A missing extra becomes the text "null", since Kotlin's toString on a null String?
        // returns that.
        meterSn = intent.meterSn.toString()
        account = intent.account.toString()
        initReceiver()
    }

    override fun initView() {
        val textViewTitle = binding.toolbar.findViewById<AppCompatTextView>(R.id.textWidgetToolBarTitle)
        textViewTitle.text = HtmlCompat.fromHtml("<b>" + getString(R.string.verify_phone_number_title) + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.toolbar.setOnBackClickListener(this)
        binding.imgToolbarJubo.setOnClickListener(this)

        binding.textChooseBirthday.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)
        binding.editPhoneNumber.addTextChangedListener(this)

        binding.textSubTitle.text = getString(R.string.verify_phone_number_subtitle, presenter.formatAccount(account))
        // Next starts disabled until afterTextChanged sees at least 10 characters.
        setBtnNextStatus(false)
    }

    private fun initReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                // Each extra falls back to the current clock when it is absent, so a broadcast
                // without them stamps both times with now.
                if (InputHelper.isNotEmpty(action) && action == "com.belmerix.gp920.get_current_time_from_internet") {
                    currentDeviceTimeWhenGetSTD = intent.getLongExtra("currentDeviceTimeWhenGetSTD", Calendar.getInstance().timeInMillis)
                    currentTime = intent.getLongExtra("currentTime", Calendar.getInstance().timeInMillis)
                }
            }
        }
    }

    /**
     * true shows the blue enabled style; false shows the light-blue style and passes false to
     * ChangeButtonUtil.
     */
    private fun setBtnNextStatus(status: Boolean) {
        if (status) {
            ChangeButtonUtil.bind(binding.btnNext, getDrawable(R.drawable.button_corners_blue), getColor(R.color.enterprise_white), true)
        } else {
            ChangeButtonUtil.bind(binding.btnNext, getDrawable(R.drawable.button_corners_light_blue), getColor(R.color.enterprise_white), false)
        }
    }

    private fun getEditPhoneNumber() {
        originalPhoneNumber = binding.editPhoneNumber.text.toString()
    }

    private fun showCustomerDialog() {
        val alertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.connect_customer_server)
                .setMessage(R.string.can_not_binding)

                .setNegativeButton(R.string.service) { _, _ -> CustomerUtils.start(this, TAG) }
                .setPositiveButton(HtmlCompat.fromHtml("<b>" + getString(R.string.button_close) + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY), null)
                .create()
        alertDialog.show()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // Only the length is checked here: 9 characters keep Next disabled and 10 enable it. The
        // content is validated by checkEditPhoneNumber on tap.
        if (s.length >= 10) {
            setBtnNextStatus(true)
        } else {
            setBtnNextStatus(false)
        }
    }

    override fun onVerifyAccountOrBirthdaySuccess() {
        // Developer builds send the fixed code 999; otherwise the configured dial code is used.
        val countryId = if (configurationService.isDeveloper) 999 else CountryConfig.getInstance().dialCode
        // Stored so goToUniversalVerifyCodeActivity can pass it on after the send succeeds.
        nationalNumber = PhoneHelper(this).getNationalNumber(originalPhoneNumber)
        presenter.sendMoveAccountNoticeCode(NetworkUtil.getConnectivityEnable(this), countryId.toString(), SMS.toString(), nationalNumber)
    }

    override fun onVerifyAccountOrBirthdayFail(errorMsg: String) {
        setBtnNextStatus(true)
        showToastCheckNet()
        Log.d(TAG, "onVerifyAccountOrBirthdayFail: $errorMsg")
        Logger.appendLog(LoggerType.Debug, TAG, "onVerifyAccountOrBirthdayFail: $errorMsg")
    }

    override fun onVerifyAccountOrBirthdayCorrectNumber(correctAccount: String) {
        // Clearing the field runs afterTextChanged with length 0, which disables Next again.
        binding.editPhoneNumber.text?.clear()
        showAccountWrongDialog(correctAccount)
    }

    override fun showToastCheckNet() {
        Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
        setBtnNextStatus(true)
    }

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
        val alertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.verify_phone_number_wrong)
                .setMessage(getString(R.string.please_input_correct_phone_number, correctAccount))
                .setNegativeButton(R.string.button_close, null)
                .create()
        alertDialog.show()
    }

    /**
     * View.OnClickListener
     */
    override fun onClick(v: View?) {
        Log.d(TAG, "onClick: ")
        // The binding ids select the handler; any other view, or null, does nothing beyond the
        // log.
        when (v?.id) {
            binding.imgToolbarJubo.id -> {
                goToCustomerServiceActivity()
            }
            binding.textChooseBirthday.id -> {
                goToVerifyBirthdayActivity()
            }
            binding.btnNext.id -> {
                getEditPhoneNumber()
                if (presenter.checkEditPhoneNumber(originalPhoneNumber)) {
                    // Disabled before the request so repeat taps cannot start a second one; the
                    // fail callbacks and showToastCheckNet enable it again.
                    setBtnNextStatus(false)
                    presenter.verifyAccountOrBirthday(NetworkUtil.getConnectivityEnable(this), meterSn, originalPhoneNumber)
                }
            }
        }
    }

    /**
     * BaseToolbar.OnBackClickListener
     */
    override fun onClick() {
        // The toolbar back button behaves exactly like system back.
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in)
    }

    private fun goToVerifyBirthdayActivity() {
        VerifyOriginalBirthdayActivity.intent(this, meterSn, account)
    }

    private fun goToCustomerServiceActivity() {
        // A Taiwan configuration shows a dialog whose Service button calls CustomerUtils; other
        // countries open SupportWebViewActivity with the configured support URL.
        if (CountryConfig.getInstance().isTaiwan()) {
            showCustomerDialog()
        } else {
            val intent = Intent(this, SupportWebViewActivity::class.java)
            val supportUrl = CountryConfig.getInstance().supportURL
            intent.putExtra("WEB_URL", supportUrl)
            intent.putExtra("WEB_TITLE", getString(R.string.service))
            startActivity(intent)
        }
    }

    private fun goToUniversalVerifyCodeActivity(effectiveTime: String) {
        // nationalNumber is converted to Long here because the code screen takes it as a number.
        UniversalVerifyCodeActivity.intentFromVerifyOriginalPhoneNumber(this, originalPhoneNumber, nationalNumber.toLong(), currentTime, currentDeviceTimeWhenGetSTD, effectiveTime)
    }
}
