/*
 * Verifies a phone account by reading a QR code, either live through the camera view's scan
 * callback or from a picked image decoded with ZXing. Both paths end in onCheckQRCode, which stops
 * the camera and passes the code, the account data and device data to the presenter. The server's
 * answer comes back as a LoginEvent on the EventBus. A success result is handed to the presenter,
 * and the View methods here (loading window, dialogs, download start, navigation) are what it can
 * call. For the download path, broadcasts chain a user-info download to an avatar download and
 * then open the login screen. EventBus registration, the broadcast receiver and the camera are
 * acquired in onStart and released in onStop, and the qrCode and token fields carry the event's
 * data to the later broadcast handler.
 */
package com.belmerix.ui.module.qrCodeVerify

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivityQrCodeVerifyBinding
import com.belmerix.event.LoginEvent
import com.belmerix.gp920beta.LoginOrRegisterActivity
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.authorization.tasks.UserInfoDownloadTask
import com.belmerix.gp920beta.networks.callbacks.validMobileNumber.ValidMobileNumberQRCodeCallback
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.AvatarType
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.IntentExtraLong
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.logD
import com.belmerix.utils.showWithScreenWidth
import com.belmerix.widget.LoadingWindow
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Reader
import com.google.zxing.common.HybridBinarizer
import com.yanzhenjie.zbar.camera.ScanCallback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class QRCodeVerifyActivity : BaseActivity(), QRCodeVerifyContract.View, ScanCallback, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the image picker; onActivityResult ignores any other code.
     */
    private val SCAN_IMAGE_REQUEST_CODE = 8031

    /**
     * Passed to EasyPermissions; the granted and denied callbacks do not check it.
     */
    private val PERMISSION_CODE_ON_CREATE = 1000
    private val perms = Manifest.permission.CAMERA

    private lateinit var binding: ActivityQrCodeVerifyBinding

    private var account = ""
    /**
     * Stays empty until a success LoginEvent arrives; the broadcast receiver and
     * startDownloadUserInfo read it after that.
     */
    private var qrCode = ""
    private var token = ""
    private var nationalNumber = 0L
    private lateinit var presenter: QRCodeVerifyContract.Presenter
    private val countryConfig: CountryConfig by lazy { CountryConfig.getInstance() }
    /**
     * Null until showLoadingWindow runs, so every dismiss uses a safe call and does nothing before
     * the window has been shown.
     */
    private var loadingWindow: LoadingWindow? = null

    companion object {
        /**
         * Extension properties backed by the intent's extras under these keys; being private, only
         * this class writes and reads them.
         */
        private var Intent.account: String? by IntentExtraString("account")
        private var Intent.nationalNumber: Long by IntentExtraLong("nationalNumber")

        /**
         * Starts the activity directly rather than returning the intent.
         */
        fun intent(activity: Activity, account: String, nationalNumber: Long) {
            val intent = Intent(activity, QRCodeVerifyActivity::class.java)
            intent.account = account
            intent.nationalNumber = nationalNumber
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQrCodeVerifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initParam creates the presenter after the click listener is set; this works because the
        // presenter is only used later, once a code is scanned or picked.
        initView()
        initParam()
    }

    override fun initView() {
        binding.textQRCodeVerifyUploadQRCode.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(intent, SCAN_IMAGE_REQUEST_CODE)
        }
        binding.cameraQRCodeVerify.setScanCallback(this)
    }

    override fun initParam() {
        // A missing extra becomes an empty account string.
        this.account = intent.account ?: ""
        this.nationalNumber = intent.nationalNumber
        presenter = QRCodeVerifyPresenter(this, networkController)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again each time the activity becomes visible, and EventBus fails if the
        // same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Runs on every start, so the permission is checked again after the user returns from
        // system settings.
        checkCameraPermission()
        // Not exported, so other apps cannot send these actions to the receiver; it must be
        // unregistered in onStop to match.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        binding.cameraQRCodeVerify.stop()
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * Delivered on the main thread, so the handlers can show dialogs and touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(it: LoginEvent) {
        when (it.action) {
            "com.belmerix.gp920.valid_mobile_number_by_qr_code_success" -> {
                // The flag stored under IS_EXIT_USER is used as isNewUser, and it is false when
                // the extra is absent.
                val isNewUser = it.intent.getBooleanExtra(ValidMobileNumberQRCodeCallback.IS_EXIT_USER, false)
                this.qrCode = it.intent.getStringExtra(ValidMobileNumberQRCodeCallback.QR_CODE_SAFE) ?: ""
                this.token = it.intent.getStringExtra(ValidMobileNumberQRCodeCallback.CALLBACK_TOKEN) ?: ""
                presenter.checkVerifyReturnData(isNewUser, qrCode, token)
            }
            "com.belmerix.gp920.valid_mobile_number_by_qr_code_fail" -> {
                loadingWindow?.onDismissLoadingWindow()
                // A missing errMsg falls back to the maintenance text; showVerifyFailed separately
                // replaces an empty message.
                val message = it.intent.getStringExtra("errMsg") ?: getString(R.string.server_maintenance)
                showVerifyFailed(message)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SCAN_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val imageUri = data?.data
            if (imageUri != null) {
                val bitmap = try {
                        // On API 28 and above, ImageDecoder may return a hardware bitmap, whose
                        // pixels getPixels cannot read. Copying to a mutable RGBA_F16 bitmap makes
                        // decodeQRCode possible.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, imageUri)).copy(Bitmap.Config.RGBA_F16, true)
                        } else {
                            MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
                        }
                } catch (e: Exception) {
                    // Any decode failure becomes null, which leads to the "not correct" toast
                    // instead of a crash.
                    logD("SCAN_IMAGE_REQUEST_CODE decode error " + e.message)
                    null
                }
                if (bitmap == null) {
                    Toast.makeText(this, getString(R.string.qrcode_is_not_correct), Toast.LENGTH_SHORT).show()
                    return
                }
                // decodeQRCode returns "" when no code is found, and that empty string is still
                // sent on to onCheckQRCode.
                this.onCheckQRCode(decodeQRCode(bitmap))
            } else {
                logD("SCAN_IMAGE_REQUEST_CODE data is null")
            }
        }
    }

    override fun showErrorQRCodeMessage() {
        // onCheckQRCode stopped the camera, so it is restarted here to allow another scan.
        binding.cameraQRCodeVerify.start()
        loadingWindow?.onDismissLoadingWindow()
        Toast.makeText(this, getString(R.string.qrcode_is_not_correct), Toast.LENGTH_SHORT).show()
    }

    override fun showPhoneErrorDialog() {
        loadingWindow?.onDismissLoadingWindow()
        // The dialog cannot be cancelled; OK closes the activity.
        AlertDialog.Builder(this).setCancelable(false)
                .setTitle(getString(R.string.phone_error_title))
                .setMessage(getString(R.string.phone_is_error))
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    finish()
                }.showWithScreenWidth(this)
    }

    override fun showLoadingWindow() {
        // Each call creates a new window and replaces the reference, so only the latest one can be
        // dismissed.
        this.loadingWindow = LoadingWindow(getString(R.string.account_verifying))
        loadingWindow?.showLoadingWindow(window.decorView)
    }

    override fun goToLoginOrRegisterActivity(isNewUser: Boolean, qrCode: String, token: String) {
        loadingWindow?.onDismissLoadingWindow()
        val intent = Intent(this, LoginOrRegisterActivity::class.java)
        intent.putExtra("verifyCode", qrCode)
        intent.putExtra("newUser", isNewUser)
        intent.putExtra("account", account)
        intent.putExtra("nationalNumber", nationalNumber)
        // The token is added only for existing users.
        if (!isNewUser) {
            intent.putExtra("token", token)
        }
        // Together these three flags clear the whole task, so Back from the login screen does not
        // return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    override fun startDownloadUserInfo() {
        // The account status is reset with the token before the download starts, and completion is
        // reported by the user_info_download_complete broadcast.
        AccountStatus.resetAccountStatus(token)
        UserInfoDownloadTask(this).start()
    }

    override fun showVerifyFailed(errMsg: String) {
        loadingWindow?.onDismissLoadingWindow()
        // An empty message from the caller is replaced with the generic phone error text.
        val message = if (errMsg.isEmpty()) getString(R.string.phone_is_error) else errMsg
        AlertDialog.Builder(this).setCancelable(false)
                .setTitle(getString(R.string.verify_error))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    binding.cameraQRCodeVerify.start()
                }.showWithScreenWidth(this)
    }

    override fun onScanResult(content: String?) {
        // A null scan result is ignored and the camera keeps running.
        content?.let {
            this.onCheckQRCode(content)
        }
    }


    /**
     * The getter builds a new filter on each access; it is read only when the receiver is
     * registered.
     */
    private val intentFilter: IntentFilter
        get() {
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.belmerix.gp920.user_info_download_complete")
            intentFilter.addAction("com.belmerix.gp920.avatar_download_complete")
            return intentFilter
        }

    // User info download is followed by avatar download, then the login screen opens
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action ?: return
            when (action) {
                "com.belmerix.gp920.user_info_download_complete" -> {
                    // Step two of the chain asks for the default avatar of the profile's current
                    // uid, and its completion arrives as the second action.
                    networkController.avatarGet(Profile.getInstance(context).uid, AvatarType.Default, true)
                }
                "com.belmerix.gp920.avatar_download_complete" -> {
                    Avatars.getInstance(context).resetAvatars()
                    // isNewUser is passed as false, so the login intent carries the token saved
                    // from the LoginEvent.
                    goToLoginOrRegisterActivity(false, qrCode, token)
                }
            }
        }
    }

    private fun checkCameraPermission() {
        if (EasyPermissions.hasPermissions(this, perms)) {
            startScanWithPermission()
            binding.cameraQRCodeVerify.start()
        } else {
            // Shows the rationale text, and the result comes back through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.camera_usage_description), PERMISSION_CODE_ON_CREATE, perms)
        }
    }

    private fun startScanWithPermission() {
        // start() returns false when the camera cannot be opened. The dialog then sets
        // RESULT_CANCELED and finishes.
        if (!binding.cameraQRCodeVerify.start()) {
            AlertDialog.Builder(this).setTitle(R.string.camera_failure)
                .setMessage(R.string.camera_hint).setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ ->
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
                .showWithScreenWidth(this)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        startScanWithPermission()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

        // If the permission was permanently denied, the system prompt will not show again, so the
        // user is offered settings. Otherwise the screen is left.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog()
        } else {
            onBackPressed()
        }
    }

    private fun showPermissionDialog() {
        AlertDialog.Builder(this).setMessage(R.string.camera_usage_description).setPositiveButton(R.string.ok) { _, _ ->
            moveToSystemSetting()
            onBackPressed()
        }.setNegativeButton(R.string.cancel) { _, _ ->
            onBackPressed()
        }.showWithScreenWidth(this)
    }

    private fun moveToSystemSetting() {
        AppSettingsDialog.Builder(this).setTitle(R.string.setting)
                .setRationale(R.string.camera_usage_description).build().show()
    }


    private fun onCheckQRCode(qrCode: String) {
        // Country, device id, OS and app version are read fresh on every check and sent with the
        // code.
        val dialCode = countryConfig.dialCode
        val randomUUID = BuildConfigUtils.getInstance().modifyRandomUUID
        val osVersion = Build.VERSION.SDK_INT
        val appVersion = GP920Application.getInstance().versionName
        // If the base-class network check fails, nothing is sent and the camera keeps scanning.
        if (checkHaveNetworkToShowToast()) {
            // Stopping the camera prevents more scan results while the request is pending; the
            // error and failure paths restart it.
            binding.cameraQRCodeVerify.stop()
            presenter.checkQRCodeIsSafe(qrCode, dialCode, nationalNumber, account, randomUUID, osVersion, appVersion)
        }
    }


    private fun decodeQRCode(bitmap: Bitmap): String {
        val width = bitmap.width
        val height = bitmap.height
        // One ARGB int per pixel; for example, a 1080x1920 image needs 2,073,600 ints, about 8.3
        // MB.
        val pixels = IntArray(width * height)

        // A stride equal to the width packs the rows with no gaps, which is the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val source = RGBLuminanceSource(width, height, pixels)

        // HybridBinarizer turns the luminance values into black and white using local thresholds
        // before decoding.
        val targetBitmap = BinaryBitmap(HybridBinarizer(source))
        val reader: Reader
        // MultiFormatReader tries every supported barcode format, so the image is not limited to
        // QR codes.
        reader = MultiFormatReader()

        // When no code is found, ZXing throws, so failure is returned as an empty string instead
        // of null.
        return try {
            val result = reader.decode(targetBitmap)
            result.text ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            logD("decodeQRCode error " + e.message)
            ""
        }
    }
}
