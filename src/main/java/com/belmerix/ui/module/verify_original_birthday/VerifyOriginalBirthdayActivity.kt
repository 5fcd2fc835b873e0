/*
 * Collects a birthday for the account tied to a meter, has the presenter check it, and, after a
 * match, lets the user move that account to the signed-in phone number. intent() passes meterSn
 * and accountNumber as extras, and onCreate reads them and builds the presenter. Picking a date
 * fills the year, month and day fields and enables the send button. Sending shows a loading window
 * and calls verifyAccountOrBirthday, and the presenter answers through the View callbacks, which
 * close the loading window and open dialogs. Confirming the final dialog calls
 * presenter.moveAccount; success leads to re-login through MainActivity, and failure returns to
 * MeterPairActivity.
 */
package com.belmerix.ui.module.verify_original_birthday

import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivityVerifyOriginalBirthdayBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.DatePickerDialogFixedNougatSpinner
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.meter_pair.MeterPairActivity
import com.belmerix.ui.module.support.web_view.SupportWebViewActivity
import com.belmerix.ui.module.universal_verify_code.model.MoveAccount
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
 * Takes two click roles: View.OnClickListener handles the screen's views, and the no-argument
 * onClick from BaseToolbar handles the toolbar back arrow.
 */
class VerifyOriginalBirthdayActivity : BaseActivity(), VerifyOriginalBirthdayContract.View, View.OnClickListener, BaseToolbar.OnBackClickListener {

    private lateinit var binding: ActivityVerifyOriginalBirthdayBinding

    private lateinit var presenter: VerifyOriginalBirthdayContract.Presenter
    private lateinit var loadingWindow: LoadingWindow
    /**
     * Set to true only when a date is picked and never reset. setBtnNextStatus and the send click
     * both check it, so the button stays inactive until a date exists.
     */
    private var isBirthdayFinish = false
    /**
     * Holds year, month and day joined without separators; for example, 1990/05/07 becomes
     * "19900507". It stays empty until a date is chosen.
     */
    private var originalBirthDay = ""
    private var meterSn = ""
    private var accountNumber = ""
    /**
     * Read from Profile on first use in showFinalCheckMoveAccountDialog or startMoveAccount, then
     * kept for the rest of the activity's life.
     */
    private val profileAccount by lazy { Profile.getInstance(this).account }

