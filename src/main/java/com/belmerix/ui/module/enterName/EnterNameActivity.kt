/*
 * Collects the user's display name and an optional avatar picture during onboarding, then passes
 * them, with the phone and account extras from the launching intent, to TellUsAboutYouActivity.
 * onCreate inflates the binding, creates the presenter, registers the text watcher, click
 * listeners and a global layout listener, and only then asks the presenter to check patient data,
 * so that onCheckPatientData can prefill the name field. The text watcher keeps the register
 * button enabled only while the trimmed name is non-blank. The camera icon runs a permission check
 * that leads to a gallery picker, whose result arrives in onActivityResult and is kept in
 * selectedImage. Register moves forward, back returns to LoginOrRegisterActivity in a fresh task,
 * and the layout listener compacts margins when a keyboard shows on small screens.
 */
package com.belmerix.ui.module.enterName

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.hardware.display.DisplayManagerCompat
import com.belmerix.R
import com.belmerix.databinding.ActivityEnterNameBinding
import com.belmerix.extensions.dpToPx
import com.belmerix.gp920beta.LoginOrRegisterActivity
import com.belmerix.gp920beta.utilities.ImageUtility
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.tellUsAboutYou.TellUsAboutYouActivity
import com.belmerix.ui.module.tellUsAboutYou.model.IntentTellUsAboutYouData
import com.belmerix.utils.InformationSecurityUtils
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage
import com.belmerix.utils.dialog.SubTitleDialog
import com.tangxiaolv.telegramgallery.GalleryActivity
import com.tangxiaolv.telegramgallery.GalleryConfig
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import kotlin.math.pow
import kotlin.math.sqrt

