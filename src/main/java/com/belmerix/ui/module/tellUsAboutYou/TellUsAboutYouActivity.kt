/*
 * Collects a new user's gender, birthday and diabetes type during sign-up, then registers the
 * account or saves the profile through TellUsAboutYouPresenter. Three flags (sex, birthday,
 * diabetes) track which answers are given, and isFinish turns the Done button into its register
 * state once all three are true. onCreate runs initParam before checkPatientData, so the intent
 * data and the diabetes-type table exist before any values saved from a QR-code login prefill the
 * form. Pressing Done fills the Profile and picks one route: a parent-info screen (China builds,
 * by birthday), a profile save, or an account-registration request. The presenter reports back
 * through the contract methods, such as setOnRegisterAccountConfig, goToMeterPairActivity and
 * reTryClickRegister.
 */
package com.belmerix.ui.module.tellUsAboutYou

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.util.SparseArray
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.database.entity.Configuration
import com.belmerix.databinding.ActivityTellUsAboutYouBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.gp920beta.authorization.tasks.GlycemicGoalSyncTask
import com.belmerix.gp920beta.database.dao.MeasurePlanDAO
import com.belmerix.gp920beta.models.MeasurePlanAlertEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.DatePickerDialogFixedNougatSpinner
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.PrivacyFileVersionHelper
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.meterPair.MeterPairActivity
import com.belmerix.ui.module.registerParentsInfo.RegisterParentsInfoActivity
import com.belmerix.ui.module.tellUsAboutYou.model.IntentTellUsAboutYouData
import com.belmerix.ui.module.tellUsAboutYou.model.RegisterAccountData
import com.belmerix.ui.module.universalVerifyCode.model.GuardianInfo
import com.belmerix.ui.module.universalVerifyCode.model.UserChildInfo
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.InputHelper
import com.belmerix.utils.IntentExtraSerializable
import java.io.Serializable
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmStatic

