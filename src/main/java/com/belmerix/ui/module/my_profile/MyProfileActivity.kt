/*
 * Shows the user's profile screen and lets the user edit the avatar, name, birthday, gender,
 * height, weight and unit system, change the phone number, or go through the steps of deleting the
 * account. The activity is the view for MyProfilePresenter. Lifecycle callbacks ask the presenter
 * to reload the profile, and the presenter answers through reloadUI, showNewPhoto, the dialog
 * methods and the navigation methods. Each edit dialog converts and checks what was typed, passes
 * it to a presenter update method and then calls updateData, and onPause asks the presenter to
 * save. New photos come from the camera or a gallery picker after a runtime permission check and
 * always end in presenter.updatePhoto.
 */
package com.belmerix.ui.module.my_profile

import android.Manifest
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.belmerix.BuildConfig
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.customer_service.ui.CustomerServiceActivity
import com.belmerix.databinding.ActivityMyProfileBinding
import com.belmerix.databinding.DialogPictureBottomSheetBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.extensions.showNumberByFormatLocal
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.authorization.SyncUserInfo
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.DatePickerDialogFixedNougatSpinner
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.ImageUtility
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.follower.FollowersActivity
import com.belmerix.ui.module.input_new_number.InputNewNumberActivity
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.my_profile.model.MyProfile
import com.belmerix.ui.module.relation.RelationActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.CustomerUtils
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.DecimalNumberKeyListener
import com.belmerix.utils.FileUtil
import com.belmerix.utils.InformationSecurityUtils
import com.belmerix.utils.UploadLogToSlack
import com.belmerix.utils.dialog.InputEmailDialog
import com.belmerix.utils.dialog.InputReasonDialog
import com.belmerix.utils.dialog.ScrollDialog
import com.belmerix.utils.dialog.SubTitleDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tangxiaolv.telegramgallery.GalleryActivity
import com.tangxiaolv.telegramgallery.GalleryConfig

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MyProfileActivity : BaseActivity(), MyProfileContract.View, View.OnClickListener, ProfileAdapter.OnClickListener,
    UnitAdapter.OnClickListener, EasyPermissions.PermissionCallbacks {
    private lateinit var binding: ActivityMyProfileBinding
    /**
     * Path of the file the camera app writes into. createCamera sets it and onActivityResult reads
     * it, so it has to survive the round trip to the camera activity.
     */
    private var photoFile: File? = null
    /**
     * Request code for the gallery picker; onActivityResult matches it to tell a picked photo
     * apart from a camera result.
     */
    private val addImageFromGallery: Int = 9002
    /**
     * Full text of the personal-data notice shown in the first deletion step. It is lateinit and
     * is only assigned in initParam, so the deletion dialogs must not run before onCreate.
     */
    private lateinit var deleteAccountPersonText: String

    //權限
    private val permsCamera = arrayOf(Manifest.permission.CAMERA)
    /**
     * Album permissions used below Android 13 (TIRAMISU).
     */
    private val permsAlbum = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * From Android 13 the album only needs READ_MEDIA_IMAGES instead of the storage pair above.
     */
    private val permsAlbumSDKTIRAMISU = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    /**
     * Created fresh each time showPictureSelectDialog runs. dismissPictureDialog reads it without
     * a check, so its callers in this class are all reached from that sheet's buttons or from the
     * permission callbacks those buttons start.
     */
    private lateinit var pictureSelectBottomSheetDialog: BottomSheetDialog

    /**
     * Steps of account deletion in the order the dialogs chain them: each positive button shows
     * the next step, and showDeleteAccountDialog maps a step to its dialog.
     */
    enum class DeleteAccountStep {
        AGREE_PERSONAL,
        INPUT_REASON,
        INPUT_EMAIL,
        FINAL_CHECK
    }

    /**
     * Says which picker checkPermission must get permission for: CAMERA for a new shot, PHOTO for
     * the gallery.
     */
    enum class PictureDialogType {
        PHOTO,
        CAMERA
    }

    /**
     * Resolved on first use. The value serves both as the version passed to
     * saveDeleteAccountDefault and as the name of the raw resource holding the notice text.
     */
    private val deleteAccountPersonalFileVersion: String by lazy {
        loadDeleteAccountPersonalFileVersion()
    }

    private lateinit var presenter: MyProfilePresenter

    /**
     * Localised row titles. onClick and onClickUnit compare a tapped row's title with these
     * strings to decide which dialog to open, so rows must carry exactly these titles.
     */
    private lateinit var profileName: String
    private lateinit var profileDate: String
    private lateinit var profileGender: String
    private lateinit var profileHeight: String
    private lateinit var profileWeight: String
    private lateinit var unitMeasurement: String
    /**
     * Snapshot of the presenter's profile and unit. It is refreshed by updateViewProfile, and the
     * edit dialogs take their starting values from it; it is lateinit until the first onResume.
     */
    private lateinit var intentProfile: Profile
    private lateinit var intentUnit: String

    /**
     * Inflates the binding before initParam and initView, because both touch views or strings that
     * need the content view in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        InformationSecurityUtils.setWindowManagerFlagSecure(this)
    }

    override fun onResume() {
        super.onResume()
        // Clears the cached Profile before updateProfile calls Profile.getInstance again.
        Profile.clearInstance()
        updateProfile()
        presenter.checkLogStatus(AccountStatus.getInstance(this), SyncUserInfo(false))
        // Runs last so intentProfile and intentUnit take the presenter's values after the reload
        // above.
        updateViewProfile()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen asks the presenter to persist any edits.
        presenter.saveProfile()
    }

    override fun initParam() {
        profileName = getString(R.string.name)
        profileDate = getString(R.string.birthday)
        profileGender = getString(R.string.gender)
        profileHeight = getString(R.string.height)
        profileWeight = getString(R.string.weight)
        unitMeasurement = getString(R.string.unit)

        // The presenter gets every data source it uses here. The view is passed as this, so its
        // callbacks land in the override methods of this class.
        presenter = MyProfilePresenter(
            this,
            Avatars.getInstance(this),
            SQLiteDatabaseManager.getInstance().provideConfigurationService(),
            Profile.getInstance(this),
            GP920Application.getInstance().getResourceService(),
            NetworkController.getInstance(),
            PhoneHelper(this),
            databaseManager.provideFollowerDataSource(),
            ConnectionsDAO.getInstance(this),
            AppExecutorsRun(AppExecutors.getInstance())
        )
        presenter.getRelationList()
        presenter.getFollowList()
        // The notice version and the source tag "GP920" are handed over before any deletion dialog
        // can run.
        presenter.saveDeleteAccountDefault(deleteAccountPersonalFileVersion, source)
        // Looks up the raw resource whose name equals the version string, then loads its text into
        // deleteAccountPersonText.
        getDeleteAccountPersonFileText(resources.getIdentifier(deleteAccountPersonalFileVersion, "raw", packageName))
    }

    override fun initView() {
        setSupportActionBar(findViewById(R.id.toolbar_v2))
        // Blanks the default action bar title so only the custom toolbar title text set next is
        // visible.
        supportActionBar?.title = ""
        binding.toolbarMyProfile.toolbarTitle.text = getString(R.string.my_profile_activity)
        binding.toolbarMyProfile.toolbarV2.setNavigationIcon(R.drawable.ic_back)
        binding.toolbarMyProfile.toolbarV2.setNavigationOnClickListener { backPressed() }
        binding.imgMyProfileAvatar.setOnClickListener(this)
        binding.textMyProfileDelete.setOnClickListener(this)
        binding.btnMyProfileChangePhone.setOnClickListener(this)
        // The delete link is shown underlined by wrapping the label in an HTML <u> tag.
        binding.textMyProfileDelete.text = HtmlCompat.fromHtml("<u>" + getString(R.string.delete_account) + "</u>",
            HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Reads the text of the given raw resource id through FileUtil into deleteAccountPersonText.
     */
    private fun getDeleteAccountPersonFileText(deleteAccountFileName: Int) {
        deleteAccountPersonText = FileUtil.getFileText(this, deleteAccountFileName)
    }

    /**
     * Copies the presenter's current profile and unit into the fields the edit dialogs read.
     */
    private fun updateViewProfile() {
        intentProfile = presenter.profile
        intentUnit = presenter.unit
    }

    private fun backPressed() {
        super.onBackPressed()
        // Plays the slide-right animation pair after the default back handling finishes the
        // activity.
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in)
    }

    /**
     * Handles the two picture sources. The gallery result is keyed by addImageFromGallery and the
     * camera result by CAMERA, and both end in presenter.updatePhoto.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "requestCode = $requestCode, resultCode = $resultCode, data = $data")

        // The gallery branch checks only the request code and that data is not null.
        if (requestCode == addImageFromGallery && data != null) {
            // The picker returns the chosen file paths as a serializable list under "PHOTOS";
            // single selection is set in createAlbum, so only the first entry is used.
            val photos = data.getSerializableExtra("PHOTOS") as List<String>
            val uri = Uri.parse("file://${photos[0]}")
            presenter.updatePhoto(ImageUtility(this), uri, FilePath(this))
        }

        // The camera branch needs RESULT_OK and a target file from createCamera.
        if (requestCode == CAMERA && resultCode == RESULT_OK && photoFile != null) {
            var filePhoto: File
            try {
                // The full-size shot is scaled down first, and the result is written back over the
                // same path.
                val bm = ImageUtility(this).scaleImage(Uri.fromFile(photoFile))
                // Points at the same path as photoFile.
                filePhoto = File("${photoFile?.parent}/${photoFile?.name}")
                // The original is deleted before the scaled bitmap is written to the same path.
                photoFile?.delete()
                val fo = FileOutputStream(filePhoto)
                // Re-encodes the scaled image as JPEG at quality 90.
                bm.compress(Bitmap.CompressFormat.JPEG, 90, fo)
                fo.flush()
                fo.close()
                // The bitmap is recycled only after compress has written it out.
                bm.recycle()
                presenter.updatePhoto(ImageUtility(this), Uri.fromFile(filePhoto), FilePath(this))
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Hands the current Profile to the presenter, then reloads and refreshes the data in that
     * order.
     */
    override fun updateProfile() {
        val profile = Profile.getInstance(this)
        presenter.reloadProfile(profile)
        presenter.reloadData()
        presenter.updateData()
    }

    /**
     * Rebuilds the whole screen from the presenter's data: photo, profile rows, unit row and phone
     * text.
     */
    override fun reloadUI(listProfile: List<MyProfile>, unitContentArray: List<MyProfile>,
        bitmap: Bitmap?, presentPhoneNumber: String?) {
        // Full scale, no corner radius and a whitesmoke colour for the photo view; showNewPhoto
        // uses the same settings.
        binding.imageMyProfilePhoto.scale = 1.0f
        binding.imageMyProfilePhoto.radiusScale = 0.0f
        binding.imageMyProfilePhoto.setColor(
            ContextCompat.getColor(this, R.color.enterprise_whitesmoke)
        )
        binding.imageMyProfilePhoto.setImageBitmap(bitmap)

        // New adapters are built on every reload. Both report taps back to this activity, which
        // dispatches them by row title.
        val myProfileAdapter = ProfileAdapter()
        myProfileAdapter.setData(listProfile)
        myProfileAdapter.setOnClickListener(this)
        binding.recycleMyProfileProfile.layoutManager = LinearLayoutManager(this)
        binding.recycleMyProfileProfile.adapter = myProfileAdapter

        val unitAdapter = UnitAdapter()
        unitAdapter.setData(unitContentArray)
        unitAdapter.setOnClickListener(this)
        binding.recycleMyProfileUnit.layoutManager = LinearLayoutManager(this)
        binding.recycleMyProfileUnit.adapter = unitAdapter

        binding.textMyProfilePhone.text = presentPhoneNumber
    }

    /**
     * Edits the name: at most 45 characters, on one line, starting from the current name.
     */
    private fun showNameDialog(name: String) {
        val editText = EditText(this)
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(45))
        editText.isSingleLine = true
        editText.setText(name)
        editText.id = R.id.editMyProfileDialogName
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.name))
            .setView(editText)
            .setCancelable(true)
            .setPositiveButton(R.string.ok) { _, _ ->
                if (editText.text.toString().trim { it <= ' ' } != "") {
                    // Text is trimmed of spaces and control characters (anything <= ' '). The
                    // update is skipped when the result is empty or equals the old name, so
                    // updateData runs only after a real change.
                    if (name != editText.text.toString().trim { it <= ' ' }) {
                        presenter.updateName(editText.text.toString().trim { it <= ' ' })
                        presenter.updateData()
                    }
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Edits the birthday, which is stored as yyyyMMdd text, for example 19900131 for 31 January
     * 1990.
     */
    private fun showDateDialog(date: String) {
        // A date that can't be parsed throws ParseException, which the catch below swallows, so no
        // dialog opens.
        try {
            val calendar: Calendar = Calendar.getInstance()
            val dateFormat: SimpleDateFormat = DateFormatCalculationUtils
                .getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMdd")
            // If parse returns null the picker starts at today.
            calendar.time = dateFormat.parse(date) ?: Date()
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            // No date-set listener is given; the positive button set next reads the picker
            // directly instead.
            val datePickerDialog = DatePickerDialogFixedNougatSpinner(
                this,
                R.style.style_date_picker_dialog,
                null, year, month, day)
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.confirm)) { dialog, _ ->
                datePickerDialog.datePicker.clearFocus()
                val newCalendar: Calendar = Calendar.getInstance()
                // Copies the picked year, month and day into a fresh Calendar; the month is
                // zero-based in both places, so it passes straight through.
                newCalendar[Calendar.YEAR] = datePickerDialog.datePicker.year
                newCalendar[Calendar.MONTH] = datePickerDialog.datePicker.month
                newCalendar[Calendar.DAY_OF_MONTH] = datePickerDialog.datePicker.dayOfMonth
                val newDate: String = dateFormat.format(newCalendar.time)
                // The date is only sent when it differs from the old one, but updateData below
                // runs either way.
                if (date != newDate) {
                    presenter.updateDate(newDate)
                }
                dialog.dismiss()
                presenter.updateData()
            }
            datePickerDialog.setCancelable(true)
            // Caps the latest selectable day at the date that the configured age limit gives.
            datePickerDialog.datePicker.maxDate = DateFormatTools.getDisplayYearForDate(CountryConfig.getInstance().getAgeLimit()).time
            datePickerDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Offers a two-item choice where index 0 is male ("M") and index 1 is female ("F").
     */
    private fun showGenderDialog(gender: String?) {
        val sex = ArrayList<String>()
        sex.add(getString(R.string.male))
        sex.add(getString(R.string.female))
        val sexArray = sex.toTypedArray()
        // Any value other than "M", including null, preselects female.
        val which: Int = if (gender != man) 1 else 0
        AlertDialog.Builder(this)
            .setTitle(R.string.gender)
            .setCancelable(true)
            .setSingleChoiceItems(sexArray, which) { dialog: DialogInterface, i: Int ->
                when(i) {
                    0 -> presenter.updateGender(man)
                    1 -> presenter.updateGender(woman)
                }
                dialog.dismiss()
                presenter.updateData()
            }
            .show()
    }

    /**
     * Edits the height, which is stored in centimetres. Metric users type centimetres; other users
     * get separate feet and inch fields.
     */
    private fun showHeightDialog(height: String, unit: String) {
        // metricType is "0"; any other unit value takes the feet and inches branch.
        if(unit == metricType){
            val textEntryView = LayoutInflater.from(this).inflate(R.layout.dialog_my_prfile_metric_height, null)
            textEntryView.findViewById<EditText>(R.id.editMyProfileDialogHeight).setText(height)
            textEntryView.findViewById<EditText>(R.id.editMyProfileDialogHeight).textLocale = Locale.getDefault()
            // Replaces the raw text set two lines up with a number formatted for the default
            // locale.
            textEntryView.findViewById<EditText>(R.id.editMyProfileDialogHeight).setText(height.toDouble().showNumberByFormatLocal())
            AlertDialog.Builder(this)
                .setView(textEntryView)
                .setTitle(getString(R.string.height) + " (" + getString(R.string.cm) + ")")
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    if(textEntryView.findViewById<EditText>(R.id.editMyProfileDialogHeight).text.toString() == ""){ return@setPositiveButton }
                    try {
                        // After turning dots into the locale's comma where needed, NumberFormat
                        // parses the text. If parse returns null it falls back to 0, and a parse
                        // error is caught and ignored.
                        val originHeightEnterRange = formatDecimalByCountry(textEntryView.findViewById<EditText>(R.id.editMyProfileDialogHeight).text.toString())
                        val temp = NumberFormat.getInstance(Locale.getDefault()).parse(originHeightEnterRange) ?: 0
                        val enterHeightRange: Double = temp.toDouble()
                        // uploadHeight checks the value against the stored height and the limits
                        // before saving it.
                        uploadHeight(height, enterHeightRange, unit)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true)
                .show()
        } else {
            // Imperial branch; the conversion below prefills the two fields.
            val textEntryView = LayoutInflater.from(this).inflate(R.layout.dialog_my_profile_english_height, null)
            // centimetres to inches, then inches to feet
            val originHeightDouble = height.toDouble() / 2.54
            // Total inches are rounded half-up, then split into whole feet and remaining inches. For
            // example, 170 cm is 66.93 in, which shows as 5 ft 7 in.
            val totalInches = BigDecimal(originHeightDouble).setScale(0, RoundingMode.HALF_UP).toInt()
            // Whole feet by integer division, remaining inches by modulo 12.
            val feet = totalInches / 12
            val inch = BigDecimal(totalInches % 12)
            textEntryView.findViewById<AppCompatEditText>(R.id.edTextFeet).setText(feet.toString())
            textEntryView.findViewById<AppCompatEditText>(R.id.edTextInches).setText(inch.toInt().toString())
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.height) + " (" + getString(R.string.ft) + "." + getString(R.string.`in`) + ")")
                .setView(textEntryView)
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    val feetText = textEntryView.findViewById<AppCompatEditText>(R.id.edTextFeet).text.toString()
                    val inchText = textEntryView.findViewById<AppCompatEditText>(R.id.edTextInches).text.toString()
                    // Nothing is saved unless both fields have text.
                    if (feetText != "" && inchText != "") {
                        // Back to centimetres: 5 ft 7 in is 67 in, and 67 × 2.54 = 170.18 cm.
                        val enterHeightCM = (feetText.toDouble() * 12 + inchText.toDouble()) * 2.54
                        uploadHeight(height, enterHeightCM, unit)
                    }
                }
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true)
                .show()
        }
    }

    /**
     * Makes typed text parse in locales whose decimal separator is a comma by turning every '.'
     * into ','. For example, 170.5 becomes 170,5 in such a locale; in all other locales the text
     * is returned unchanged.
     */
    private fun formatDecimalByCountry(originHeight: String): String {
        val decimalFormat = DecimalFormatSymbols.getInstance()
        val decimalSeparator: Char = decimalFormat.decimalSeparator
        // Empty text, and locales whose separator is not a comma, skip the replacement.
        return if (originHeight.isNotEmpty() && decimalSeparator.toString().contains(",")) {
            originHeight.replace(".", ",")
        } else originHeight
    }

    /**
     * Validates and saves a height given in centimetres. The limit messages go to the presenter,
     * which decides whether the value is in range.
     */
    private fun uploadHeight(originHeight: String, enterHeight: Double, unit: String) {
        val metricLimitMsg = getString(R.string.height_input_limit_cm)
        val englishLimitMsg = getString(R.string.height_input_limit_ft)
        // Rounds to one decimal: 170.26 gives 1702.6, which rounds to 1703 and becomes 170.3.
        val enterHeightDeal = (enterHeight * 10.0).roundToInt() / 10.0
        if(presenter.checkHeightRange(originHeight, enterHeight, unit, metricLimitMsg, englishLimitMsg)){
            // Metric ("0") saves the rounded value; the imperial path saves the full converted
            // centimetres.
            val enterHeightString = if (unit != "0") enterHeight.toString() else enterHeightDeal.toString()
            presenter.updateHeight(enterHeightString)
            presenter.updateData()
        }
    }

    /**
     * Edits the weight, which is stored in kilograms. Metric users type kilograms; imperial users
     * type whole pounds, which are converted back.
     */
    private fun showWeightDialog(weight: String, unit: String) {
        val metricLimitMsg = getString(R.string.height_input_limit_kg)
        val englishLimitMsg = getString(R.string.height_input_limit_lbs)

        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val pdEditView = EditText(this)
        builder.setView(pdEditView)
        pdEditView.id = R.id.editMyProfileDialogWeight

        // "0" is the same value as metricType.
        if (unit == "0") {
            builder.setTitle(getString(R.string.weight) + " (" + getString(R.string.kg) + ")")
            // Prefills the kilograms formatted for the device locale.
            pdEditView.setText(NumberFormat.getInstance(Locale.getDefault()).format(weight.toFloat()))
            // The key listener and MetricInputFilter together restrict metric entry to the digit
            // patterns the filter allows.
            pdEditView.keyListener = DecimalNumberKeyListener()
            pdEditView.filters = arrayOf<InputFilter>(MetricInputFilter())
        } else {
            builder.setTitle(getString(R.string.weight) + " (" + getString(R.string.lbs) + ")")
            // Kilograms to pounds, truncated: 70 kg × 2.20 = 154.0, shown as 154.
            val pound = BigDecimal.valueOf((weight.toFloat() * 2.20f).toDouble())
                .setScale(0, RoundingMode.DOWN)
            pdEditView.setText(String.format(Locale.getDefault(), "%d", pound.toInt()))
            // Pounds are whole numbers of up to four digits.
            pdEditView.inputType = InputType.TYPE_CLASS_NUMBER
            pdEditView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
        }
        builder.setPositiveButton(
            getString(R.string.ok)
        ) { _, _ ->
            try {
                // An empty field closes the dialog without saving.
                if(pdEditView.text.toString() == ""){ return@setPositiveButton }
                val temp = NumberFormat.getInstance(Locale.getDefault()).parse(formatDecimalByCountry(pdEditView.text.toString())) ?: 0
                // Pounds go back to kilograms by dividing by 2.2: 154 lb becomes 70.0 kg.
                val enterWeightRange = if (unit == "0") temp.toDouble() else temp.toDouble() / 2.2
                if(presenter.checkWeightRange(weight, enterWeightRange, unit, metricLimitMsg, englishLimitMsg)){
                    // Imperial input is rounded half-up to one decimal before saving; metric input
                    // keeps the parsed value.
                    val enterWeightString = if(unit == "0") enterWeightRange.toString() else BigDecimal(enterWeightRange).setScale(1, RoundingMode.HALF_UP).toString()
                    presenter.updateWeight(enterWeightString)
                    presenter.updateData()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Switches between metric (index 0, "0") and imperial (index 1, "1").
     */
    private fun showUnitDialog(unit: String) {
        val measureSystem = ArrayList<String>()
        measureSystem.add(getString(R.string.metric))
        measureSystem.add(getString(R.string.english))
        // Any unit other than metric preselects imperial.
        val which: Int = if (unit != metricType) 1 else 0
        val measureSystemArray = measureSystem.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle(R.string.unit_of_measure)
            .setSingleChoiceItems(measureSystemArray, which) { dialog: DialogInterface, i: Int ->
                when(i){
                    0 -> presenter.updateUnit(metricType)
                    1 -> presenter.updateUnit(englishType)
                }
                dialog.dismiss()
                presenter.updateData()
                // Refreshes intentUnit so the next height or weight dialog opens in the unit just
                // chosen.
                updateViewProfile()
            }
            .setCancelable(true)
            .show()
    }

    override fun showNewPhoto(bitmap: Bitmap?) {
        binding.imageMyProfilePhoto.scale = 1.0f
        binding.imageMyProfilePhoto.radiusScale = 0.0f
        binding.imageMyProfilePhoto.setColor(
            ContextCompat.getColor(this, R.color.enterprise_whitesmoke)
        )
        binding.imageMyProfilePhoto.setImageBitmap(bitmap)
    }

    override fun showToastMsg(toastMsg: String) {
        Toast.makeText(this@MyProfileActivity, toastMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Single entry point for the deletion steps. Each step's dialog calls back here with the next
     * step.
     */
    override fun showDeleteAccountDialog(step: DeleteAccountStep) {
        when (step) {
            DeleteAccountStep.AGREE_PERSONAL -> showAgreePersonalDialog()
            DeleteAccountStep.INPUT_REASON -> showInputReasonDialog()
            DeleteAccountStep.INPUT_EMAIL -> showInputEmailDialog()
            DeleteAccountStep.FINAL_CHECK -> showFinalCheckDialog()
        }
    }

    /**
     * Lists the care-team links and follower links that must be removed before deletion, each
     * under its own heading, and each section appears only when its string is not empty.
     */
    override fun showDisassociateDialog(relationString: String, followString: String) {
        val disassociate = StringBuilder()
        disassociate.append(getString(R.string.dialog_disassociate_msg))
        // The flag becomes true whenever there are care-team links. The positive button then goes
        // to the care-team screen first; otherwise it goes to the followers screen.
        var type = false
        if (relationString.isNotEmpty()) {
            type = true
            disassociate.append("\n\n" + getString(R.string.care_team))
            disassociate.append("：\n")
            disassociate.append(relationString)
        }
        if (followString.isNotEmpty()) {
            disassociate.append("\n\n" + getString(R.string.follower_partner))
            disassociate.append("：\n")
            disassociate.append(followString)
        }
        // Copied into a val so the button lambda captures a fixed value.
        val finalType = type
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setTitle(R.string.please_disassociate)
            .setMessage(disassociate, null)
            .setNegativeButton(R.string.dialog_back_choose, null)
            .setPositiveButton(
                R.string.go_disassociate,
            ) { _, _ -> chooseGoDisassociate(finalType) }
            .show()
    }

    /**
     * First deletion step: shows the notice and moves to INPUT_REASON on agree. If the notice text
     * is empty, no dialog appears and the flow stops here.
     */
    private fun showAgreePersonalDialog() {
        if (deleteAccountPersonText.isNotEmpty()) {
            ScrollDialog.Builder(this, R.style.CareBaseDialogStyle)
                .setTitle(R.string.delete_account_title)
                .setSubTitle(R.string.notice_person_sub_title)
                .setMessage(deleteAccountPersonText, Gravity.LEFT)
                .setNegativeButton(R.string.dialog_back_choose, null)
                .setPositiveButton(
                    R.string.agree
                ) { _, _ -> showDeleteAccountDialog(DeleteAccountStep .INPUT_REASON) }
                .show()
        }
    }

    /**
     * Second step. Backing out clears the collected deletion data in the presenter; sending stores
     * the typed reason and moves on.
     */
    private fun showInputReasonDialog() {
        InputReasonDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setTitle(R.string.delete_account_input_title)
            .setNegativeButton(
                R.string.dialog_back_choose
            ) { _, _ -> presenter.clearDeleteAccountData() }
            .setPositiveButton(
                R.string.send_out
            ) { _, _, edInputReason ->
                presenter.saveReason(edInputReason)
                showDeleteAccountDialog(DeleteAccountStep.INPUT_EMAIL)
            }
            .show()
    }

    /**
     * Third step, which asks whether the user wants their data sent by email. Either button leads
     * to FINAL_CHECK.
     */
    private fun showInputEmailDialog() {
        InputEmailDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setTitle(getString(R.string.download_material))
            .setInputType(R.string.please_input_your_email)
            .setMessage(R.string.input_email_dialog_msg, null)
            .setNegativeButton(
                R.string.unnecessary
            ) { _, _ ->
                presenter.saveSendFile(NOT_SEND_FILE)
                // Declining records "0" for the send-file flag, and no email is saved.
                showDeleteAccountDialog(DeleteAccountStep.FINAL_CHECK)
            }
            .setPositiveButton(
                R.string.confirm,
            ) { _, _, edInputEmail ->
                presenter.saveEmail(edInputEmail)
                // Accepting stores the email and records "1" before the final check.
                presenter.saveSendFile(SEND_FILE)
                showDeleteAccountDialog(DeleteAccountStep.FINAL_CHECK)
            }
            .show()
    }

    /**
     * Last step. Cancel clears the collected deletion data, and OK lets the presenter send the
     * request.
     */
    private fun showFinalCheckDialog() {
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setTitle(R.string.confirm_delete_account)
            .setMessage(R.string.delete_account_final_check_content, Gravity.CENTER)
            .setNegativeButton(
                R.string.cancel
            ) { _, _ -> presenter.clearDeleteAccountData() }
            .setPositiveButton(
                R.string.ok,
            ) { _, _ ->
                val getConnectivity = NetworkUtil.getConnectivityEnable(this@MyProfileActivity)
                val please_check_connection = getString(R.string.please_check_connection)
                presenter.sendDeleteAccount(getConnectivity, please_check_connection) }
            .show()
    }

    /**
     * Shown after a failed deletion; its only button leads to customer service.
     */
    override fun showDeleteAccountFailDialog() {
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setTitle(R.string.delete_account_fail)
            .setMessage(R.string.delete_account_fail_msg, Gravity.CENTER)
            .setCancelable(true)
            .setPositiveButton(R.string.move_to_customer_service) { _, _ -> goToCustomerService() }
            .show()
    }

    private fun goToCustomerService() {
        // The build flag chooses the support channel: builds with IS_CHINA open
        // CustomerServiceActivity with the account name, and all other builds go through
        // CustomerUtils.
        if (BuildConfig.IS_CHINA) {
            val account : String = Profile.getInstance(this).account
            CustomerServiceActivity.intent(this, account)
        } else {
            CustomerUtils.start(this, TAG)
        }
    }

    /**
     * Opened by the delete link. It offers changing the phone number instead, or starting deletion
     * through the presenter's relation and follower check.
     */
    private fun showCheckDeleteAccountDialog() {
        val dialog = SubTitleDialog.Builder(this)
        dialog.setTitle(R.string.make_sour_delete_account)
        dialog.setMessage(R.string.delete_account_tip_change_phone, Gravity.CENTER)
        dialog.setCancelable(true)
        dialog.setNegativeButton(R.string.delete_account) { _, _ -> presenter.checkRelationAndFollows() }
        dialog.setPositiveButton(R.string.change_phone) { _, _ -> goToInputNewNumber() }
        dialog.show()
    }

    /**
     * Runs the picker at once when the permission is already held. Otherwise it requests the
     * permission under a picker-specific code, and onPermissionsGranted later starts the same
     * picker.
     */
    private fun checkPermission(type: PictureDialogType){
        when(type){
            PictureDialogType.CAMERA -> {
                if(!EasyPermissions.hasPermissions(this, *permsCamera)){
                    EasyPermissions.requestPermissions(this, getString(R.string.camera_usage_description),
                        PERMISSION_CODE_ON_CREATE_CAMERA, *permsCamera)
                }else{
                    createCamera()
                }
            }
            PictureDialogType.PHOTO -> {
                // Android 13 and later use the media-images permission, while earlier versions use
                // the storage pair.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    if(!EasyPermissions.hasPermissions(this, *permsAlbumSDKTIRAMISU)){
                        Log.d(TAG, "checkPermission: 33")
                        EasyPermissions.requestPermissions(this, getString(R.string.camera_usage_description),
                            PERMISSION_CODE_ON_CREATE_ALBUM, *permsAlbumSDKTIRAMISU)
                        // Returns early so the album does not open while the request is still
                        // pending.
                        return
                    }
                }else{
                    if(!EasyPermissions.hasPermissions(this, *permsAlbum)){
                        Log.d(TAG, "checkPermission: 30")
                        EasyPermissions.requestPermissions(this, getString(R.string.camera_usage_description),
                            PERMISSION_CODE_ON_CREATE_ALBUM, *permsAlbum)
                        return
                    }
                }
                createAlbum()
            }
        }
    }

    private fun showPictureSelectDialog(){
        // A new sheet replaces the field each time, so dismissPictureDialog always acts on the
        // latest one.
        pictureSelectBottomSheetDialog = BottomSheetDialog(this)
        val binding = DialogPictureBottomSheetBinding.inflate(LayoutInflater.from(this))
        binding.textDialogPictureBottomSheetCamera.setOnClickListener{
            checkPermission(PictureDialogType.CAMERA)
        }
        binding.textDialogPictureBottomSheetAlbum.setOnClickListener{
            checkPermission(PictureDialogType.PHOTO)
        }
        binding.textDialogPictureBottomSheetCancel.setOnClickListener {
            pictureSelectBottomSheetDialog.dismiss()
        }
        pictureSelectBottomSheetDialog.setContentView(binding.root)
        pictureSelectBottomSheetDialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
        grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The request code tells which picker was waiting for the permission.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when(requestCode){
            PERMISSION_CODE_ON_CREATE_CAMERA ->{
                createCamera()
            }
            PERMISSION_CODE_ON_CREATE_ALBUM ->{
                createAlbum()
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // If the user chose never to be asked again, the only way out is the system settings
        // screen, so a dialog offers to go there; otherwise the sheet is simply closed.
        if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            showPermissionDialog()
        }else{
            dismissPictureDialog()
        }
    }

    /**
     * Explains why the permission is needed. OK opens the settings prompt, and cancel closes the
     * picture sheet.
     */
    private fun showPermissionDialog(){
        AlertDialog.Builder(this)
            .setMessage(R.string.camera_usage_description)
            .setPositiveButton(R.string.ok) { _, _ -> moveToSystemSetting() }
            .setNegativeButton(R.string.cancel) { _, _ -> dismissPictureDialog() }
            .show()
    }

    /**
     * Shows EasyPermissions' dialog that leads to this app's system settings page.
     */
    private fun moveToSystemSetting(){
        AppSettingsDialog.Builder(this)
            .setTitle(R.string.setting)
            .setRationale(R.string.camera_usage_description)
            .build().show()
    }

    /**
     * Starts the camera with a file to write into. Nothing happens if no app can handle the
     * capture intent or the file can't be created.
     */
    private fun createCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        dismissPictureDialog()
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            photoFile = null
            // On IOException photoFile stays null, so the also block below does not launch the
            // camera.
            try {
                photoFile = this@MyProfileActivity.let {
                    ImageUtility(it).createImageFile()
                }
            } catch (e: IOException) {
            }
            photoFile?.also {
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "${packageName}.fileprovider", it)
                // The camera writes the full-size image into the FileProvider Uri for photoFile.
                // The authority must match the provider declared for packageName.fileprovider.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, CAMERA)
            }
        }
    }

    /**
     * Opens the gallery picker for a single photo, with the result coming back under
     * addImageFromGallery.
     */
    private fun createAlbum() {
        val config = GalleryConfig.Build()
            .singleEntity(true)
            .pickerMode(0)
            .build()
        dismissPictureDialog()
        GalleryActivity.openActivity(this, addImageFromGallery, config)
    }

    private fun dismissPictureDialog(){
        // Dismisses only when the sheet is still showing.
        if(pictureSelectBottomSheetDialog.isShowing){
            pictureSelectBottomSheetDialog.dismiss()
        }
    }

    /**
     * Dispatches taps by view id: the avatar opens the picture sheet, the delete link opens the
     * deletion prompt, and the button changes the phone number.
     */
    override fun onClick(v: View) {
        when (v.id) {
            binding.imgMyProfileAvatar.id -> showPictureSelectDialog()
            binding.textMyProfileDelete.id -> showCheckDeleteAccountDialog()
            binding.btnMyProfileChangePhone.id -> goToInputNewNumber()
        }
    }

    /**
     * Matches the tapped row's title against the strings from initParam and opens that field's
     * dialog with the value from intentProfile. Rows with other titles do nothing.
     */
    override fun onClick(myProfile: MyProfile) {
        when (myProfile.title) {
            profileName -> {
                val name = intentProfile.name
                showNameDialog(name)
            }
            profileDate -> {
                val date = intentProfile.birthday
                showDateDialog(date)
            }
            profileGender -> {
                val gender = intentProfile.gender
                showGenderDialog(gender)
            }
            profileHeight -> {
                val height = intentProfile.height.toString()
                showHeightDialog(height, intentUnit)
            }
            profileWeight -> {
                val weight = intentProfile.weight.toString()
                showWeightDialog(weight, intentUnit)
            }
        }
    }

    /**
     * Only the unit row opens a dialog; it starts from the unit in intentUnit.
     */
    override fun onClickUnit(unit: MyProfile) {
        when (unit.title) {
            unitMeasurement -> {
                showUnitDialog(intentUnit)
            }
        }
    }

    /**
     * Routes to the care-team screen when care-team links exist, or else to the followers screen
     * opened for account deletion.
     */
    private fun chooseGoDisassociate(finalType: Boolean) {
        if (finalType) {
            RelationActivity.intent(this)
        } else {
            FollowersActivity.intentFromDeleteAccount(this)
        }
    }

    /**
     * Starts MainActivity as the root of a new task with the "logout" extra, and the clear-task
     * flag drops this screen and everything under it from the back stack.
     */
    override fun gotoMainActivityLogout() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("logout", true)
        startActivity(intent)
        finish()
    }

    /**
     * Opens the new-number screen with the slide-left animation pair.
     */
    private fun goToInputNewNumber() {
        startActivity(
            Intent(this, InputNewNumberActivity::class.java),
            ActivityOptions.makeCustomAnimation(
                this, R.anim.anim_push_left_in,
                R.anim.anim_push_left_out
            ).toBundle()
        )
    }

    /**
     * Does nothing when offline; otherwise it starts an UploadLogToSlack run tagged with the
     * deletion-failure title.
     */
    override fun upLoadLogToSlack() {
        val getConnectivity = NetworkUtil.getConnectivityEnable(this)
        if (!getConnectivity) return
        val tag = getString(R.string.delete_account_fail_slack_title)
        UploadLogToSlack(this, tag, false).start()
    }

    /**
     * Limits metric weight entry to up to three digits, optionally followed by one decimal digit.
     * Up to two digits may come before the separator with a decimal digit after it, and at most
     * five characters are allowed. The rules look at the whole current text and the typed
     * characters, not at the cursor position.
     */
    inner class MetricInputFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            // The length the text would have after the insertion decides which rule applies.
            val length = dest.toString().length + source.toString().length
            val greaterThanZero = Regex("^\\d$")
            val originZero = Regex("^[1-9]$")
            val decimalNumber = Regex("^(\\d|\\.|,)$")
            val threeNumber = Regex("^\\d\\d([.,])$")
            val zeroDecimalNumber = Regex("^([.,])$")
            val greaterThanThreeNumber = Regex("^\\d\\d([.,])\\d$")
            return when (length) {
                // The first character must be a digit from 1 to 9, so no leading zero.
                1 -> if (originZero.matches(source)) source else ""
                // The second character may be any digit.
                2 -> if (greaterThanZero.matches(source)) source else ""
                // The third character may be a digit or a separator, so 65. and 170 are both
                // allowed.
                3 -> if (decimalNumber.matches(source)) source else ""
                4 -> {
                    // After two digits and a separator, only a digit may follow (65. becomes
                    // 65.2). After three digits, only a separator may follow (170 becomes 170.).
                    if (threeNumber.matches(dest)) {
                        return if (greaterThanZero.matches(source)) source else ""
                    }
                    if (zeroDecimalNumber.matches(source))source else ""
                }
                5 -> {
                    // At length five, nothing more may follow a complete two-digit decimal such as
                    // 65.2, while 170. still accepts its one decimal digit.
                    if (greaterThanThreeNumber.matches(dest)) {
                        ""
                    } else if (greaterThanZero.matches(source)) source else ""
                }
                else -> ""
            }
        }
    }

    /**
     * Request codes must stay distinct so onActivityResult and the permission callbacks can tell
     * results apart.
     */
    companion object {
        private const val TAG: String = "MyProfileActivity"
        private const val CAMERA: Int = 8000
        private const val PERMISSION_CODE_ON_CREATE_CAMERA = 632
        private const val PERMISSION_CODE_ON_CREATE_ALBUM = 633
        /**
         * Gender codes as the presenter stores them.
         */
        const val man: String = "M"
        const val woman: String = "F"
        const val source: String = "GP920"
        /**
         * Send-file flags recorded in the email step.
         */
        const val SEND_FILE: String = "1"
        const val NOT_SEND_FILE: String = "0"
        /**
         * Unit codes; the weight and height code also compares with the literal "0", which is the
         * same value.
         */
        const val metricType: String = "0"
        const val englishType: String = "1"
    }

}
