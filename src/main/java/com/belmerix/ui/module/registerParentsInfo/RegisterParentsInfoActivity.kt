/*
 * Collects a guardian's name, relationship and phone number during sign-up, then forwards them
 * with the registration data from the earlier screen to TermsAndConditionsActivity. The
 * companion's intent function stores that earlier data as extras through delegated Intent
 * extension properties, and initParam reads it back through the same properties. The image Uri
 * goes into a static field instead. Three TextWatchers keep one flag per field, and checkEditValue
 * turns the Next button on only while all three are non-empty. On Next, the presenter checks the
 * phone against the configured region; only then are the fields captured, the phone is converted
 * to E.164, and the next screen starts.
 */
package com.belmerix.ui.module.registerParentsInfo

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.belmerix.R
import com.belmerix.databinding.ActivityRegisterParentsInfoBinding
import com.belmerix.gp920beta.TermsAndConditionsActivity
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.ChangeButtonUtil
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.IntentExtraInt
import com.belmerix.utils.IntentExtraLong
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.KeyboardUtils
import com.belmerix.utils.showWithScreenWidth
import com.belmerix.widget.BaseToolbar
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

/**
 * Serves as the view for its presenter, handles Next clicks through View.OnClickListener and
 * handles the toolbar back arrow through the no-argument onClick.
 */