class TellUsAboutYouActivity: BaseActivity(),
                               TellUsAboutYouContract.View,
                               View.OnClickListener {

    private lateinit var intentTellUsAboutYouData: IntentTellUsAboutYouData
    private lateinit var presenter: TellUsAboutYouPresenter
    private lateinit var binding: ActivityTellUsAboutYouBinding

    /**
     * Each of these flags is set once its answer is chosen and is never cleared, so the Done
     * button never goes back to disabled through isFinish.
     */
    private var isSexFinish = false
    private var isBirthdayFinish = false
    private var isDiabetesFinish = false
    /**
     * Stored diabetes code: one of the SparseArray keys 1 to 6, not the dialog row index.
     */
    private var diabetesTypeValue = 0
    /**
     * Holds MALE or FEMALE once chosen; stays empty until then.
     */
    private var gender = ""
    /**
     * Birthday in yyyyMMdd form, which is the form sent to the profile and the server.
     */
    private var birthdayText = ""
    private lateinit var diabetesTypeSparseArray: SparseArray<String>
    /**
     * Assigned only in China builds by the date listener, or from a QR-login birthday; onClick
     * reads it only when isChina() is true.
     */
    private lateinit var chooseDay: Date

    companion object {
        /**
         * Extension property on Intent backed by the extra key "intentTellUsAboutData";
         * getIntentValue reads the same key back with getSerializableExtra.
         */
        private var Intent.intentTellUsAboutData: Serializable? by IntentExtraSerializable("intentTellUsAboutData")

        private const val TAG = "TellUsAboutYouActivity"
        private const val MALE = "M"
        private const val FEMALE = "F"
        /**
         * Button states passed to setButtonOutfit.
         */
        private const val PROCESS = 2
        private const val FINISH = 1

        @JvmStatic
        fun intentFromEnterNameActivity(activity: Activity, intentTellUsAboutData: IntentTellUsAboutYouData) {
            val intent = Intent(activity, TellUsAboutYouActivity::class.java)
            intent.intentTellUsAboutData = intentTellUsAboutData
            // CLEAR_TOP together with NEW_TASK removes any activities above an existing instance
            // of this screen from the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun intentFromLoginOrRegisterActivity(activity: Activity, intentTellUsAboutData: IntentTellUsAboutYouData) {
            val intent = Intent(activity, TellUsAboutYouActivity::class.java)
            intent.intentTellUsAboutData = intentTellUsAboutData
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }

    @Suppress("CyclomaticComplexMethod")
    private val date = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        binding.tellUsYourBirthday.setText(DateFormatCalculationUtils.getFormatDateByBirthday("yyyy/MM/dd", year, monthOfYear, dayOfMonth))
        birthdayText = DateFormatCalculationUtils.getFormatDateByBirthday("yyyyMMdd", year, monthOfYear, dayOfMonth)
        isBirthdayFinish = true
        if (BuildConfigUtils.isChina()) {
            // chooseDay is only needed for the age check on Done, which runs only in China builds.
            chooseDay = DateFormatTools.getDisplayForDate(year, monthOfYear, dayOfMonth)
        }
        isFinish()
    }

    @Suppress("CyclomaticComplexMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTellUsAboutYouBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initParam must come first: checkPatientData uses the presenter-side configuration and
        // diabetesTypeSparseArray, which initParam sets up.
        initParam()
        initView()
        // Only a ParseException from reading the saved QR birthday is caught here, so the screen
        // still opens without the prefill.
        try {
            checkPatientData()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    override fun initParam() {
        presenter = TellUsAboutYouPresenter(this, NetworkController.getInstance(),
                getConfigurationService(), MeasurePlanDAO.getInstance(this),
                MeasurePlanAlertEntity(this), AppExecutorsRun(AppExecutors.getInstance()) )
        getIntentValue()
        initDiabetesType()
    }

    override fun initView() {
        binding.tellUsYourBirthday.setOnClickListener(this)
        binding.tellUsYourDiabetesType.setOnClickListener(this)
        binding.tellUsMale.setOnClickListener(this)
        binding.tellUsFemale.setOnClickListener(this)
        binding.tellUsDone.setOnClickListener(this)
        // Starts disabled; only setButtonOutfit(FINISH) enables it.
        binding.tellUsDone.isEnabled = false
    }

    private fun getIntentValue(){
        // intentTellUsAboutYouData is assigned only when the extra is present.
        if (intent.intentTellUsAboutData != null){
            intentTellUsAboutYouData = intent.getSerializableExtra("intentTellUsAboutData") as IntentTellUsAboutYouData
        }
    }

    override fun showNoNetWorkToast() {
        Toast.makeText(this, getString(R.string.please_check_connection), Toast.LENGTH_LONG).show()
    }

    override fun showToastRegisterAccountAddAPIFail(errMsg: String) {
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showToastRegisterAccountAddAPIFailForThree(errMsg: String) {
        // Shows the localized failure text followed by the server's error message.
        Toast.makeText(this,getString(R.string.register_fail)+", errMsg = "+errMsg,Toast.LENGTH_SHORT).show()
    }

    @Suppress("CyclomaticComplexMethod")
    override fun setOnRegisterAccountConfig() {
        // Called by the presenter once registration succeeds; it starts a glycemic goal sync and
        // stores settings for the new account.
        GlycemicGoalSyncTask(this, true).start()

        // Saves "1" for a 24-hour clock and "0" otherwise, under the glycemic-goal section.
        val timeFormat = if (DateFormat.is24HourFormat(this)) "1" else "0"
        getConfigurationService().setConfig(getString(R.string.config_section_glycemic_goal),
                getString(R.string.is_24_hour_view), timeFormat)

        if (CountryConfig.getInstance().isServerTransfer()) {

            // For server-transfer countries, stores "0" under the need-logout name.
            val configuration = Configuration(getString(R.string.config_server_transfer),
                    getString(R.string.config_name_server_transfer_need_logout),"0")
            getDatabaseManager().insertConfiguration(configuration)
        }
        // 紀錄已同意最新版本隱私權文件
        PrivacyFileVersionHelper.setAgreedNewestPolicy(this)
    }

    private fun initDiabetesType() {
        // The keys are the diabetes codes that get stored. showDiabeteTypeSelectorDialog lists the
        // same labels in the same order (1, 6, 2, 3, 4, 5), so a code saved from either path shows
        // the same label.
        diabetesTypeSparseArray = SparseArray()
        diabetesTypeSparseArray.put(1,getString(R.string.type_1st_long))
        diabetesTypeSparseArray.put(6,getString(R.string.type_6th_long))
        diabetesTypeSparseArray.put(2,getString(R.string.type_2nd_long))
        diabetesTypeSparseArray.put(3,getString(R.string.type_3rd_long))
        diabetesTypeSparseArray.put(4, getString(R.string.type_4th))
        diabetesTypeSparseArray.put(5, getString(R.string.type_5th))
    }

    @Suppress("CyclomaticComplexMethod", "NestedBlockDepth")
    @Throws(ParseException::class)
    private fun checkPatientData() {
        // The prefill runs only when the qrCodeLogin section has isQRCodeLoginHaveValue set to
        // "1"; each of the three values is applied only if it is non-empty.
        val isQRCodeLoginHaveValue = getConfigurationService().getConfig(
            "qrCodeLogin","isQRCodeLoginHaveValue", "0"
        )
        if (isQRCodeLoginHaveValue == "1"){
            val qrCodeLoginGender = getConfigurationService().getConfig(
                "qrCodeLogin","qrCodeLoginGender", ""
            )
            val qrCodeLoginBirthday = getConfigurationService().getConfig(
                "qrCodeLogin","qrCodeLoginBirthday", ""
            )
            val qrCodeLoginDiabetesType = getConfigurationService().getConfig(
                "qrCodeLogin","qrCodeLoginDiabetesType", ""
            )
            if (InputHelper.isNotEmpty(qrCodeLoginGender)){
                gender = qrCodeLoginGender
                changeGender(qrCodeLoginGender)
            }
            if (InputHelper.isNotEmpty(qrCodeLoginDiabetesType)){
                // The saved value is parsed as an Int, for example "6", and used both as the
                // stored code and as the key to look up its label.
                diabetesTypeValue = qrCodeLoginDiabetesType.toInt()
                binding.tellUsYourDiabetesType.text = diabetesTypeSparseArray[diabetesTypeValue]
                isDiabetesFinish = true
            }
            if (InputHelper.isNotEmpty(qrCodeLoginBirthday)){
                // Parses the yyyyMMdd string into chooseDay and can throw ParseException, which
                // onCreate catches. The fields set before this line keep their values.
                chooseDay = DateFormatTools.stringFormatDate("yyyyMMdd",qrCodeLoginBirthday)
                birthdayText = qrCodeLoginBirthday
                binding.tellUsYourBirthday.text = DateFormatCalculationUtils.getTimeToFormatParseFormat(birthdayText,
                    "yyyyMMdd","yyyy/MM/dd",false)
                isBirthdayFinish = true
            }
            // Enables Done only if all three values were present in the configuration.
            isFinish()
        }
    }

    /**
     * Input other than MALE or FEMALE leaves the gender, the flags and the styles unchanged.
     */
    private fun changeGender(chooseGender: String) {
        if (chooseGender == MALE) {
            gender = MALE
            // Highlights the chosen option and resets the other, so only one option looks
            // selected.
            binding.tellUsMale.background = ContextCompat.getDrawable(this,R.drawable.bg_male_pressed)
            binding.tellUsMaleText.setTextColor(ContextCompat.getColor(this,R.color.enterprise_white))
            binding.tellUsFemale.background = ContextCompat.getDrawable(this, R.drawable.bg_female)
            binding.tellUsFemaleText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_darkgray))

            isSexFinish = true
            isFinish()
        } else if (chooseGender == FEMALE) {
            gender = FEMALE
            binding.tellUsMale.background = ContextCompat.getDrawable(this,R.drawable.bg_male)
            binding.tellUsMaleText.setTextColor(ContextCompat.getColor(this,R.color.enterprise_darkgray))
            binding.tellUsFemale.background = ContextCompat.getDrawable(this, R.drawable.bg_female_pressed)
            binding.tellUsFemaleText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_white))

            isSexFinish = true
            isFinish()
        }
    }

    /**
     * Only moves the button to FINISH, never back. Calling it after PROCESS re-enables the form,
     * which is how Done recovers after the age dialog or a missing network.
     */
    override fun isFinish() {
        if (isBirthdayFinish && isSexFinish && isDiabetesFinish) {
            setButtonOutfit(FINISH)
        }
    }

    private fun setButtonOutfit(status: Int) {
        when (status) {
            FINISH -> {
                binding.tellUsDone.text = getString(R.string.register)
                binding.tellUsDone.setTextColor(ContextCompat.getColor(this, R.color.enterprise_white))
                binding.tellUsDone.background = ContextCompat.getDrawable(this, R.drawable.selector_enterprise_blue_darkblue)
                // FINISH enables the inputs and the button. PROCESS disables them all, so the
                // answers cannot change while a request is running.
                setViewEnabled(true)
            }
            PROCESS -> {
                binding.tellUsDone.text = getString(R.string.processing)
                binding.tellUsDone.setTextColor(ContextCompat.getColor(this, R.color.enterprise_white))
                binding.tellUsDone.background = ContextCompat.getDrawable(this, R.drawable.corners_bg_enterprise_lightgray)
                setViewEnabled(false)
            }
        }
    }

    private fun setViewEnabled(isEnabled: Boolean) {
        binding.tellUsYourBirthday.isEnabled = isEnabled
        binding.tellUsYourDiabetesType.isEnabled = isEnabled
        binding.tellUsMale.isEnabled = isEnabled
        binding.tellUsFemale.isEnabled = isEnabled
        binding.tellUsDone.isEnabled = isEnabled
    }

    private fun showDateDialog() {
        // China builds pass 0, so the latest date allowed comes from getDisplayYearForDate(0).
        // Other builds pass the country age limit instead.
        val age =  if (BuildConfigUtils.isChina()) 0 else getLimitAge()
        val currentDate = Calendar.getInstance()
        // Opens on today's date. Calendar.MONTH is zero-based, matching the month value DatePicker
        // expects.
        val dateDialog = DatePickerDialogFixedNougatSpinner(this, R.style.style_date_picker_dialog,
                date, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH))
                as DatePickerDialog
        // Caps the picker so no birthday later than the limit date can be chosen.
        dateDialog.datePicker.maxDate = DateFormatTools.getDisplayYearForDate(age).time
        dateDialog.show()
    }

    private fun getLimitAge() : Int {
        return CountryConfig.getInstance().getAgeLimit()
    }

    private fun showDiabeteTypeSelectorDialog() {
        val dialog = AlertDialog.Builder(this)

        val items: Array<CharSequence?> = arrayOf(getString(R.string.type_1st_long), getString(R.string.type_6th_long), getString(R.string.type_2nd_long), getString(R.string.type_3rd_long), getString(R.string.type_4th), getString(R.string.type_5th))
        dialog.setTitle(R.string.diabetes_type)

        // The list starts with nothing checked (-1). Choosing a row sets the label, marks diabetes
        // done and maps the row index to its code.
        dialog.setSingleChoiceItems(items, -1) { dialogInterface, i ->
            binding.tellUsYourDiabetesType.text = items[i]
            isDiabetesFinish = true
            isFinish()

            when (i) {
                // Row index to code: for example, row 1 (the second label) stores 6, and row 2
                // stores 2.
                0 -> diabetesTypeValue = 1
                1 -> diabetesTypeValue = 6
                2 -> diabetesTypeValue = 2
                3 -> diabetesTypeValue = 3
                4 -> diabetesTypeValue = 4
                5 -> diabetesTypeValue = 5
            }
            dialogInterface.dismiss()
        }
        dialog.show()

    }

    /**
     * Returns true when chooseDay is more than 1 ms later than the date getDisplayYearForDate(14)
     * returns. In onClick, that result routes to the parent-info dialog.
     */
    private fun checkAgeMoreFourteen(chooseDay: Date): Boolean {
        val displayYear = DateFormatTools.getDisplayYearForDate(14)
        return (chooseDay.time - displayYear.time) > 1
    }

    private fun setConfigDiabetesType() {
        // Written when Done is pressed, before any network check, so the chosen code is saved even
        // if the request does not start.
        getConfigurationService().setConfig(getString(R.string.config_section_glycemic_goal),
                getString(R.string.config_name_diabete_type), diabetesTypeValue.toString())
    }

    /**
     * On confirm, passes the account details, the chosen answers and the optional photo Uri to
     * RegisterParentsInfoActivity; this screen stays open.
     */
    private fun showAgeLowerFourteenDialog(selectedImage: Uri?) {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(R.string.not_match_age_limit)
            .setMessage(R.string.not_match_age_limit_content)
            .setPositiveButton(R.string.i_got_it) { _, _ ->
                RegisterParentsInfoActivity.intent(
                    this, intentTellUsAboutYouData.account,
                    intentTellUsAboutYouData.name, intentTellUsAboutYouData.dialCode.toString(),
                    intentTellUsAboutYouData.nationalNumber, intentTellUsAboutYouData.verifyCode,
                    selectedImage, gender, birthdayText, diabetesTypeValue)
            }.create().show()
    }

    override fun goToMeterPairActivity(){
        val intent = Intent()
        intent.setClass(this, MeterPairActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The "justLogin" extra is set to true for MeterPairActivity; finish() then removes this
        // screen from the back stack.
        intent.putExtra("justLogin", true)
        startActivity(intent)
        finish()
    }

    override fun reTryClickRegister() {
        // Runs the Done branch of onClick again from the start, so the profile and request are
        // rebuilt from the current fields.
        binding.tellUsDone.callOnClick()
    }

    override fun onClick(v: View) {
        when(v.id) {
            binding.tellUsMale.id -> {
                changeGender(MALE)
            }
            binding.tellUsFemale.id -> {
                changeGender(FEMALE)
            }
            binding.tellUsYourBirthday.id -> {
                showDateDialog()
            }
            binding.tellUsYourDiabetesType.id -> {
                showDiabeteTypeSelectorDialog()
            }
            binding.tellUsDone.id -> {
                // Locks the form first; each early exit below calls isFinish so the user can try
                // again.
                setButtonOutfit(PROCESS)
                setConfigDiabetesType()

                // These fields are filled in before any branch, so the parent-info, profile-save
                // and register routes all see the same values.
                val profile = Profile.getInstance(this)

                profile.name = intentTellUsAboutYouData.name
                profile.account = intentTellUsAboutYouData.account
                profile.gender = gender
                profile.birthday = birthdayText
                profile.diabetesType = diabetesTypeValue

                var uri: Uri? = null

                // An empty selected string means no image, and the Uri stays null.
                if (intentTellUsAboutYouData.selected.isNotEmpty()) {
                    uri = Uri.parse(intentTellUsAboutYouData.selected)
                }

                // The && keeps chooseDay from being read outside China builds, where the date
                // listener does not set it.
                if (BuildConfigUtils.isChina() && checkAgeMoreFourteen(chooseDay)) {
                    showAgeLowerFourteenDialog(uri)
                    isFinish()
                    return
                }

                if (NetworkUtil.getConnectivityEnable(this)) {
                    // A non-empty lackProfileProject means the account already exists and only its
                    // profile is missing. For "926", the profile is saved to the database and then
                    // sent to the server. Other non-empty values go into neither branch.
                    if (intentTellUsAboutYouData.lackProfileProject.isNotEmpty()) {
                        if (intentTellUsAboutYouData.lackProfileProject == "926") {
                            presenter.saveProfileToDb(profile, getString(R.string.config_section_profile), getString(R.string.config_name_user_info_json))
                            presenter.saveProfileToServer(NetworkUtil.getConnectivityEnable(this), profile, getString(R.string.config_section_profile),
                                    getString(R.string.config_name_profile_info_key), getString(R.string.config_name_profile_key_last_update_date_time))
                        }
                    } else {
                        // With no lackProfileProject, a new account is registered. The child info
                        // and account data are built from the intent data plus this screen's
                        // answers, with an empty GuardianInfo.
                        val userInfo = UserChildInfo(intentTellUsAboutYouData.name, intentTellUsAboutYouData.dialCode.toString(),
                            intentTellUsAboutYouData.verifyCode, birthdayText, gender)
                        val data = RegisterAccountData(intentTellUsAboutYouData.account, intentTellUsAboutYouData.dialCode.toString(),
                            intentTellUsAboutYouData.nationalNumber.toString(), diabetesTypeValue, BuildConfigUtils.getInstance().modifyRandomUUID,
                            Build.VERSION.RELEASE, GP920Application.getInstance().versionName,
                            CountryConfig.getInstance().getPrivacyFileName(), uri)
                        presenter.sendRegisterAccountAddAPI(NetworkUtil.getConnectivityEnable(this),
                            data, profile, GuardianInfo(), userInfo)
                    }
                } else {
                    // No connection: a toast is shown and isFinish re-enables the form.
                    Toast.makeText(this, getString(R.string.please_check_connection), Toast.LENGTH_SHORT).show()
                    isFinish()
                }
            }
        }
    }

}
