/*
 * Runs the screen where a signed-in user edits their profile (name, birthday, gender, height,
 * weight, unit system and photo) and starts account deletion. The activity only collects input:
 * each dialog passes the new value to MyProfilePresenter and then calls updateData, and the
 * presenter calls back through MyProfileContract.View methods such as reloadUI, showNewPhoto and
 * showDeleteAccountDialog. onResume reloads the profile and caches a snapshot (intentProfile,
 * intentUnit) that the row click handlers read, and onPause asks the presenter to save. Photo
 * changes go through a bottom sheet, runtime permission checks, and either the camera or a gallery
 * picker, and come back in onActivityResult. Account deletion is a chain of dialogs keyed by
 * DeleteAccountStep, or a web page whose result can log the user out.
 */
package com.belmerix.ui.module.myProfile

import android.Manifest
import android.app.ActivityOptions
import android.app.DatePickerDialog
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
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.BuildConfig
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.customerservice.ui.CustomerServiceActivity
import com.belmerix.databinding.ActivityMyProfileBinding
import com.belmerix.databinding.DialogMyPrfileMetricHeightBinding
import com.belmerix.databinding.DialogMyProfileEnglishHeightBinding
import com.belmerix.databinding.DialogPictureBottomSheetBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.extensions.showNumberByFormatLocal
import com.belmerix.extensions.transitionRightInRightOut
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
import com.belmerix.ui.module.deleteAccountWebView.DeleteAccountWebView
import com.belmerix.ui.module.follower.FollowersActivity
import com.belmerix.ui.module.inputNewNumber.InputNewNumberActivity
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.meFragment.MeFragment
import com.belmerix.ui.module.myProfile.model.MyProfile
import com.belmerix.ui.module.relation.RelationActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.CustomerUtils
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.DecimalNumberKeyListener
import com.belmerix.utils.FileUtil
import com.belmerix.utils.InformationSecurityUtils
import com.belmerix.utils.TabType
import com.belmerix.utils.UploadLogToSlack
import com.belmerix.utils.WebViewUrlTarget
import com.belmerix.utils.WebViewUtils
import com.belmerix.utils.dialog.InputEmailDialog
import com.belmerix.utils.dialog.InputReasonDialog
import com.belmerix.utils.dialog.ScrollDialog
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.utils.mixpanel.MixPanelHelper
import com.belmerix.utils.showWithScreenWidth
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tangxiaolv.telegramgallery.GalleryActivity
import com.tangxiaolv.telegramgallery.GalleryConfig
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * The activity is its own click listener for the avatar, delete and change-phone views, for the
 * profile and unit list rows, and for EasyPermissions grant and deny callbacks.
 */
