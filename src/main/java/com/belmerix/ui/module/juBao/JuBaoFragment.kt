/*
 * Hosts a customer-service web page in a WebView whose URL is a server-dependent domain followed
 * by encoded user profile data, and handles the page's file-upload requests natively. When the
 * page asks for a file, the chrome client stores the WebView callback and chooser parameters and
 * opens a bottom sheet; a tap records the chosen source, checks runtime permissions through
 * EasyPermissions, and launches a camera, video or file-browser activity. The activity result is
 * passed back through the stored callback in onActivityResult, or, after a permission prompt,
 * onPermissionsGranted resumes the launch by request code. Captured photos are written as temp
 * files under storageDir, which is emptied when the fragment detaches.
 */
package com.belmerix.ui.module.juBao

import android.Manifest
import android.app.Activity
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
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.belmerix.R
import com.belmerix.bionimeutils.Md5Base64
import com.belmerix.databinding.FragmentJuBaoBinding
import com.belmerix.databinding.IncludeFileChooseBinding
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseWebViewFragment
import com.belmerix.ui.module.feedBack.FeedbackActivity
import com.belmerix.ui.module.juBao.model.EinsteinUserData
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.WebViewUtils
import com.belmerix.utils.showWithScreenWidth
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson

import java.io.File
import java.net.URLEncoder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class JuBaoFragment : BaseWebViewFragment(), EasyPermissions.PermissionCallbacks {
    companion object {
        private var CUSTOM_DOMAIN = "https://app-chat.example"
        /**
         * Lazy in the companion object, so the domain is resolved once from the server type
         * current at first access and reused for every later instance.
         */
        private val RELEASE_EINSTEIN_DOMAIN: String by lazy {
            WebViewUtils.getWebViewDomain(
                "customerService",
                CountryConfig.getInstance().serverType
            )
        }
        private var CUSTOM_URL_PATH = "&url=&tenantId=YOUR_TENANT_ID&serviceGroupId="

        /**
         * Internal codes for the sheet choice; PHOTO marks the browse option.
         * bottomSheetItemSelect lives in the companion, so it is shared by every instance and
         * starts at 0, which matches no branch in checkCameraPermission.
         */
        private const val CAMERA = 8000
        private const val PHOTO = 8001
        private const val VIDEO = 8002
        private var bottomSheetItemSelect = 0

        /**
         * Request codes for startActivityForResult; onActivityResult dispatches on them.
         */
        const val REQUEST_OPEN_FILE_BROWSER = 100
        const val REQUEST_OPEN_CAMERA_TAKE_PHOTO = 372
        const val REQUEST_OPEN_CAMERA_TAKE_VIDEO = 684
        /**
         * Compared by exact string equality in shouldOverrideUrlLoading, so any extra query or
         * trailing slash will not match.
         */
        private const val FEED_BACK_URL = "https://feedback.example/CrdK"
    }

    private lateinit var binding: FragmentJuBaoBinding
    private lateinit var profile: Profile
    private val TAG = JuBaoFragment::class.java.simpleName
    /**
     * Both lateinit fields are set only in onShowFileChooser; onActivityResult or openFileBrowser
     * running first would throw UninitializedPropertyAccessException.
     */
    private lateinit var filePathCallback: ValueCallback<Array<Uri>>
    private lateinit var fileChooserParams: WebChromeClient.FileChooserParams
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Content URI of the temp file given to the camera as its output target; onActivityResult
     * hands it to the page because the capture intent's result data is not used for photos.
     */
    private var photoUri: Uri? = null

    /**
     * Request codes passed to EasyPermissions and matched again in onPermissionsGranted to resume
     * the launch the user picked.
     */
    private val PERMISSION_CODE_ON_CREATE_CAMERA = 632
    private val PERMISSION_CODE_ON_CREATE_VEDIO = 633
    private val PERMISSION_CODE_ON_CREATE_ALBUM = 634

    private val permsCamera = arrayOf(Manifest.permission.CAMERA)

    private val permsAlbum = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Media permission sets used from API 33 (TIRAMISU) instead of the external-storage pair.
     */
    private val permsAlbumImageSDKTIRAMISU = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES
    )

    private val permsCameraVideoSDKTIRAMISU = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_VIDEO
    )

    enum class FileType {
        PHOTO, VIDEO
    }

    /**
     * Created on first access; the mkdirs result is not checked, so a failure surfaces later when
     * createTempFile throws.
     */
    private val storageDir: File by lazy {
        File(FilePath(requireContext()).juBaoDirectory).also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentJuBaoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initParam()
        initView()

        // Walks back through WebView history while there is any; at the first entry the callback
        // disables itself before re-dispatching, otherwise onBackPressed would invoke this same
        // callback again instead of the next handler.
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
     * The WebView expects its callback to receive a value for each chooser request; a non-OK
     * result passes null to cancel. An OK result with an unknown request code sends nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_OPEN_FILE_BROWSER ->
                    filePathCallback.onReceiveValue(
                        WebChromeClient.FileChooserParams.parseResult(
                            resultCode,
                            intent
                        )
                    )
                REQUEST_OPEN_CAMERA_TAKE_PHOTO -> {
                    // If photoUri is null the callback is not called at all.
                    photoUri?.let {
                        filePathCallback.onReceiveValue(arrayOf(it))
                    }
                }

                REQUEST_OPEN_CAMERA_TAKE_VIDEO -> {
                    // The video app returns its file URI in intent.data; a missing intent or URI
                    // sends null to the page.
                    filePathCallback.onReceiveValue(intent?.data?.let { arrayOf(it) })
                }
            }
        } else {
            filePathCallback.onReceiveValue(null)
        }
        // dismiss() does not fire the sheet's cancel listener, so the callback is not called a
        // second time here.
        bottomSheetDialog?.dismiss()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied on
        // this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    override fun onDetach() {
        super.onDetach()
        deleteTempFiles()
    }

    private fun deleteTempFiles() {
        // Deletes every file in the folder, including photos already handed to the page; listFiles
        // returns null when the folder cannot be listed, and then nothing happens.
        storageDir.listFiles()?.forEach { file ->
            file.delete()
        }
    }

    override fun initParam() {
        super.initParam()
        setIsOpenLoadingView(false)
        // Profile must be loaded here, before getURL and getUserData read name and uid.
        profile = Profile.getInstance(requireContext())
        getWebView().clearCache(true)
    }

    override fun getWebView(): WebView = binding.webViewJuBaoFragmentWebView

    override fun getURL(): String {

        val phone = PhoneHelper(requireContext()).defaultShowNumber
        val community = profile.name
        val id = profile.uid
        val currentTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
        val userData = getUserData()

        // The URL is the cached domain with the encoded user data appended directly, with no
        // separator added here.
        val result = "$RELEASE_EINSTEIN_DOMAIN$userData"
        Logger.appendLog(LoggerType.WebView, TAG, result)
        return result
    }

    private fun getUserData(): String {
        // A dial code of 999 is sent as "886"; any other value, e.g. 81, is sent unchanged as
        // "81".
        val dialCode = if (CountryConfig.getInstance().dialCode.toString() == "999") {
            "886"
        } else {
            CountryConfig.getInstance().dialCode.toString()
        }
        val easyLifeData = EinsteinUserData(
            caseName = profile.name,
            mobile = PhoneHelper(requireContext()).defaultShowNumber,
            countryCode = dialCode
        )
        // The data object is serialized with Gson, URL-encoded as UTF-8, and that encoded string
        // is passed to Md5Base64.getBase64, whose result is returned.
        val encodeStr = URLEncoder.encode(Gson().toJson(easyLifeData), "UTF-8")
        return Md5Base64.getBase64(encodeStr)
    }

    override fun getWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            /**
             * Returning true tells the WebView that the app owns this request and will answer
             * through filePathCallback. A new bottom sheet is built on every request, with all
             * three options routed to this fragment's onClick.
             */
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                this@JuBaoFragment.filePathCallback = filePathCallback
                this@JuBaoFragment.fileChooserParams = fileChooserParams

                bottomSheetDialog = BottomSheetDialog(requireContext()).apply {
                    IncludeFileChooseBinding.inflate(layoutInflater).apply {
                        setContentView(root)
                        textFileChooseCamera.setOnClickListener(this@JuBaoFragment)
                        textFileChooseVideo.setOnClickListener(this@JuBaoFragment)
                        textFileChooseBrowse.setOnClickListener(this@JuBaoFragment)
                    }
                    // Dismissing the sheet by cancel (back or outside tap) answers the page with
                    // null so the upload request does not stay pending.
                    setOnCancelListener {
                        filePathCallback.onReceiveValue(null)
                    }
                }
                bottomSheetDialog?.show()
                return true
            }
        }
    }

    /**
     * Each option only records its choice, then checkCameraPermission branches on that stored
     * value.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.textFileChooseCamera -> {
                bottomSheetItemSelect = CAMERA
                checkCameraPermission()
            }

            R.id.textFileChooseVideo -> {
                bottomSheetItemSelect = VIDEO
                checkCameraPermission()
            }

            R.id.textFileChooseBrowse -> {
                bottomSheetItemSelect = PHOTO
                checkCameraPermission()
            }
        }
    }

    private fun checkCameraPermission() {
        when (bottomSheetItemSelect) {
            // The photo option needs only CAMERA, since the picture is written to the app's own
            // storageDir via FileProvider.
            CAMERA -> {
                if (EasyPermissions.hasPermissions(
                        requireContext(),
                        Manifest.permission.CAMERA
                    )
                ) {
                    openCamera(FileType.PHOTO)
                } else {
                    EasyPermissions.requestPermissions(
                        this, getString(R.string.camera_usage_description),
                        PERMISSION_CODE_ON_CREATE_CAMERA, *permsCamera
                    )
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

    private fun checkSDKPermissionToCreateCamera() {
        // From API 33, video capture is gated by the camera permission and READ_MEDIA_VIDEO. Below
        // that, only the camera permission is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!EasyPermissions.hasPermissions(
                    requireContext(),
                    *permsCameraVideoSDKTIRAMISU
                )
            ) {
                EasyPermissions.requestPermissions(
                    this, getString(R.string.camera_usage_description),
                    PERMISSION_CODE_ON_CREATE_VEDIO, *permsCameraVideoSDKTIRAMISU
                )
                return
            }
        } else {
            if (!EasyPermissions.hasPermissions(
                    requireContext(),
                    Manifest.permission.CAMERA
                )
            ) {
                EasyPermissions.requestPermissions(
                    this, getString(R.string.camera_usage_description),
                    PERMISSION_CODE_ON_CREATE_VEDIO, *permsCamera
                )
                return
            }
        }
        // Reached only when the permissions were already held; after a request,
        // onPermissionsGranted calls openCamera instead.
        openCamera(FileType.VIDEO)
    }

    /**
     * Below API 33 both external-storage permissions are required; from API 33 only
     * READ_MEDIA_IMAGES. The camera rationale string is reused for this request.
     */
    private fun checkSDKPermissionToOpenFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!EasyPermissions.hasPermissions(
                    requireContext(),
                    *permsAlbumImageSDKTIRAMISU
                )
            ) {
                EasyPermissions.requestPermissions(
                    this, getString(R.string.camera_usage_description),
                    PERMISSION_CODE_ON_CREATE_ALBUM, *permsAlbumImageSDKTIRAMISU
                )
                return
            }
        } else {
            if (!EasyPermissions.hasPermissions(
                    requireContext(),
                    *permsAlbum
                )
            ) {
                EasyPermissions.requestPermissions(
                    this, getString(R.string.camera_usage_description),
                    PERMISSION_CODE_ON_CREATE_ALBUM, *permsAlbum
                )
                return
            }
        }
        openFileBrowser()
    }

    private fun openCamera(type: FileType) {
        val intent = Intent()
        when (type) {
            FileType.PHOTO -> {
                // The FileProvider authority is the package name plus ".fileprovider", so it must
                // match the provider declared by the app.
                createImageFile().also { file ->
                    photoUri = FileProvider.getUriForFile(
                        requireContext(),
                        "${requireActivity().packageName}.fileprovider",
                        file
                    )
                }
                intent.apply {
                    action = MediaStore.ACTION_IMAGE_CAPTURE
                    putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                }
                startActivityForResult(intent, REQUEST_OPEN_CAMERA_TAKE_PHOTO)
            }

            // No output target is set, so the video app chooses where to save and reports the URI
            // back in the result intent.
            FileType.VIDEO -> {
                intent.apply {
                    action = MediaStore.ACTION_VIDEO_CAPTURE
                }
                startActivityForResult(intent, REQUEST_OPEN_CAMERA_TAKE_VIDEO)
            }
        }
    }

    private fun createImageFile(): File {
        val timeStamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
        // Name is "IMG_", the 14-digit yyyyMMddHHmmss timestamp and "_", followed by a random part
        // added by createTempFile, so two captures in the same second still get distinct files.
        return File.createTempFile(
            "IMG_${timeStamp}_",
            ".jpg",
            storageDir
        )
    }

    private fun openFileBrowser() {
        // The intent is built from the page's chooser parameters, so the page's accepted types and
        // multiple-selection flag apply.
        startActivityForResult(fileChooserParams.createIntent(), REQUEST_OPEN_FILE_BROWSER)
    }

    override fun openSupportZoom(): Boolean = false

    override fun openCatchMode(): Boolean = false

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Returning true blocks loading, so any non-https link, including custom schemes, is
        // silently ignored.
        if (request.url.scheme != "https") {
            return true
        }
        // For the feedback URL, FeedbackActivity.intent is called and false is returned, so the
        // WebView also loads that URL itself.
        return if (request.url.toString() == FEED_BACK_URL) {
            FeedbackActivity.intent(requireActivity())
            false
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            PERMISSION_CODE_ON_CREATE_CAMERA -> openCamera(FileType.PHOTO)
            PERMISSION_CODE_ON_CREATE_VEDIO -> openCamera(FileType.VIDEO)
            PERMISSION_CODE_ON_CREATE_ALBUM -> openFileBrowser()
        }
    }

    /**
     * Only a permanent denial shows a dialog; a plain denial does nothing and leaves the bottom
     * sheet open for another try.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog()
        }
    }

    private fun showPermissionDialog() {
        // OK leads to moveToSystemSetting; Cancel only closes the dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.camera_usage_description)
            .setPositiveButton(R.string.ok) { _, _ -> moveToSystemSetting() }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .showWithScreenWidth(requireActivity())
    }

    private fun moveToSystemSetting() {
        // EasyPermissions' settings dialog shows the rationale and sends the user to this app's
        // system settings screen.
        AppSettingsDialog.Builder(this)
            .setTitle(R.string.setting)
            .setRationale(R.string.camera_usage_description)
            .build().show()
    }
}
