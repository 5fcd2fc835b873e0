/*
 * Runs a screen where the user types a six-digit code sent to a phone number, and serves the OOBE,
 * DELETE_RELATION, CHANG_PHONE_NUMBER, CHILDRULE and MOVE_ACCOUNT flows, chosen by the Type stored
 * under the "sender" extra. The companion launchers pack the extras, and initParam reads them and
 * builds the presenter and the broadcast receiver. Clicks are routed by type to the presenter.
 * Results come back as broadcasts while the receiver is registered between onStart and onStop, or
 * as Contract.View callbacks. Either path restarts the countdown from effectiveTime or moves on to
 * the next activity, and the verifySuccess, profileDownloaded and avatarDownloaded flags gate the
 * OOBE chain that ends in LoginOrRegisterActivity.
 */
package com.belmerix.ui.module.universal_verify_code

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.bionimeutils.NetworkUtil
import com.belmerix.database.entity.Configuration
import com.belmerix.databinding.ActivityUniversalVerifyCodeBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.gp920beta.LoginOrRegisterActivity
import com.belmerix.gp920beta.authorization.tasks.GlycemicGoalSyncTask
import com.belmerix.gp920beta.authorization.tasks.UserInfoDownloadTask
import com.belmerix.gp920beta.database.dao.MeasurePlanDAO
import com.belmerix.gp920beta.database.data_source.ConnectionsDataSource
import com.belmerix.gp920beta.database.data_source.IConnectionsDataSource
import com.belmerix.gp920beta.intlphoneinput.Country
import com.belmerix.gp920beta.models.MeasurePlanAlertEntity
import com.belmerix.gp920beta.models.MeasurePlanEntity
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.gp920beta.utilities.PrivacyFileVersionHelper
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.meter_pair.MeterPairActivity
import com.belmerix.ui.module.support.web_view.SupportWebViewActivity
import com.belmerix.ui.module.universal_verify_code.model.GuardianInfo
import com.belmerix.ui.module.universal_verify_code.model.MoveAccount
import com.belmerix.ui.module.universal_verify_code.model.UserChildInfo
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.CustomerUtils
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.ErrorCodeNumberStatus
import com.belmerix.utils.InformationSecurityUtils
import com.belmerix.utils.InputHelper
import com.belmerix.utils.IntentExtraInt
import com.belmerix.utils.IntentExtraLong
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.KeyboardUtils
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.crash_analytics.CrashlyticsPackage
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.widget.LoadingWindow
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

import kotlin.jvm.internal.Ref

/**
 * The class is the presenter's Contract.View, the click listener for the resend, call-code, Next,
 * toolbar icon and back controls, and the TextWatcher of the code field, so all of these callbacks
 * share the fields below.
 */