class MyProfileActivity : BaseActivity(), MyProfileContract.View, View.OnClickListener, ProfileAdapter.OnClickListener, UnitAdapter.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Resolved on first use; initParam reads it while building the presenter, so it is first
     * resolved there.
     */
    private val countryConfig: CountryConfig by lazy { countryConfigInit() }
    /**
     * These six localized titles identify the tapped row in onClick and onClickUnit, so they must
     * equal the titles the presenter puts into the MyProfile lists.
     */
    private lateinit var profileName: String
    private lateinit var profileDate: String
    private lateinit var profileGender: String
    private lateinit var profileHeight: String
    private lateinit var profileWeight: String
    private lateinit var unitMeasurement: String
    /**
     * The file the camera writes into. createCamera sets it and onActivityResult reads it, so it
     * must survive between launching the camera and receiving its result.
     */
    private var photoFile: File? = null

    /**
     * A raw resource name; initParam turns it into a resource id with getIdentifier and also hands
     * it to the presenter as the delete-account default.
     */
    private val deleteAccountPersonalFileVersion: String by lazy {
        deleteAccountPersonalFileVersionInit()
    }

    /**
     * Created again each time showPictureSelectDialog runs; dismissPictureDialog relies on it
     * having been created by then.
     */
    private lateinit var pictureSelectBottomSheetDialog: BottomSheetDialog
    private lateinit var presenter: MyProfilePresenter
    /**
     * Snapshot from presenter.getProfile, refreshed by updateViewProfile. The row dialogs take
     * their starting values from it, and it is first set in onResume, before any row can be
     * tapped.
     */
    private lateinit var intentProfile: Profile
    private lateinit var intentUnit: String
    /**
     * Text of the personal-data notice; showAgreePersonalDialog shows nothing when it is empty.
     */
    private lateinit var deleteAccountPersonText: String
    /**
     * Request code that onActivityResult uses to recognise the gallery picker's result.
     */
    private val addImageFromGallery = 9002

    /**
     * Tells checkPermission which permission set to check and which picker to open.
     */
    enum class PictureDialogType {
        PHOTO,
        CAMERA
    }

    /**
     * The delete-account dialog chain runs in this order; each positive button opens the next step
     * through showDeleteAccountDialog.
     */
    enum class DeleteAccountStep {
        AGREE_PERSONAL, INPUT_REASON, INPUT_EMAIL, FINAL_CHECK
    }

    private lateinit var binding: ActivityMyProfileBinding

    /**
     * initParam must run before initView and before onResume, because it creates the presenter
     * that both of them use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        setBackPress()
        InformationSecurityUtils.setWindowManagerFlagSecure(this)
    }

    /**
     * The Profile instance is cleared and then rebuilt by updateProfile, so changes made on other
     * screens show up when the user returns here.
     */
    override fun onResume() {
        super.onResume()
        Profile.clearInstance()
        updateProfile()

        presenter.checkLogStatus(
            AccountStatus.getInstance(this),
            SyncUserInfo(false)
        )
        // Runs after updateProfile so the cached snapshot reflects the profile that was just
        // reloaded.
        updateViewProfile()
    }

    /**
     * Saves every time the screen leaves the foreground, including when the camera, the gallery or
     * another screen opens on top of it.
     */
    override fun onPause() {
        super.onPause()
        presenter.saveProfile()
    }

    /**
     * Loads the row titles, builds the presenter with its data sources, starts loading relation
     * and follow lists, and reads the delete-account notice text.
     */
    override fun initParam() {
        profileName = getString(R.string.name)
        profileDate = getString(R.string.birthday)
        profileGender = getString(R.string.gender)
        profileHeight = getString(R.string.height)
        profileWeight = getString(R.string.weight)
        unitMeasurement = getString(R.string.unit)

        presenter = MyProfilePresenter(
            view = this,
            avatars = Avatars.getInstance(this),
            configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService(),
            profile = Profile.getInstance(this),
            resourceService = GP920Application.getInstance().resourceService,
            networkController = NetworkController.getInstance(),
            phoneHelper = PhoneHelper(this),
            followDataSource = databaseManager.provideFollowerDataSource(),
            connectionsDAO = ConnectionsDAO.getInstance(this),
            mixPanel = MixPanelHelper.getInstance(),
            appExecutorsRun = AppExecutorsRun(AppExecutors.getInstance()),
            countryConfig = countryConfig
        )

        presenter.run {
            getRelationList()
            getFollowList()
            saveDeleteAccountDefault(deleteAccountPersonalFileVersion, "GP920")
        }

        // getIdentifier returns 0 when no raw resource has that name; the id is used as-is.
        val deleteAccountFileName = resources.getIdentifier(
            deleteAccountPersonalFileVersion,
            "raw",
            packageName
        )
        getDeleteAccountPersonFileText(deleteAccountFileName)
    }

    /**
     * The toolbar's navigation icon goes through backPressed, so it takes the same path as the
     * system back button.
     */
    override fun initView() {
        setSupportActionBar(binding.toolbarMyProfile.root)
        if (supportActionBar != null) {
            supportActionBar!!.title = ""
        }
        binding.toolbarMyProfile.toolbarTitle.text = getString(R.string.my_profile_activity)
        binding.toolbarMyProfile.toolbarV2.setNavigationIcon(R.drawable.ic_back)
        binding.toolbarMyProfile.toolbarV2.setNavigationOnClickListener { backPressed() }

        binding.imgMyProfileAvatar.setOnClickListener(this)
        binding.textMyProfileDelete.setOnClickListener(this)
        binding.btnMyProfileChangePhone.setOnClickListener(this)
        // The delete label is underlined by wrapping its string in a u tag and rendering it as
        // HTML.
        binding.textMyProfileDelete.text = HtmlCompat.fromHtml("<u>${getString(R.string.delete_account)}</u>", 0)
    }

    /**
     * Back is handled by a dispatcher callback that returns to MainActivity with a result instead
     * of simply popping this screen.
     */
    private fun setBackPress() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The callback disables itself before finishing, so a second back press while
                    // the activity closes goes to the default handling rather than running this
                    // again.
                    isEnabled = false
                    gotoMainActivity()
                    this@MyProfileActivity.transitionRightInRightOut()
                }
            }
        )
    }

    /**
     * The notice text is read once in initParam and kept for the AGREE_PERSONAL step.
     */
    private fun getDeleteAccountPersonFileText(deleteAccountFileName: Int) {
        deleteAccountPersonText = FileUtil.getFileText(this, deleteAccountFileName)
    }

    /**
     * Copies the presenter's current profile and unit into the fields that the row click handlers
     * read.
     */
    private fun updateViewProfile() {
        intentProfile = presenter.getProfile()
        intentUnit = presenter.getUnit()
    }

    /**
     * Sends toolbar navigation through the dispatcher, so the callback registered in setBackPress
     * handles it.
     */
    private fun backPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Builds a MainActivity intent that asks for the About Me tab and carries MeFragment's profile
     * request code. It is set as this activity's result, and then the activity finishes.
     */
    private fun gotoMainActivity() {
        val intentMain = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("TAB_TYPE", TabType.ABOUT_ME)
            putExtra("requestCode", MeFragment.REQUEST_CODE_PROFILE)
        }
        setResult(RESULT_OK, intentMain)
        finish()
    }

    /**
     * Handles two results: the gallery picker, matched by addImageFromGallery, and the camera,
     * matched by CAMERA together with RESULT_OK and a non-null photoFile.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "requestCode = $requestCode, resultCode = $resultCode, data = $data")

        if (requestCode == addImageFromGallery && data != null) {
            // The picker returns the chosen paths as a serializable list under "PHOTOS". Only the
            // first path is used, because createAlbum sets single-entity mode, and it is turned
            // into a file URI.
            val selectPaths: List<*> = data.getSerializableExtra("PHOTOS") as List<*>
            val uri: Uri = Uri.parse("file://${selectPaths[0]}")
            presenter.updatePhoto(ImageUtility(this), uri, FilePath(this))
        }
        val finalPhotoFile = photoFile
        // photoFile is copied to a local value first, so the null check and the later uses see the
        // same reference.
        if (requestCode == CAMERA && resultCode == RESULT_OK && finalPhotoFile != null) {
            try {
                val userUri: Uri = Uri.fromFile(finalPhotoFile)
                val bitmap: Bitmap = ImageUtility(this).scaleImage(userUri)

                // The scaled image replaces the captured file at the same path
                val shrinkFile = File("${finalPhotoFile.parent}/${finalPhotoFile.name}")
                // The scaled bitmap is already in memory, so the original file can be deleted
                // before the JPEG at quality 90 is written back to the same path. The bitmap is
                // recycled after writing, and only then is the photo passed to the presenter.
                finalPhotoFile.delete()
                val out = FileOutputStream(shrinkFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                out.flush()
                out.close()
                bitmap.recycle()
                presenter.updatePhoto(ImageUtility(this), Uri.fromFile(shrinkFile), FilePath(this))
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reloads the presenter from the current Profile singleton and then asks it to push fresh data
     * to the view.
     */
    override fun updateProfile() {
        val profile = Profile.getInstance(this)
        presenter.run {
            reloadProfile(profile)
            reloadData()
            updateData()
        }
    }

    /**
     * Called by the presenter. It builds new adapters for the profile rows and the unit row on
     * every call and wires their clicks back to this activity, so taps arrive at onClick and
     * onClickUnit.
     */
    override fun reloadUI(listProfile: List<MyProfile>, unitContentArray: List<MyProfile>, bitmap: Bitmap?, presentPhoneNumber: String?) {
        binding.imageMyProfilePhoto.setImageBitmap(bitmap)

        val profileAdapter = ProfileAdapter().apply {
            setData(listProfile)
            setOnClickListener(this@MyProfileActivity)
        }
        binding.recycleMyProfileProfile.layoutManager = LinearLayoutManager(this)
        binding.recycleMyProfileProfile.adapter = profileAdapter

        val unitAdapter = UnitAdapter().apply {
            setData(unitContentArray)
            setOnClickListener(this@MyProfileActivity)
        }
        binding.recycleMyProfileUnit.layoutManager = LinearLayoutManager(this)
        binding.recycleMyProfileUnit.adapter = unitAdapter

        binding.textMyProfilePhone.text = presentPhoneNumber
    }

    /**
     * Edits the name in a single-line field limited to 45 characters.
     */
    private fun showNameDialog(name: String) {
        val editText = EditText(this).apply {
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(45))
            setSingleLine(true)
            setText(name)
            id = R.id.editMyProfileDialogName
        }

        val alertDialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.name))
            .setView(editText)
            .setCancelable(true)
            .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->

                if (editText.text.toString().trim { it <= ' ' } != "") {
                    // Input is trimmed of spaces and control characters. A blank result is
                    // ignored, and the presenter is only updated when the trimmed text differs
                    // from the current name.
                    if (name != editText.text.toString().trim { it <= ' ' }) {
                        presenter.updateName(editText.text.toString().trim { it <= ' ' })
                        presenter.updateData()
                    }
                }
            })
            .setNegativeButton(R.string.cancel, null)

        alertDialog.showWithScreenWidth(this)
    }

    /**
     * The birthday is stored as yyyyMMdd, parsed with an English-locale format so the digits do
     * not depend on the device locale.
     */
    private fun showDateDialog(date: String) {
        try {
            val calendar = Calendar.getInstance()
            val simpleDateFormat = DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMdd")
            val setDate = simpleDateFormat.parse(date)
            // If parse returns null, the picker opens on today; input that cannot be parsed
            // throws, and the outer catch means no dialog is shown.
            calendar.time = setDate ?: Date()
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]
            val dialog: DatePickerDialog =
                DatePickerDialogFixedNougatSpinner(this, R.style.style_date_picker_dialog, null, year, month, day)
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm)) { dialogInterface, _ ->
                dialog.datePicker.clearFocus()
                val pickedCalendar = Calendar.getInstance()
                // Only year, month and day are set on the new Calendar, so the formatted string
                // holds just the date, for example 1990-03-05 becomes "19900305".
                pickedCalendar[dialog.datePicker.year, dialog.datePicker.month] = dialog.datePicker.dayOfMonth
                val strDate = simpleDateFormat.format(pickedCalendar.time)

                // The presenter gets a new date only when it changed, but updateData runs on every
                // confirm.
                if (date != strDate) presenter.updateDate(strDate)
                dialogInterface.dismiss()
                presenter.updateData()
            }
            dialog.setCancelable(true)
            // The latest date that can be picked comes from the country's age limit, so no
            // birthday later than that limit can be entered.
            dialog.datePicker.maxDate = DateFormatTools.getDisplayYearForDate(CountryConfig.getInstance().ageLimit).time
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only "M" preselects male; any other value, null included, preselects female.
     */
    private fun showGenderDialog(gender: String?) {
        val genderList = ArrayList<String>()
        genderList.add(getString(R.string.male))
        genderList.add(getString(R.string.female))

        val index = if ("M" == gender) 0 else 1

        val alertDialog = AlertDialog.Builder(this)
            .setTitle(R.string.gender)
            .setCancelable(true)
            .setSingleChoiceItems(genderList.toTypedArray(), index) { dialogInterface, i ->

                when (i) {
                    0 -> presenter.updateGender(man)
                    1 -> presenter.updateGender(woman)
                }
                dialogInterface.dismiss()
                presenter.updateData()
            }

        alertDialog.showWithScreenWidth(this)
    }

    /**
     * The stored height is always in centimetres. The metric branch edits it directly; the other
     * branch converts it to feet and inches and converts the answer back to centimetres.
     */
    private fun showHeightDialog(height: String, unit: String) {
        if (unit == metricType) {
            val bindingDialog = DialogMyPrfileMetricHeightBinding.inflate(layoutInflater).apply {
                editMyProfileDialogHeight.setTextLocale(Locale.getDefault())
                // Shown in locale format, so a comma-decimal locale displays 170.5 as "170,5".
                editMyProfileDialogHeight.setText(height.toDouble().showNumberByFormatLocal())
            }

            val alertDialog = AlertDialog.Builder(this)
                .setView(bindingDialog.root)
                .setTitle(getString(R.string.height) + " (" + getString(R.string.cm) + ")")
                .setPositiveButton(getString(R.string.ok)) { dialog, which ->
                    try {
                        // An empty field closes the dialog with no change.
                        if (bindingDialog.editMyProfileDialogHeight.text.toString() == "") return@setPositiveButton

                        // Dots are turned into the locale separator before NumberFormat parses the
                        // text, so "170.5" typed under a comma locale becomes "170,5" and parses
                        // as 170.5 instead of stopping at the dot.
                        val checkHeight = formatDecimalByCountry(bindingDialog.editMyProfileDialogHeight.text.toString())
                        val enterHeight = NumberFormat.getInstance(Locale.getDefault()).parse(checkHeight)?.toDouble() ?: 0.0
                        uploadHeight(height, enterHeight, unit)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true)
            alertDialog.showWithScreenWidth(this)
        } else {
            val bindingEnglishDialog = DialogMyProfileEnglishHeightBinding.inflate(layoutInflater)
            // The stored height is in centimetres and is split into feet and inches only for
            // display. Example: 170 cm / 2.54 = 66.93 in, rounded half-up to 67 in, shown as 5 ft
            // and 7 in.
            val inchesHeight = BigDecimal(height.toDouble() / 2.54)
                .setScale(0, BigDecimal.ROUND_HALF_UP)
                .toInt()
            bindingEnglishDialog.run {
                // Example: 67 inches shows as 67 / 12 = 5 feet and 67 % 12 = 7 inches.
                edTextFeet.setText((inchesHeight / 12).toString())
                edTextInches.setText((inchesHeight % 12).toString())
            }

            val alertDialog = AlertDialog.Builder(this)
                .setTitle(getString(R.string.height) + " (" + getString(R.string.ft) + "." + getString(R.string.`in`) + ")")
                .setView(bindingEnglishDialog.root)
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    if (bindingEnglishDialog.edTextFeet.text.toString() != "" &&
                        bindingEnglishDialog.edTextInches.text.toString() != ""
                    ) {
                        // Both fields must be filled. Feet and inches are turned back into
                        // centimetres, for example 5 ft 7 in becomes 67 in, which is about 170.18
                        // cm.
                        val origin = bindingEnglishDialog.edTextFeet.text.toString().toDouble() * 12 + bindingEnglishDialog.edTextInches.text.toString().toDouble()
                        uploadHeight(height, origin * 2.54, unit)
                    }
                }
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true)
            alertDialog.showWithScreenWidth(this)
        }
    }

    // Locales using a comma as decimal separator get "." replaced by ","
    private fun formatDecimalByCountry(originHeight: String): String =
        if (originHeight.isNotEmpty()) {
            // DecimalFormatSymbols.getInstance uses the default locale, the same locale the
            // parsers use.
            val decimalFormatSymbols = DecimalFormatSymbols.getInstance()
            if (decimalFormatSymbols.decimalSeparator.toString().contains(","))
                originHeight.replace(".", ",")
            else originHeight
        } else originHeight

    /**
     * Takes the entered height in centimetres, lets the presenter check it against the localized
     * cm and ft limit strings, and stores it only if the check passes.
     */
    private fun uploadHeight(originHeight: String, enterHeight: Double, unit: String) {
        val heightInputLimitCm = getString(R.string.height_input_limit_cm)
        val heightInputLimitFt = getString(R.string.height_input_limit_ft)
        val originHeightDouble = enterHeight
        // Rounds to one decimal: 170.46 becomes 1704.6, roundToInt gives 1705, divided by 10 gives
        // 170.5.
        val tempHeight: Double = (originHeightDouble * 10.0).roundToInt() / 10.0
        if (presenter.checkHeightRange(originHeight, enterHeight, unit, heightInputLimitCm, heightInputLimitFt)) {
            // Metric heights are stored rounded to one decimal; heights converted from feet and
            // inches are stored unrounded.
            val newHeight: String = if (unit != metricType) {
                originHeightDouble.toString()
            } else {
                tempHeight.toString()
            }
            presenter.updateHeight(newHeight)
            presenter.updateData()
        }
    }

    /**
     * The stored weight is in kilograms. The English unit shows and accepts whole pounds using a
     * factor of 2.2 both ways.
     */
    private fun showWeightDialog(weight: String, unit: String) {
        val heightInputLimitKg: String = getString(R.string.height_input_limit_kg)
        val heightInputLimitLbs: String = getString(R.string.height_input_limit_lbs)

        val alertDialog = AlertDialog.Builder(this)
        val editTextLbs = EditText(this)
        alertDialog.setView(editTextLbs)
        editTextLbs.id = R.id.editMyProfileDialogWeight

        if (unit == metricType) {
            alertDialog.setTitle(getString(R.string.weight) + " (" + getString(R.string.kg) + ")")
            // Metric input is shaped by DecimalNumberKeyListener and MetricInputFilter, which
            // allows at most one decimal digit.
            editTextLbs.setText(NumberFormat.getInstance(Locale.getDefault()).format(weight.toFloat()))
            editTextLbs.keyListener = DecimalNumberKeyListener()
            editTextLbs.filters = arrayOf<InputFilter>(MetricInputFilter())
        } else {
            alertDialog.setTitle(getString(R.string.weight) + " (" + getString(R.string.lbs) + ")")
            // Example: 70 kg times 2.2 is about 154.0, and ROUND_DOWN truncates it to 154 lbs.
            // Because of the truncation, a weight can show as one pound less than the rounded
            // value.
            val bigDecimal = BigDecimal.valueOf((weight.toFloat() * 2.2f).toDouble())
            val weightLbs = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN)
            editTextLbs.setText(
                String.format(
                    Locale.getDefault(),
                    "%d",
                    weightLbs.toInt()
                )
            )
            editTextLbs.inputType = InputType.TYPE_CLASS_NUMBER
            // The pounds field accepts digits only, up to four of them.
            editTextLbs.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
        }

        alertDialog.setPositiveButton(getString(R.string.ok)) { dialog, which ->
            try {
                // An empty field closes the dialog with no change.
                if (editTextLbs.text.toString() == "") return@setPositiveButton

                val enterWeight: Double
                if (unit == metricType) {
                    enterWeight = NumberFormat.getInstance(Locale.getDefault()).parse(formatDecimalByCountry(editTextLbs.text.toString()))?.toDouble() ?: 0.0
                } else {
                    val tempWeight = NumberFormat.getInstance(Locale.getDefault()).parse(editTextLbs.text.toString())?.toDouble() ?: 0.0
                    // Pounds are converted back to kilograms before the range check, so the
                    // presenter always receives kilograms.
                    enterWeight = tempWeight / 2.2
                }
                if (presenter.checkWeightRange(weight, enterWeight, unit, heightInputLimitKg, heightInputLimitLbs)) {
                    val inputWeight = if (unit == metricType) {
                        enterWeight.toString()
                    } else {
                        // Converted weights are rounded half-up to one decimal, for example 155
                        // lbs is 70.4545 kg, saved as "70.5". Metric input is saved as typed, and
                        // the input filter has already limited it to one decimal.
                        BigDecimal(enterWeight).setScale(1, BigDecimal.ROUND_HALF_UP).toString()
                    }
                    presenter.updateWeight(inputWeight)
                    presenter.updateData()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        alertDialog.setNegativeButton(R.string.cancel, null)
        alertDialog.setCancelable(true)

        alertDialog.showWithScreenWidth(this)
    }

    /**
     * The list index doubles as the unit code: 0 is metricType and 1 is englishType.
     */
    private fun showUnitDialog(unit: String) {
        val unitList = ArrayList<String>()
        unitList.add(getString(R.string.metric))
        unitList.add(getString(R.string.english))
        val index: Int = if (metricType == unit) 0 else 1

        val alertDialog = AlertDialog.Builder(this)
            .setTitle(R.string.unit_of_measure)
            .setSingleChoiceItems(unitList.toTypedArray(), index) { dialogInterface, i ->

                when (i) {
                    0 -> presenter.updateUnit(metricType)
                    1 -> presenter.updateUnit(englishType)
                }
                dialogInterface.dismiss()
                presenter.updateData()
                // Refreshes intentUnit so the next height or weight dialog opens in the newly
                // chosen unit.
                updateViewProfile()
            }
            .setCancelable(true)

        alertDialog.showWithScreenWidth(this)
    }

    override fun showNewPhoto(bitmap: Bitmap?) {
        binding.imageMyProfilePhoto.setImageBitmap(bitmap)
    }

    override fun showToastMsg(toastMsg: String) {
        Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Single entry point for the delete-account chain; the presenter and each step's positive
     * button call it to open the next dialog.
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
     * Lists the care-team relations and the followers or partners that still block deletion. A
     * section is added only when its string is not empty.
     */
    override fun showDisassociateDialog(relationString: String, followString: String) {
        val message = StringBuilder().apply {
            append(getString(R.string.dialog_disassociate_msg))
        }
        // Records whether relations are listed, so the positive button opens the relation screen
        // first and the followers screen only when no relations are listed.
        var relationStatus = false
        if (relationString.isNotEmpty()) {
            relationStatus = true
            message.append("\n\n" + getString(R.string.care_team))
            message.append("：\n")
            message.append(relationString)
        }
        if (followString.isNotEmpty()) {
            message.append("\n\n" + getString(R.string.follower_partner))
            message.append("：\n")
            message.append(followString)
        }
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setTitle(R.string.please_disassociate)
            .setMessage(message, null)
            .setNegativeButton(R.string.dialog_back_choose, null)
            .setPositiveButton(R.string.go_disassociate) { _, _ ->
                chooseGoDisassociate(relationStatus)
            }.show()
    }

    /**
     * The first step: the user must agree to the personal-data notice before being asked for a
     * reason.
     */
    private fun showAgreePersonalDialog() {
        if (deleteAccountPersonText.isNotEmpty()) {
            ScrollDialog.Builder(this, R.style.CareBaseDialogStyle)
                .setTitle(R.string.delete_account_title)
                .setSubTitle(R.string.notice_person_sub_title)
                .setMessage(deleteAccountPersonText, Gravity.LEFT)
                .setNegativeButton(R.string.dialog_back_choose, null)
                .setPositiveButton(R.string.agree) { _, _ ->
                    showDeleteAccountDialog(DeleteAccountStep.INPUT_REASON)
                }
                .show()
        }
    }

    /**
     * Back at this step clears the deletion data already collected; sending saves the reason and
     * moves to the email step.
     */
    private fun showInputReasonDialog() {
        InputReasonDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setTitle(R.string.delete_account_input_title)
            .setNegativeButton(R.string.dialog_back_choose) { _, _ ->
                presenter.clearDeleteAccountData()
            }
            .setPositiveButton(R.string.send_out) { _, _, edInputReason ->
                presenter.saveReason(edInputReason)
                showDeleteAccountDialog(DeleteAccountStep.INPUT_EMAIL)
            }
            .show()
    }

    private fun showInputEmailDialog() {
        InputEmailDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setTitle(getString(R.string.download_material))
            .setInputType(R.string.please_input_your_email)
            .setMessage(R.string.input_email_dialog_msg, null)
            .setNegativeButton(R.string.unnecessary) { _, _ ->
                presenter.saveSendFile(NOT_SEND_FILE)
                // Declining the file still moves on to the final check, with NOT_SEND_FILE
                // recorded instead of an email address.
                showDeleteAccountDialog(DeleteAccountStep.FINAL_CHECK)
            }
            .setPositiveButton(R.string.confirm) { _, _, edInputEmail ->
                presenter.saveEmail(edInputEmail)
                presenter.saveSendFile(SEND_FILE)
                showDeleteAccountDialog(DeleteAccountStep.FINAL_CHECK)
            }
            .show()
    }

    /**
     * Cancel clears the collected deletion data. OK hands the current connectivity state and a
     * no-network message to the presenter, which sends the request.
     */
    private fun showFinalCheckDialog() {
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setTitle(R.string.confirm_delete_account)
            .setMessage(R.string.delete_account_final_check_content, Gravity.CENTER)
            .setNegativeButton(R.string.cancel) { _, _ ->
                presenter.clearDeleteAccountData()
            }
            .setPositiveButton(R.string.ok) { _, _ ->
                val connectivityEnable = NetworkUtil.getConnectivityEnable(this)
                val noNetworkMsg = getString(R.string.please_check_connection)
                presenter.sendDeleteAccount(connectivityEnable, noNetworkMsg)
            }
            .show()
    }

    /**
     * Offers a way to customer service after a failed deletion.
     */
    override fun showDeleteAccountFailDialog() {
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setTitle(R.string.delete_account_fail)
            .setMessage(R.string.delete_account_fail_msg, Gravity.CENTER)
            .setCancelable(true)
            .setPositiveButton(R.string.move_to_customer_service) { _, _ ->
                goToCustomerService()
            }
            .show()
    }

    private fun goToCustomerService() {
        // A build flag selects the customer-service path; one build opens CustomerServiceActivity
        // with the account from Profile, the other uses CustomerUtils.
        if (BuildConfig.IS_CHINA) {
            val email: String = Profile.getInstance(this).account
            CustomerServiceActivity.intent(this, email)
        } else {
            CustomerUtils.start(this, TAG, null)
        }
    }

    /**
     * Suggests changing the phone number instead of deleting. Choosing delete makes the presenter
     * check remaining relations and follows, and choosing change phone opens
     * InputNewNumberActivity.
     */
    override fun showCheckDeleteAccountDialog() {
        SubTitleDialog.Builder(this).apply {
            setTitle(R.string.make_sour_delete_account)
            setMessage(R.string.delete_account_tip_change_phone, Gravity.CENTER)
            setCancelable(true)
            setNegativeButton(R.string.delete_account) { _, _ ->
                presenter.checkDeletePathRelationAndFollows()
            }
            setPositiveButton(R.string.change_phone) { _, _ ->
                goToInputNewNumber()
            }
        }.show()
    }

    /**
     * Opens the camera or the album at once when the permissions are already held. Otherwise it
     * requests them, and onPermissionsGranted opens the same picker later using the request code.
     */
    private fun checkPermission(type: PictureDialogType) {
        when (type) {
            PictureDialogType.CAMERA -> if (!EasyPermissions.hasPermissions(this, *permsCamera)) {
                EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.camera_usage_description),
                    PERMISSION_CODE_ON_CREATE_CAMERA,
                    *permsCamera
                )
            } else {
                createCamera()
            }

            // From Android 13 (TIRAMISU) image access uses READ_MEDIA_IMAGES; older versions check
            // the external-storage read and write permissions.
            PictureDialogType.PHOTO -> { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!EasyPermissions.hasPermissions(this, *permsAlbumSDKTIRAMISU)) {
                    Log.d(TAG, "checkPermission: 33")
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.camera_usage_description),
                        PERMISSION_CODE_ON_CREATE_ALBUM,
                        *permsAlbumSDKTIRAMISU
                    )
                    // Returns so the album does not open before the permission result arrives.
                    return
                }
            } else {
                if (!EasyPermissions.hasPermissions(this, *permsAlbum)) {
                    Log.d(TAG, "checkPermission: 30")
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.camera_usage_description),
                        PERMISSION_CODE_ON_CREATE_ALBUM,
                        *permsAlbum
                    )
                    return
                }
            }
                // Reached only when the album permissions for this Android version are already
                // granted.
                createAlbum()
            }
        }
    }

    private fun showPictureSelectDialog() {
        // A new sheet and binding are created on each avatar tap. The camera and album buttons go
        // through checkPermission, which is only ever reached from here.
        pictureSelectBottomSheetDialog = BottomSheetDialog(this)
        val bindingDialog = DialogPictureBottomSheetBinding.inflate(LayoutInflater.from(this))
        bindingDialog.apply {
            textDialogPictureBottomSheetCamera.setOnClickListener { checkPermission(PictureDialogType.CAMERA) }
            textDialogPictureBottomSheetAlbum.setOnClickListener { checkPermission(PictureDialogType.PHOTO) }
            textDialogPictureBottomSheetCancel.setOnClickListener { pictureSelectBottomSheetDialog.dismiss() }
        }
        pictureSelectBottomSheetDialog.setContentView(bindingDialog.root)
        pictureSelectBottomSheetDialog.show()
    }

    /**
     * Forwards the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The request code tells which picker to open once access is granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            PERMISSION_CODE_ON_CREATE_CAMERA -> createCamera()
            PERMISSION_CODE_ON_CREATE_ALBUM -> createAlbum()
        }
    }

    /**
     * When the user has blocked the permission permanently, a dialog offers the system settings;
     * otherwise the photo sheet just closes.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog()
        } else {
            dismissPictureDialog()
        }
    }

    private fun showPermissionDialog() {
        val alertDialog = AlertDialog.Builder(this)
            .setMessage(getString(R.string.camera_usage_description))
            .setPositiveButton(R.string.ok) { _, _ -> moveToSystemSetting() }
            .setNegativeButton(R.string.cancel) { _, _ -> dismissPictureDialog() }

        alertDialog.showWithScreenWidth(this)
    }

    /**
     * Shows EasyPermissions' settings dialog, which leads to this app's page in system settings.
     */
    private fun moveToSystemSetting() {
        val appSettingsDialog = AppSettingsDialog.Builder(this)
            .setTitle(R.string.setting)
            .setRationale(R.string.camera_usage_description)
            .build()
        appSettingsDialog.show()
    }

    /**
     * Closes the sheet, then launches the camera only when some app can handle the capture intent
     * and a target file could be created.
     */
    private fun createCamera() {
        val imageCaptureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        dismissPictureDialog()
        if (imageCaptureIntent.resolveActivity(packageManager) != null) {
            // Cleared first, so a file from an earlier capture is never reused; if createImageFile
            // throws, photoFile stays null and the camera is not launched.
            photoFile = null
            try {
                photoFile = ImageUtility(this).createImageFile()
            } catch (ignored: IOException) {
            }

            val finalPhotoFile = photoFile
            if (finalPhotoFile != null) {
                // The camera writes through a FileProvider content URI; the authority string must
                // match a provider declared with that authority.
                imageCaptureIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        this,
                        "$packageName.fileprovider",
                        finalPhotoFile
                    )
                )
                // onActivityResult compresses the photo saved in photoFile and uploads it once
                // this returns RESULT_OK.
                startActivityForResult(imageCaptureIntent, CAMERA)
            }
        }
    }

    /**
     * Opens the gallery picker in single-selection mode; its result returns under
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

    /**
     * Dismisses only if the sheet is still showing, so it can be called from more than one path
     * without checking first.
     */
    private fun dismissPictureDialog() {
        if (pictureSelectBottomSheetDialog.isShowing) pictureSelectBottomSheetDialog.dismiss()
    }

    /**
     * The ids are read from the binding, so only the three views registered in initView are
     * handled here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            binding.imgMyProfileAvatar.id -> showPictureSelectDialog()
            binding.textMyProfileDelete.id -> presenter.checkOpenWebViewDeleteAccount()
            binding.btnMyProfileChangePhone.id -> goToInputNewNumber()
        }
    }

    /**
     * Finds the tapped row by its title and opens the matching dialog with the value from the
     * cached snapshot. A title that matches none of the five opens nothing.
     */
    override fun onClick(myProfile: MyProfile) {
        if (myProfile.title == profileName) {
            showNameDialog(intentProfile.name)
        } else if (myProfile.title == profileDate) {
            showDateDialog(intentProfile.birthday)
        } else if (myProfile.title == profileGender) {
            showGenderDialog(intentProfile.gender)
        } else if (myProfile.title == profileHeight) {
            showHeightDialog(intentProfile.height.toString(), intentUnit)
        } else if (myProfile.title == profileWeight) {
            showWeightDialog(intentProfile.weight.toString(), intentUnit)
        }
    }

    /**
     * The unit list is matched by title the same way as the profile rows.
     */
    override fun onClickUnit(unit: MyProfile) {
        if (unit.title == unitMeasurement) showUnitDialog(intentUnit)
    }

    private fun chooseGoDisassociate(relationStatus: Boolean) {
        if (relationStatus) RelationActivity.intent(this)
        else FollowersActivity.intentFromDeleteAccount(this)
    }

    /**
     * CLEAR_TASK with NEW_TASK removes every activity in the task before MainActivity starts with
     * the logout extra.
     */
    override fun gotoMainActivityLogout() {
        val mainIntent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("logout", true)
        }
        startActivity(mainIntent)
        finish()
    }

    /**
     * Opens the new-number screen with a push-left animation; this activity stays in the back
     * stack.
     */
    private fun goToInputNewNumber() {
        startActivity(
            Intent(this, InputNewNumberActivity::class.java),
            ActivityOptions
                .makeCustomAnimation(this, R.anim.anim_push_left_in, R.anim.anim_push_left_out)
                .toBundle()
        )
    }

    /**
     * Does nothing without a network connection; otherwise it starts UploadLogToSlack with the
     * delete-failure title.
     */
    override fun upLoadLogToSlack() {
        if (!NetworkUtil.getConnectivityEnable(this)) return
        val deleteAccountFailTitle = getString(R.string.delete_account_fail_slack_title)
        val uploadLogToSlack = UploadLogToSlack(this, deleteAccountFailTitle, false)
        uploadLogToSlack.start()
    }

    /**
     * Opens the delete-account web page through resultLauncher, so its result can trigger logout.
     */
    override fun goToWebViewDeleteAccount() {
        val webUrl = WebViewUtils.getWebUrl(WebViewUrlTarget.DELETE_ACCOUNT)
        resultLauncher.launch(
            DeleteAccountWebView.intent(this, webUrl)
        )
    }

    /**
     * Registered as a property initializer, which runs while the activity is constructed;
     * registerForActivityResult must be called before the activity reaches STARTED.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // A missing extra or missing data reads as 0, which never equals
            // REQUEST_CODE_DELETE_ACCOUNT, so only an explicit success from the web page logs out.
            val requestCode = result.data?.getIntExtra("requestCode", 0) ?: 0
            if (requestCode == REQUEST_CODE_DELETE_ACCOUNT) {
                gotoMainActivityLogout()
            }
        }
    }

    /**
     * Called once through the countryConfig lazy delegate.
     */
    private fun countryConfigInit(): CountryConfig = CountryConfig.getInstance()
    private fun deleteAccountPersonalFileVersionInit() = DeleteAccountFileNameProvider()

    companion object {
        private val TAG = MyProfileActivity::class.java.simpleName
        // Request codes for activity results and permission requests. Each value must be distinct,
        // because the handlers branch on them.
        private const val CAMERA = 8000
        private const val PERMISSION_CODE_ON_CREATE_CAMERA = 632
        private const val PERMISSION_CODE_ON_CREATE_ALBUM = 633
        const val REQUEST_CODE_DELETE_ACCOUNT = 5001

        private val permsCamera = arrayOf(
            Manifest.permission.CAMERA
        )
        private val permsAlbum = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        private val permsAlbumSDKTIRAMISU = arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES
        )

        const val SEND_FILE = "1"
        const val NOT_SEND_FILE = "0"
        // Unit codes. showUnitDialog maps list index 0 to metricType and 1 to englishType.
        const val metricType = "0"
        const val englishType = "1"
        const val man = "M"
        const val woman = "F"
        const val source = "GP920"
    }

    // Restricts metric weight input to the form "dd.d" / "dd,d" (first digit non-zero)
    inner class MetricInputFilter : InputFilter {
        /**
         * Android calls this before each edit. Returning source accepts the insert, and returning
         * "" replaces the edited range with nothing. For a deletion, source is already empty, so
         * returning "" lets the deletion go through.
         */
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val tempString = dest.toString()
            // The length is estimated as the current text plus the insert, without subtracting any
            // replaced range, so it gives the position of a typed character appended at the end.
            val targetLength = tempString.length + source.toString().length
            val digitPattern = Regex("^\\d$")
            val digitOneNinePattern = Regex("^[1-9]$")
            val digitOrSymbolPattern = Regex("^(\\d|\\.|,)$")
            val twoDigitOrSymbolPattern = Regex("^\\d\\d([.,])$")
            val symbolPattern = Regex("^([.,])$")
            val twoDigitOrSymbolOrOneDigitPattern = Regex("^\\d\\d([.,])\\d$")
            // Example "72.5": 7 passes as the first digit 1-9, 2 as a digit, "." as a separator at
            // position 3, and 5 because dest "72." already has two digits and a separator.
            return when (targetLength) {
                1 -> if (digitOneNinePattern.matches(source.toString())) source else ""
                2 -> if (digitPattern.matches(source.toString())) source else ""
                3 -> if (digitOrSymbolPattern.matches(source.toString())) source else ""
                // At position 4, a digit is allowed only right after "dd." or "dd,"; otherwise
                // only a separator is allowed, as in "123" followed by ".".
                4 -> when {
                    twoDigitOrSymbolPattern.matches(dest.toString()) -> if (digitPattern.matches(source.toString())) source else ""
                    symbolPattern.matches(source.toString()) -> source
                    else -> ""
                }
                // At position 5, a text that already has the form "dd.d" is full. Any other text
                // may end with a digit, as in "123." followed by "4", and longer input is
                // rejected.
                5 -> when {
                    twoDigitOrSymbolOrOneDigitPattern.matches(dest.toString()) -> ""
                    digitPattern.matches(source.toString()) -> source
                    else -> ""
                }
                else -> ""
            }
        }

    }

}
