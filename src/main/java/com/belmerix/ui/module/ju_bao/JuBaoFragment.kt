/*
 * Shows a web page in a WebView whose address is a customer-service domain plus Base64-encoded
 * user data, and answers the page's file-upload requests with a camera photo, a recorded video or
 * a picked file. onShowFileChooser stores the WebView callback and chooser params, then shows a
 * bottom sheet. A tapped row is stored in bottomSheetItemSelect, and checkCameraPermission then
 * opens the matching source directly or first asks for permissions through EasyPermissions, whose
 * grant callback opens it by request code. onActivityResult passes the outcome to the stored
 * callback and closes the sheet. Photos go to temp files in storageDir, which are deleted on
 * detach.
 */
package com.belmerix.ui.module.ju_bao

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider

import com.belmerix.R
import com.belmerix.bionimeutils.Md5Base64
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseWebViewFragment
import com.belmerix.ui.module.feed_back.FeedbackActivity
import com.belmerix.ui.module.ju_bao.feed_back.model.EinsteinUserData
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.WebViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson

import java.io.File
import java.net.URLEncoder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Permission results arrive through onRequestPermissionsResult, which forwards them to
 * EasyPermissions; EasyPermissions then calls onPermissionsGranted or onPermissionsDenied.
 */
class JuBaoFragment : BaseWebViewFragment(), EasyPermissions.PermissionCallbacks {

