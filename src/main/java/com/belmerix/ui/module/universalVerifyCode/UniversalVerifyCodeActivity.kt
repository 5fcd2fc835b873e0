/*
 * Runs the screen where the user types a six-digit code sent by SMS or by voice call. It serves
 * five flows, chosen by the Type in the sender extra: first sign-in, relation removal, phone
 * number change, guardian check of a child account, and account move. The companion factory
 * methods pack the numbers and the server time into the Intent, and initParam unpacks them, picks
 * the dial code and the number to show, and builds the presenter. Clicks call presenter requests,
 * and results come back as UniversalVerifyCodeContract.View callbacks or as app broadcasts caught
 * by a receiver that is registered from onStart to onStop. A CountDownTimer driven by the server's
 * expiry time decides when the resend and voice links return, and one-shot flags stop repeated
 * broadcasts from running a step twice.
 */
package com.belmerix.ui.module.universalVerifyCode

import android.app.Activity
import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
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
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.database.entity.Configuration
import com.belmerix.databinding.ActivityUniversalVerifyCodeBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.gp920beta.LoginOrRegisterActivity
import com.belmerix.gp920beta.authorization.tasks.GlycemicGoalSyncTask
import com.belmerix.gp920beta.authorization.tasks.UserInfoDownloadTask
import com.belmerix.gp920beta.database.dao.MeasurePlanDAO
import com.belmerix.gp920beta.database.dataSource.IConnectionsDataSource
import com.belmerix.gp920beta.intlphoneinput.Country
import com.belmerix.gp920beta.models.MeasurePlanAlertEntity
import com.belmerix.gp920beta.models.MeasurePlanEntity
import com.belmerix.gp920beta.networks.request.RequestRestoreAccountData
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.gp920beta.utilities.PrivacyFileVersionHelper
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.juBao.model.BeforeZipUserInfoData
import com.belmerix.ui.module.launcherScreen.LauncherScreenActivity
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.meterPair.MeterPairActivity
import com.belmerix.ui.module.relation.relationInfo.RelationInfoFragment
import com.belmerix.ui.module.support.webView.SupportWebViewActivity
import com.belmerix.ui.module.universalVerifyCode.model.GuardianInfo
import com.belmerix.ui.module.universalVerifyCode.model.MoveAccount
import com.belmerix.ui.module.universalVerifyCode.model.UserChildInfo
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
import com.belmerix.utils.WebViewUrlTarget
import com.belmerix.utils.WebViewUtils
import com.belmerix.utils.ZipUtil
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage
import com.belmerix.utils.dialog.AccountOwnerDialog
import com.belmerix.utils.dialog.ResumeAccountDialog
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.utils.emun.FunctionModuleType
import com.belmerix.utils.showWithScreenWidth
import com.belmerix.widget.BaseToolbar
import com.belmerix.widget.LoadingWindow
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

import java.text.ParseException
import java.util.Calendar
import java.util.TimeZone

/**
 * Acts as the contract View, the click listener for its own widgets, the watcher of the code field
 * and the toolbar's back listener. The presenter does the requests and storage work; this class
 * keeps the per-flow state and moves between screens.
 */
class UniversalVerifyCodeActivity : BaseActivity(), UniversalVerifyCodeContract.View, View.OnClickListener, TextWatcher, BaseToolbar.OnBackClickListener {
    /**
     * Set once in initParam from the sender extra. Clicks, the receiver, onPause and onDestroy all
     * branch on it, and it is null only before initParam runs.
     */
    private var type: Type? = null
    private val TAG = UniversalVerifyCodeActivity::class.java.simpleName
    /**
     * Channel values handed to the presenter's send calls. The resend link passes sms and the
     * voice link passes voice in the child and account move flows.
     */
    private val sms = "1"
    private val voice = "2"

    /**
     * Server time reported when the code was requested. initParam replaces it from the Intent, and
     * the get_current_time_from_internet broadcast replaces it again.
     */
    private var currentTime: Long = Calendar.getInstance().timeInMillis
    /**
     * Device clock reading taken when currentTime was fetched. startTimer subtracts it from the
     * device clock now to learn how much time has passed, so only the difference between device
     * readings is used, never the device's absolute time.
     */
    private var currentDeviceTimeWhenGetSTD: Long = Calendar.getInstance().timeInMillis
    /**
     * Server expiry of the current code, as UTC text in yyyy/MM/dd HH:mm:ss. Every successful send
     * replaces it before startTimer reads it.
     */
    private var effectiveTime = ""
    /**
     * Number given by the caller. It is sent with verify requests, shown in the resend hint and
     * masked in the account move confirm dialog.
     */
    private var account: String = ""
    private var nationalNumber: Long = 0
    /**
     * Starts as the configured country's dial code. The child flow may replace it with the child's
     * dial code, and setAreaCode may replace it last of all.
     */
    private var dialCode: Int = 0
    /**
     * Filled from the verify_success or change_phone_number_success broadcast. It is passed to
     * LoginOrRegisterActivity only for an existing user.
     */
    private var token: String = ""
    /**
     * Number shown masked on screen: the guardian's number for CHILDRULE, the account itself for
     * relation removal and account move, and nationalNumber formatted for the country otherwise.
     */
    private var displayNumber: String = ""

    /**
     * Passed unchanged as the last argument of sendSMSApi in the fallback resend branch.
     */
    private val allowType = "1"
    /**
     * Set only for MOVE_ACCOUNT, from the signed-in profile's account. It becomes the move
     * request's newPhoneNumber and is shown in the confirm dialog.
     */
    private var profileNumber: String = ""
    private var clinicUid: Int = 0
    private var diabetesTypeValue: Int = 0
    /**
     * Stays null unless the child flow passed a non-empty image string. It is handed on to
     * registerAccountAdd.
     */
    private var selectedImage: Uri? = null
    /**
     * Both are assigned only in the CHILDRULE branch of initParam, so reading either in another
     * flow throws UninitializedPropertyAccessException.
     */
    private lateinit var userChildInfo: UserChildInfo
    private lateinit var guardianInfo: GuardianInfo

    lateinit var binding: ActivityUniversalVerifyCodeBinding
    private lateinit var presenter: UniversalVerifyCodeContract.Presenter
    /**
     * Assigned by startLoadingView. Because the field is lateinit, stopLoadingView relies on an
     * earlier startLoadingView call.
     */
    private lateinit var loadingWindow: LoadingWindow
    /**
     * Built by initReceiver during onCreate, so it exists before the first onStart registers it.
     */
    private lateinit var receiver: BroadcastReceiver
    // An idle timer that is never started, so cancel() has an instance when startTimer starts no
    // countdown (an effective time at the epoch, or one that does not parse).
    private var timer: CountDownTimer = object : CountDownTimer(0L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {}
    }
    /**
     * True from the start of a countdown until its onFinish. Failure handlers read it to choose
     * between showing the timer and showing the resend links.
     */
    internal var isCountdown: Boolean = false
    /**
     * One-shot guards: each stops a second arrival of its broadcast from repeating the step.
     * goToLoginOrRegisterActivity waits until both download flags are set.
     */
    private var verifySuccess: Boolean = false
    private var profileDownloaded: Boolean = false
    private var avatarDownloaded: Boolean = false
    /**
     * Passed to presenter.clearPrivacyData. It becomes true once either verify success broadcast
     * arrives.
     */
    private var isVerifyContinue: Boolean = false