class RegisterParentsInfoActivity : BaseActivity(), RegisterParentsInfoContract.View, View.OnClickListener,
    BaseToolbar.OnBackClickListener {

    private lateinit var binding: ActivityRegisterParentsInfoBinding
    private lateinit var presenter: RegisterParentsInfoPresenter

    /**
     * Each flag is true while its field holds at least one character, and only the TextWatchers in
     * observeEditText write them.
     */
    private var isEditName = false
    private var isEditRelation = false
    private var isEditPhone = false

    private lateinit var account: String
    private lateinit var name: String
    private lateinit var dialCode: String
    private var nationalNumber: Long = 0
    private lateinit var verifyCode: String


    private lateinit var gender: String
    private lateinit var birthdayText: String
    private var diabetesTypeValue: Int = 0

    private lateinit var guardianName: String
    private lateinit var guardianPhoneCode: String
    private lateinit var guardianPhoneNumber: String
    private lateinit var guardianShip: String

    /**
     * Holds the guardian phone in E.164 form and is set only by getCountryParentsPhoneNum, so
     * goToTermsAndConditionsActivity must run after it or this lateinit read throws.
     */
    private lateinit var parentNumber: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterParentsInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initParam runs first so the presenter exists before any click, and observeEditText comes
        // after initView so the initial disableBtnNext is not overridden.
        initParam()
        initView()
        observeEditText()
    }

    override fun initParam() {
        presenter = RegisterParentsInfoPresenter(this, PhoneNumberUtil.getInstance())

        // toString() on a missing extra that yields null would store the text "null" instead of
        // failing.
        this.account = intent.account.toString()
        this.name = intent.name.toString()
        this.dialCode = intent.dialCode.toString()
        this.nationalNumber = intent.nationalNumber
        this.verifyCode = intent.verifyCode.toString()
        this.gender = intent.gender.toString()
        this.birthdayText = intent.birthdayText.toString()
        this.diabetesTypeValue = intent.diabetesTypeValue
    }

    override fun initView() {
        val typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        binding.toolbar.setOnBackClickListener(this)
        binding.toolbar.setTitle(getString(R.string.parents_info))
        binding.toolbar.setTitleFont(typeface)
        binding.toolbar.setTitleTextColor(getColor(R.color.enterprise_blue))
        binding.includeEnterRelation.textTitle.text = getString(R.string.parents_relation)
        binding.includeEnterRelation.editInfo.hint = getString(R.string.hint_enter_parents_relation)
        binding.includeEnterPhone.textTitle.text = getString(R.string.parents_phone)
        binding.includeEnterPhone.editInfo.hint = getString(R.string.hint_enter_parents_phone)
        binding.includeEnterPhone.editInfo.inputType = InputType.TYPE_CLASS_PHONE
        binding.btnNext.setOnClickListener(this)
        // All three fields start empty, so Next starts disabled and only the watchers enable it.
        disableBtnNext()
    }

    private fun observeEditText() {
        binding.includeEnterName.editInfo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Only emptiness is checked, so a field holding only spaces still counts as
                // filled.
                isEditName = !(s == null || s.isEmpty())
                checkEditValue()
            }
        })

        binding.includeEnterRelation.editInfo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                isEditRelation = !(s == null || s.isEmpty())
                checkEditValue()
            }
        })

        binding.includeEnterPhone.editInfo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                isEditPhone = !(s == null || s.isEmpty())
                checkEditValue()
            }
        })
    }

    /**
     * For example, with name and relation filled but phone empty, the flags are true, true, false,
     * so the button stays disabled.
     */
    private fun checkEditValue() {
        if (isEditName && isEditRelation && isEditPhone) {
            enableBtnNext()
        } else {
            disableBtnNext()
        }
    }

    private fun enableBtnNext() {
        ChangeButtonUtil.bind(
            binding.btnNext,
            getDrawable(R.drawable.selector_enterprise_blue_darkblue),
            getColor(R.color.enterprise_white),
            true
        )
    }

    private fun disableBtnNext() {
        ChangeButtonUtil.bind(
            binding.btnNext,
            getDrawable(R.drawable.corners_bg_enterprise_lightgray),
            getColor(R.color.enterprise_white),
            false
        )
    }

    /**
     * Clearing the phone field on "got it" fires its watcher, which resets isEditPhone and
     * disables Next again.
     */
    private fun showWrongFormatDialog() {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.format_not_match)
            .setMessage(R.string.please_enter_true_phone_number)
            .setPositiveButton(
                R.string.i_got_it
            ) { _, _ -> binding.includeEnterPhone.editInfo.text?.clear() }
            .create()
        dialog.showWithScreenWidth(this@RegisterParentsInfoActivity)
    }

    private fun hideSoftKeyBoard() {
        KeyboardUtils.hideSoftInput(this)
    }

    private fun getGuardianInfo() {
        guardianName = binding.includeEnterName.editInfo.text.toString()
        // The guardian's dial code is copied from the account holder's dial code in the launching
        // intent and is not taken from the user's input.
        guardianPhoneCode = intent.dialCode.toString()
        guardianPhoneNumber = binding.includeEnterPhone.editInfo.text.toString()
        guardianShip = binding.includeEnterRelation.editInfo.text.toString()
    }

    /**
     * Parses the raw input in the region from CountryConfig and formats it as E.164. For example,
     * "0612345678" with region "NL" becomes "+31612345678". parse throws NumberParseException on
     * unparsable text, and this is only reached after checkPhone has accepted the same text and
     * region.
     */
    private fun getCountryParentsPhoneNum() {
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        val accountPhoneNumber: Phonenumber.PhoneNumber =
            phoneNumberUtil.parse(guardianPhoneNumber, CountryConfig.getInstance().iso2)
        val accountNationalNumberString = PhoneNumberUtil.getInstance().format(accountPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
        parentNumber = accountNationalNumberString
    }

    override fun onClick(v: View?) {
        if (v?.id == binding.btnNext.id) {
            hideSoftKeyBoard()
            // The same region and raw text are used for the check here and for the parse in
            // getCountryParentsPhoneNum, so the two steps agree on what counts as valid.
            if (presenter.checkPhone(CountryConfig.getInstance().iso2, binding.includeEnterPhone.editInfo.text.toString())) {
                // getGuardianInfo must run first because getCountryParentsPhoneNum parses
                // guardianPhoneNumber, which is set only here.
                getGuardianInfo()
                getCountryParentsPhoneNum()
                goToTermsAndConditionsActivity()
            } else {
                showWrongFormatDialog()
            }
        }
    }

    /**
     * Called by the toolbar back arrow and behaves like the system back button.
     */
    override fun onClick() {
        onBackPressed()
    }

    private fun goToTermsAndConditionsActivity() {
        val intent = Intent(this, TermsAndConditionsActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing TermsAndConditionsActivity in the task come to
        // the front, with the activities above it closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(
            "TARGET", 276
        )
        intent.putExtra("isCheckPrivacy", false)
        intent.putExtra("account", account)
        intent.putExtra("name", name)
        intent.putExtra("dialCode", dialCode)
        // "number" carries the E.164 form, while "guardianPhoneNumber" below carries the text
        // exactly as typed.
        intent.putExtra("number", parentNumber)
        intent.putExtra("nationalNumber", nationalNumber)
        intent.putExtra("verifyCode", verifyCode)

        intent.putExtra("birthdayText", birthdayText)
        intent.putExtra("diabetesTypeValue", diabetesTypeValue)
        intent.putExtra("gender", gender)

        intent.putExtra("guardianName", guardianName)
        intent.putExtra("guardianPhoneCode", guardianPhoneCode)
        intent.putExtra("guardianPhoneNumber", guardianPhoneNumber)
        intent.putExtra("guardianShip", guardianShip)

        // The image Uri is passed as a string, and only when the static field has been set.
        if (selectedImage != null) {
            intent.putExtra("selectedImage", selectedImage.toString())
        }
        startActivity(intent)
    }

    companion object {
        private const val TAG = "RegisterParentsInfoActivity"
        const val CHINA = "CN"
        /**
         * Stored in the companion, so it outlives a single activity instance, and a later launch
         * with a null image leaves any earlier value in place.
         */
        private var selectedImage: Uri? = null

        /**
         * Each property reads and writes the named extra on an Intent, and these key names match
         * the keys forwarded in goToTermsAndConditionsActivity.
         */
        private var Intent.account by IntentExtraString("account")
        private var Intent.name by IntentExtraString("name")
        private var Intent.dialCode by IntentExtraString("dialCode")
        private var Intent.nationalNumber by IntentExtraLong("nationalNumber")
        private var Intent.verifyCode by IntentExtraString("verifyCode")

        private var Intent.gender by IntentExtraString("gender")
        private var Intent.birthdayText by IntentExtraString("birthdayText")
        private var Intent.diabetesTypeValue by IntentExtraInt("diabetesTypeValue")

        /**
         * Starts the activity directly instead of returning an Intent, so callers cannot add flags
         * or use it for a result.
         */
        fun intent(
            context: Activity,
            account: String,
            name: String,
            dialCode: String,
            nationalNumber: Long,
            verifyCode: String,
            selectedImage: Uri?,
            gender: String,
            birthdayText: String,
            diabetesTypeValue: Int
        ) {
            val intent = Intent(context, RegisterParentsInfoActivity::class.java)
            intent.account = account
            intent.name = name
            intent.dialCode = dialCode
            intent.nationalNumber = nationalNumber
            intent.verifyCode = verifyCode
            intent.gender = gender
            intent.birthdayText = birthdayText
            intent.diabetesTypeValue = diabetesTypeValue

            // A null argument skips the assignment rather than clearing the static field.
            if (selectedImage != null) {
                RegisterParentsInfoActivity.selectedImage = selectedImage
            }
            context.startActivity(intent)
        }
    }
}