    private val TAG = "JuBaoFragment"
    private var bottomSheetDialog: BottomSheetDialog? = null
    private lateinit var profile: Profile
    /**
     * Set on each onShowFileChooser. onActivityResult and the sheet's cancel listener complete it.
     */
    private lateinit var filePathCallback: ValueCallback<Array<Uri>>
    /**
     * Read only by openFileBrowser, so the picker uses the accept types the page declared.
     */
    private lateinit var fileChooserParams: WebChromeClient.FileChooserParams
    /**
     * Permission request codes, matched again in onPermissionsGranted. They are separate from the
     * activity request codes in the companion.
     */
    private val PERMISSION_CODE_ON_CREATE_CAMERA = 632
    private val PERMISSION_CODE_ON_CREATE_VEDIO = 633
    private val PERMISSION_CODE_ON_CREATE_ALBUM = 634
    private val permsCamera = arrayOf(Manifest.permission.CAMERA)
    private val permsAlbum =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    private val permsAlbumImageSDKTIRAMISU =
        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    private val permsCameraVideoSDKTIRAMISU =
        arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA)

    /**
     * Content URI the camera writes the photo into. It is set before capture starts because the
     * photo branch of onActivityResult sends this URI and does not read the returned intent.
     */
    private var photoUri: Uri? = null

    /**
     * Lazy, so requireContext runs only on first use, once the fragment is attached. The directory
     * is created if it is missing.
     */
    private val storageDir: File by lazy {
        val juBaoDir = FilePath(requireContext()).getJuBaoDirectory()
        File(juBaoDir).also {
            if (!it.exists()) it.mkdirs()
        }
    }

    enum class FileType {
        PHOTO, VIDEO
    }

    companion object {
        const val REQUEST_OPEN_FILE_BROWSER = 100
        const val REQUEST_OPEN_CAMERA_TAKE_PHOTO = 372
        const val REQUEST_OPEN_CAMERA_TAKE_VIDEO = 684

        private const val FEED_BACK_URL = "https://links.example/CrdK"
        /**
         * Values stored in bottomSheetItemSelect to record which sheet row was tapped.
         */
        private const val CAMERA = 8000
        private const val PHOTO = 8001
        private const val VIDEO = 8002

        /**
         * Kept in the companion, so all instances of this fragment share one value.
         */
        private var bottomSheetItemSelect = 0

        private var CUSTOM_DOMAIN = "https://chat.example"
        private var CUSTOM_URL_PATH = "&url=&tenantId=YOUR_TENANT_ID&serviceGroupId="

        /**
         * Resolved once from the server type on first access. Later changes to CountryConfig do
         * not alter it for the rest of the process.
         */
        private val RELEASE_EINSTEIN_DOMAIN by lazy {
            val serverType = CountryConfig.getInstance().getServerType()
            WebViewUtils.getWebViewDomain("customerService", serverType) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
         return inflater.inflate(R.layout.fragment_ju_bao, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParam()
        initView()
        // The callback is tied to this fragment's lifecycle. When the history index is above 0,
        // the WebView steps back one page. At index 0 the callback disables itself before
        // re-dispatching; otherwise onBackPressed would reach this same callback again and loop,
        // rather than letting the activity handle it.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (getWebView().copyBackForwardList().currentIndex > 0) {
                getWebView().goBack()
            } else {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Any non-OK result, such as a cancelled camera, sends null. That completes the pending
     * chooser so the page can ask again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_OPEN_FILE_BROWSER -> {
                    // parseResult pulls one or more URIs from the picker's returned intent.
                    filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
                }
                REQUEST_OPEN_CAMERA_TAKE_PHOTO -> {
                    photoUri?.let { filePathCallback.onReceiveValue(arrayOf(it)) }
                }
                REQUEST_OPEN_CAMERA_TAKE_VIDEO -> {
                    // Video capture has no EXTRA_OUTPUT, so the recorder reports its file through
                    // data.data. If that is missing, null is sent.
                    filePathCallback.onReceiveValue(data?.data?.let { arrayOf(it) })
                }
            }
        } else {
            filePathCallback.onReceiveValue(null)
        }
        bottomSheetDialog?.dismiss()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This call makes EasyPermissions invoke the PermissionCallbacks methods below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onDetach() {
        super.onDetach()
        // Removes photos captured during this session.
        deleteTempFiles()
    }

    private fun deleteTempFiles() {
        // listFiles gives null if the directory cannot be read, and the safe call then skips
        // deletion. Only direct children are deleted.
        storageDir.listFiles()?.forEach { it.delete() }
    }

    override fun initParam() {
        super.initParam()
        setIsOpenLoadingView(false)
        // profile must be set before getUserData reads the name from it.
        profile = Profile.getInstance(requireContext())
        // Passing true also clears disk-cached files, so the page is fetched fresh.
        getWebView().clearCache(true)
    }

    /**
     * Looked up on every call through requireView, so it is valid only while the view exists.
     */
    override fun getWebView(): WebView = requireView().findViewById(R.id.webViewJuBaoFragmentWebView)

    override fun getURL(): String {
        val phoneHelper = PhoneHelper(requireContext()).getDefaultShowNumber()
        val userName = profile.getName()
        val uuid = profile.getUid()
        val dateTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))

        // The URL is the resolved domain followed directly by the encoded user data.
        val convertDomain = RELEASE_EINSTEIN_DOMAIN +
                getUserData()

        Logger.appendLog(
            LoggerType.WebView,
            TAG,
            convertDomain
        )
        return convertDomain
    }

    private fun getUserData(): String {
        // If the dial code reads "999", the string "886" is sent instead. Any other dial code is
        // sent as its own digits.
        val countryCode = if(CountryConfig.getInstance().getDialCode().toString() == "999") "886"
        else "${CountryConfig.getInstance().getDialCode()}"

        val userData = EinsteinUserData(
            name = profile.getName(),
            phone = PhoneHelper(requireContext()).getDefaultShowNumber(),
            countryCode = countryCode
        )

        //先轉json, 再encode, 再轉Base64
        return Md5Base64.getBase64(URLEncoder.encode(Gson().toJson(userData), "UTF-8"))
    }

    /**
     * Returning true tells the WebView this code takes charge of the callback. The callback must
     * then receive a value, a list or null, through onActivityResult or the cancel listener.
     */
    override fun getWebChromeClient(): WebChromeClient = object :
        WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            this@JuBaoFragment.filePathCallback = filePathCallback
            this@JuBaoFragment.fileChooserParams = fileChooserParams
            BottomSheetDialog(requireContext()).also {
                // Kept so onActivityResult can dismiss the sheet after the chosen source returns.
                bottomSheetDialog = it
            }.apply {
                setContentView(R.layout.include_file_choose)
                findViewById<AppCompatTextView>(R.id.textFileChooseCamera)
                    ?.setOnClickListener(this@JuBaoFragment)
                findViewById<AppCompatTextView>(R.id.textFileChooseVideo)
                    ?.setOnClickListener(this@JuBaoFragment)
                findViewById<AppCompatTextView>(R.id.textFileChooseBrowse)
                    ?.setOnClickListener(this@JuBaoFragment)
                // Back press or an outside tap cancels the sheet and completes the chooser with
                // null.
                setOnCancelListener { filePathCallback.onReceiveValue(null) }
            }.show()
            return true
        }
    }

    /**
     * Each row only records its choice; checkCameraPermission then routes on that stored value.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            com.belmerix.gp920beta.R.id.textFileChooseCamera -> {
                bottomSheetItemSelect = CAMERA
                checkCameraPermission()
            }
            com.belmerix.gp920beta.R.id.textFileChooseBrowse -> {
                bottomSheetItemSelect = PHOTO
                checkCameraPermission()
            }
            com.belmerix.gp920beta.R.id.textFileChooseVideo -> {
                bottomSheetItemSelect = VIDEO
                checkCameraPermission()
            }
        }
    }

    /**
     * Each choice takes its own path. CAMERA checks the camera permission here, PHOTO goes to the
     * file-picker permission check, and VIDEO goes to the video permission check. If permissions
     * are already held, the source opens at once.
     */
    private fun checkCameraPermission() {
        when (bottomSheetItemSelect) {
            CAMERA -> {
                if (!EasyPermissions.hasPermissions(requireContext(), *permsCamera)) {
                    EasyPermissions.requestPermissions(
                        this, getString(R.string.camera_usage_description),
                        PERMISSION_CODE_ON_CREATE_CAMERA, *permsCamera
                    )
                } else {
                    openCamera(FileType.PHOTO)
                }
            }
            PHOTO -> {
                checkSDKPermissionToOpenFile()
            }
            VIDEO -> {
                checkSDKPermissionToCreateCamera()
            }
        }
    }

    /**
     * From TIRAMISU on this asks for READ_MEDIA_VIDEO and CAMERA, and below it asks for CAMERA. Each return
     * leaves openCamera to onPermissionsGranted under the same request code.
     */
    private fun checkSDKPermissionToCreateCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!EasyPermissions.hasPermissions(requireContext(), *permsCameraVideoSDKTIRAMISU)) {
                EasyPermissions.requestPermissions(
                    this, getString(R.string.camera_usage_description),
                    PERMISSION_CODE_ON_CREATE_VEDIO, *permsCameraVideoSDKTIRAMISU
                )
                return
            }
        } else if (!EasyPermissions.hasPermissions(requireContext(), *permsCamera)) {
            EasyPermissions.requestPermissions(
                this, getString(R.string.camera_usage_description),
                PERMISSION_CODE_ON_CREATE_VEDIO, *permsCamera
            )
            return
        }
        openCamera(FileType.VIDEO)
    }

    /**
     * Android 13 and later (TIRAMISU) need READ_MEDIA_IMAGES; older versions need the
     * external-storage pair. Both request under the ALBUM code, so a grant leads to
     * openFileBrowser.
     */
    private fun checkSDKPermissionToOpenFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!EasyPermissions.hasPermissions(requireContext(), *permsAlbumImageSDKTIRAMISU)) {
                EasyPermissions.requestPermissions(
                    this, getString(R.string.camera_usage_description),
                    PERMISSION_CODE_ON_CREATE_ALBUM, *permsAlbumImageSDKTIRAMISU
                )
                return
            }
        } else {
            if (!EasyPermissions.hasPermissions(requireContext(), *permsAlbum)) {
                EasyPermissions.requestPermissions(
                    this, getString(R.string.camera_usage_description),
                    PERMISSION_CODE_ON_CREATE_ALBUM, *permsAlbum
                )
                return
            }
        }
        openFileBrowser()
    }

    /**
     * Inside apply, this is the Intent being built, and each branch starts it itself. The
     * suppression covers the deprecated startActivityForResult.
     */
    @Suppress("DEPRECATION")
    private fun openCamera(type: FileType) {
        val takeImageIntent = Intent().apply {
            when (type) {
                FileType.PHOTO -> {
                    val photoFile = createImageFile()
                    // The authority is the package name plus ".fileprovider", and it must match a
                    // FileProvider declared in the manifest. The temp file has to exist before the
                    // URI is created.
                    photoUri = FileProvider.getUriForFile(
                        requireContext(), "${requireActivity().packageName}.fileprovider",
                        photoFile
                    )
                    action = MediaStore.ACTION_IMAGE_CAPTURE
                    putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    startActivityForResult(this, REQUEST_OPEN_CAMERA_TAKE_PHOTO)
                }
                FileType.VIDEO -> {
                    action = MediaStore.ACTION_VIDEO_CAPTURE
                    startActivityForResult(this, REQUEST_OPEN_CAMERA_TAKE_VIDEO)
                }
            }
        }
    }

    private fun createImageFile(): File {
        val appDir = storageDir
        // createTempFile inserts random digits between prefix and suffix, giving
        // IMG_<timestamp>_<digits>.jpg. Two photos taken in the same second therefore still get
        // distinct names.
        val imageFileName = "IMG_${LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))}_"
        return File.createTempFile(imageFileName, ".jpg", appDir)
    }

    private fun openFileBrowser() {
        // The intent comes from the page's chooser params, so it reflects the page's accept types
        // and multiple-selection setting.
        startActivityForResult(fileChooserParams.createIntent(), REQUEST_OPEN_FILE_BROWSER)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Returning true blocks the load, so any URL whose scheme is not https stays unopened.
        if (request.url.scheme != "https") return true
        if (request.url.toString() == FEED_BACK_URL) {
            // FeedbackActivity opens, and returning false also lets the WebView load the same URL.
            FeedbackActivity.intent(requireActivity())
            return false
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun openSupportZoom(): Boolean = false

    override fun openCatchMode(): Boolean = false

    /**
     * Maps each permission request code back to the action that asked for it.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            PERMISSION_CODE_ON_CREATE_CAMERA -> {
                openCamera(FileType.PHOTO)
            }
            PERMISSION_CODE_ON_CREATE_VEDIO -> {
                openCamera(FileType.VIDEO)
            }
            PERMISSION_CODE_ON_CREATE_ALBUM -> {
                openFileBrowser()
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The settings prompt appears only when EasyPermissions reports a permission as
        // permanently denied. A plain denial shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            showPermissionDialog()
    }

    /**
     * OK leads on to the app-settings dialog; Cancel simply closes.
     */
    private fun showPermissionDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.camera_usage_description)
            .setPositiveButton(R.string.ok) { _, _ ->
                moveToSystemSetting()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
            }
            .show()
    }

    private fun moveToSystemSetting() {
        // The EasyPermissions settings dialog sends the user to this app's system settings page,
        // where the permissions can be granted.
        AppSettingsDialog.Builder(this)
            .setTitle(R.string.setting)
            .setRationale(R.string.camera_usage_description)
            .build()
            .show()
    }
}