    companion object {

        private val TAG = VerifyOriginalBirthdayActivity::class.java.simpleName

        /**
         * These extension properties store values as Intent extras under fixed keys, so intent()
         * and initParam use the same key names.
         */
        private var Intent.meterSn: String? by IntentExtraString("meterSn")
        private var Intent.accountNumber: String? by IntentExtraString("accountNumber")

        /**
         * Starts this screen with a slide-in animation; the caller must be an Activity for
         * ActivityOptions and startActivity.
         */
        fun intent(context: Activity, meterSn: String, accountNumber: String) {
            context.startActivity(Intent(context, VerifyOriginalBirthdayActivity::class.java).apply {
                this.meterSn = meterSn
                this.accountNumber = accountNumber
            }, ActivityOptions.makeCustomAnimation(context, R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifyOriginalBirthdayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initParam()
        initView()
    }

    override fun initParam() {
        presenter = VerifyOriginalBirthdayPresenter(this, NetworkController.getInstance(), AppExecutorsRun(AppExecutors.getInstance()))
        // When an extra is absent, toString on the null value yields the text "null" rather than
        // an empty string, and that text is what later reaches the presenter.
        meterSn = intent.meterSn.toString()
        accountNumber = intent.accountNumber.toString()
    }

    override fun initView() {
        binding.toolbarVerifyBirthday.findViewById<AppCompatTextView>(R.id.textWidgetToolBarTitle)
                .text = HtmlCompat.fromHtml("<b>${getString(R.string.verify_birthday_title)}</b>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.btnSendVerifyBirthday.setOnClickListener(this)
        binding.toolbarVerifyBirthday.setOnBackClickListener(this)
        binding.imgToolbarVerifyBirthday.setOnClickListener(this)
        binding.textYearVerifyBirthday.setOnClickListener(this)
        binding.textMonthVerifyBirthday.setOnClickListener(this)
        binding.textDayVerifyBirthday.setOnClickListener(this)

        // The presenter formats today's date and calls back showHintDate, so the three fields show
        // today as placeholder text. The button starts inactive because no date has been picked.
        presenter.formatToDay(DateFormatTools.getCurrentDate())
        setBtnNextStatus(false)
    }

    override fun showHintDate(year: String, month: String, day: String) {
        binding.textYearVerifyBirthday.hint = year
        binding.textMonthVerifyBirthday.hint = month
        binding.textDayVerifyBirthday.hint = day
    }

    override fun startLoadingView() {
        // Each call creates a new LoadingWindow. Because loadingWindow is lateinit, a callback
        // that reaches stopLoadingView before any startLoadingView would find it uninitialised.
        loadingWindow = LoadingWindow()
        loadingWindow.showLoadingWindow(window.decorView)
    }

    private fun stopLoadingView() {
        loadingWindow.onDismissLoadingWindow()
    }

    /**
     * monthOfYear arrives zero-based from the picker and goes unchanged to the formatter together
     * with the yyyy/MM/dd pattern.
     */
    private val date = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        setBirthdayValue(DateFormatCalculationUtils.getFormatDateByBirthday("yyyy/MM/dd", year, monthOfYear, dayOfMonth))
        isBirthdayFinish = true
        setBtnNextStatus(true)
    }

    private fun setBirthdayValue(birthdayFormat: String) {
        // Indexing assumes the formatter returns exactly three slash-separated parts; a shorter
        // result would throw here.
        val birthdaySplitValue = birthdayFormat.split("/")
        binding.textYearVerifyBirthday.text = birthdaySplitValue[0]
        binding.textMonthVerifyBirthday.text = birthdaySplitValue[1]
        binding.textDayVerifyBirthday.text = birthdaySplitValue[2]
        originalBirthDay = birthdaySplitValue[0] + birthdaySplitValue[1] + birthdaySplitValue[2]
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in)
    }

    //region connect Presenter to View
    override fun onVerifyAccountOrBirthdaySuccess() {
        stopLoadingView()
        showFinalCheckMoveAccountDialog()
        setBtnNextStatus(true)
    }

    /**
     * showToastCheckNet also stops the loading window and resets the button, so on this path those
     * steps run twice before the error is logged.
     */
    override fun onVerifyAccountOrBirthdayFail(errorMsg: String) {
        stopLoadingView()
        setBtnNextStatus(true)
        showToastCheckNet()
        Log.d(TAG, "onVerifyAccountOrBirthdayFail: $errorMsg")
        Logger.appendLog(LoggerType.Debug, TAG, "onVerifyAccountOrBirthdayFail: $errorMsg")
    }

    /**
     * This callback leads to the wrong-birthday dialog, letting the user contact support or close
     * the dialog and pick again.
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
     * errorMsg is not used here; the flag tells MeterPairActivity to show its move-failure dialog.
     */
    override fun onMoveAccountFail(errorMsg: String) {
        stopLoadingView()
        goToMeterPairActivity(true)
    }

    private fun showMoveAccountSuccessDialog() {
        AlertDialog.Builder(this).apply {
            setMessage(R.string.please_re_login_get_info)
            // This dialog's only button goes to MainActivity, which clears the task and passes a
            // logout flag.
            setNegativeButton(R.string.re_login) { _, _ ->
                goToMainActivity()
            }
            create().show()
        }
    }

    private fun showBirthDayWrongDialog() {
        AlertDialog.Builder(this).let {
            it.setTitle(R.string.verify_birthday_wrong)
            it.setMessage(R.string.check_birthday_call_customer_service)
            it.setNegativeButton(R.string.connect_customer_server) { _, _ ->
                goToCustomerServiceActivity(false)
            }
            it.setPositiveButton(HtmlCompat.fromHtml("<b>${getString(R.string.button_close)}</b>", HtmlCompat.FROM_HTML_MODE_LEGACY), null)
            it.create().show()
        }
    }
    //endregion

    //region CustomDialog
    private fun showCustomerDialog() {
        AlertDialog.Builder(this).let {
            it.setTitle(R.string.connect_customer_server)
            it.setMessage(R.string.can_not_binding)
            it.setNegativeButton(R.string.service) { _, _ -> CustomerUtils.start(this, TAG) }
            it.setPositiveButton(HtmlCompat.fromHtml("<b>${getString(R.string.button_close)}</b>", HtmlCompat.FROM_HTML_MODE_LEGACY), null)
            it.create().show()
        }
    }

    private fun showDateDialog() {
        // On China builds the limit is 0; elsewhere the country age limit is passed to
        // getDisplayYearForDate, whose result becomes the latest selectable date. The picker opens
        // on today's date.
        val limitAge = if (BuildConfigUtils.isChina()) 0 else getLimitAge()
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialogFixedNougatSpinner(this, R.style.style_date_picker_dialog, date,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        dialog.datePicker.maxDate = DateFormatTools.getDisplayYearForDate(limitAge).time
        dialog.show()
    }

    private fun showFinalCheckMoveAccountDialog() {
        // The old account is masked with true and the profile account with false. They fill the
        // message's two placeholders in that order.
        val oldAccount = PhoneHelper(this).formatMaskPhoneNumber(accountNumber, true)
        val newAccount = PhoneHelper(this).formatMaskPhoneNumber(profileAccount, false)

        AlertDialog.Builder(this).let {
            it.setTitle(R.string.please_check_twice_title)
            val message = String.format(getString(R.string.check_move_account_not_recovery), oldAccount, newAccount)
            it.setMessage(message)
            it.setNegativeButton(R.string.sure_move_account) { _, _ ->
                startMoveAccount()
            }
            it.setPositiveButton(HtmlCompat.fromHtml("<b>${getString(R.string.dialog_back_choose)}</b>", HtmlCompat.FROM_HTML_MODE_LEGACY)) { _, _ ->
                goToMeterPairActivity(false)
            }
            it.create().show()
        }
    }
    //endregion

    private fun startMoveAccount() {
        // Combines the verified account, the signed-in number, app and OS versions, and a device
        // UUID into the request for the presenter.
        val moveAccount = MoveAccount()
        moveAccount.account = accountNumber
        moveAccount.newPhoneNumber = profileAccount
        moveAccount.appVersion = GP920Application.getInstance().versionName
        moveAccount.osVersion = Build.VERSION.RELEASE
        moveAccount.uuid = BuildConfigUtils.getInstance().modifyRandomUUID

        // The connectivity state goes along with the request, so the presenter can answer without
        // a network call when it is off.
        presenter.moveAccount(NetworkUtil.getConnectivityEnable(this), moveAccount)
    }

    override fun onClick() {
        onBackPressed()
    }

    private fun getLimitAge(): Int {
        return CountryConfig.getInstance().ageLimit
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.btnSendVerifyBirthday.id -> {
                // With no date chosen, the send click does nothing.
                if (isBirthdayFinish) {
                    // Sends false to ChangeButtonUtil before the request, so the button stays
                    // inactive while loading. Each presenter callback that re-enables it runs
                    // after the loading window is closed.
                    setBtnNextStatus(false)
                    startLoadingView()
                    presenter.verifyAccountOrBirthday(NetworkUtil.getConnectivityEnable(this), meterSn, originalBirthDay)
                }
            }
            binding.imgToolbarVerifyBirthday.id -> goToCustomerServiceActivity(true)
            binding.textYearVerifyBirthday.id,
            binding.textMonthVerifyBirthday.id,
            binding.textDayVerifyBirthday.id -> showDateDialog()
        }
    }

    private fun setBtnNextStatus(enable: Boolean) {
        // The button gets the blue, active style only when the caller asks for it and a date has
        // been picked; otherwise it gets the light style with false.
        if (enable && isBirthdayFinish)
            ChangeButtonUtil.bind(binding.btnSendVerifyBirthday, getDrawable(R.drawable.button_corners_blue), getColor(R.color.enterprise_white), true)
        else
            ChangeButtonUtil.bind(binding.btnSendVerifyBirthday, getDrawable(R.drawable.button_corners_light_blue), getColor(R.color.enterprise_white), false)
    }

    private fun goToCustomerServiceActivity(isShowCheckDialog: Boolean) {
        // In Taiwan, support opens either through a confirmation dialog or directly via
        // CustomerUtils. In other countries, it opens the country support URL in
        // SupportWebViewActivity.
        if (CountryConfig.getInstance().isTaiwan) {
            if (isShowCheckDialog)
                showCustomerDialog()
            else
                CustomerUtils.start(this, TAG)
        } else {
            val intent = Intent(this, SupportWebViewActivity::class.java).apply {
                putExtra("WEB_URL", CountryConfig.getInstance().supportURL)
                putExtra("WEB_TITLE", getString(R.string.service))
            }
            startActivity(intent)
        }
    }

    private fun goToMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // Combining CLEAR_TASK with NEW_TASK makes MainActivity the only activity in its task; the
        // logout extra is read there.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("logout", true)
        startActivity(intent)
    }

    private fun goToMeterPairActivity(isShowMoveFailDialog: Boolean) {
        val intent = Intent()
        intent.setClass(this, MeterPairActivity::class.java)
        // CLEAR_TOP returns to an existing MeterPairActivity and drops the activities above it.
        // finish() ends this screen either way.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (isShowMoveFailDialog)
            intent.putExtra("showMoveFailDialog", true)
        startActivity(intent)
        finish()
    }
}