class UniversalVerifyCodeActivity : BaseActivity(), UniversalVerifyCodeContract.View, View.OnClickListener,
    TextWatcher {

    /**
     * Log tag, also passed to CustomerUtils.start from the customer dialog.
     */
    private val TAG = "UniversalVerifyCodeActivity"

    lateinit var binding: ActivityUniversalVerifyCodeBinding
    private lateinit var presenter: UniversalVerifyCodeContract.Presenter
    private lateinit var loadingWindow: LoadingWindow

    private lateinit var timer: CountDownTimer

    private lateinit var receiver: BroadcastReceiver

    /**
     * Channel values handed to the presenter in the CHILDRULE and MOVE_ACCOUNT branches: sms comes
     * from the resend link and voice from the call-code link.
     */
    private val sms = "1"
    private val voice = "2"
    /**
     * Reference time taken from the launching intent and replaced by the
     * get_current_time_from_internet broadcast; startTimer treats it as "now" on the same clock as
     * effectiveTime. The device-time default lasts only until initParam overwrites it.
     */
    private var currentTime = Calendar.getInstance().timeInMillis
    /**
     * Device clock reading at the moment currentTime was obtained; startTimer adds the device time
     * elapsed since then to currentTime.
     */
    private var currentDeviceTimeWhenGetSTD = Calendar.getInstance().timeInMillis
    /**
     * True while a countdown runs; the receiver's failure tail then shows the timer text again
     * instead of the resend links.
     */
    private var isCountdown: Boolean = false
    /**
     * Code expiry as a UTC string in yyyy/MM/dd HH:mm:ss form; it is replaced each time a new code
     * is reported as sent.
     */
    private var effectiveTime = ""
    //Initialized from intent
    private var account = ""
    /**
     * Sent to the presenter either as a Long or as its decimal string, depending on the call.
     */
    private var nationalNumber: Long = 0
    /**
     * Starts from CountryConfig, is replaced by the child's dial code in CHILDRULE, and becomes
     * 999 in developer mode through setAreaCode or startMoveAccount.
     */
    private var dialCode = 0
    /**
     * Number shown masked on screen; initParam picks its source per type.
     */
    private var displayNumber = ""
    /**
     * Fixed value passed as the last argument of sendSMSApi.
     */
    private val allowType = "1"
    /**
     * Set by the verify_success or change_phone_number_success broadcast and forwarded to
     * LoginOrRegisterActivity only for existing users.
     */
    private var token = ""
    private val connectionDataSource: IConnectionsDataSource by lazy { ConnectionsDataSource.getInstance() }
    //child rule attribute
    private var userChildInfo: UserChildInfo? = null
    /**
     * Non-null only in CHILDRULE, where initParam, onClick and onValidGuardianNoticeCodeSuccess
     * dereference it with !!.
     */
    private var guardianInfo: GuardianInfo? = null
    private var diabetesTypeValue = 0
    /**
     * Set only when the launcher put a selectedImage extra, and then passed to registerAccountAdd.
     */
    private var selectedImage: Uri? = null
    /**
     * Each of these three flags turns a repeated broadcast into a no-op. profileDownloaded and
     * avatarDownloaded must both be true before an existing user moves on to
     * LoginOrRegisterActivity.
     */
    private var verifySuccess = false
    private var profileDownloaded = false
    private var avatarDownloaded = false
    /**
     * Relation id for DELETE_RELATION; 0 when the extra is absent.
     */
    private var clinicUid = 0
    /**
     * Read from the sender extra; onClick, initReceiver, initView and the lifecycle methods all
     * branch on it.
     */
    private var type: Type? = null
    /**
     * Becomes true once verification succeeds, and is passed to presenter.clearPrivacyData in OOBE
     * on pause and on destroy.
     */
    private var isVerifyContinue: Boolean = false
    /**
     * Used only in MOVE_ACCOUNT: the account of the current Profile, shown as the new number in
     * the final check dialog and sent as newPhoneNumber.
     */
    private var profileNumber = ""

    /**
     * Each value is set by exactly one launcher in the companion object and travels in the intent
     * under "sender".
     */
    enum class Type {
        OOBE,
        DELETE_RELATION,
        CHANG_PHONE_NUMBER,
        CHILDRULE,
        MOVE_ACCOUNT
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUniversalVerifyCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initParam must run first: initView reads type and displayNumber, and startTimer reads
        // the time extras. startTimer may assign timer, so later cancel() calls check it first.
        initParam()
        initView()
        startTimer()
        // Applied once the content is set; onDestroy clears the flag again.
        InformationSecurityUtils.setWindowManagerFlagSecure(this)
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun onStart() {
        super.onStart()
        // Registered on every start and removed in onStop, so each start/stop pair stays balanced.
        // The receiver was built by initParam during onCreate, which runs before onStart.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        ContextCompat.registerReceiver(this, receiver, this.intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Builds a new filter with the twenty actions handled in initReceiver each time it is read. An
     * action missing here never reaches onReceive, and an action added here without a matching
     * branch hits the else return.
     */
    private val intentFilter: IntentFilter
        get() {
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.belmerix.gp920.notice_mobile_success")
            intentFilter.addAction("com.belmerix.gp920.notice_mobile_fail")
            intentFilter.addAction("com.belmerix.gp920.verify_success")
            intentFilter.addAction("com.belmerix.gp920.verify_success_new_user")
            intentFilter.addAction("com.belmerix.gp920.verify_fail")
            intentFilter.addAction("com.belmerix.gp920.change_phone_number_success")
            intentFilter.addAction("com.belmerix.gp920.change_phone_number_fail")
            intentFilter.addAction("com.belmerix.gp920.user_info_download_complete")
            intentFilter.addAction("com.belmerix.gp920.avatar_download_complete")
            intentFilter.addAction("com.belmerix.gp920.get_deauthorize_verify_code_success")
            intentFilter.addAction("com.belmerix.gp920.get_deauthorize_verify_code_fail")
            intentFilter.addAction("com.belmerix.gp920.remove_relation_success")
            intentFilter.addAction("com.belmerix.gp920.remove_relation_fail")
            intentFilter.addAction("com.belmerix.gp920.get_current_time_from_internet")
            intentFilter.addAction("com.belmerix.gp920.voice_code_success")
            intentFilter.addAction("com.belmerix.gp920.voice_code_fail")
            intentFilter.addAction("com.belmerix.gp920.voice_code_deauthorize_success")
            intentFilter.addAction("com.belmerix.gp920.voice_code_deauthorize_fail")
            intentFilter.addAction("com.belmerix.gp920.enter_name_verify_success")
            intentFilter.addAction("com.belmerix.gp920.enter_name_verify_fail")
            return intentFilter
        }


    override fun onPause() {
        super.onPause()
        // Only OOBE clears privacy data, and it passes whether verification has already succeeded.
        if (type == Type.OOBE) {
            presenter.clearPrivacyData(isVerifyContinue, this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart.
        unregisterReceiver(receiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        InformationSecurityUtils.clearWindowManagerFlagSecure(this)
        // timer is assigned only after startTimer parses a non-epoch effectiveTime, hence the
        // initialization check.
        if (::timer.isInitialized) timer.cancel()
        // Resets the broadcast guard flags for the flows that use them; the other types need no
        // cleanup.
        when(type){
            Type.OOBE -> {
                presenter.clearPrivacyData(isVerifyContinue, this)
                verifySuccess = false
                profileDownloaded = false
                avatarDownloaded = false
            }
            Type.CHILDRULE -> {
                verifySuccess = false
                profileDownloaded = false
                avatarDownloaded = false
            }
            Type.CHANG_PHONE_NUMBER -> {
                profileDownloaded = false
            }
            else -> {
            }
        }
    }

    override fun initParam() {
        // Read before the when below so that every type has a default dial code.
        val country = CountryConfig.getInstance().country
        // Created first because initReceiver, the click handlers and the lifecycle methods all go
        // through it.
        presenter = UniversalVerifyCodePresenter(
            this, networkController, configurationService, connectionDataSource, AppExecutorsRun(AppExecutors.getInstance())
        )

        profileDownloaded = false
        avatarDownloaded = false
        verifySuccess = false
        isVerifyContinue = false
        isCountdown = false

        // Required: the cast throws if the extra is missing or is not a Type, and every companion
        // launcher puts it.
        type = intent.getSerializableExtra("sender") as Type

        // account and effectiveTime keep their field defaults when their extras are absent.
        val s = intent.account
        if (s != null) {
            account = s
        }

        nationalNumber = intent.nationalNumber
        currentTime = intent.currentTime
        currentDeviceTimeWhenGetSTD = intent.currentDeviceTimeWhenGetSTD
        diabetesTypeValue = intent.diabetesTypeValue
        val s1 = intent.effectiveTime
        if (s1 != null) {
            effectiveTime = s1
        }

        val s2 = intent.selectedImage
        if (s2 != null) {
            // The image travels as a string extra and is turned back into a Uri here.
            selectedImage = s2.toUri()
        }
        dialCode = country.dialCode
        when (type) {
            Type.CHILDRULE -> {
                // Both extras are required in CHILDRULE and are dereferenced at once. The child's
                // dialCode string must parse as an integer, or parseInt throws
                // NumberFormatException.
                guardianInfo = intent.getSerializableExtra("guardianInfo") as GuardianInfo
                userChildInfo = intent.getSerializableExtra("userChildInfo") as UserChildInfo
                dialCode = Integer.parseInt(userChildInfo!!.dialCode)
                // In CHILDRULE the guardian's number, not account, is the one shown and the one
                // codes are sent to.
                displayNumber = guardianInfo!!.guardianPhoneNumber
            }
            Type.DELETE_RELATION -> {
                // Uses the same key as the Intent.clinicUid delegate that intentFromRelationInfo
                // sets.
                clinicUid = intent.getIntExtra("clinicUid", 0)
                displayNumber = account
            }
            Type.MOVE_ACCOUNT -> {
                displayNumber = account
                profileNumber = Profile.getInstance(this).account
            }
            else -> {
                // OOBE and CHANG_PHONE_NUMBER show nationalNumber reformatted for the configured
                // country.
                displayNumber = getDisplayNumber(country)
            }
        }

        // Both calls come after the when. The receiver must exist before onStart registers it, and
        // setAreaCode's developer override must follow the CHILDRULE dial code so that the
        // override wins.
        initReceiver()
        setAreaCode()
    }

    override fun initView() {
        // Both links are underlined by wrapping their strings in an HTML u tag.
        binding.textUniversalVerifyCodeResend.text =
            HtmlCompat.fromHtml("<u>${getString(R.string.resend_code)}</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.textUniversalVerifyCodeVoice.text =
            HtmlCompat.fromHtml("<u>${getString(R.string.request_call_code)}</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)

        // MOVE_ACCOUNT swaps the title for the toolbar, masks the number with the true flag and
        // wires the toolbar's back arrow. That arrow gets this listener only here.
        if (type == Type.MOVE_ACCOUNT) {
            binding.textUniversalVerifyCodePhoneNumber.text =
                PhoneHelper().formatMaskPhoneNumber(displayNumber, true)
            binding.textUniversalVerifyCodeTitle.visibility = View.INVISIBLE
            binding.toolbarUniversalVerifyCode.visibility = View.VISIBLE
            binding.imgToolbarUniversalVerifyCodeJubo.visibility = View.VISIBLE
            binding.imgToolbarUniversalVerifyCodeJubo.setOnClickListener(this)
            binding.toolbarUniversalVerifyCode.findViewById<AppCompatImageView>(R.id.imgWidgetToolBarBack).setOnClickListener(
                this
            )
        } else {
            binding.textUniversalVerifyCodePhoneNumber.text =
                PhoneHelper().formatMaskPhoneNumber(displayNumber, false)
        }

        // The button starts disabled, and afterTextChanged enables it once six characters are
        // typed.
        binding.btnUniversalVerifyCodeNext.setText(R.string.send_out)
        binding.editUniversalVerifyCode.addTextChangedListener(this)

        binding.btnUniversalVerifyCodeNext.setOnClickListener(this)
        binding.textUniversalVerifyCodeResend.setOnClickListener(this)
        binding.textUniversalVerifyCodeVoice.setOnClickListener(this)
        // Wired for every type, although initView makes the icon visible only in MOVE_ACCOUNT.
        binding.imgToolbarUniversalVerifyCodeJubo.setOnClickListener(this)
        setBtnStatus(false)
    }

    private fun setAreaCode() {
        // In a developer configuration the dial code is always 999, whatever initParam chose.
        if (configurationService.isDeveloper) {
            dialCode = 999
        }
    }

    /**
     * Prepares the field for a freshly sent code. It clears typed and composing text, disables
     * Next, and through lockBtnState(true) hides the resend and call-code links while the new
     * countdown runs.
     */
    private fun reSetStartView() {
        binding.editUniversalVerifyCode.requestFocus()
        binding.editUniversalVerifyCode.isFocusableInTouchMode = true
        binding.editUniversalVerifyCode.clearComposingText()
        binding.editUniversalVerifyCode.setText("")
        setBtnStatus(false)
        lockBtnState(true)
    }

    override fun startLoadingView() {
        // Each call creates a new LoadingWindow, so stopLoadingView dismisses only the one shown
        // last.
        loadingWindow = LoadingWindow()
        loadingWindow.showLoadingWindow(window.decorView)
    }

    private fun stopLoadingView() {
        loadingWindow.onDismissLoadingWindow()
    }

    private fun initReceiver() {
        // Actions that report a code as sent only set isSuccess and fall through to the shared
        // tail. Send failures show errMsg and return. Verification, download, relation and time
        // actions finish on their own and return. The empty verify_fail, change_phone_number_fail
        // and remove_relation_fail branches leave isSuccess false, so they reach the error tail.
        receiver = object : BroadcastReceiver() {
            @SuppressLint("UnsafeDeprecatedApiUse")
            override fun onReceive(context: Context, intent: Intent) {
                // An intent without an action is ignored.
                val action = intent.action ?: return
                var isSuccess = false
                when (action) {
                    "com.belmerix.gp920.notice_mobile_success" -> {
                        isSuccess = true
                    }

                    "com.belmerix.gp920.notice_mobile_fail" -> {
                        Toast.makeText(context, intent.getStringExtra("errMsg"), Toast.LENGTH_SHORT)
                            .show()
                        return
                    }

                    "com.belmerix.gp920.voice_code_success" -> {
                        isSuccess = true
                    }

                    "com.belmerix.gp920.voice_code_fail" -> {
                        Toast.makeText(context, intent.getStringExtra("errMsg"), Toast.LENGTH_SHORT)
                            .show()
                        return
                    }

                    "com.belmerix.gp920.verify_success_new_user" -> {
                        isVerifyContinue = true
                        goToLoginOrRegisterActivity(true)
                        return
                    }

                    "com.belmerix.gp920.verify_success" -> {
                        // Only the first verify_success starts the download chain; later ones
                        // return early.
                        if (verifySuccess) {
                            return
                        }
                        verifySuccess = true
                        isVerifyContinue = true
                        // The token extra is required here, because !! throws if it is absent.
                        token = intent.getStringExtra("token")!!
                        presenter.resetAccountStatus(context, token)
                        // The user_info_download_complete branch below carries this chain on once
                        // that broadcast arrives.
                        UserInfoDownloadTask(applicationContext).start()
                        return
                    }

                    "com.belmerix.gp920.verify_fail" -> {
                    }

                    "com.belmerix.gp920.change_phone_number_success" -> {
                        token = intent.getStringExtra("token").toString()
                        presenter.resetAccountStatus(context, token)
                        UserInfoDownloadTask(applicationContext).start()
                        return
                    }

                    "com.belmerix.gp920.change_phone_number_fail" -> {
                    }

                    "com.belmerix.gp920.user_info_download_complete" -> {
                        // Only the first completion is handled. A Profile uid that is null or 0
                        // leaves no usable user, so Next is unlocked for another try and the flag
                        // stays false.
                        if (profileDownloaded) return
                        if (Profile.getInstance(context).uid == null || Profile.getInstance(context).uid.toLong() == 0L) {
                            Toast.makeText(context, getString(R.string.server_error) + ": clinicUid null", Toast.LENGTH_LONG).show()
                            lockBtnState(false)
                            return
                        }
                        profileDownloaded = true
                        // CHANG_PHONE_NUMBER ends with the confirmation dialog, and OOBE goes on
                        // to fetch the avatar for that uid. For other types only the flag is
                        // recorded.
                        if (type == Type.CHANG_PHONE_NUMBER) {
                            showPhoneChangeFinishDialog()
                        }else if (type == Type.OOBE) {
                            presenter.getAvatar(Profile.getInstance(context).uid.toLong())
                        }
                        return
                    }

                    "com.belmerix.gp920.avatar_download_complete" -> {
                        // Handles only the first completion. It resets the cached avatars, then
                        // calls goToLoginOrRegisterActivity(false), which goes ahead only if
                        // profileDownloaded is also true.
                        if (avatarDownloaded) {
                            return
                        }
                        avatarDownloaded = true
                        Avatars.getInstance(applicationContext).resetAvatars()
                        goToLoginOrRegisterActivity(false)
                        return
                    }

                    "com.belmerix.gp920.get_deauthorize_verify_code_success" -> {
                        isSuccess = true
                    }

                    "com.belmerix.gp920.get_deauthorize_verify_code_fail" -> {
                        Toast.makeText(context, intent.getStringExtra("errMsg"), Toast.LENGTH_SHORT)
                            .show()
                        return
                    }

                    "com.belmerix.gp920.remove_relation_success" -> {
                        Log.d(TAG, "onReceive: REMOVE_RELATION_SUCCESS")
                        // Updates the local relation data for clinicUid; goToRelationActivity is
                        // the View method that hands RESULT_OK back to the caller.
                        presenter.updateRelationDB(clinicUid)
                        return
                    }

                    "com.belmerix.gp920.remove_relation_fail" -> {
                    }

                    "com.belmerix.gp920.get_current_time_from_internet" -> {
                        // Refreshes the reference pair that startTimer uses. Missing extras fall
                        // back to the device's current time, which makes the device offset close
                        // to zero. The running timer is not restarted, so only the next startTimer
                        // sees the new values.
                        currentDeviceTimeWhenGetSTD = intent.getLongExtra(
                            "currentDeviceTimeWhenGetSTD",
                            Calendar.getInstance().timeInMillis
                        )
                        currentTime = intent.getLongExtra("currentTime", Calendar.getInstance().timeInMillis)
                        return
                    }

                    "com.belmerix.gp920.voice_code_deauthorize_success" -> {
                        isSuccess = true
                    }

                    "com.belmerix.gp920.voice_code_deauthorize_fail" -> {
                        Toast.makeText(context, intent.getStringExtra("errMsg"), Toast.LENGTH_SHORT)
                            .show()
                        return
                    }

                    "com.belmerix.gp920.enter_name_verify_success" -> {
                        // Dismisses the loading window that Next started in CHILDRULE. An errMsg
                        // extra is shown but does not stop the flow.
                        stopLoadingView()
                        if (intent.getStringExtra("errMsg") != null) {
                            Toast.makeText(context, intent.getStringExtra("errMsg"), Toast.LENGTH_SHORT)
                                .show()
                        }

                        val measurePlanEntities = ArrayList<MeasurePlanEntity>()
                        val measurePlanAlertEntity =
                            MeasurePlanAlertEntity(context)
                        // Collects the measure plan entities for indices 1 through 7, seven
                        // entries, and uploads them together with the alert settings.
                        for (i in 1..7) {
                            measurePlanEntities.add(
                                MeasurePlanDAO.getInstance(context).getMeasurePlanEntity(i)
                            )
                        }
                        networkController.measurePlanNotifyUploadV2(
                            measurePlanEntities,
                            measurePlanAlertEntity
                        )
                        // Starts the glycemic goal sync with this activity and true as its
                        // arguments.
                        GlycemicGoalSyncTask(this@UniversalVerifyCodeActivity, true).start()

                        // Stores the device's 24-hour setting as "1", or "0" for a 12-hour clock,
                        // under the glycemic goal section.
                        if (DateFormat.is24HourFormat(context)) {
                            configurationService.setConfig(
                                getString(R.string.config_section_glycemic_goal),
                                getString(R.string.is_24_hour_view), "1"
                            )
                        } else {
                            configurationService.setConfig(
                                getString(R.string.config_section_glycemic_goal),
                                getString(R.string.is_24_hour_view), "0"
                            )
                        }



                        // Only when server transfer is configured does this write "0" for the
                        // server-transfer need-logout entry.
                        if (CountryConfig.getInstance().isServerTransfer) {
                            val configServerTransfer = Configuration(
                                getString(R.string.config_server_transfer),
                                getString(R.string.config_name_server_transfer_need_logout),
                                "0"
                            )
                            databaseManager.insertConfiguration(configServerTransfer)
                        }

                        // Records agreement to the newest policy, then opens MeterPairActivity
                        // with justLogin set.
                        PrivacyFileVersionHelper.setAgreedNewestPolicy(context)
                        goToMeterPairActivity(false)
                        return
                    }

                    else -> {
                        return
                    }
                }
                // Shared tail. On success the new effectiveTime extra replaces the old one, the
                // old timer is cancelled so that two timers never write the timer text, and the
                // field is reset. On failure errorCode, 0 when absent, picks the message, then
                // either the still-running timer text or the resend links are shown and Next is
                // unlocked.
                if (isSuccess) {
                    effectiveTime = intent.getStringExtra("effectiveTime").toString()
                    if (::timer.isInitialized) timer.cancel()
                    startTimer()
                    if (type != Type.MOVE_ACCOUNT) {
                        binding.textUniversalVerifyCodeTitle.setText(R.string.please_enter_verify_code)
                    }
                    KeyboardUtils.hideKeyboard(currentFocus, applicationContext)
                    reSetStartView()
                } else {
                    val errorCode = intent.getIntExtra("errorCode", 0)
                    showErrorCodeDialog(errorCode)
                    if (isCountdown) {
                        binding.textUniversalVerifyCodeTimer.visibility = View.VISIBLE
                    } else {
                        setReSendSMSView(true)
                    }
                    lockBtnState(false)
                }
            }
        }
    }

    /**
     * The OK button closes the screen with a slide animation after a phone number change.
     */
    private fun showPhoneChangeFinishDialog() {
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setMessage(R.string.new_number_changed, Gravity.CENTER)
            .setPositiveButton(
                R.string.ok
            ) { _: DialogInterface?, _: Int ->
                overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in)
                finish()
            }.show()
    }

    private fun showErrorCodeDialog(errorCode: Int) {
        // Maps server error codes to messages. InvalidVerificationCode uses the guardian-notice
        // dialog whatever the type, PatientCellphoneNumberAlreadyRegistered gets a modal dialog,
        // the other listed codes get long toasts, and any other status shows server_error.
        val errorCodeNumberStatus = ErrorCodeNumberStatus.valueOf(errorCode)
        when (errorCodeNumberStatus) {
            ErrorCodeNumberStatus.InvalidVerificationCode -> {
                showGuardianNoticeError()
            }
            ErrorCodeNumberStatus.AccountNotFound -> Toast.makeText(
                this, getString(R.string.error_code_1202), Toast.LENGTH_LONG
            ).show()
            ErrorCodeNumberStatus.GenerateOAuthFailed -> Toast.makeText(
                this, getString(R.string.error_code_1103), Toast.LENGTH_LONG
            ).show()
            ErrorCodeNumberStatus.PatientCellphoneNumberIsEmpty -> Toast.makeText(
                this, getString(R.string.error_code_8006), Toast.LENGTH_LONG
            ).show()
            ErrorCodeNumberStatus.PatientCellphoneNumberAlreadyRegistered -> AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(getString(R.string.error_code_8007))
                .setPositiveButton(getString(R.string.ok), null).show()
            else -> Toast.makeText(this, getString(R.string.server_error), Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun showFinalCheckMoveAccountDialog() {
        // Shows the old number, account masked with true, beside the new one, profileNumber masked
        // with false. The negative button confirms and calls startMoveAccount. The bold positive
        // button backs out to MeterPairActivity with justLogin.
        val phoneHelper = PhoneHelper(this)
        val oldPhone = phoneHelper.formatMaskPhoneNumber(account, true)
        val newPhone = phoneHelper.formatMaskPhoneNumber(profileNumber, false)
        AlertDialog.Builder(this)
            .setTitle(R.string.please_check_twice_title)
            .setMessage(String.format(getString(R.string.check_move_account_not_recovery), oldPhone, newPhone))
            .setNegativeButton(R.string.sure_move_account) { dialogInterface, _ ->
                startMoveAccount()
                dialogInterface.dismiss()
            }.setPositiveButton(
                HtmlCompat.fromHtml(
                    "<b>" + getString(R.string.dialog_back_choose) + "</b>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            ) { dialog, _ ->
                goToMeterPairActivity(false)
                dialog.dismiss()
            }
            .create().show()
    }

    private fun startMoveAccount(){
        if (configurationService.isDeveloper) {
            dialCode = 999
        }
        // Bundles account, the new number, the app and OS versions and the uuid from
        // BuildConfigUtils, then hands them to the presenter together with the current
        // connectivity state.
        val moveAccount = MoveAccount()
        moveAccount.account = account
        moveAccount.newPhoneNumber = profileNumber
        moveAccount.appVersion = GP920Application.getInstance().versionName
        moveAccount.osVersion = Build.VERSION.RELEASE
        moveAccount.uuid = BuildConfigUtils.getInstance().modifyRandomUUID
        presenter.moveAccount(
            NetworkUtil.getConnectivityEnable(this), moveAccount
        )
    }

    /**
     * Shown for any InvalidVerificationCode and for every CHILDRULE validation failure.
     */
    private fun showGuardianNoticeError() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.error))
            .setMessage(getString(R.string.error_code_1401))
            .setPositiveButton(getString(R.string.ok), null).show()
    }

    /**
     * Used only when MOVE_ACCOUNT code validation fails.
     */
    private fun showSMSWrongDialog() {
        AlertDialog.Builder(this).setTitle(R.string.sms_verify_code_wrong)
            .setMessage(R.string.please_input_correct_sms_code)
            .setPositiveButton(R.string.button_close, null).create().show()
    }

    /**
     * Parses nationalNumber with the country's ISO code, formats it in national style, then strips
     * spaces, parentheses and hyphens; a national string such as "(02) 1234-5678" becomes
     * "0212345678". On NumberParseException the trace is printed and the default PhoneNumber
     * created above is formatted instead.
     */
    private fun getDisplayNumber(country: Country): String {
        val phoneUtil = PhoneNumberUtil.getInstance()
        var phone = Phonenumber.PhoneNumber()
        try {
            phone = phoneUtil.parse(nationalNumber.toString(), country.iso2)
        } catch (e: NumberParseException) {
            e.printStackTrace()
        }
        val nationalNumber = phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
        return nationalNumber.replace(" ", "").replace("(", "").replace(")", "").replace("-", "")
    }

    /**
     * Works out how long the user must wait before the resend and call-code links appear. It
     * estimates the current reference time, measures the gap to effectiveTime, and runs a
     * one-second CountDownTimer whose ticks write the remaining seconds into the timer text.
     */
    private fun startTimer() {
        try {
            val sdf = DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyy/MM/dd HH:mm:ss")
            // effectiveTime is read as UTC wall time in exactly this pattern, with English locale
            // digits.
            sdf.timeZone = TimeZone.getTimeZone("UTC")

            // A string that does not match the pattern throws ParseException. The catch below
            // prints it and starts no new timer, leaving the views as they were.
            val effectiveTimeLong = sdf.parse(effectiveTime).time
            // A time at the epoch, 1970/01/01 00:00:00 UTC, means there is no countdown: the
            // resend links show at once and the timer text is hidden.
            if (effectiveTimeLong == 0L) {
                setReSendSMSView(true)
                binding.textUniversalVerifyCodeTimer.visibility = View.GONE
                return
            }
            setReSendSMSView(false)
            binding.textUniversalVerifyCodeTimer.visibility = View.VISIBLE
            val currentDeviceTime = Calendar.getInstance().timeInMillis
            // Device time that has passed since currentTime was read is added to currentTime, so
            // the reference clock keeps moving while the screen is open.
            val deviceTimeOffset = currentDeviceTime - currentDeviceTimeWhenGetSTD
            val countDownTime = Ref.LongRef()
            // Example: effectiveTime is 60 000 ms after currentTime and the device clock has moved
            // 5 000 ms since then, so 60 000 - 5 000 = 55 000 ms remain.
            countDownTime.element = effectiveTimeLong - currentTime - deviceTimeOffset
            // Any remaining time above 45 000 ms is shown as a fixed 30-second countdown, so 55
            // 000 gives 30 000 and ticks read 30 down to 1. Anything at or below 45 000 gives 0,
            // so no seconds are counted.
            countDownTime.element = if (countDownTime.element > 45000L) 30000L else 0L
            timer = object : CountDownTimer(countDownTime.element, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    binding.textUniversalVerifyCodeTimer.text = (millisUntilFinished / 1000).toString()
                }

                // When the countdown ends, the flag is cleared, the timer text is hidden and the
                // resend links appear.
                override fun onFinish() {
                    isCountdown = false
                    binding.textUniversalVerifyCodeTimer.visibility = View.GONE
                    setReSendSMSView(true)
                }
            }.start()
            // Set after start(); onFinish clears it again.
            isCountdown = true
        } catch (e: ParseException) {
            e.printStackTrace()
        }

    }

    /**
     * Changes drawable and enabled state together so the button's look always matches whether it
     * can be tapped.
     */
    private fun setBtnStatus(boolean: Boolean) {
        if (boolean) {
            binding.btnUniversalVerifyCodeNext.background = ContextCompat.getDrawable(
                this, R.drawable.selector_enterprise_blue_darkblue
            )
            binding.btnUniversalVerifyCodeNext.isEnabled = true
        } else {
            binding.btnUniversalVerifyCodeNext.background = ContextCompat.getDrawable(
                this, R.drawable.button_corners_light_blue
            )
            binding.btnUniversalVerifyCodeNext.isEnabled = false
        }
    }

    /**
     * true disables Next and hides the resend links while a request or a fresh countdown is in
     * progress. false only enables Next and leaves the links alone. Both refocus the code field.
     */
    private fun lockBtnState(boolean: Boolean) {
        binding.editUniversalVerifyCode.requestFocus()
        binding.editUniversalVerifyCode.isFocusableInTouchMode = true
        if (boolean) {
            setBtnStatus(false)
            setReSendSMSView(false)
        } else {
            setBtnStatus(true)
        }
    }

    /**
     * In China builds the call-code link's visibility is left unchanged; elsewhere it follows the
     * resend link.
     */
    fun setReSendSMSView(boolean: Boolean) {
        binding.textUniversalVerifyCodeResend.visibility = if (boolean) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (!BuildConfigUtils.isChina()) {
            binding.textUniversalVerifyCodeVoice.visibility =
                if (boolean) View.VISIBLE else View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Non-cancelable confirmation naming account. OK dispatches by type, and OOBE and
            // CHANG_PHONE_NUMBER fall into the else branch.
            binding.textUniversalVerifyCodeResend.id -> {
                if (!checkHasNetwork()) {
                    return
                }
                CrashlyticsPackage.logEvent(this, "resend_code", null)
                val tv = TextView(this)
                val textMsg = String.format(getString(R.string.verification_code_phone_will_be_sent), account)
                tv.text = textMsg
                tv.gravity = Gravity.CENTER_HORIZONTAL
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.resend_code))
                    .setCancelable(false)
                    .setView(tv)
                    .setPositiveButton(
                        getString(R.string.ok)
                    ) { _, _ ->
                        when (type) {
                            Type.CHILDRULE -> {
                                presenter.sendGuardianNoticeCode(
                                    NetworkUtil.getConnectivityEnable(this@UniversalVerifyCodeActivity),
                                    dialCode, sms, guardianInfo!!.guardianPhoneNumber
                                )
                            }
                            Type.DELETE_RELATION -> {
                                // DELETE_RELATION sends clinicUid instead of a channel value.
                                presenter.sendRelationRemoveNoticeCode(dialCode, nationalNumber, clinicUid)
                            }
                            Type.MOVE_ACCOUNT -> {
                                presenter.sendMoveAccountNoticeCode(
                                    NetworkUtil.getConnectivityEnable(this@UniversalVerifyCodeActivity),
                                    dialCode, sms, nationalNumber
                                )
                            }
                            else -> {
                                presenter.sendSMSApi(dialCode, nationalNumber, account, allowType)
                            }
                        }
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
            }

            // Same structure as resend, but requests a call, and DELETE_RELATION passes clinicUid
            // as a string.
            binding.textUniversalVerifyCodeVoice.id -> {
                if (!checkHasNetwork()) {
                    return
                }
                CrashlyticsPackage.logEvent(this, "code_voice", null)
                val tv = TextView(this)
                tv.text = getString(R.string.voice_call_hint)
                tv.gravity = Gravity.CENTER_HORIZONTAL
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.request_call_code))
                    .setCancelable(false)
                    .setView(tv)
                    .setPositiveButton(
                        getString(R.string.ok)
                    ) { _, _ ->
                        when (type) {
                            Type.CHILDRULE -> {
                                presenter.sendGuardianNoticeCode(
                                    NetworkUtil.getConnectivityEnable(this@UniversalVerifyCodeActivity),
                                    dialCode, voice, guardianInfo!!.guardianPhoneNumber
                                )
                            }
                            Type.DELETE_RELATION -> {
                                presenter.sendRelationRemoveVoiceCallApi(dialCode, nationalNumber, clinicUid.toString())
                            }
                            Type.MOVE_ACCOUNT -> {
                                presenter.sendMoveAccountNoticeCode(
                                    NetworkUtil.getConnectivityEnable(this@UniversalVerifyCodeActivity),
                                    dialCode, voice, nationalNumber
                                )
                            }
                            else -> {
                                presenter.sendVoiceCallApi(dialCode, nationalNumber, account)
                            }
                        }
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
            }

            // lockBtnState(true) runs before the request so that repeated taps cannot send it
            // twice. Result paths such as the receiver's failure tail unlock it again.
            binding.btnUniversalVerifyCodeNext.id -> {
                if (!checkHasNetwork()) {
                    return
                } else {
                    lockBtnState(true)
                }

                val verifyCode = binding.editUniversalVerifyCode.text.toString()
                when (type) {
                    Type.CHANG_PHONE_NUMBER -> {
                        presenter.sendChangeVerifyAPI(
                            verifyCode, dialCode.toString(), nationalNumber.toString(), account, displayNumber
                        )
                    }
                    // CHILDRULE validates against the guardian's phone code and number rather than
                    // dialCode and nationalNumber, and shows the loading window until a result
                    // dismisses it.
                    Type.CHILDRULE -> {
                        startLoadingView()
                        presenter.sendValidGuardianNoticeCode(
                            guardianInfo!!.guardianPhoneCode, verifyCode, guardianInfo!!.guardianPhoneNumber
                        )
                    }
                    Type.DELETE_RELATION -> {
                        presenter.sendRelationRemove(
                            clinicUid.toString(), verifyCode, dialCode.toString(), nationalNumber.toString()
                        )
                    }
                    Type.MOVE_ACCOUNT -> {
                        presenter.validAccountSyncNoticeCode(
                            NetworkUtil.getConnectivityEnable(this@UniversalVerifyCodeActivity),
                            dialCode, verifyCode, nationalNumber
                        )
                    }
                    else -> {
                        CrashlyticsPackage.logEvent(this, "oobe_2_keyin", null)
                        presenter.validMobileNumberNoticeCode(
                            verifyCode, dialCode.toString(), nationalNumber.toString(), account
                        )
                    }
                }
            }

            binding.imgToolbarUniversalVerifyCodeJubo.id ->
                goToCustomerServiceActivity()

            // The back arrow inside the toolbar; its listener is set only in MOVE_ACCOUNT.
            binding.toolbarUniversalVerifyCode.findViewById<AppCompatImageView>(R.id.imgWidgetToolBarBack).id -> {
                onBackPressed()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Next is enabled only for non-empty input of exactly six characters. "12345" leaves it
     * disabled, while "123456" enables it and hides the keyboard.
     */
    override fun afterTextChanged(s: Editable?) {
        val verify = s.toString()
        if (InputHelper.isNotEmpty(verify) && verify.length == 6) {
            setBtnStatus(true)
            KeyboardUtils.hideKeyboard(currentFocus, this)
        } else {
            setBtnStatus(false)
        }
    }

    /**
     * Keeps Next locked and the loading window shown while the child account is registered with
     * profile, device, image and guardian and child data. sendValidGuardianNoticeCode is called
     * only from the CHILDRULE branch, where both infos are set.
     */
    override fun onValidGuardianNoticeCodeSuccess() {
        val profile = Profile.getInstance(this)
        CrashlyticsPackage.logEvent(this, "CHILDRULE", null)
        lockBtnState(true)
        presenter.registerAccountAdd(
            account, dialCode.toString(), nationalNumber.toString(), diabetesTypeValue.toString(), profile,
            BuildConfigUtils.getInstance().modifyRandomUUID, Build.VERSION.RELEASE,
            GP920Application.getInstance().versionName, CountryConfig.getInstance().privacyFileName,
            selectedImage, guardianInfo!!, userChildInfo!!
        )
    }

    override fun onValidGuardianNoticeCodeFail(errorMsg: String?) {
        // Any validGuardianNoticeCode error shows the error dialog directly.
        Logger.appendLog(LoggerType.Debug, TAG, "OnValidGuardianNoticeCodeFail errorMsg = $errorMsg")
        stopLoadingView()
        showGuardianNoticeError()
    }

    /**
     * Same steps as the receiver's success tail: store the new expiry, cancel the old timer before
     * starting the next, and reset the field.
     */
    override fun onSendMoveAccountNoticeCodeSuccess(effectiveTime: String) {
        this.effectiveTime = effectiveTime
        if (::timer.isInitialized) timer.cancel()
        startTimer()
        reSetStartView()
        KeyboardUtils.hideKeyboard(currentFocus, applicationContext)
    }

    override fun onSendMoveAccountNoticeCodeFail(errorMsg: String?) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Mirrors onSendMoveAccountNoticeCodeSuccess for CHILDRULE.
     */
    override fun onSendGuardianNoticeCodeSuccess(effectiveTime: String) {
        this.effectiveTime = effectiveTime
        if (::timer.isInitialized) timer.cancel()
        startTimer()
        reSetStartView()
        KeyboardUtils.hideKeyboard(currentFocus, applicationContext)
    }

    override fun onSendGuardianNoticeCodeFail(errorMsg: String?) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showToastNoNet() {
        Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_LONG).show()
    }

    /**
     * Unlocks Next and asks for a final confirmation before the account is moved.
     */
    override fun onValidAccountSyncNoticeCodeSuccess() {
        stopLoadingView()
        lockBtnState(false)
        showFinalCheckMoveAccountDialog()
    }

    /**
     * Unlocks Next so that a corrected code can be sent, and explains that the code was wrong.
     */
    override fun onValidAccountSyncNoticeCodeFail(errorMsg: String?) {
        stopLoadingView()
        lockBtnState(false)
        showSMSWrongDialog()
    }

    override fun onMoveAccountSuccess() {
        stopLoadingView()
        lockBtnState(false)
        showMoveAccountSuccessDialog()
    }

    /**
     * Moves to MeterPairActivity with showMoveFailDialog instead of justLogin.
     */
    override fun onMoveAccountFail(errorMsg: String?) {
        stopLoadingView()
        lockBtnState(false)
        goToMeterPairActivity(true)
    }

    /**
     * Toasts and returns false when offline. The resend, call-code and Next branches, the only
     * click branches that call the presenter, check it first.
     */
    private fun checkHasNetwork(): Boolean {
        val hasNet: Boolean = if (NetworkUtil.getConnectivityEnable(this)) {
            true
        } else {
            Toast.makeText(
                this, getString(R.string.please_turn_on_internet_connection), Toast.LENGTH_SHORT
            ).show()
            false
        }
        return hasNet
    }

    /**
     * Negative button opens customer service through CustomerUtils; the bold close button only
     * dismisses the dialog.
     */
    private fun showCustomerDialog() {
        val activity = this
        AlertDialog.Builder(activity)
            .setTitle(R.string.connect_customer_server)
            .setMessage(R.string.can_not_binding)
            .setNegativeButton(getString(R.string.service)) { _, _ ->
                CustomerUtils.start(activity, TAG)
            }.setPositiveButton(
                HtmlCompat.fromHtml("<b>" + getString(R.string.button_close) + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY),
                null
            )
            .create().show()
    }

    /**
     * The only button leads to goToMainActivity, so the user has to log in again after a move.
     */
    private fun showMoveAccountSuccessDialog() {
        val activity = this
        AlertDialog.Builder(activity)
            .setMessage(R.string.please_re_login_get_info)
            .setNegativeButton(R.string.re_login) { _,_ ->
                goToMainActivity()
            }
            .create().show()
    }

    /**
     * Taiwan uses the customer dialog; every other country opens the support URL in
     * SupportWebViewActivity.
     */
    private fun goToCustomerServiceActivity() {
        if (CountryConfig.getInstance().isTaiwan) {
            showCustomerDialog()
        } else {
            val intent = Intent(this, SupportWebViewActivity::class.java)
            intent.putExtra("WEB_URL", CountryConfig.getInstance().supportURL)
            intent.putExtra("WEB_TITLE", getString(R.string.service))
            startActivity(intent)
        }
    }

    /**
     * An existing user proceeds only after both downloads have finished, while a new user skips
     * the check. The entered code, account and nationalNumber travel along, plus the token for
     * existing users. The task is cleared and this screen finished.
     */
    private fun goToLoginOrRegisterActivity(isNewUser: Boolean) {
        if (!isNewUser && (!avatarDownloaded || !profileDownloaded)) {
            return
        }
        val intent = Intent(this, LoginOrRegisterActivity::class.java)
        intent.putExtra("verifyCode", binding.editUniversalVerifyCode.text.toString())
        intent.putExtra("newUser", isNewUser)
        intent.putExtra("account", account)
        intent.putExtra("nationalNumber", nationalNumber)
        if (!isNewUser) {
            intent.putExtra("token", token)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Returns RESULT_OK to the activity that started DELETE_RELATION for a result.
     */
    override fun goToRelationActivity() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * Clears the task and opens MainActivity with logout set.
     */
    private fun goToMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("logout", true)
        startActivity(intent)
        finish()
    }

    /**
     * Exactly one of showMoveFailDialog or justLogin is set, so MeterPairActivity can tell a
     * failed move from a fresh login.
     */
    private fun goToMeterPairActivity(showMoveFailDialog: Boolean) {
        val intent = Intent()
        intent.setClass(this, MeterPairActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (showMoveFailDialog) {
            intent.putExtra("showMoveFailDialog", true)
        }else{
            intent.putExtra("justLogin", true)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Each launcher sets sender to its own Type, plus the account, number, time and expiry extras
     * that initParam reads.
     */
    companion object {
        @JvmStatic
        fun intentFromLogin(
            activity: Activity,
            account: String,
            nationalNumber: Long,
            currentTime: Long,
            currentDeviceTimeWhenGetSTD: Long,
            effectiveTime: String,
            diabetesTypeValue: Int
        ) {
            val intent = Intent(activity, UniversalVerifyCodeActivity::class.java)
            intent.putExtra("sender", Type.OOBE)
            intent.account = account
            intent.nationalNumber = nationalNumber
            intent.currentTime = currentTime
            intent.currentDeviceTimeWhenGetSTD = currentDeviceTimeWhenGetSTD
            intent.effectiveTime = effectiveTime
            intent.diabetesTypeValue = diabetesTypeValue
            activity.startActivity(intent)
        }
        /**
         * Also puts guardianInfo and userChildInfo, which CHILDRULE requires, and starts in a
         * cleared new task.
         */
        @JvmStatic
        fun intentFromChildRule(
            activity: Activity,
            account: String,
            nationalNumber: Long,
            currentTime: Long,
            currentDeviceTimeWhenGetSTD: Long,
            effectiveTime: String,
            diabetesTypeValue: Int,
            selectedImage: String,
            userChildInfo: UserChildInfo,
            guardianInfo: GuardianInfo
        ) {
            val intent = Intent(activity, UniversalVerifyCodeActivity::class.java)
            intent.putExtra("sender", Type.CHILDRULE)
            intent.putExtra("guardianInfo", guardianInfo)
            intent.putExtra("userChildInfo", userChildInfo)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.account = account
            intent.nationalNumber = nationalNumber
            intent.currentTime = currentTime
            intent.currentDeviceTimeWhenGetSTD = currentDeviceTimeWhenGetSTD
            intent.effectiveTime = effectiveTime
            intent.diabetesTypeValue = diabetesTypeValue
            // Without an image the extra is not put, so initParam leaves selectedImage null.
            if (selectedImage != "") intent.selectedImage = selectedImage
            activity.startActivity(intent)
        }

        /**
         * Opens with a left-slide animation; showPhoneChangeFinishDialog's OK finishes the screen.
         */
        @JvmStatic
        fun intentFromInputNewNumber(
            activity: Activity,
            account: String,
            nationalNumber: Long,
            currentTime: Long,
            currentDeviceTimeWhenGetSTD: Long,
            effectiveTime: String
        ) {
            val intent = Intent(activity, UniversalVerifyCodeActivity::class.java)
            intent.putExtra("sender", Type.CHANG_PHONE_NUMBER)
            intent.account = account
            intent.nationalNumber = nationalNumber
            intent.currentTime = currentTime
            intent.currentDeviceTimeWhenGetSTD = currentDeviceTimeWhenGetSTD
            intent.effectiveTime = effectiveTime
            activity.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }

        /**
         * Started for a result with request code 893; goToRelationActivity supplies RESULT_OK.
         */
        @JvmStatic
        fun intentFromRelationInfo(
            activity: Activity,
            account: String,
            nationalNumber: Long,
            currentTime: Long,
            currentDeviceTimeWhenGetSTD: Long,
            effectiveTime: String,
            clinicUid: Int
        ) {
            val intent = Intent(activity, UniversalVerifyCodeActivity::class.java)
            intent.putExtra("sender", Type.DELETE_RELATION)
            intent.account = account
            intent.nationalNumber = nationalNumber
            intent.currentTime = currentTime
            intent.currentDeviceTimeWhenGetSTD = currentDeviceTimeWhenGetSTD
            intent.effectiveTime = effectiveTime
            intent.clinicUid = clinicUid
            activity.startActivityForResult(intent, 893, null)
        }

        /**
         * Same extras as the phone change launcher, but the MOVE_ACCOUNT type enables the toolbar
         * and the move flow.
         */
        @JvmStatic
        fun intentFromVerifyOriginalPhoneNumber(
            activity: Activity,
            account: String,
            nationalNumber: Long,
            currentTime: Long,
            currentDeviceTimeWhenGetSTD: Long,
            effectiveTime: String
        ) {
            val intent = Intent(activity, UniversalVerifyCodeActivity::class.java)
            intent.putExtra("sender", Type.MOVE_ACCOUNT)
            intent.account = account
            intent.nationalNumber = nationalNumber
            intent.currentTime = currentTime
            intent.currentDeviceTimeWhenGetSTD = currentDeviceTimeWhenGetSTD
            intent.effectiveTime = effectiveTime
            activity.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }

        /**
         * Extension properties backed by the IntentExtra delegates. Their keys are the ones
         * initParam reads, and the clinicUid key matches its getIntExtra call.
         */
        private var Intent.account by IntentExtraString("account")
        private var Intent.nationalNumber by IntentExtraLong("nationalNumber")
        private var Intent.currentTime by IntentExtraLong("currentTime")
        private var Intent.currentDeviceTimeWhenGetSTD by IntentExtraLong("currentDeviceTimeWhenGetSTD")
        private var Intent.effectiveTime by IntentExtraString("effectiveTime")
        private var Intent.clinicUid by IntentExtraInt("clinicUid")
        private var Intent.diabetesTypeValue by IntentExtraInt("diabetesTypeValue")
        private var Intent.selectedImage by IntentExtraString("selectedImage")
    }
}
