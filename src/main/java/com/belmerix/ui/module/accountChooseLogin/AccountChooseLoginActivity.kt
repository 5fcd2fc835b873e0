/*
 * Lets the user choose phone or QR-code login for an account handed in through the launching
 * Intent. The phone path resets a random device UUID, shows a loading window and asks the
 * presenter to check server status. Results come back as LoginEvent posts on the main thread,
 * which the activity only receives between onStart and onStop. An ok status leads to a
 * confirmation dialog that requests an SMS code. A success event opens the verify-code screen with
 * time values captured from an earlier time event, and failure events dismiss the loader and show
 * a toast.
 */
package com.belmerix.ui.module.accountChooseLogin

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.belmerix.R
import com.belmerix.databinding.ActivityAccountChooseLoginBinding
import com.belmerix.event.LoginEvent
import com.belmerix.gp920beta.utilities.BranchAndVersion
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.qrCodeVerify.QRCodeVerifyActivity
import com.belmerix.ui.module.universalVerifyCode.UniversalVerifyCodeActivity
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.IntentExtraLong
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.showWithScreenWidth
import com.belmerix.widget.LoadingWindow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountChooseLoginActivity : BaseActivity(), AccountChooseLoginContract.View,
    View.OnClickListener {

    /**
     * Set in onCreate before any view is shown.
     */
    private lateinit var binding: ActivityAccountChooseLoginBinding
    /**
     * Assigned in initParam during onCreate, so it exists before any click can reach onClick.
     */
    private lateinit var presenter: AccountChooseLoginContract.Presenter
    private var account = ""
    private var number = ""
    private var nationalNumber: Long = 0
    /**
     * Passed unchanged to every SMS-code request; nothing in this class changes it.
     */
    private var allowType = "1"

    /**
     * Created on first use, so the same window is shown on click and dismissed by later events.
     */
    private val loadingWindow by lazy { LoadingWindow() }
    private val countryConfig by lazy { CountryConfig.getInstance() }

    /**
     * Both time values are filled only by the current-time event; if none arrives before success,
     * 0 is forwarded.
     */
    private var calendarTime: Long = 0
    private var currentDeviceTimeWhenGetSTD: Long = 0

    companion object {
        /**
         * Extension properties read and write Intent extras under these keys, shared by the launch
         * helper and initParam.
         */
        private var Intent.account by IntentExtraString("account")
        private var Intent.number by IntentExtraString("number")
        private var Intent.nationalNumber by IntentExtraLong("nationalNumber")

        /**
         * Callers start the screen only through this helper, so the extra keys stay in one place.
         */
        fun intent(activity: Activity, account: String, number: String, nationalNumber: Long) {
            val intent = Intent(activity, AccountChooseLoginActivity::class.java).apply {
                this.account = account
                this.number = number
                this.nationalNumber = nationalNumber
            }
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountChooseLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
        // Must run after inflation, because the presenter wraps this activity as its View.
        initParam()
    }

    override fun initView() {
        binding.textAccountChooseLoginPhoneLogin.setOnClickListener(this)
        binding.textAccountChooseLoginQRCodeLogin.setOnClickListener(this)
    }

    override fun initParam() {
        // A missing extra becomes an empty string, which the presenter rejects before sending a
        // code.
        account = intent.account.orEmpty()
        number = intent.number.orEmpty()
        nationalNumber = intent.nationalNumber
        presenter = AccountChooseLoginPresenter(this, getNetworkController())
    }

    override fun onStart() {
        super.onStart()
        // The check prevents registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering on stop means events posted while the screen is hidden are not delivered
        // here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.textAccountChooseLoginPhoneLogin -> {
                if (checkHaveNetworkToShowToast()) {
                    // The UUID is reset first, so the read on the next line happens after the
                    // reset.
                    setDeviceUUIDBeforeLogin()
                    val uuid = BuildConfigUtils.getInstance().getModifyRandomUUID()
                    val release = Build.VERSION.RELEASE
                    val deviceName = BranchAndVersion.getDeviceName()

                    loadingWindow.updateMessage(getString(R.string.check_server_status))
                    loadingWindow.showLoadingWindow(window.decorView)
                    // No result returns here; the outcome arrives later in onLoginEvent.
                    presenter.onApiCheckServerStatus(uuid, release, deviceName)
                }
            }
            R.id.textAccountChooseLoginQRCodeLogin -> {
                // The QR path skips both the network check and the server status check.
                QRCodeVerifyActivity.intent(this, account, nationalNumber)
            }
        }
    }

    /**
     * MAIN mode runs the handler on the UI thread, where the dialogs and toasts below must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: LoginEvent) {
        when (loginEvent.action) {
            "com.belmerix.gp920.get_current_time_from_internet" -> {
                // The extra defaults to 0 when absent.
                calendarTime = loginEvent.intent.getLongExtra("currentTime", 0)

                currentDeviceTimeWhenGetSTD = loginEvent.intent.getLongExtra(
                    "currentDeviceTimeWhenGetSTD",
                    0
                )
            }
            "com.belmerix.gp920.notice_mobile_fail", "com.belmerix.gp920.check_server_status_wrong" -> {
                // Both failures are handled the same way; a missing errMsg falls back to the
                // maintenance message.
                loadingWindow.onDismissLoadingWindow()
                val errMsg = loginEvent.intent.getStringExtra("errMsg")
                    ?: getString(R.string.server_maintenance)
                Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show()

            }
            "com.belmerix.gp920.check_server_status_ok" -> {
                loadingWindow.onDismissLoadingWindow()
                // The user must confirm before any code is requested.
                showSendSMSDialog()
            }
            "com.belmerix.gp920.notice_mobile_success" -> {
                loadingWindow.onDismissLoadingWindow()
                // Without effectiveTime, the current local time is used as a twelve-digit
                // year-month-day-hour-minute string.
                val effectiveTime = loginEvent.intent.getStringExtra("effectiveTime")?.let {
                    it
                } ?: DateFormatTools.getCurrentDateByFormatLocalEnglish("yyyyMMddHHmm")

                gotoUniversalVerifyCodeActivity(effectiveTime)
            }
        }
    }

    /**
     * Reached through the presenter when the number or account is invalid; the dialog cannot be
     * cancelled, so OK is the only way out and it closes the screen.
     */
    override fun showErrorDialog() {
        val alert =
            androidx.appcompat.app.AlertDialog.Builder(this@AccountChooseLoginActivity)
                .setTitle(R.string.phone_error_title)
                .setMessage(R.string.phone_is_error)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ ->
                    finish()
                }
        alert.showWithScreenWidth(this)
    }

    private fun showSendSMSDialog() {
        // The account is masked before being inserted into the message template.
        val addMask = String.format(
            getString(R.string.verification_code_phone_will_be_sent),
            PhoneHelper().formatMaskPhoneNumber(account, false)
        )
        AlertDialog.Builder(this@AccountChooseLoginActivity)
            .setCancelable(false)
            .setTitle(R.string.get_verify_number)
            .setMessage(addMask)
            .setPositiveButton(R.string.confirm) { _, _ ->
                if (checkHaveNetworkToShowToast()) {
                    presenter.onApiSendMobileNumberNoticeCode(
                        getDialCode(),
                        nationalNumber,
                        account,
                        allowType
                    )
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .showWithScreenWidth(this@AccountChooseLoginActivity)
    }

    /**
     * A developer configuration sends 999 instead of the configured country's dial code.
     */
    private fun getDialCode(): Int {
        return if (getConfigurationService().isDeveloper) {
            999
        } else {
            countryConfig.dialCode
        }
    }

    private fun setDeviceUUIDBeforeLogin() {
        BuildConfigUtils.getInstance().setRandomUUID()
    }

    private fun gotoUniversalVerifyCodeActivity(effectiveTime: String) {
        // The diabetes type is always sent as 0 from this screen.
        UniversalVerifyCodeActivity.intentFromLogin(
            activity = this,
            account = account,
            nationalNumber = nationalNumber,
            currentTime = calendarTime,
            currentDeviceTimeWhenGetSTD = currentDeviceTimeWhenGetSTD,
            effectiveTime = effectiveTime,
            diabetesTypeValue = 0
        )
    }
}