class EnterNameActivity : BaseActivity(), View.OnClickListener,
    ViewTreeObserver.OnGlobalLayoutListener, EnterNameContract.View {
    private lateinit var binding: ActivityEnterNameBinding
    /**
     * Created in initParam; it must exist before onCreate calls checkPatientData.
     */
    private lateinit var presenter: EnterNamePresenter
    private var selectedImage: Uri? = null

    private val textChangeListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Runs on every edit, so the analytics event below is logged once per change rather than
        // once per screen.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            CrashlyticsPackage.logEvent(
                this@EnterNameActivity,
                "OOBE_3_keyin_name",
                null
            )
            // A null sequence leaves the button state unchanged.
            s?.let {
                // Trimming with c <= ' ' strips spaces and control characters, so a name of "   "
                // trims to "" and disables the button, while " Al " stays enabled.
                if (it.isEmpty().not() && TextUtils.isEmpty(binding.editEnterNameYourName.text.toString().trim { c -> c <= ' ' }).not()) {
                    binding.btnEnterNameRegister.apply {
                        isEnabled = true
                        background = ContextCompat.getDrawable(
                            this@EnterNameActivity,
                            R.drawable.selector_enterprise_blue_darkblue
                        )
                    }
                } else {
                    binding.btnEnterNameRegister.apply {
                        isEnabled = false
                        background = ContextCompat.getDrawable(
                            this@EnterNameActivity,
                            R.drawable.corners_bg_enterprise_lightgray
                        )
                    }
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEnterNameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initParam must run first because the presenter created there is used on the last line of
        // onCreate.
        initParam()
        initView()
        setBackPress()

        // Paired with the clear call in onDestroy.
        InformationSecurityUtils.setWindowManagerFlagSecure(this)

        // Runs after initView, so a prefilled name passes through the already registered text
        // watcher.
        presenter.checkPatientData()
    }

    override fun onDestroy() {
        super.onDestroy()
        InformationSecurityUtils.clearWindowManagerFlagSecure(this)
    }

    override fun initParam() {
        presenter = EnterNamePresenter(this, getConfigurationService())
        CrashlyticsPackage.setCurrentScreen(
            this,
            "OOBE_3_new_1"
        )
    }

    override fun initView() {
        binding.editEnterNameYourName.addTextChangedListener(textChangeListener)
        binding.imgEnterNameCamera.setOnClickListener(this)
        binding.constraintEnterNameRootView.viewTreeObserver.addOnGlobalLayoutListener(this)

        binding.btnEnterNameRegister.apply {
            // Only the enabled flag is set here, so the button keeps its layout background until
            // the watcher or onCheckPatientData swaps it.
            isEnabled = false
            setOnClickListener(this@EnterNameActivity)
        }

        binding.avatarImgEnterNamePhoto.setImageBitmap(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.ic_initial_avatar
            )
        )
    }

    private fun setBackPress() {
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Disabling the callback stops a second back press from starting another
                // navigation before finish takes effect.
                this.isEnabled = false
                goToLoginOrRegisterActivity()
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Routes the legacy back event through the dispatcher so the callback registered in
        // setBackPress handles it.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onCheckPatientData(name: String) {
        // setText fires the text watcher synchronously; the block below then runs afterwards, so
        // the button ends enabled whatever the watcher decided.
        binding.editEnterNameYourName.setText(name)
        binding.btnEnterNameRegister.apply {
            isEnabled = true
            background = ContextCompat.getDrawable(
                this@EnterNameActivity,
                R.drawable.selector_enterprise_blue_darkblue
            )
        }
    }

    private fun setViewPositionFitVirtualKeyboard() {
        // Compact layout used while a keyboard is open on a small screen: the description is
        // hidden and top margins drop from 10dp to 4dp, with the button's bottom margin at 5dp.
        binding.textEnterNameDescription.visibility = View.INVISIBLE
        val editYourNameMargin = binding.editEnterNameYourName.layoutParams
        (editYourNameMargin as ConstraintLayout.LayoutParams).setMargins(
            dpToPx(30F, this).toInt(),
            dpToPx(4F, this).toInt(),
            dpToPx(30F, this).toInt(),
            0
        )
        // Assigning layoutParams back makes the view request a new layout; changing the margins
        // alone would not be applied.
        binding.editEnterNameYourName.layoutParams = editYourNameMargin

        val descriptionMargin = binding.textEnterNameDescription.layoutParams
        (descriptionMargin as ConstraintLayout.LayoutParams).setMargins(
            dpToPx(30F, this).toInt(),
            dpToPx(4F, this).toInt(),
            dpToPx(30F, this).toInt(),
            0
        )
        binding.textEnterNameDescription.layoutParams = descriptionMargin

        val btnMargin = binding.btnEnterNameRegister.layoutParams
        (btnMargin as ConstraintLayout.LayoutParams).setMargins(
            0,
            0,
            0,
            dpToPx(5F, this).toInt()
        )
        binding.btnEnterNameRegister.layoutParams = btnMargin
    }

    private fun setViewPositionInit() {
        // Restores the default spacing of 10dp top margins and a 16dp bottom margin for the
        // button.
        binding.textEnterNameDescription.visibility = View.VISIBLE
        val editYourNameMargin = binding.editEnterNameYourName.layoutParams
        (editYourNameMargin as ConstraintLayout.LayoutParams).setMargins(
            dpToPx(30F, this).toInt(),
            dpToPx(10F, this).toInt(),
            dpToPx(30F, this).toInt(),
            0
        )
        binding.editEnterNameYourName.layoutParams = editYourNameMargin

        val descriptionMargin = binding.textEnterNameDescription.layoutParams
        (descriptionMargin as ConstraintLayout.LayoutParams).setMargins(
            dpToPx(30F, this).toInt(),
            dpToPx(10F, this).toInt(),
            dpToPx(30F, this).toInt(),
            0
        )
        binding.textEnterNameDescription.layoutParams = descriptionMargin

        val btnMargin = binding.btnEnterNameRegister.layoutParams
        (btnMargin as ConstraintLayout.LayoutParams).setMargins(
            0,
            0,
            0,
            dpToPx(16F, this).toInt()
        )
        binding.btnEnterNameRegister.layoutParams = btnMargin
    }

    /**
     * Called before leaving the screen, so a second tap cannot submit twice and keyboard-driven
     * layout changes stop adjusting margins.
     */
    private fun setViewDisabled() {
        binding.editEnterNameYourName.isEnabled = false
        binding.btnEnterNameRegister.apply {
            isEnabled = false
            background = ContextCompat.getDrawable(
                this@EnterNameActivity,
                R.drawable.corners_bg_enterprise_lightgray
            )
        }
        binding.imgEnterNameCamera.isEnabled = false
        binding.constraintEnterNameRootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    private fun checkAlbumPermission() {
        // Android 13 and later use READ_MEDIA_IMAGES; earlier versions use the storage permissions
        // in permsAlbum.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (EasyPermissions.hasPermissions(this, *permsAlbumImageSDK33)) {
                doPictureSelect()
            } else {
                // The launcher is registered when the activity is constructed, which satisfies the
                // rule that registration happens before the activity starts.
                permReqLauncher.launch(permsAlbumImageSDK33)
            }
        } else {
            if (EasyPermissions.hasPermissions(this, *permsAlbum)) {
                doPictureSelect()
            } else {
                permReqLauncher.launch(permsAlbum)
            }
        }
    }

    /* Request the current permissions.
     */
    private val permReqLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { isGranted ->
        if (isGranted.isNotEmpty()) {
            // The first denied permission shows the denial dialog and stops; the picker opens only
            // if every entry is granted.
            for ((_, isGrant) in isGranted) {
                if (isGrant) {
                    continue
                } else {
                    showPermissionDeniedDialog()
                    return@registerForActivityResult
                }
            }
            doPictureSelect()
        } else {
            // An empty result map, such as when the request is cancelled, still opens the picker.
            doPictureSelect()
        }
    }

    private fun showPermissionDeniedDialog() {
        val subTitleAlertDialog = SubTitleDialog.Builder(this)
        subTitleAlertDialog.setMessage(R.string.permission_rationale, Gravity.LEFT)
        // Choosing OK leads on to the EasyPermissions app settings dialog.
        subTitleAlertDialog.setPositiveButton(R.string.ok) { _, _ ->
            moveToSystemSetting()
        }
        subTitleAlertDialog.setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun moveToSystemSetting() {
        AppSettingsDialog.Builder(this).setTitle(R.string.setting)
            .setRationale(R.string.camera_usage_description).build().show()
    }

    private fun doPictureSelect() {
        val config = GalleryConfig.Build().singleEntity(true).pickerMode(0).build()
        // The picker's result comes back through onActivityResult with the request code
        // addImageFromGallery.
        GalleryActivity.openActivity(this, addImageFromGallery, config)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any non-null data for this request is processed.
        if (requestCode == addImageFromGallery) {
            if (data != null) {
                val selectedPhotos =
                    data.getSerializableExtra("PHOTOS") as List<*>
                selectedImage = Uri.parse("file://" + selectedPhotos[0].toString())
                val activity = ImageUtility(applicationContext)
                try {
                    val bitmap = activity.scaleImage(selectedImage)
                    binding.avatarImgEnterNamePhoto.setImageBitmap(bitmap)
                } catch (e: Exception) {
                    binding.avatarImgEnterNamePhoto.setImageBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.ic_initial_avatar
                        )
                    )
                    Log.d(TAG, "image scale error-> " + e.message)
                    // Falling back to the default avatar and clearing the URI keeps the displayed
                    // image and the value sent onward consistent.
                    selectedImage = null
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnEnterNameRegister -> {
                // Disabling first blocks repeated taps while navigation starts.
                setViewDisabled()
                goToTellUsAboutActivity()
            }

            R.id.imgEnterNameCamera -> {
                CrashlyticsPackage.logEvent(
                    this,
                    "OOBE_3_choose_picture",
                    null
                )
                checkAlbumPermission()
            }
        }
    }

    private fun goToTellUsAboutActivity() {
        // The intent is built from the launching intent's extras plus the entered name and
        // picture.
        TellUsAboutYouActivity.intentFromEnterNameActivity(
            this,
            getTellUsAboutYouData()
        )
        // Finishing removes this screen from the back stack.
        finish()
    }

    private fun getTellUsAboutYouData(): IntentTellUsAboutYouData {
        // account and verifyCode use !!, so a missing extra throws; dialCode and nationalNumber
        // default to 0. The name is trimmed the same way as in the watcher.
        return IntentTellUsAboutYouData(
            dialCode = intent.getIntExtra("dialCode", 0),
            nationalNumber = intent.getLongExtra("nationalNumber", 0),
            account = intent.getStringExtra("account")!!,
            name = binding.editEnterNameYourName.text.toString().trim { it <= ' ' },
            verifyCode = intent.getStringExtra("verifyCode")!!,
            selected = if (selectedImage != null) selectedImage.toString() else ""
        )
    }

    private fun goToLoginOrRegisterActivity() {
        val intent = Intent()
        intent.setClass(this, LoginOrRegisterActivity::class.java)
        intent.putExtra(
            "dialCode",
            getIntent().getIntExtra("dialCode", 0)
        )
        intent.putExtra(
            "nationalNumber",
            getIntent().getLongExtra("nationalNumber", 0)
        )
        intent.putExtra(
            "account",
            getIntent().getStringExtra("account")
        )
        intent.putExtra(
            "verifyCode",
            getIntent().getStringExtra("verifyCode")
        )

        // Forwards the same four extras plus newUser = true; the three flags clear the task so the
        // login screen becomes the new root.
        intent.putExtra("newUser", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    override fun onGlobalLayout() {
        // The root view spans the window while the content shrinks when a keyboard is shown, so
        // the height gap approximates the keyboard height.
        val rootView = binding.constraintEnterNameRootView.rootView
        val heightDiff =
            rootView.height - binding.constraintEnterNameRootView.height
        // A gap above 200dp counts as a keyboard; for example, at density 3 with root 2000px and
        // content 1200px, 800px exceeds 600px.
        if (heightDiff > dpToPx(200F, this)) {
            // Only screens under 5 inches switch to the compact layout; larger screens keep the
            // default spacing even with a keyboard.
            if (getScreenSizeInches() < 5.0) {
                setViewPositionFitVirtualKeyboard()
            } else {
                setViewPositionInit()
            }
        } else {
            setViewPositionInit()
        }
    }

    /**
     * Get device size
     *
     * @return device inches
     */
    private fun getScreenSizeInches(): Double {
        val width: Int
        val height: Int
        val densityDpi: Int
        // API 30 and above read metrics through a display context; older versions use the
        // deprecated getMetrics on the default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val primaryDisplay =
                DisplayManagerCompat.getInstance(this).getDisplay(Display.DEFAULT_DISPLAY)!!
            val displayContext = createDisplayContext(primaryDisplay)
            width = displayContext.resources.displayMetrics.widthPixels
            height = displayContext.resources.displayMetrics.heightPixels
            densityDpi = displayContext.resources.displayMetrics.densityDpi
        } else {
            val dm = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(dm)
            width = dm.widthPixels
            height = dm.heightPixels
            densityDpi = dm.densityDpi
        }
        // Pixels divided by dpi give inches, and the diagonal follows from Pythagoras: 1080x1920
        // at 480 dpi gives 2.25 and 4.0 inches, so sqrt(5.0625 + 16) is about 4.59, which is under
        // 5.
        val mWidthInches = width / densityDpi.toDouble()
        val mHeightInches = height / densityDpi.toDouble()
        return sqrt(
            mWidthInches.pow(2.0) + mHeightInches.pow(2.0)
        )
    }

    companion object {
        private const val TAG = "EnterNameActivity"
        /**
         * Request code matched in onActivityResult to recognise the gallery picker's result.
         */
        private const val addImageFromGallery = 9002
    }

    /**
     * Permissions checked below Android 13; both must be granted before the picker opens.
     */
    private val permsAlbum = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    private val permsAlbumImageSDK33 = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
}

// dpToPx(value, context) form used above; forwards to the Float.dpToPx extension.
private fun dpToPx(dp: Float, context: android.content.Context): Float = dp.dpToPx(context)