    // Database
    private val connectionDataSource: IConnectionsDataSource by lazy { ConnectionDataSourceProvider() }

    /**
     * One value per factory method below. The value travels as the Serializable sender extra.
     */
    enum class Type {
        OOBE, DELETE_RELATION, CHANG_PHONE_NUMBER, CHILDRULE, MOVE_ACCOUNT
    }

    companion object {

        /**
         * Extension properties that read and write Intent extras under these keys. The factory
         * methods use them to write, and initParam uses them to read from the received intent.
         */
        private var Intent.account: String? by IntentExtraString("account")
        private var Intent.nationalNumber: Long by IntentExtraLong("nationalNumber")
        private var Intent.currentTime: Long by IntentExtraLong("currentTime")
        private var Intent.currentDeviceTimeWhenGetSTD: Long by IntentExtraLong("currentDeviceTimeWhenGetSTD")
        private var Intent.effectiveTime: String? by IntentExtraString("effectiveTime")
        private var Intent.clinicUid: Int by IntentExtraInt("clinicUid")
        private var Intent.diabetesTypeValue: Int by IntentExtraInt("diabetesTypeValue")
        private var Intent.selectedImage: String? by IntentExtraString("selectedImage")

        /**
         * Opens the verify code screen for the OOBE flow
         * @param activity Activity
         * @param account String
         * @param nationalNumber Long
         * @param currentTime Long server STD
         * @param currentDeviceTimeWhenGetSTD Long the device time when server STD
         * @param effectiveTime String
         * @param diabetesTypeValue Int
         */
        @JvmStatic
        fun intentFromLogin(activity: Activity, account: String, nationalNumber: Long, currentTime: Long, currentDeviceTimeWhenGetSTD: Long, effectiveTime: String, diabetesTypeValue: Int) {
            // Plain start with no flags, so the calling screen stays underneath and back returns
            // to it.
            val intent = Intent(activity, UniversalVerifyCodeActivity::class.java)
            intent.putExtra("sender", Type.OOBE)
            intent.account = account
            intent.nationalNumber = nationalNumber
            intent.currentTime = currentTime
            intent.currentDeviceTimeWhenGetSTD = currentDeviceTimeWhenGetSTD
            intent.effectiveTime = effectiveTime
            intent.diabetesTypeValue = diabetesTypeValue
            activity.startActivity(intent, null)
        }

        /**
         * Opens the verify code screen for a child account verified by its guardian
         * @param activity Activity
         * @param account String
         * @param nationalNumber Long
         * @param currentTime Long server STD
         * @param currentDeviceTimeWhenGetSTD Long the device time when server STD
         * @param effectiveTime String
         * @param diabetesTypeValue Int
         * @param selectedImage String
         * @param userChildInfo UserChildInfo
         * @param guardianInfo GuardianInfo
         */
        @JvmStatic
        fun intentFromChildRule(activity: Activity, account: String, nationalNumber: Long, currentTime: Long,
                                currentDeviceTimeWhenGetSTD: Long, effectiveTime: String,
                                diabetesTypeValue: Int, selectedImage: String,
                                userChildInfo: UserChildInfo, guardianInfo: GuardianInfo) {
            val intent = Intent(activity, UniversalVerifyCodeActivity::class.java)
            intent.putExtra("sender", Type.CHILDRULE)
            // Both info objects travel as Serializable extras and are read back by initParam only
            // for CHILDRULE.
            intent.putExtra("guardianInfo", guardianInfo)
            intent.putExtra("userChildInfo", userChildInfo)
            // These three flags make this screen the only one in a fresh task, so back does not
            // return to the screens that gathered the child data.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.account = account
            intent.nationalNumber = nationalNumber
            intent.currentTime = currentTime
            intent.currentDeviceTimeWhenGetSTD = currentDeviceTimeWhenGetSTD
            intent.effectiveTime = effectiveTime
            intent.diabetesTypeValue = diabetesTypeValue
            // An empty image string adds no extra, so selectedImage stays null in initParam.
            if (selectedImage != "") {
                intent.selectedImage = selectedImage
            }
            activity.startActivity(intent, null)
        }

        /**
         * Opens the verify code screen for changing the phone number
         * @param activity Activity
         * @param account String
         * @param nationalNumber Long
         * @param currentTime Long server STD
         * @param currentDeviceTimeWhenGetSTD Long the device time when server STD
         * @param effectiveTime String
         */
        @JvmStatic
        fun intentFromInputNewNumber(activity: Activity, account: String, nationalNumber: Long,
                                     currentTime: Long, currentDeviceTimeWhenGetSTD: Long, effectiveTime: String) {
            val intent = Intent(activity, UniversalVerifyCodeActivity::class.java)
            intent.putExtra("sender", Type.CHANG_PHONE_NUMBER)
            intent.account = account
            intent.nationalNumber = nationalNumber
            intent.currentTime = currentTime
            intent.currentDeviceTimeWhenGetSTD = currentDeviceTimeWhenGetSTD
            intent.effectiveTime = effectiveTime
            // Slides in with the push-left animations, and the caller stays in the back stack.
            activity.startActivity(intent,
                    ActivityOptions.makeCustomAnimation(activity,
                            R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle())
        }

        /**
         * Opens the verify code screen for removing a relation, the result goes back to the activity
         * @param activity Activity
         * @param account String
         * @param nationalNumber Long
         * @param currentTime Long server STD
         * @param currentDeviceTimeWhenGetSTD Long the device time when server STD
         * @param effectiveTime String
         * @param clinicUid Int
         */
        @JvmStatic
        fun intentFromRelationInfo(activity: Activity, account: String, nationalNumber: Long,
                                   currentTime: Long, currentDeviceTimeWhenGetSTD: Long, effectiveTime: String, clinicUid: Int) {
            val intent = Intent(activity, UniversalVerifyCodeActivity::class.java)
            intent.putExtra("sender", Type.DELETE_RELATION)
            intent.account = account
            intent.nationalNumber = nationalNumber
            intent.currentTime = currentTime
            intent.currentDeviceTimeWhenGetSTD = currentDeviceTimeWhenGetSTD
            intent.effectiveTime = effectiveTime
            // clinicUid names the relation to remove. It is used for sending, resending and the
            // final database update.
            intent.clinicUid = clinicUid
            // Started for a result under GET_DEAUTHORIZED_VERIFY_CODE, and goToRelationActivity
            // answers it with RESULT_OK. The activity argument must therefore be able to receive
            // that result.
            activity.startActivityForResult(intent, RelationInfoFragment.GET_DEAUTHORIZED_VERIFY_CODE, null)
        }

        /**
         * Opens the verify code screen for moving an account
         * @param activity Activity
         * @param account String
         * @param nationalNumber Long
         * @param currentTime Long server STD
         * @param currentDeviceTimeWhenGetSTD Long the device time when server STD
         * @param effectiveTime String
         */
        @JvmStatic
        fun intentFromVerifyOriginalPhoneNumber(activity: Activity, account: String, nationalNumber: Long,
                                                currentTime: Long, currentDeviceTimeWhenGetSTD: Long, effectiveTime: String) {
            val intent = Intent(activity, UniversalVerifyCodeActivity::class.java)
            // Same extras as the phone change flow, only with the MOVE_ACCOUNT sender.
            intent.putExtra("sender", Type.MOVE_ACCOUNT)
            intent.account = account
            intent.nationalNumber = nationalNumber
            intent.currentTime = currentTime
            intent.currentDeviceTimeWhenGetSTD = currentDeviceTimeWhenGetSTD
            intent.effectiveTime = effectiveTime
            activity.startActivity(intent,
                    ActivityOptions.makeCustomAnimation(activity,
                            R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: initParam must run before initView and startTimer, because both read
        // type, displayNumber and effectiveTime, which initParam fills.
        binding = ActivityUniversalVerifyCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        startTimer()
        // Paired with clearWindowManagerFlagSecure in onDestroy.
        InformationSecurityUtils.setWindowManagerFlagSecure(this)
    }

    override fun onStart() {
        super.onStart()
        // Registered as not exported, so broadcasts from other apps do not reach it. Because
        // onStop unregisters it, results that arrive while the screen is stopped are lost.
        ContextCompat.registerReceiver(this, receiver, getIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun getIntentFilter(): IntentFilter {
        // Every action handled in initReceiver has to be listed here, or its broadcast never
        // reaches the receiver.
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
        // Only the first sign-in flow clears its data on pause, and onDestroy calls the same
        // method again.
        if (type == Type.OOBE) {
            presenter.clearPrivacyData(isVerifyContinue, this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Balances the registration made in onStart.
        unregisterReceiver(receiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        InformationSecurityUtils.clearWindowManagerFlagSecure(this)
        // Stops a running countdown so its callbacks no longer touch the views once the screen is
        // gone.
        timer.cancel()
        // Resets the one-shot flags per flow. OOBE also clears its data once more, with the latest
        // isVerifyContinue.
        when (type) {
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
            else -> {}
        }
    }

    override fun initParam() {
        // The country config supplies the default dial code and the region used to parse
        // nationalNumber.
        val country = CountryConfig.getInstance().getCountry()

        // mutable variable
        profileDownloaded = false
        avatarDownloaded = false
        verifySuccess = false
        isVerifyContinue = false
        isCountdown = false

        // presenter setting
        val networkController = this.getNetworkController()
        val configurationService = this.getConfigurationService()
        // The presenter gets this View plus the network, configuration, connection data and
        // profile objects, and runs its work through the shared AppExecutors.
        presenter = UniversalVerifyCodePresenter(
                this,
                networkController,
                configurationService,
                connectionDataSource,
                Profile.getInstance(this),
                AppExecutorsRun(AppExecutors.getInstance())
        )

        // Every caller has to set the sender extra, as all five factory methods do; without it the
        // cast throws.
        type = intent.getSerializableExtra("sender") as Type
        // Missing extras keep the field defaults: account and effectiveTime stay empty and
        // selectedImage stays null.
        intent.account?.let { account = it }
        nationalNumber = intent.nationalNumber
        currentTime = intent.currentTime
        currentDeviceTimeWhenGetSTD = intent.currentDeviceTimeWhenGetSTD
        intent.effectiveTime?.let { effectiveTime = it }
        intent.selectedImage?.let { selectedImage = Uri.parse(it) }
        dialCode = country.dialCode

        // The number to show and some extra fields depend on the flow. OOBE and CHANG_PHONE_NUMBER
        // take the else branch and show the formatted national number.
        when (type) {
            Type.CHILDRULE -> {
                guardianInfo = intent.getSerializableExtra("guardianInfo") as GuardianInfo
                userChildInfo = intent.getSerializableExtra("userChildInfo") as UserChildInfo
                diabetesTypeValue = intent.diabetesTypeValue
                // The child's dial code is stored as text and replaces the country's code for
                // every request in this flow.
                dialCode = userChildInfo.dialCode.toInt()
                displayNumber = guardianInfo.guardianPhoneNumber
            }
            Type.DELETE_RELATION -> {
                clinicUid = intent.getIntExtra("clinicUid", 0)
                displayNumber = account
            }
            Type.MOVE_ACCOUNT -> {
                displayNumber = account
                profileNumber = Profile.getInstance(this).getAccount()
            }
            else -> {
                displayNumber = getDisplayNumber(country)
            }
        }
        // setting receiver variable
        initReceiver()
        // Runs last so that developer mode wins over any dial code chosen above, including the
        // child's.
        setAreaCode()
    }

    override fun initView() {
        // The resend and voice texts are underlined with HTML markup so they read as links.
        binding.textUniversalVerifyCodeResend.text = HtmlCompat.fromHtml(
                "<u>${getString(R.string.resend_code)}</u>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        binding.textUniversalVerifyCodeVoice.text = HtmlCompat.fromHtml(
                "<u>${getString(R.string.request_call_code)}</u>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // The account move flow masks the number with the true flag, hides the title and shows the
        // toolbar with its image button instead.
        if (type == Type.MOVE_ACCOUNT) {
            binding.textUniversalVerifyCodePhoneNumber.text = PhoneHelper().formatMaskPhoneNumber(displayNumber, true)
            binding.textUniversalVerifyCodeTitle.visibility = View.INVISIBLE
            binding.toolbarUniversalVerifyCode.visibility = View.VISIBLE
            binding.imgToolbarUniversalVerifyCodeJubo.visibility = View.VISIBLE
            binding.imgToolbarUniversalVerifyCodeJubo.setOnClickListener(this)
            binding.toolbarUniversalVerifyCode.setOnClickListener(this)
        } else {
            binding.textUniversalVerifyCodePhoneNumber.text = PhoneHelper().formatMaskPhoneNumber(displayNumber, false)
        }

        binding.btnUniversalVerifyCodeNext.setText(R.string.send_out)
        // The text watcher enables Next only while the field holds exactly six characters.
        binding.editUniversalVerifyCode.addTextChangedListener(this)
        binding.btnUniversalVerifyCodeNext.setOnClickListener(this)
        binding.textUniversalVerifyCodeResend.setOnClickListener(this)
        binding.textUniversalVerifyCodeVoice.setOnClickListener(this)
        binding.imgToolbarUniversalVerifyCodeJubo.setOnClickListener(this)

        // btn initial status
        setBtnStatus(false)
    }

    private fun setAreaCode() {
        val configurationService = getConfigurationService()
        // Called at the end of initParam and again by startMoveAccount before the move request is
        // built.
        if (configurationService.isDeveloper) {
            //Developer need to use so I change dialCode to 999.
            dialCode = 999
        }
    }

    private fun reSetStartView() {
        // Empties the code field and locks Next and the resend links for a new code. It is used
        // after every successful send.
        binding.editUniversalVerifyCode.requestFocus()
        binding.editUniversalVerifyCode.isFocusableInTouchMode = true
        binding.editUniversalVerifyCode.clearComposingText()
        binding.editUniversalVerifyCode.setText("")
        setBtnStatus(false)
        lockBtnState(true)
    }

    override fun startLoadingView() {
        // A new LoadingWindow is made on each call, so stopLoadingView dismisses only the latest
        // one.
        loadingWindow = LoadingWindow()
        loadingWindow.showLoadingWindow(window.decorView)
    }

    private fun stopLoadingView() {
        loadingWindow.onDismissLoadingWindow()
    }

    private fun initReceiver() {
        // Each action reports the outcome of a request started elsewhere. A receiver registered
        // this way runs onReceive on the main thread, so the handlers update views directly.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "com.belmerix.gp920.enter_name_verify_success" -> {
                        // Closes the loading window and shows any errMsg that came with the
                        // success. It then sets up local data and moves on to meter pairing.
                        stopLoadingView()
                        intent.getStringExtra("errMsg")?.let {
                            Toast.makeText(context, intent.getStringExtra("errMsg"), Toast.LENGTH_SHORT).show()
                        }
                        // Add new version measure alert plan
                        val mealTaskList = ArrayList<MeasurePlanEntity>()
                        val measurePlanDate = MeasurePlanAlertEntity(context)
                        val measurePlanDAO = MeasurePlanDAO.getInstance(context)
                        // Because ++i raises i before the call, the plans read have ids 1 through
                        // 7, while i is 0 through 6 on entry to the loop.
                        var i = 0
                        while (i < 7) {
                            mealTaskList.add(measurePlanDAO.getMeasurePlanEntity(++i))
                        }
                        // Uploads the seven meal plans together with the alert settings built from
                        // the context.
                        getNetworkController().measurePlanNotifyUploadV2(mealTaskList, measurePlanDate)
                        // Get Glycemic goal info
                        GlycemicGoalSyncTask(this@UniversalVerifyCodeActivity, true).start()
                        // Check 24h type
                        val format24h: String = if (DateFormat.is24HourFormat(context)) {
                            "1"
                        } else {
                            "0"
                        }
                        getConfigurationService().setConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.is_24_hour_view), format24h)
                        // When the country is marked for server transfer, a configuration row with
                        // value "0" is inserted.
                        if (CountryConfig.getInstance().isServerTransfer()) {
                            val configuration = Configuration(getString(R.string.config_server_transfer), getString(R.string.config_name_server_transfer_need_logout), "0")
                            getDatabaseManager().insertConfiguration(configuration)
                        }
                        PrivacyFileVersionHelper.setAgreedNewestPolicy(context)

                        // The false argument means no move failure dialog appears on the meter
                        // pair screen.
                        goToMeterPairActivity(false)
                    }
                    "com.belmerix.gp920.enter_name_verify_fail" -> {
                        // Do nothing now
                    }
                    "com.belmerix.gp920.get_deauthorize_verify_code_success" -> {
                        // A code was sent, so the countdown restarts from the new expiry. A
                        // missing extra becomes the text "null", which startTimer cannot parse, so
                        // no countdown starts in that case.
                        effectiveTime = intent.getStringExtra("effectiveTime").toString()
                        // The old timer is cancelled first so that two timers never update the
                        // same label.
                        timer.cancel()
                        startTimer()
                        // The title is invisible in the account move flow, so it is left untouched
                        // there.
                        if (type != Type.MOVE_ACCOUNT) {
                            binding.textUniversalVerifyCodeTitle.setText(R.string.please_enter_verify_code)
                        }
                        KeyboardUtils.hideKeyboard(currentFocus, applicationContext)
                        reSetStartView()
                    }
                    "com.belmerix.gp920.get_deauthorize_verify_code_fail" -> {
                        Toast.makeText(context, intent.getStringExtra("errMsg"), Toast.LENGTH_SHORT).show()
                    }
                    "com.belmerix.gp920.remove_relation_success" -> {
                        Log.d(TAG, "onReceive: REMOVE_RELATION_SUCCESS")
                        // The server removed the relation; the presenter now updates the local
                        // relation data for clinicUid.
                        presenter.updateRelationDB(clinicUid)
                    }
                    "com.belmerix.gp920.remove_relation_fail" -> {
                        // The code is 0 when no errorCode extra is present.
                        val rcode = intent.getIntExtra("errorCode", 0)
                        showErrorCodeDialog(rcode)
                        // Shows the countdown if it is still running, and the resend links
                        // otherwise, so the user can try again.
                        if (isCountdown) binding.textUniversalVerifyCodeTimer.visibility = View.VISIBLE
                        else setReSendSMSView(true)

                        // Unlocks Next so the user can correct the code and submit it again.
                        lockBtnState(false)
                    }
                    "com.belmerix.gp920.get_current_time_from_internet" -> {
                        // Both values replace the pair startTimer uses. If an extra is missing,
                        // the device clock now is used for it instead.
                        currentDeviceTimeWhenGetSTD = intent.getLongExtra("currentDeviceTimeWhenGetSTD", Calendar.getInstance().timeInMillis)
                        currentTime = intent.getLongExtra("currentTime", Calendar.getInstance().timeInMillis)
                    }
                    "com.belmerix.gp920.verify_success_new_user" -> {
                        isVerifyContinue = true
                        // With network and web account deletion enabled for the country, the
                        // presenter first checks the account's deletion status. Otherwise a new
                        // user goes straight to registration.
                        if (checkHasNetwork() && CountryConfig.getInstance().isOpenWebDeleteAccount()) {
                            presenter.checkDeleteAccountDoneStatus(account)
                        } else {
                            goToLoginOrRegisterActivity(true)
                        }
                    }
                    "com.belmerix.gp920.verify_success" -> {
                        // Ignores a repeated success, so the token is read and the download
                        // started only once.
                        if (verifySuccess) {
                            return
                        }
                        verifySuccess = true
                        isVerifyContinue = true
                        token = intent.getStringExtra("token")!!
                        presenter.resetAccountStatus(context, token)
                        // The profile download starts here, and this screen moves on only when the
                        // user_info_download_complete broadcast arrives.
                        UserInfoDownloadTask(applicationContext).start()
                    }
                    "com.belmerix.gp920.verify_fail" -> {
                        val rcode = intent.getIntExtra("errorCode", 0)
                        showErrorCodeDialog(rcode)
                        if (isCountdown) binding.textUniversalVerifyCodeTimer.visibility = View.VISIBLE
                        else setReSendSMSView(true)

                        lockBtnState(false)
                    }
                    "com.belmerix.gp920.change_phone_number_success" -> {
                        // A missing token extra becomes the text "null" here rather than failing.
                        token = intent.getStringExtra("token").toString()
                        presenter.resetAccountStatus(context, token)
                        UserInfoDownloadTask(applicationContext).start()
                    }
                    "com.belmerix.gp920.change_phone_number_fail" -> {
                        val rcode = intent.getIntExtra("errorCode", 0)
                        showErrorCodeDialog(rcode)
                        if (isCountdown) binding.textUniversalVerifyCodeTimer.visibility = View.VISIBLE
                        else setReSendSMSView(true)

                        lockBtnState(false)
                    }
                    "com.belmerix.gp920.user_info_download_complete" -> {
                        // Handles only the first completion, once it has passed the uid check
                        // below.
                        if (profileDownloaded) return

                        // A missing or zero uid stops here without setting profileDownloaded, so a
                        // later broadcast can try again.
                        if (Profile.getInstance(context).getUid() == null ||
                                Profile.getInstance(context).getUid() == 0L) {
                            Toast.makeText(context, getString(R.string.server_error) + ": clinicUid null", Toast.LENGTH_LONG).show()
                            lockBtnState(false)
                            return
                        }

                        profileDownloaded = true
                        // A number change ends with a confirm dialog and a log upload, and first
                        // sign-in fetches the avatar next. The other flows do nothing further
                        // here.
                        if (type == Type.CHANG_PHONE_NUMBER) {
                            showPhoneChangeFinishDialog()
                            uploadUserLog()
                        } else if (type == Type.OOBE) {
                            presenter.getAvatar(Profile.getInstance(context).getUid()!!)
                        }
                    }
                    "com.belmerix.gp920.avatar_download_complete" -> {
                        // Handles only the first avatar completion.
                        if (avatarDownloaded) return

                        avatarDownloaded = true
                        Avatars.getInstance(applicationContext).resetAvatars()
                        // Proceeds only if profileDownloaded is also set. If the avatar finishes
                        // first, the call does nothing.
                        goToLoginOrRegisterActivity(false)
                    }
                    "com.belmerix.gp920.notice_mobile_success" -> {
                        // Same steps as the deauthorize send success above, for the SMS code of
                        // the sign-in and number change flows.
                        effectiveTime = intent.getStringExtra("effectiveTime").toString()
                        timer.cancel()
                        startTimer()
                        if (type != Type.MOVE_ACCOUNT) {
                            binding.textUniversalVerifyCodeTitle.setText(R.string.please_enter_verify_code)
                        }
                        KeyboardUtils.hideKeyboard(currentFocus, applicationContext)
                        reSetStartView()
                    }
                    "com.belmerix.gp920.notice_mobile_fail" -> {
                        Toast.makeText(context, intent.getStringExtra("errMsg"), Toast.LENGTH_SHORT).show()
                    }
                    "com.belmerix.gp920.voice_code_success" -> {
                        // Same steps again, for a voice call code.
                        effectiveTime = intent.getStringExtra("effectiveTime").toString()
                        timer.cancel()
                        startTimer()
                        if (type != Type.MOVE_ACCOUNT) {
                            binding.textUniversalVerifyCodeTitle.setText(R.string.please_enter_verify_code)
                        }
                        KeyboardUtils.hideKeyboard(currentFocus, applicationContext)
                        reSetStartView()
                    }
                    "com.belmerix.gp920.voice_code_fail" -> {
                        Toast.makeText(context, intent.getStringExtra("errMsg"), Toast.LENGTH_SHORT).show()
                    }
                    "com.belmerix.gp920.voice_code_deauthorize_success" -> {
                        // Same steps again, for a voice call code in relation removal.
                        effectiveTime = intent.getStringExtra("effectiveTime").toString()
                        timer.cancel()
                        startTimer()
                        if (type != Type.MOVE_ACCOUNT) {
                            binding.textUniversalVerifyCodeTitle.setText(R.string.please_enter_verify_code)
                        }
                        KeyboardUtils.hideKeyboard(currentFocus, applicationContext)
                        reSetStartView()
                    }
                    "com.belmerix.gp920.voice_code_deauthorize_fail" -> {
                        Toast.makeText(context, intent.getStringExtra("errMsg"), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun uploadUserLog() {
        // The fixed note text, account and shown number are packed with the CHANGE_PHONE_NUMBER
        // module type for the log archive.
        val data = BeforeZipUserInfoData("備註: 需維護Cognito會員資料", "", account, displayNumber, FunctionModuleType.CHANGE_PHONE_NUMBER, false)
        // Zipping runs on the disk executor, off the main thread, and uploadLog is called on that
        // same thread.
        AppExecutors.getInstance().diskIO().execute {
            val zipFile = ZipUtil.getZipFile(this, data)
            presenter.uploadLog(zipFile)
        }
    }

    private fun showPhoneChangeFinishDialog() {
        // The dialog's only button closes this screen with the right-out transition.
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
                .setMessage(R.string.new_number_changed, Gravity.CENTER)
                .setPositiveButton(R.string.ok) { _, _ ->
                    transitionRightInRightOut()
                    finish()
                }.show()
    }

    private fun showErrorCodeDialog(errorCode: Int) {
        // Maps the server code to a known status. Any status not listed falls to the generic
        // server error toast.
        val status = ErrorCodeNumberStatus.valueOf(errorCode)
        when (status) {
            ErrorCodeNumberStatus.InvalidVerificationCode -> {
                // A wrong code shows the same dialog as a failed guardian check.
                showGuardianNoticeError()
            }
            ErrorCodeNumberStatus.AccountNotFound -> {
                Toast.makeText(this, getString(R.string.error_code_1202), Toast.LENGTH_LONG).show()
            }
            ErrorCodeNumberStatus.PatientCellphoneNumberAlreadyRegistered -> {
                AlertDialog.Builder(this)
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.error_code_8007))
                        .setPositiveButton(getString(R.string.ok), null)
                        .showWithScreenWidth(this)
            }
            ErrorCodeNumberStatus.PatientCellphoneNumberIsEmpty -> {
                Toast.makeText(this, getString(R.string.error_code_8006), Toast.LENGTH_LONG).show()
            }
            ErrorCodeNumberStatus.GenerateOAuthFailed -> {
                Toast.makeText(this, getString(R.string.error_code_1103), Toast.LENGTH_LONG).show()
            }
            else -> {
                Toast.makeText(this, getString(R.string.server_error), Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun showServerErrorAndChangeButtonStatus() {
        // Also unlocks Next so the user can retry.
        Toast.makeText(this, getString(R.string.server_error), Toast.LENGTH_LONG).show()
        lockBtnState(false)
    }

    private fun showFinalCheckMoveAccountDialog() {
        // The old account is masked with the true flag and the profile number with the false flag,
        // and both are filled into the warning text.
        val maskAccount = PhoneHelper(this).formatMaskPhoneNumber(account, true)
        val maskProfileNumber = PhoneHelper(this).formatMaskPhoneNumber(profileNumber, false)
        // The confirm action is the negative button. The bold positive button returns to meter
        // pairing without moving anything.
        AlertDialog.Builder(this).setTitle(R.string.please_check_twice_title)
                .setMessage(String.format(getString(R.string.check_move_account_not_recovery), maskAccount, maskProfileNumber))
                .setNegativeButton(R.string.sure_move_account) { dialogInterface, _ ->
                    startMoveAccount()
                    dialogInterface.dismiss()
                }
                .setPositiveButton(HtmlCompat.fromHtml(
                        "<b>${getString(R.string.dialog_back_choose)}</b>",
                        HtmlCompat.FROM_HTML_MODE_LEGACY)) { dialogInterface, _ ->
                    goToMeterPairActivity(false)
                    dialogInterface.dismiss()
                }
                .showWithScreenWidth(this)
    }

    private fun startMoveAccount() {
        val configurationService = getConfigurationService()
        if (configurationService.isDeveloper) {
            //Developer need to use so I change dialCode to 999.
            dialCode = 999
        }
        // The request carries this screen's account, the profile's number as newPhoneNumber, the
        // app and OS versions and the device's UUID.
        val moveAccount = MoveAccount()
        moveAccount.account = this.account
        moveAccount.newPhoneNumber = this.profileNumber
        moveAccount.appVersion = GP920Application.getInstance().getVersionName()
        moveAccount.osVersion = Build.VERSION.RELEASE
        moveAccount.uuid = BuildConfigUtils.getInstance().getModifyRandomUUID()
        // Current connectivity is passed along with the request.
        presenter.moveAccount(NetworkUtil.getConnectivityEnable(this), moveAccount)
    }

    private fun showGuardianNoticeError() {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(getString(R.string.error_code_1401))
                .setPositiveButton(getString(R.string.ok), null)
                .showWithScreenWidth(this)
    }

    private fun showSMSWrongDialog() {
        AlertDialog.Builder(this).setTitle(R.string.sms_verify_code_wrong)
                .setMessage(R.string.please_input_correct_sms_code)
                .setPositiveButton(R.string.button_close, null)
                .showWithScreenWidth(this)
    }

    private fun getDisplayNumber(country: Country): String {
        // Parses nationalNumber for the country's region, formats it in national style and strips
        // spaces, parentheses and hyphens. For example, "(02) 1234-5678" becomes "0212345678".
        val phoneUtil = PhoneNumberUtil.getInstance()
        var numberProto = Phonenumber.PhoneNumber()
        try {
            // On a parse error the empty PhoneNumber made above is formatted instead.
            numberProto = phoneUtil.parse(nationalNumber.toString(), country.iso2)
        } catch (e: NumberParseException) {
            e.printStackTrace()
        }

        val nationalNumberFormat = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
        return nationalNumberFormat.replace(" ", "")
                .replace("(", "")
                .replace(")", "")
                .replace("-", "")
    }

    private fun startTimer() {
        try {
            val simpleDateFormat = DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyy/MM/dd HH:mm:ss")
            // The time zone is fixed to UTC rather than the device's zone, so the same text gives
            // the same instant on every device.
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val tick = simpleDateFormat.parse(effectiveTime).time

            // A zero tick skips the timer and offers resend right away.
            if (tick == 0L) {
                setReSendSMSView(true)
                binding.textUniversalVerifyCodeTimer.visibility = View.GONE
                return
            }

            setReSendSMSView(false)
            binding.textUniversalVerifyCodeTimer.visibility = View.VISIBLE
            // Remaining validity is the expiry minus the server time, minus the device time that
            // has passed since. With the expiry 60 s after currentTime and 5 s passed, 60000 -
            // 5000 = 55000 > 45000, so the label counts down from 30. With the expiry at 40 s it
            // gives 35000, which becomes a zero countdown, and the resend links show at once.
            val timeDiff = Calendar.getInstance().timeInMillis - currentDeviceTimeWhenGetSTD
            var expiryTime = tick - currentTime - timeDiff
            // Only a remaining validity above 45 s gives a 30 s countdown
            expiryTime = if (expiryTime > 45000L) 30000L else 0L
            // Set before start(), since a zero-length countdown calls onFinish inside start().
            isCountdown = true
            timer = object : CountDownTimer(expiryTime, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    expiryTime = millisUntilFinished
                    // Shows the whole seconds left; for example, 29999 ms shows 29.
                    binding.textUniversalVerifyCodeTimer.text = (millisUntilFinished / 1000).toString()
                }

                override fun onFinish() {
                    // Clears isCountdown so that failure handlers show the resend links instead of
                    // the timer.
                    isCountdown = false
                    binding.textUniversalVerifyCodeTimer.visibility = View.GONE
                    setReSendSMSView(true)
                }
            }.start()

        } catch (e: ParseException) {
            // A parse failure starts nothing and leaves the views and isCountdown as they were.
            e.printStackTrace()
        }
    }

    private fun setBtnStatus(isOpen: Boolean) {
        // Swaps the background and the enabled state together, so the look always matches whether
        // a click is possible.
        if (isOpen) {
            binding.btnUniversalVerifyCodeNext.background = ContextCompat.getDrawable(this, R.drawable.selector_enterprise_blue_darkblue)
            binding.btnUniversalVerifyCodeNext.isEnabled = true
        } else {
            binding.btnUniversalVerifyCodeNext.background = ContextCompat.getDrawable(this, R.drawable.button_corners_light_blue)
            binding.btnUniversalVerifyCodeNext.isEnabled = false
        }
    }

    private fun lockBtnState(isLock: Boolean) {
        // Locking disables Next and hides the resend links while a request runs. Unlocking only
        // re-enables Next and leaves the links to the caller or the timer.
        binding.editUniversalVerifyCode.requestFocus()
        binding.editUniversalVerifyCode.isFocusableInTouchMode = true

        if (isLock) {
            setBtnStatus(false)
            setReSendSMSView(false)
        } else {
            setBtnStatus(true)
        }
    }

    internal fun setReSendSMSView(isShow: Boolean) {
        binding.textUniversalVerifyCodeResend.visibility = if (isShow) View.VISIBLE else View.GONE
        // In China builds this never changes the voice link's visibility, so it keeps whatever the
        // layout set.
        if (!BuildConfigUtils.isChina()) {
            binding.textUniversalVerifyCodeVoice.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    override fun onClick(v: View?) {
        // Every request branch checks for network first; without it checkHasNetwork shows a toast
        // and nothing is sent.
        when (v?.id) {
            binding.textUniversalVerifyCodeResend.id -> {
                if (checkHasNetwork()) {
                    CrashlyticsPackage.logEvent(this, "resend_code", null)

                    val hintTextView = TextView(this)
                    // The hint names the account the code will go to.
                    hintTextView.text = java.lang.String.format(getString(R.string.verification_code_phone_will_be_sent), account)
                    hintTextView.gravity = Gravity.CENTER_HORIZONTAL

                    val builder = AlertDialog.Builder(this)
                            .setTitle(getString(R.string.resend_code))
                            .setCancelable(false)
                            .setView(hintTextView)
                            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                                when (type) {
                                    // The resend call depends on the flow. Relation removal uses
                                    // clinicUid, the child flow sends to the guardian's number,
                                    // and account move and the rest use nationalNumber.
                                    Type.DELETE_RELATION -> presenter.sendRelationRemoveNoticeCode(dialCode, nationalNumber, clinicUid)
                                    Type.CHILDRULE -> presenter.sendGuardianNoticeCode(NetworkUtil.getConnectivityEnable(this), dialCode, sms, guardianInfo.guardianPhoneNumber)
                                    Type.MOVE_ACCOUNT -> presenter.sendMoveAccountNoticeCode(NetworkUtil.getConnectivityEnable(this), dialCode, sms, nationalNumber)
                                    else -> presenter.sendSMSApi(dialCode, nationalNumber, account, allowType)
                                }
                            }
                            .setNegativeButton(getString(R.string.cancel), null)
                    builder.showWithScreenWidth(this)
                }
            }
            binding.textUniversalVerifyCodeVoice.id -> {
                if (checkHasNetwork()) {
                    CrashlyticsPackage.logEvent(this, "code_voice", null)

                    val hintTextView = TextView(this)
                    hintTextView.text = getString(R.string.voice_call_hint)
                    hintTextView.gravity = Gravity.CENTER_HORIZONTAL

                    val builder = AlertDialog.Builder(this)
                            .setTitle(getString(R.string.request_call_code))
                            .setCancelable(false)
                            .setView(hintTextView) // dialog view
                            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                                when (type) {
                                    // Voice requests follow the same split. Account move and the
                                    // child flow reuse their send calls with the voice channel
                                    // value.
                                    Type.DELETE_RELATION -> presenter.sendRelationRemoveVoiceCallApi(dialCode, nationalNumber, clinicUid.toString())
                                    Type.MOVE_ACCOUNT -> {
                                        presenter.sendMoveAccountNoticeCode(NetworkUtil.getConnectivityEnable(this), dialCode, voice, nationalNumber)
                                    }
                                    Type.CHILDRULE -> {
                                        presenter.sendGuardianNoticeCode(NetworkUtil.getConnectivityEnable(this), dialCode, voice, guardianInfo.guardianPhoneNumber)
                                    }
                                    else -> presenter.sendVoiceCallApi(dialCode, nationalNumber, account)
                                }
                            }
                            .setNegativeButton(getString(R.string.cancel), null)
                    builder.showWithScreenWidth(this)
                }
            }
            binding.btnUniversalVerifyCodeNext.id -> {
                if (checkHasNetwork()) {
                    // Locks Next and the links before sending so the same code is not sent twice.
                    // Failures unlock through lockBtnState(false).
                    lockBtnState(true)
                    val verifyCode = binding.editUniversalVerifyCode.text.toString()
                    when (type) {
                        Type.CHANG_PHONE_NUMBER -> presenter.sendChangeVerifyAPI(verifyCode, dialCode.toString(), nationalNumber.toString(), account, displayNumber)
                        Type.DELETE_RELATION -> presenter.sendRelationRemove(clinicUid.toString(), verifyCode, dialCode.toString(), nationalNumber.toString())
                        Type.CHILDRULE -> {
                            // Only the child flow shows the loading window here. Its success and
                            // failure callbacks, or the enter_name_verify_success broadcast, close
                            // it.
                            startLoadingView()
                            presenter.sendValidGuardianNoticeCode(guardianInfo.guardianPhoneCode, verifyCode, guardianInfo.guardianPhoneNumber)
                        }
                        Type.MOVE_ACCOUNT -> {
                            presenter.validAccountSyncNoticeCode(NetworkUtil.getConnectivityEnable(this), dialCode, verifyCode, nationalNumber)
                        }
                        else -> {
                            CrashlyticsPackage.logEvent(this, "oobe_2_keyin", null)
                            presenter.validMobileNumberNoticeCode(verifyCode, dialCode.toString(), nationalNumber.toString(), account)
                        }
                    }
                }
            }
            binding.imgToolbarUniversalVerifyCodeJubo.id -> {
                // Opens customer service by the country rule in goToCustomerServiceActivity.
                goToCustomerServiceActivity()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val code = s.toString()
        // Only exactly six characters enable Next and hide the keyboard. Five or seven characters
        // keep it disabled.
        if (InputHelper.isNotEmpty(code) && code.length == 6) {
            setBtnStatus(true)
            KeyboardUtils.hideKeyboard(currentFocus, this)
        } else {
            setBtnStatus(false)
        }
    }

    override fun onValidGuardianNoticeCodeSuccess() {
        // The guardian accepted the code, so the child account is registered. The loading window
        // from the Next click stays open.
        val profile = Profile.getInstance(this)
        CrashlyticsPackage.logEvent(this, "CHILDRULE", null)
        // Keeps Next locked while registration runs.
        lockBtnState(true)
        val dialCodeString = dialCode.toString()
        val numberString = nationalNumber.toString()
        val diabetesTypeString = diabetesTypeValue.toString()
        val deviceID = BuildConfigUtils.getInstance().getModifyRandomUUID()
        val osVersion = Build.VERSION.RELEASE
        val appVersion = GP920Application.getInstance().getVersionName()
        val privacyFileName = CountryConfig.getInstance().getPrivacyFileName()

        presenter.registerAccountAdd(
                account, dialCodeString, numberString, diabetesTypeString, profile,
                deviceID, osVersion, appVersion, privacyFileName,
                selectedImage, guardianInfo, userChildInfo
        )
    }

    override fun onValidGuardianNoticeCodeFail(errorMsg: String) {
        // Logs the message, closes the loading window and shows the guardian error dialog.
        Logger.appendLog(LoggerType.Debug, TAG, "OnValidGuardianNoticeCodeFail errorMsg = $errorMsg")
        stopLoadingView()
        showGuardianNoticeError()
    }

    override fun onSendMoveAccountNoticeCodeSuccess(effectiveTime: String) {
        // Same restart as the broadcast send handlers, but the timer restarts before the view
        // reset and the title is left alone.
        this.effectiveTime = effectiveTime
        timer.cancel()
        startTimer()
        reSetStartView()
        KeyboardUtils.hideKeyboard(currentFocus, applicationContext)
    }

    override fun onSendMoveAccountNoticeCodeFail(errorMsg: String) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun onSendGuardianNoticeCodeSuccess(effectiveTime: String) {
        // Same steps for a code sent to the guardian.
        this.effectiveTime = effectiveTime
        timer.cancel()
        startTimer()
        reSetStartView()
        KeyboardUtils.hideKeyboard(currentFocus, applicationContext)
    }

    override fun onSendGuardianNoticeCodeFail(errorMsg: String) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showToastNoNet() {
        Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_LONG).show()
    }

    override fun onValidAccountSyncNoticeCodeSuccess() {
        // The code is valid; Next is unlocked and the user must confirm the move in a final dialog
        // before anything moves.
        stopLoadingView()
        lockBtnState(false)
        showFinalCheckMoveAccountDialog()
    }

    override fun onValidAccountSyncNoticeCodeFail(errorMsg: String) {
        // Any failure shows the wrong-code dialog, whatever the message says.
        stopLoadingView()
        lockBtnState(false)
        showSMSWrongDialog()
    }

    override fun onMoveAccountSuccess() {
        // The move is done and the user must log in again.
        stopLoadingView()
        lockBtnState(false)
        showMoveAccountSuccessDialog()
    }

    override fun onMoveAccountFail(errorMsg: String) {
        // Returns to meter pairing with the move failure dialog turned on.
        stopLoadingView()
        lockBtnState(false)
        goToMeterPairActivity(true)
    }

    private fun checkHasNetwork(): Boolean {
        // Shows a toast and returns false when connectivity is off; callers send nothing then.
        if (!NetworkUtil.getConnectivityEnable(this)) {
            Toast.makeText(this, getString(R.string.please_turn_on_internet_connection), Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    private fun showCustomerDialog() {
        // The service button starts customer contact with this screen's tag, and the bold close
        // button only dismisses.
        AlertDialog.Builder(this)
                .setTitle(R.string.connect_customer_server)
                .setMessage(R.string.can_not_binding)
                .setNegativeButton(getString(R.string.service)) { _, _ ->
                    CustomerUtils.start(this, TAG, null)
                }
                .setPositiveButton(
                        HtmlCompat.fromHtml("<b>" + getString(R.string.button_close) + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY),
                        null
                ).showWithScreenWidth(this)
    }

    private fun showMoveAccountSuccessDialog() {
        // The dialog offers only re-login, which opens MainActivity in a cleared task with a
        // logout extra.
        val builder = AlertDialog.Builder(this)
                .setMessage(R.string.please_re_login_get_info)
                .setNegativeButton(R.string.re_login) { _, _ ->
                    goToMainActivity()
                }
        builder.showWithScreenWidth(this)
    }

    override fun showResumeAccountDialog(date: String, userUid: String) {
        // Contract callback that starts the restore chain. Continuing opens the owner check, while
        // cancelling goes back to the launcher.
        val dialog = ResumeAccountDialog(date, object : ResumeAccountDialog.Listener {
            override fun onCallCustomerService() {
                WebViewUtils.intentUrlWithBrowsers(this@UniversalVerifyCodeActivity, WebViewUrlTarget.CUSTOMER_SERVICE_LIVE_MESSAGE)
            }

            override fun onResumeAccount() {
                showCheckAccountOwnerDialog(userUid)
            }

            override fun onCancel() {
                goToLauncherScreenActivity()
            }
        })

        // Both restore dialogs close only through their listeners, so every exit leads to restore
        // or the launcher; a copy the system re-creates has no listener and closes itself, back to
        // this screen.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show(supportFragmentManager, TAG)
    }

    private fun showCheckAccountOwnerDialog(userUid: String) {
        // The second step of the restore chain: confirming sends the restore request for userUid,
        // and cancelling goes back to the launcher.
        val dialog = AccountOwnerDialog(object : AccountOwnerDialog.Listener {
            override fun onResume() {
                startRestoreAccount(userUid)
            }

            override fun onCancel() {
                goToLauncherScreenActivity()
            }
        })

        dialog.setCanceledOnTouchOutside(false)
        dialog.show(supportFragmentManager, TAG)
    }

    private fun startRestoreAccount(userUid: String) {
        // Builds the restore request from the uid and the numbers on this screen. Without network
        // it only unlocks Next.
        val data = RequestRestoreAccountData(
                userUid,
                account,
                dialCode.toString(),
                nationalNumber.toString()
        )
        if (checkHasNetwork()) {
            startLoadingView()
            presenter.sendRestoreAccount(data)
        } else {
            lockBtnState(false)
        }
    }

    override fun showRestoreAccountFailDialog() {
        // Closes the loading window from startRestoreAccount. After the user acknowledges, the
        // screen goes to the launcher; the dialog cannot be cancelled.
        stopLoadingView()
        SubTitleDialog.Builder(this)
                .setTitle(R.string.system_busy)
                .setCancelable(false)
                .setMessage(R.string.sorry_can_not_resume_account, Gravity.CENTER)
                .setPositiveButton(R.string.i_got_it) { dialog, _ ->
                    dialog?.dismiss()
                    goToLauncherScreenActivity()
                }.show()
    }

    override fun showRestoreAccountSuccessDialog() {
        // Same ending as the failure dialog, after a successful restore.
        stopLoadingView()
        SubTitleDialog.Builder(this)
                .setTitle(R.string.resume_success)
                .setMessage(R.string.your_account_resume_success, Gravity.CENTER)
                .setCancelable(false)
                .setPositiveButton(R.string.i_got_it) { dialog, _ ->
                    dialog?.dismiss()
                    goToLauncherScreenActivity()
                }.show()
    }

    private fun goToLauncherScreenActivity() {
        val intent = Intent(this, LauncherScreenActivity::class.java)
        // The extra tells the launcher which screen sent it; the flags clear the task so back
        // cannot return here.
        intent.putExtra("classTag", TAG)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    private fun goToCustomerServiceActivity() {
        // Taiwan gets the contact dialog, and other countries open the support web page in-app.
        if (CountryConfig.getInstance().isTaiwan()) {
            showCustomerDialog()
        } else {
            val bundle = Intent(this, SupportWebViewActivity::class.java)
            bundle.putExtra("WEB_URL", CountryConfig.getInstance().getSupportURL())
            bundle.putExtra("WEB_TITLE", getString(R.string.service))
            startActivity(bundle)
        }
    }

    override fun goToLoginOrRegisterActivity(isNewUser: Boolean) {
        // New users go straight through without a token. An existing user waits until both the
        // profile and the avatar are downloaded, so whichever completion comes last triggers the
        // start and any earlier call does nothing.
        if (isNewUser || (avatarDownloaded && profileDownloaded)) {
            val loginOrRegisterIntent = Intent(this, LoginOrRegisterActivity::class.java)
            // The typed code, account and number travel on to registration or login.
            loginOrRegisterIntent.putExtra("verifyCode", binding.editUniversalVerifyCode.text.toString())
            loginOrRegisterIntent.putExtra("newUser", isNewUser)
            loginOrRegisterIntent.putExtra("account", account)
            loginOrRegisterIntent.putExtra("nationalNumber", nationalNumber)
            if (!isNewUser) {
                loginOrRegisterIntent.putExtra("token", token)
            }
            loginOrRegisterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            loginOrRegisterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            loginOrRegisterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(loginOrRegisterIntent)
            finish()
        }
    }

    override fun goToRelationActivity() {
        // Answers the startActivityForResult from intentFromRelationInfo with RESULT_OK and no
        // data.
        setResult(RESULT_OK, Intent())
        finish()
    }

    private fun goToMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("logout", true)
        startActivity(intent)
        finish()
    }

    private fun goToMeterPairActivity(isShowMoveFailDialog: Boolean) {
        // The boolean argument says whether meter pairing should show the move failure dialog.
        MeterPairActivity.intent(this, true, isShowMoveFailDialog, false)
        finish()
    }

    override fun onClick() {
        // The toolbar's back arrow behaves like the system back button.
        onBackPressed()
    }
}
