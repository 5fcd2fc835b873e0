/*
 * Lets the user pick a birth date, sends it with a meter serial number for verification, and on
 * success offers to move an account to the current profile's account. A date picked in the dialog
 * fills the three fields, stores a compact birthday string and unlocks the send button. Sending
 * disables the button, shows a loading window and calls the presenter. The presenter answers
 * through the Contract.View callbacks, which close the loading window and either restore the
 * button or open a dialog. Confirming the move builds a MoveAccount request; success leads to a
 * re-login in MainActivity, and failure returns to MeterPairActivity with a flag.
 */
package com.belmerix.ui.module.verifyOriginalBirthday

import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.DatePicker
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.text.HtmlCompat
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivityVerifyOriginalBirthdayBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.DatePickerDialogFixedNougatSpinner
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.meterPair.MeterPairActivity
import com.belmerix.ui.module.support.webView.SupportWebViewActivity
import com.belmerix.ui.module.universalVerifyCode.model.MoveAccount
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.ChangeButtonUtil
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.CustomerUtils
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.widget.BaseToolbar
import com.belmerix.widget.LoadingWindow
import java.util.Calendar

/**
 * Acts as the presenter's view, the click listener for the button, help icon and date fields, and
 * the toolbar's back listener.
 */
class VerifyOriginalBirthdayActivity : BaseActivity(), VerifyOriginalBirthdayContract.View,
    View.OnClickListener, BaseToolbar.OnBackClickListener {

    private lateinit var binding: ActivityVerifyOriginalBirthdayBinding
    /**
     * Set to true only by the date listener and never reset. While it is false, setBtnNextStatus
     * keeps the send button disabled and onClick ignores taps on it.
     */
    private var isBirthdayFinish = false
    /**
     * A new instance is made on each startLoadingView, and stopLoadingView dismisses the latest
     * one. It is lateinit, so a request must start the loading view before any callback stops it.
     */
    private lateinit var loadingWindow: LoadingWindow
    private lateinit var presenter: VerifyOriginalBirthdayContract.Presenter
    /**
     * Stays empty until a date is picked; then it holds the three date parts joined without
     * separators.
     */
    private var originalBirthDay = ""
    private var meterSn = ""
    private var accountNumber = ""
    /**
     * Read from Profile on first use, in the confirm dialog or startMoveAccount. It is the account
     * the old one moves to.
     */
    private val profileAccount: String by lazy { Profile.getInstance(this).account }

    companion object {
        private const val TAG = "VerifyOriginalBirthdayActivity"
        /**
         * Intent extension properties backed by IntentExtraString under fixed keys; intent()
         * writes them and initParam reads them back.
         */
        private var Intent.meterSn by IntentExtraString("meterSn")
        private var Intent.accountNumber by IntentExtraString("accountNumber")

        /**
         * Starts the screen with push-left animations; the calling activity stays on the back
         * stack.
         */
        fun intent(context: Activity, meterSn: String, accountNumber: String) {
            val intent = Intent(context, VerifyOriginalBirthdayActivity::class.java)
            intent.meterSn = meterSn
            intent.accountNumber = accountNumber
            context.startActivity(
                intent, ActivityOptions.makeCustomAnimation(
                    context,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifyOriginalBirthdayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initParam must run before initView, because initView already uses the presenter.
        initParam()
        initView()
        setBackPress()
    }

    override fun initParam() {
        presenter = VerifyOriginalBirthdayPresenter(
            this,
            NetworkController.getInstance(),
            AppExecutorsRun(AppExecutors.getInstance())
        )
        meterSn = intent.meterSn.toString()
        accountNumber = intent.accountNumber.toString()
    }

    override fun initView() {
        binding.toolbarVerifyBirthday.setTitle(
            HtmlCompat.fromHtml("<b>" + getString(R.string.verify_birthday_title) + "</b>", 0))
        binding.btnSendVerifyBirthday.setOnClickListener(this)
        binding.toolbarVerifyBirthday.setOnBackClickListener(this)
        binding.imgToolbarVerifyBirthday.setOnClickListener(this)
        binding.textYearVerifyBirthday.setOnClickListener(this)
        binding.textMonthVerifyBirthday.setOnClickListener(this)
        binding.textDayVerifyBirthday.setOnClickListener(this)

        // Hands today's date to the presenter; showHintDate is the view method that shows year,
        // month and day strings as the field hints.
        presenter.formatToDay(DateFormatTools.getCurrentDate())
        // The button starts disabled; isBirthdayFinish is still false here, so it would stay
        // disabled even with true.
        setBtnNextStatus(false)
    }

    private fun setBackPress() {
        // The callback disables itself and then dispatches back again, so the press falls through
        // to the default handling, which ends in the finish override.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    override fun showHintDate(year: String, month: String, day: String) {
        binding.textYearVerifyBirthday.hint = year
        binding.textMonthVerifyBirthday.hint = month
        binding.textDayVerifyBirthday.hint = day
    }

    override fun startLoadingView() {
        loadingWindow = LoadingWindow()
        loadingWindow.showLoadingWindow(window.decorView)
    }

    private fun stopLoadingView() {
        loadingWindow.onDismissLoadingWindow()
    }

    /**
     * DatePicker reports the month zero-based, and it is passed to the formatter unchanged; the
     * yyyy/MM/dd pattern is what setBirthdayValue later splits.
     */
    private val date =
        DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, month: Int, day: Int ->
            setBirthdayValue(DateFormatCalculationUtils.getFormatDateByBirthday("yyyy/MM/dd", year, month, day))
            isBirthdayFinish = true
            setBtnNextStatus(true)
        }

    private fun setBirthdayValue(birthdayFormat: String) {
        // Reads indexes 0 to 2, so it relies on the formatted string having exactly three
        // slash-separated parts.
        val birthday = birthdayFormat.split("/")
        binding.textYearVerifyBirthday.setText(birthday[0])
        binding.textMonthVerifyBirthday.setText(birthday[1])
        binding.textDayVerifyBirthday.setText(birthday[2])
        // Birthday is sent for verification without separators
        originalBirthDay = "" + birthday[0] + birthday[1] + birthday[2]
    }

    /**
     * A successful verification does not move the account yet; it first asks for confirmation in a
     * dialog.
     */
    override fun onVerifyAccountOrBirthdaySuccess() {
        stopLoadingView()
        showFinalCheckMoveAccountDialog()
        setBtnNextStatus(true)
    }

    /**
     * Closes the loading window and restores the button, then shows the connection toast and logs
     * the error message.
     */
    override fun onVerifyAccountOrBirthdayFail(errorMsg: String) {
        stopLoadingView()
        setBtnNextStatus(true)
        showToastCheckNet()
        Log.d(TAG, "onVerifyAccountOrBirthdayFail: $errorMsg")
        Logger.appendLog(LoggerType.Debug,TAG,"onVerifyAccountOrBirthdayFail: $errorMsg")
    }

    /**
     * Shows the wrong-birthday dialog; its service button opens customer service directly, without
     * the extra confirmation dialog.
     */
    override fun onVerifyAccountOrBirthdayCorrectNumber() {
        stopLoadingView()
        showBirthDayWrongDialog()
        setBtnNextStatus(true)
    }

    override fun showToastCheckNet() {
        stopLoadingView()
        setBtnNextStatus(true)
        Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
    }

    override fun onMoveAccountSuccess() {
        stopLoadingView()
        showMoveAccountSuccessDialog()
    }

    /**
     * errorMsg is not shown; the MeterPair screen gets the showMoveFailDialog extra instead.
     */
    override fun onMoveAccountFail(errorMsg: String) {
        stopLoadingView()
        goToMeterPairActivity(true)
    }

    /**
     * Has a single button, and it leads only to the re-login in MainActivity.
     */
    private fun showMoveAccountSuccessDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.please_re_login_get_info)
            .setNegativeButton(R.string.re_login) { _, _ -> goToMainActivity() }
            .create()
            .show()
    }

    private fun showBirthDayWrongDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.verify_birthday_wrong)
            .setMessage(R.string.check_birthday_call_customer_service)
            .setNegativeButton(R.string.connect_customer_server) { _, _ -> goToCustomerServiceActivity(false) }
            .setPositiveButton(
                HtmlCompat.fromHtml("<b>" + getString(R.string.button_close) + "</b>", 0),
                null
            )
            .create()
            .show()
    }

    /**
     * Shown only from the toolbar help icon, and only when the Taiwan country config is active.
     */
    private fun showCustomerDialog() {
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.connect_customer_server)
            .setMessage(R.string.can_not_binding)
            .setNegativeButton(R.string.service) { _, _ -> CustomerUtils.start(this, TAG, null) }
            .setPositiveButton(
                HtmlCompat.fromHtml("<b>" + getString(R.string.button_close) + "</b>", 0),
                null
            )
        builder.create().show()
    }

    private fun showDateDialog() {
        // For China the year offset is 0; otherwise it is the country's age limit. The offset goes
        // to getDisplayYearForDate, which sets the latest date the picker allows.
        val ageYear: Int = if(BuildConfigUtils.isChina()){
            0
        }else {
            getLimitAge()
        }
        val calendar = Calendar.getInstance()
        // Opens at today's date; the maxDate set below is the upper limit for the selection.
        val datePickerDialog = DatePickerDialogFixedNougatSpinner(
            this,
            R.style.style_date_picker_dialog,
            date,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        datePickerDialog.datePicker.maxDate = DateFormatTools.getDisplayYearForDate(ageYear).time
        datePickerDialog.show()
    }

    private fun showFinalCheckMoveAccountDialog() {
        // Both numbers are masked before display, with different flags for the old and new
        // account.
        val maskAccountNumber = PhoneHelper(this).formatMaskPhoneNumber(accountNumber, true)
        val maskProfileAccount = PhoneHelper(this).formatMaskPhoneNumber(profileAccount, false)
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.please_check_twice_title)
        val oldAccount = String.format(
            getString(R.string.check_move_account_not_recovery), maskAccountNumber, maskProfileAccount
        )
        builder.setMessage(oldAccount)
            .setNegativeButton(R.string.sure_move_account) { _, _ -> startMoveAccount() }
            .setPositiveButton(
                HtmlCompat.fromHtml("<b>" + getString(R.string.dialog_back_choose) + "</b>", 0),
                { _, _ -> goToMeterPairActivity(false) }
            )
            .create()
            .show()
    }

    private fun startMoveAccount() {
        // Old account, new number, app and OS versions and a UUID go into the request, and the
        // current connectivity state is passed with it.
        val moveAccount = MoveAccount()
        moveAccount.account = accountNumber
        moveAccount.newPhoneNumber = profileAccount
        moveAccount.appVersion = GP920Application.getInstance().versionName
        moveAccount.osVersion = Build.VERSION.RELEASE
        moveAccount.uuid = BuildConfigUtils.getInstance().modifyRandomUUID
        presenter.moveAccount(NetworkUtil.getConnectivityEnable(this), moveAccount)
    }

    private fun getLimitAge(): Int {
        return CountryConfig.getInstance().ageLimit
    }

    /**
     * Both conditions are needed: callbacks pass true after each request, but the button stays
     * light blue and disabled until a date has been picked.
     */
    private fun setBtnNextStatus(enable: Boolean) {
        if (enable && isBirthdayFinish) {
            ChangeButtonUtil.bind(
                binding.btnSendVerifyBirthday,
                getDrawable(R.drawable.button_corners_blue),
                getColor(R.color.enterprise_white),
                true
            )
        } else {
            ChangeButtonUtil.bind(
                binding.btnSendVerifyBirthday,
                getDrawable(R.drawable.button_corners_light_blue),
                getColor(R.color.enterprise_white),
                false
            )
        }
    }

    /**
     * For Taiwan, either a confirm dialog or the customer-service screen opens directly. Other
     * regions open a web view with the configured support URL and a title.
     */
    private fun goToCustomerServiceActivity(showDialog: Boolean){
        if(CountryConfig.getInstance().isTaiwan){
            if(showDialog) {
                showCustomerDialog()
            }
            else{
                CustomerUtils.start(this, TAG, null)
            }
        }
        else{
            val intent = Intent(this, SupportWebViewActivity::class.java)
            intent.putExtra("WEB_URL", CountryConfig.getInstance().supportURL)
            intent.putExtra("WEB_TITLE", getString(R.string.service))
            startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            binding.btnSendVerifyBirthday.id -> {
                // A tap is ignored until a date is picked. Disabling the button first blocks
                // repeat submits while the request runs.
                if(isBirthdayFinish) {
                    setBtnNextStatus(false)
                    startLoadingView()
                    presenter.verifyAccountOrBirthday(
                        NetworkUtil.getConnectivityEnable(this),
                        meterSn,
                        originalBirthDay
                    )
                }
            }
            binding.imgToolbarVerifyBirthday.id -> goToCustomerServiceActivity(true)
            // All three date fields open the same picker, which fills all three at once.
            binding.textYearVerifyBirthday.id,
            binding.textMonthVerifyBirthday.id,
            binding.textDayVerifyBirthday.id -> showDateDialog()
        }
    }

    private fun goToMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK starts MainActivity in a fresh task and drops this stack; the
        // logout extra goes with it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("logout", true)
        startActivity(intent)
    }

    private fun goToMeterPairActivity(showMoveFailDialog: Boolean){
        val toMeterPairIntent = Intent()
        toMeterPairIntent.setClass(this, MeterPairActivity::class.java)
        // CLEAR_TOP removes activities above an existing MeterPair instance, and finish() closes
        // this one as well.
        toMeterPairIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        toMeterPairIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if(showMoveFailDialog) toMeterPairIntent.putExtra("showMoveFailDialog", true)
        startActivity(toMeterPairIntent)
        finish()
    }

    override fun onClick() {
        // Sends the toolbar back press through the dispatcher, so it takes the same path as the
        // system back button.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun finish() {
        super.finish()
        // Runs on every finish, including back presses and the MeterPair redirects, so each exit
        // uses the right-side transition.
        transitionRightInRightOut()
    }
}
