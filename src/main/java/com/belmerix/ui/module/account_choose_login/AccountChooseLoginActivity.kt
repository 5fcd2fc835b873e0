/*
 * Lets the user choose between SMS-code login and QR-code login for an account handed over through
 * Intent extras. On the phone path, a tap checks the network, sets a new device UUID and shows a
 * loading window. It then asks the presenter to check server status. Replies come back as
 * LoginEvent broadcasts on the main thread, and only while the activity is started, because it
 * registers with EventBus in onStart and unregisters in onStop. A server-ok reply opens a
 * confirmation dialog whose confirm button requests the SMS code, and a success reply opens the
 * verification-code screen with the time values captured from an earlier time event.
 */
package com.belmerix.ui.module.account_choose_login

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView

import com.belmerix.R
import com.belmerix.event.LoginEvent
import com.belmerix.gp920beta.utilities.BranchAndVersion
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.qr_code_verify.QRCodeVerifyActivity
import com.belmerix.ui.module.universal_verify_code.UniversalVerifyCodeActivity
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.IntentExtraLong
import com.belmerix.utils.IntentExtraString
import com.belmerix.widget.LoadingWindow

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountChooseLoginActivity : BaseActivity(),
    AccountChooseLoginContract.View,
    View.OnClickListener {
    private lateinit var presenter: AccountChooseLoginContract.Presenter
    private val loadingWindow by lazy { LoadingWindow() }
    private val countryConfig by lazy { CountryConfig.getInstance() }
    /**
     * Stays empty if the extra is missing, and the presenter then refuses to send the SMS request
     * and shows the error dialog instead.
     */
    private var account: String = ""
    private var number: String = ""
    private var nationalNumber: Long = 0
    /**
     * Sent unchanged with every SMS request, because nothing in this class reassigns it.
     */
    private var allowType: String = "1"
    /**
     * Set only by the get_current_time_from_internet event, so it is still 0 when passed on if
     * that event never arrived.
     */
    private var currentDeviceTimeWhenGetSTD: Long = 0
    private var calendarTime: Long = 0

    companion object {
        /**
         * These Intent extension properties read and write extras under the given keys, which
         * keeps the writer and the reader of each key in this one companion.
         */
        private var Intent.account: String? by IntentExtraString("account")

        private var Intent.number: String? by IntentExtraString("number")

        private var Intent.nationalNumber: Long by IntentExtraLong("nationalNumber")

        fun intent(activity: Activity, account: String, number: String, nationalNumber: Long) {
            Intent(activity, AccountChooseLoginActivity::class.java)
                .apply {
                    this.account = account
                    this.number = number
                    this.nationalNumber = nationalNumber
                }.run {
                    activity.startActivity(this)
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_choose_login)
        initView()
        initParam()
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.textAccountChooseLoginPhoneLogin).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.textAccountChooseLoginQRCodeLogin).setOnClickListener(this)
    }

    override fun initParam() {
        account = intent.account ?: ""
        number = intent.number ?: ""
        nationalNumber = intent.nationalNumber
        // Created here because onClick and the dialog buttons use it, and clicks can only arrive
        // after onCreate has finished.
        presenter = AccountChooseLoginPresenter(this, networkController)
    }

    override fun onStart() {
        super.onStart()
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // After this, replies posted while the activity is stopped are not delivered here, so the
        // loading window is not dismissed by them.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.textAccountChooseLoginPhoneLogin -> {
                // On false, nothing more happens in this branch.
                when (checkHaveNetworkToShowToast()) {
                    true -> {
                        // This must run before modifyRandomUUID is read so that the status request
                        // carries the newly set value.
                        setDeviceUUIDBeforeLogin()
                        val uuid = BuildConfigUtils.modifyRandomUUID
                        val phoneOs = Build.VERSION.RELEASE
                        val phoneDevice = BranchAndVersion.getDeviceName()
                        loadingWindow.updateMessage(getString(R.string.check_server_status))
                        // The window stays visible until one of the LoginEvent branches dismisses
                        // it.
                        loadingWindow.showLoadingWindow(window.decorView)
                        presenter.onApiCheckServerStatus(uuid, phoneOs, phoneDevice)
                    }
                }
            }
            R.id.textAccountChooseLoginQRCodeLogin -> {
                // The QR path skips both the network check and the server-status check.
                QRCodeVerifyActivity.intent(this, account, nationalNumber)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: LoginEvent) {
        // Unrecognised actions fall through and are ignored.
        when (loginEvent.action) {
            "com.belmerix.gp920.check_server_status_wrong" -> {
                loadingWindow.onDismissLoadingWindow()
                var message = loginEvent.intent.getStringExtra("errMsg")
                // Without an errMsg extra, the generic maintenance text is shown instead.
                if (null == message) {
                    message = getString(R.string.server_maintenance)
                }
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
            "com.belmerix.gp920.check_server_status_ok" -> {
                loadingWindow.onDismissLoadingWindow()
                showSendSMSDialog()
            }
            "com.belmerix.gp920.notice_mobile_fail" -> {
                loadingWindow.onDismissLoadingWindow()
                var message = loginEvent.intent.getStringExtra("errMsg")
                if (null == message) {
                    message = getString(R.string.server_maintenance)
                }
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()

            }
            "com.belmerix.gp920.notice_mobile_success" -> {
                loadingWindow.onDismissLoadingWindow()
                // Without the extra, the current time is used as a 12-character minute-precision
                // string in the yyyyMMddHHmm pattern.
                val effectiveTime = loginEvent.intent.getStringExtra("effectiveTime")
                    ?: DateFormatTools.getCurrentDateByFormatLocalEnglish(
                        "yyyyMMddHHmm"
                    )
                gotoUniversalVerifyCodeActivity(effectiveTime)
            }
            "com.belmerix.gp920.get_current_time_from_internet" -> {
                // Both values default to 0 when their extras are absent.
                calendarTime = loginEvent.intent.getLongExtra("currentTime", 0)
                currentDeviceTimeWhenGetSTD = loginEvent.intent.getLongExtra("currentDeviceTimeWhenGetSTD", 0)
            }
        }
    }

    /**
     * The presenter reaches this through delegation; the dialog cannot be cancelled, and OK closes
     * the screen.
     */
    override fun showErrorDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.phone_error_title))
            setMessage(getString(R.string.phone_is_error))
            setCancelable(false)
            setPositiveButton(getString(R.string.ok)) { _, _ ->
                finish()
            }
        }.show()
    }

    private fun showSendSMSDialog() {
        // The mask is built from account, not from number.
        val maskPhoneNumber = PhoneHelper().formatMaskPhoneNumber(this@AccountChooseLoginActivity.account, false)
        val message = String.format(getString(R.string.verification_code_phone_will_be_sent), maskPhoneNumber)
        AlertDialog.Builder(this).apply {
            setCancelable(false)
            setTitle(getString(R.string.get_verify_number))
            setMessage(message)
            setPositiveButton(getString(R.string.confirm)) { _, _ ->
                if (checkHaveNetworkToShowToast()) {
                    with(this@AccountChooseLoginActivity) {
                        presenter.onApiSendMobileNumberNoticeCode(getDialCode(), nationalNumber, account, allowType)
                    }
                }
            }
            // Cancel only closes the dialog, so the user can tap phone login again to repeat the
            // server check.
            setNegativeButton(getString(R.string.cancel)) { _, _ ->

            }
        }.show()
    }

    // Developer mode uses the fixed test dial code 999
    private fun getDialCode() =
        when (configurationService.isDeveloper) {
            true -> 999
            false -> countryConfig.dialCode
        }

    private fun setDeviceUUIDBeforeLogin() {
        BuildConfigUtils.getInstance().setRandomUUID()
    }

    private fun gotoUniversalVerifyCodeActivity(effectiveTime: String) {
        // The final 0 is passed as a fixed literal in every call.
        UniversalVerifyCodeActivity.intentFromLogin(
            this, account, nationalNumber, calendarTime, currentDeviceTimeWhenGetSTD, effectiveTime, 0
        )
    }

}
