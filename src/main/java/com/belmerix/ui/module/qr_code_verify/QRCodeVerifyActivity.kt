/*
 * Lets the user verify an account by scanning a QR code with the camera or by decoding one from a
 * picked image, then hands the text, with device and account details, to the presenter. The
 * verification reply comes back as a LoginEvent over EventBus. On success the qrCode and token are
 * kept in fields and passed to the presenter, which drives the View callbacks below. After
 * startDownloadUserInfo, completion broadcasts chain into an avatar fetch and then into
 * LoginOrRegisterActivity as a non-new user. The EventBus subscription and the broadcast receiver
 * are active only between onStart and onStop, so replies that arrive while stopped are not handled
 * here.
 */
package com.belmerix.ui.module.qr_code_verify

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.event.LoginEvent
import com.belmerix.gp920beta.LoginOrRegisterActivity
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.authorization.tasks.UserInfoDownloadTask
import com.belmerix.gp920beta.networks.Callbacks.valid_mobile_number.ValidMobileNumberQRCodeCallback
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.AvatarType
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.IntentExtraLong
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.LogUtils
import com.belmerix.widget.LoadingWindow
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.yanzhenjie.zbar.camera.CameraPreview
import com.yanzhenjie.zbar.camera.ScanCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class QRCodeVerifyActivity : BaseActivity(), QRCodeVerifyContract.View, ScanCallback, EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * These extension properties store the launch arguments as Intent extras under "account"
         * and "nationalNumber". initParam reads them back.
         */
        private var Intent.account: String? by IntentExtraString("account")
        private var Intent.nationalNumber: Long by IntentExtraLong("nationalNumber")

        /**
         * Starts this screen from another activity, with the account and national number attached
         * as extras.
         */
        fun intent(activity: Activity, account: String, nationalNumber: Long) {
            val intent = Intent(activity, QRCodeVerifyActivity::class.java).apply {
                this.account = account
                this.nationalNumber = nationalNumber
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Request code for the image picker. onActivityResult decodes only results that carry this
     * code.
     */
    private val SCAN_IMAGE_REQUEST_CODE = 8031
    private val PERMISSION_CODE_ON_CREATE = 1000
    private val perms = Manifest.permission.CAMERA

    /**
     * Launch arguments copied from the intent in initParam. They are forwarded both to the
     * presenter and to LoginOrRegisterActivity.
     */
    private var account = ""
    private var nationalNumber = 0L
    /**
     * Set by a successful verification event. The broadcast receiver and startDownloadUserInfo
     * read them later, so they must be filled before the download chain starts.
     */
    private var qrCode = ""
    private var token = ""
    /**
     * Null until showLoadingWindow first runs, so every dismiss goes through ?. and does nothing
     * before then.
     */
    private var loadingWindow: LoadingWindow? = null
    private val countryConfig by lazy { CountryConfig.getInstance() }

    /**
     * Assigned in initParam during onCreate, before onStart can start the camera that feeds scan
     * results to it.
     */
    private lateinit var presenter: QRCodeVerifyContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_verify)
        // initView wires the upload button and the scan callback. initParam then reads the extras
        // and builds the presenter.
        initView()
        initParam()
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.textQRCodeVerifyUploadQRCode).setOnClickListener {
            Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
                startActivityForResult(this, SCAN_IMAGE_REQUEST_CODE)
            }
        }
        findViewById<CameraPreview>(R.id.cameraQRCodeVerify).setScanCallback(this)
    }

    override fun initParam() {
        // If the account extra is missing, account stays the empty string.
        intent.account?.run {
            account = this
        }
        nationalNumber = intent.nationalNumber
        presenter = QRCodeVerifyPresenter(this, networkController)
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered guard avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The permission check runs on every start, so the preview is started again after onStop
        // stopped it.
        checkCameraPermission()
        // The receiver is registered here and unregistered in onStop, so the two calls must stay
        // paired.
        registerReceiver(broadcastReceiver, getIntentFilter())
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        // Halts scanning while the screen is not visible.
        findViewById<CameraPreview>(R.id.cameraQRCodeVerify).stop()
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * Handles the second half of the post-verification chain. When the user-info download
     * completes, it requests the avatar for the profile uid. When the avatar download completes,
     * it resets Avatars and navigates with the qrCode and token saved by onLoginEvent.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    "com.belmerix.gp920.user_info_download_complete" -> {
                        networkController.avatarGet(Profile.getInstance(context).uid, AvatarType.Default, true)
                    }

                    "com.belmerix.gp920.avatar_download_complete" -> {
                        Avatars.getInstance(context).resetAvatars()
                        goToLoginOrRegisterActivity(false, qrCode, token)
                    }
                }
            }
        }
    }

    /**
     * Only these two actions reach the receiver. Any other action would fall through its when with
     * no effect.
     */
    private fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.belmerix.gp920.user_info_download_complete")
        intentFilter.addAction("com.belmerix.gp920.avatar_download_complete")
        return intentFilter
    }

    /**
     * Delivered on the main thread, so the handler can touch views and dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: LoginEvent) {
        when(loginEvent.action) {
            "com.belmerix.gp920.valid_mobile_number_by_qr_code_success" -> {
                // Missing extras default to false and to empty strings. The fields are kept so the
                // download chain can reuse them.
                val isExitUser = loginEvent.intent.getBooleanExtra(ValidMobileNumberQRCodeCallback.IS_EXIT_USER, false)
                qrCode = loginEvent.intent.getStringExtra(ValidMobileNumberQRCodeCallback.QR_CODE_SAFE) ?: ""
                token = loginEvent.intent.getStringExtra(ValidMobileNumberQRCodeCallback.CALLBACK_TOKEN) ?: ""
                presenter.checkVerifyReturnData(isExitUser, qrCode, token)
            }

            "com.belmerix.gp920.valid_mobile_number_by_qr_code_fail" -> {
                loadingWindow?.onDismissLoadingWindow()
                // errMsg falls back to the server_maintenance text only when the extra is absent.
                // An empty extra still reaches showVerifyFailed, which then shows phone_is_error.
                val errMsg = loginEvent.intent.getStringExtra("errMsg") ?: getString(R.string.server_maintenance)
                showVerifyFailed(errMsg)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored.
        if (requestCode == SCAN_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            if (uri != null) {
                val bitmap: Bitmap
                try {
                    // From API 28 on, ImageDecoder is used. It may return a hardware-backed
                    // bitmap, so the bitmap is copied into a mutable RGBA_F16 bitmap whose pixels
                    // getPixels can read. Older versions use MediaStore instead.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        bitmap = ImageDecoder.decodeBitmap(
                            ImageDecoder.createSource(contentResolver, uri)
                        ).copy(
                            Bitmap.Config.RGBA_F16,
                            true
                        )
                    } else {
                        bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    }
                } catch (e: java.io.IOException) {
                    // A decode IOException is logged and the result is dropped, and the camera
                    // state is left unchanged.
                    LogUtils.logD(this, "SCAN_IMAGE_REQUEST_CODE decode error ${e.message}")
                    return
                }
                // An image without a readable code yields an empty string, and that string is
                // still submitted.
                onCheckQRCode(decodeQRCode(bitmap))
            } else {
                LogUtils.logD(this, "SCAN_IMAGE_REQUEST_CODE data is null")
            }
        }
    }

    /**
     * onCheckQRCode stopped the preview, so it is restarted here to allow another scan.
     */
    override fun showErrorQRCodeMessage() {
        findViewById<CameraPreview>(R.id.cameraQRCodeVerify).start()
        loadingWindow?.onDismissLoadingWindow()
        Toast.makeText(this, getString(R.string.qrcode_is_not_correct), Toast.LENGTH_SHORT).show()
    }

    /**
     * The dialog cannot be cancelled, and its only button closes this screen.
     */
    override fun showPhoneErrorDialog() {
        loadingWindow?.onDismissLoadingWindow()
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(getString(R.string.phone_error_title))
            .setMessage(getString(R.string.phone_is_error))
            .setPositiveButton(getString(R.string.ok)) { _, _ -> finish() }
            .show()
    }

    override fun showLoadingWindow() {
        // Each call builds a new window and replaces the reference, so later dismiss calls reach
        // only the latest window.
        loadingWindow = LoadingWindow(getString(R.string.account_verifying))
        loadingWindow?.showLoadingWindow(window.decorView)
    }

    /**
     * The parameters shadow the fields of the same names. account and nationalNumber still come
     * from the fields.
     */
    override fun goToLoginOrRegisterActivity(isNewUser: Boolean, qrCode: String, token: String) {
        loadingWindow?.onDismissLoadingWindow()
        val intent = Intent(this, LoginOrRegisterActivity::class.java)
        intent.putExtra("verifyCode", qrCode)
        intent.putExtra("newUser", isNewUser)
        intent.putExtra("account", account)
        intent.putExtra("nationalNumber", nationalNumber)
        // Only existing users receive the token extra.
        if (!isNewUser) {
            intent.putExtra("token", token)
        }
        // NEW_TASK together with CLEAR_TASK clears the current task, so LoginOrRegisterActivity
        // becomes its root and Back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Uses the token field set by onLoginEvent. The next step is taken by broadcastReceiver on the
     * user_info_download_complete action.
     */
    override fun startDownloadUserInfo() {
        AccountStatus.resetAccountStatus(token)
        UserInfoDownloadTask(this).start()
    }

    override fun showVerifyFailed(errMsg: String) {
        loadingWindow?.onDismissLoadingWindow()
        // An empty message falls back to phone_is_error. Pressing OK restarts the preview so the
        // user can scan again.
        val message = if (errMsg.isNotEmpty()) errMsg else getString(R.string.phone_is_error)
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(getString(R.string.verify_error))
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                findViewById<CameraPreview>(R.id.cameraQRCodeVerify).start()
            }
            .show()
    }

    override fun onScanResult(content: String?) {
        // Null scan content is ignored.
        if (content != null) onCheckQRCode(content)
    }

    private fun checkCameraPermission() {
        // When the permission is granted, startScanWithPermission tries to start the preview and
        // reports any failure, and then the preview is started once more. Otherwise the outcome of
        // the request arrives through onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, perms)) {
            startScanWithPermission()
            findViewById<CameraPreview>(R.id.cameraQRCodeVerify).start()
        }
        else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.camera_usage_description),
                    PERMISSION_CODE_ON_CREATE,
                    perms
            )
        }
    }

    private fun startScanWithPermission() {
        // If start() returns false, a non-cancellable dialog is shown that finishes the screen
        // with RESULT_CANCELED.
        if (!findViewById<CameraPreview>(R.id.cameraQRCodeVerify).start()) {
            androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(R.string.camera_failure)
                    .setMessage(R.string.camera_hint)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                    .show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        startScanWithPermission()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A permanent denial leads to the settings prompt. An ordinary denial just leaves the
        // screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog()
        }
        else {
            onBackPressed()
        }
    }

    private fun showPermissionDialog() {
        androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(R.string.camera_usage_description)
                .setPositiveButton(R.string.ok) { _, _ ->
                    moveToSystemSetting()
                    // OK shows the app-settings dialog and then backs out of this screen.
                    onBackPressed()
                }
                .setNegativeButton(R.string.cancel) { _, _ -> onBackPressed() }
                .show()
    }

    private fun moveToSystemSetting() {
        AppSettingsDialog.Builder(this)
                .setTitle(R.string.setting)
                .setRationale(R.string.camera_usage_description)
                .build()
                .show()
    }

    /**
     * Gathers the dial code, the generated UUID, the SDK level and the app version to send along
     * with the code. The preview is stopped and the request sent only when
     * checkHaveNetworkToShowToast returns true; otherwise scanning continues.
     */
    private fun onCheckQRCode(qrCode: String) {
        val code = countryConfig.dialCode
        val uuid = BuildConfigUtils.getInstance().modifyRandomUUID
        val osVersion = android.os.Build.VERSION.SDK_INT
        val appVersion = GP920Application.getInstance().versionName
        if (checkHaveNetworkToShowToast()) {
            findViewById<CameraPreview>(R.id.cameraQRCodeVerify).stop()
            presenter.checkQRCodeIsSafe(qrCode, code, nationalNumber, account, uuid, osVersion, appVersion)
        }
    }

    private fun decodeQRCode(bitmap: Bitmap): String {
        val width = bitmap.width
        val height = bitmap.height
        // Holds one ARGB int per pixel with a row stride equal to width, so width times height
        // must fit in an Int.
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        // RGBLuminanceSource converts the ARGB pixels to luminance. HybridBinarizer then
        // thresholds them locally before MultiFormatReader tries its formats, QR included.
        val source = RGBLuminanceSource(width, height, pixels)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
        val reader = MultiFormatReader()
        var result: Result? = null
        var resultText = ""
        try {
            // Any decode failure, such as NotFoundException when no code is present, is logged and
            // leaves resultText empty.
            result = reader.decode(binaryBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.logD(this, "decodeQRCode error ${e.message}")
        }
        if (result != null) {
            resultText = result.text
        }
        // Returns the decoded text, or the empty string when decoding failed.
        return resultText
    }

}
