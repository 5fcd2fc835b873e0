/*
 * Hosts a support-channel page in a WebView and links it to native features. The companion
 * intent() puts the launch values into extras, which onCreate reads. onCreate then builds the
 * presenter and the WebView client, binds the view, and registers the JavaScript bridge under the
 * name "app". Last, it asks the presenter for the channel URL, which comes back through onLoadUrl
 * and is loaded with an Authorization header. The page calls back through the Listener methods
 * (token refresh, camera, title, close), and the app calls page functions through
 * evaluateJavascript. Back and close choose between finishing natively and page-driven navigation,
 * based on channelStatus, backController and the bridge's isExternalWebOpen.
 */
package com.belmerix.ui.module.support.supportChannelWebView

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivitySupportChannelWebViewBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.ScanQRCodeActivity
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.RefreshTokenCallback
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseJavaScriptInterface
import com.belmerix.ui.module.base.BaseWebViewActivity
import com.belmerix.ui.module.careCenterWebView.BackController
import com.belmerix.ui.module.follower.FollowersActivity
import com.belmerix.ui.module.reward.RightestRewardsContract
import com.belmerix.ui.module.reward.webView.RewardsWebViewActivity
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.ButtonUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.IntentExtraBoolean
import com.belmerix.utils.IntentExtraInt
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.SupportChannel
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.widget.BaseToolbar

import java.net.MalformedURLException
import java.net.URL

import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as the presenter's view, the toolbar's back and close listener, and the JavaScript bridge's
 * listener, so most methods below are callbacks rather than called from inside this class.
 */
class SupportChannelWebViewActivity : BaseWebViewActivity(), View.OnClickListener, SupportChannelWebViewContract.View, BaseToolbar.OnCloseClickListener, BaseToolbar.OnBackClickListener, BaseJavaScriptInterface.Listener {
    private lateinit var binding: ActivitySupportChannelWebViewBinding
    private lateinit var presenter: SupportChannelWebViewContract.Presenter

    /**
     * Read from the launch intent in onCreate before initView runs, because initView uses it to
     * decide whether the close button is shown.
     */
    private var channelStatus: Int = 0
    internal val TAG: String = "SupportChannelWebViewActivity"
    /**
     * Starts as APP, so back and close finish the activity until the presenter switches control to
     * the page through setBackController.
     */
    private var backController: BackController = BackController.APP
    private var isNeedClearHistory = false

    companion object {
        private const val PERMISSION_CODE_ON_CREATE_CAMERA = 632
        private const val SCAN_CODE = 137
        private const val SHOW_PARTNER_URL = "https://partner-links.example/showPartnerOverview"

        /**
         * Extension properties backed by intent extras under the keys "url", "channelStatus" and
         * "isGlucoseArticleOpenByPush", so writing one puts the extra and reading one gets it.
         */
        private var Intent.url: String? by IntentExtraString("url")
        private var Intent.channelStatus: Int by IntentExtraInt("channelStatus")
        private var Intent.isGlucoseArticleOpenByPush: Boolean by IntentExtraBoolean("isGlucoseArticleOpenByPush")

        @JvmStatic
        @JvmOverloads
        fun intent(activity: Activity, channelStatus: Int, isGlucoseArticleOpenByPush: Boolean, url: String? = null) {
            activity.startActivity(Intent(activity, SupportChannelWebViewActivity::class.java).apply {
                this.channelStatus = channelStatus
                this.isGlucoseArticleOpenByPush = isGlucoseArticleOpenByPush
                this.url = url
            })
        }
    }

    private val appVersion: String by lazy { GP920Application.getInstance().versionName }

    private lateinit var rewardsPresenter: RightestRewardsContract.Presenter
    internal lateinit var appExecutors: IAppExecutors
    private val permsCamera = arrayOf(Manifest.permission.CAMERA)

    private var isGlucoseArticleOpenByPush: Boolean = false

    internal lateinit var javaScriptInterface: JavaScriptCareCenterInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySupportChannelWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both fields are copied from the launch intent; onNewIntent does not update them later.
        channelStatus = intent.channelStatus
        isGlucoseArticleOpenByPush = intent.isGlucoseArticleOpenByPush

        val channelStatus = intent.channelStatus

        // The order matters: initParam creates the presenter that initView's setTitle calls, and
        // initView assigns webView, which setJS and the bridge constructor both read through
        // getWebView.
        initParam()
        initView()

        setJS()
        setLoading()
        presenter.setDatabaseRead(channelStatus)
        presenter.checkChannelUrl(channelStatus, intent.url)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only an extra "reload" set to true has an effect; any other new intent is ignored and
        // the current page stays as it is.
        if (intent?.getBooleanExtra("reload", false) == true) {
            getWebView().reload()
        }
    }

    override fun initParam() {
        super.initParam()

        appExecutors = AppExecutorsRun(AppExecutors.getInstance())
        presenter = SupportChannelWebViewPresenter(
            this, GP920Application.getDatabaseManager(), NetworkController.getInstance(), CountryConfig.getInstance()
        )

        // Returning true from the override below stops the WebView from loading the link, and
        // returning false lets it load inside this activity.
        webViewClient = object : BaseWebViewClient() {

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Logger.appendLog(LoggerType.WebView, TAG, "onPageStarted:: $url")
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return shouldOverrideUrlLoading(request.url.toString())
            }

            private fun shouldOverrideUrlLoading(url: String): Boolean {
                Logger.appendLog(LoggerType.WebView, TAG, "shouldOverrideUrlLoading:: $url")

                // This must be an exact string match, so the same address with a query or a
                // fragment falls through to the host checks below.
                if (url == SHOW_PARTNER_URL) {
                    FollowersActivity.intent(this@SupportChannelWebViewActivity)
                    finish()
                    return true
                }

                // Links outside the app's own pages open in an external app unless an external page is already shown;
                // a page is the app's own when its host is the web view domain's host (campaign pages live there too)
                val uri = Uri.parse(url)
                val appHost = Uri.parse(CountryConfig.getInstance().webViewDomain).host
                // When the host differs and an external page is already open (isExternalWebOpen
                // true), no branch matches and the link loads in place.
                when {
                    uri.host == appHost -> return false
                    uri.host == appHost && uri.path.orEmpty().contains("campaign") -> return false
                    !javaScriptInterface.isExternalWebOpen -> {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // A link no app can handle is only logged, but true is still returned, so
                        // the WebView stays on the current page.
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Logger.appendLog(LoggerType.WebView, TAG, "no activity for url:: $url")
                        }
                        return true
                    }
                }

                return false
            }
        }
    }

    override fun initView() {
        super.initView()

        webView = binding.webViewSupportChannel
        setTitle()
        getWebView().webViewClient = webViewClient
        setWebViewSetting(getWebView())
        // A fixed 100 percent text zoom keeps the page layout independent of the system font size
        // setting.
        getWebView().settings.textZoom = 100
        getWebView().settings.javaScriptEnabled = true
        getWebView().settings.domStorageEnabled = true
        getWebView().webChromeClient = webChromeClient
        binding.toobarSupportChannelWebView.setOnBackClickListener(this)
        // The ControlChannel status hides the close button and never registers the close listener,
        // so onCloseClick cannot fire for that channel.
        if (channelStatus == SupportChannel.Status.ControlChannel.index) {
            binding.toobarSupportChannelWebView.setCloseVisible(false)
        }else{
           binding.toobarSupportChannelWebView.setOnCloseClickListener(this)
        }
    }

    private fun setJS() {
        javaScriptInterface = JavaScriptCareCenterInterface(this)
        val webView: WebView = getWebView()
        // The page reaches the bridge's annotated methods as window.app.
        webView.addJavascriptInterface(javaScriptInterface, "app")
    }

    override fun setLoading() {
        setGroupLoading(binding.groupSupportChannelLoading)
    }

    override fun setTitle() {
        presenter.checkTitle(channelStatus)
    }

    /**
     * Builds the header from the stored account, for example token_type "Bearer" and access_token
     * "abc" give "Authorization: Bearer abc".
     */
    override fun getHeader(): MutableMap<String, String> {
        val tokenType = AccountStatus.getInstance(this).token_type
        val accessToken = AccountStatus.getInstance(this).access_token
        val header: MutableMap<String, String> = HashMap()
        header["Authorization"] = "$tokenType $accessToken"
        return header
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scan is handled; a cancelled scan or another request code leaves the
        // page unchanged.
        if (requestCode == SCAN_CODE && resultCode == RESULT_OK) {
            // The scanner is expected to return a data intent here, because it is dereferenced
            // without a null check.
            if (data!!.getBooleanExtra("IS_EVENT", false)) {
                val qrCodeURL: URL
                try {
                    // A malformed result shows a toast and returns before the rewards presenter is
                    // reached.
                    qrCodeURL = URL(data.getStringExtra("result"))
                } catch (qrCodeURLError: MalformedURLException) {
                    Toast.makeText(this, getString(R.string.qrcode_is_not_correct), Toast.LENGTH_SHORT).show()
                    Log.d(
                        TAG, """
                            onActivityResult: Error == >
                            ${Log.getStackTraceString(qrCodeURLError)}
                            """.trimIndent()
                    )
                    return
                }
                rewardsPresenter.checkSpecialEvent(qrCodeURL)
            } else {
                val storeCode = data.getStringExtra("result")
                if (storeCode != null && storeCode.isNotEmpty()) {
                    // The store code is URL-encoded, so "A B" gives
                    // "<webViewDomain>/pointOut?storeCode=A%20B", and the raw code is also passed
                    // as an extra.
                    openPointOutWebView("${CountryConfig.getInstance().webViewDomain}/pointOut?storeCode=${Uri.encode(storeCode)}", storeCode)
                } else {
                    Toast.makeText(this, getString(R.string.qrcode_is_not_correct), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {

        // A page that ended in error is skipped, so a pending history clear waits for the next
        // successful load.
        if (isError) {
            return
        }

        if (isNeedClearHistory) {
            isNeedClearHistory = false
            view?.clearHistory()
        }
    }

    override fun onLoadUrl(url: String) {
        // The URL is stored in the inherited url field before loading, so other base-class code
        // can read the current address.
        this.url = url
        Log.d(TAG, "onLoadUrl: $url")
        getWebView().loadUrl(this.url, getHeader())
    }

    override fun setBackController(controller: BackController) {
        backController = controller
    }

    override fun onCheckTitle(webViewTitle: String?) {

        if (webViewTitle != null) {
            binding.toobarSupportChannelWebView.setTitle(webViewTitle)
        }
    }

    internal fun openCustomTabs(url: String) {
        // The WebView stops loading first so that it does not keep loading behind the Custom Tab.
        getWebView().stopLoading()
        CustomTabsIntent.Builder()
            .setShowTitle(true)
            .setCloseButtonIcon(getCloseButtonIcon())
            .setToolbarColor(ContextCompat.getColor(this, R.color.enterprise_white))
            .setStartAnimations(this, R.anim.anim_push_left_in, R.anim.anim_push_left_out)
            .setExitAnimations(this, R.anim.anim_push_right_in, R.anim.anim_push_right_out)
            .build()
            .launchUrl(this, Uri.parse(url))
    }

    /**
     * Custom Tabs take a Bitmap for the close icon, so the drawable is drawn at its intrinsic size
     * onto an ARGB_8888 canvas. If the drawable cannot be loaded, the raster ic_back resource is
     * decoded instead.
     */
    private fun getCloseButtonIcon(): Bitmap {
        val imageDrawable = getDrawable(R.drawable.ic_back_24)

        return if (imageDrawable != null) {
            val bitmap = Bitmap.createBitmap(
                imageDrawable.intrinsicWidth,
                imageDrawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            imageDrawable.setBounds(0, 0, canvas.width, canvas.height)
            imageDrawable.draw(canvas)
            bitmap
        } else {
            BitmapFactory.decodeResource(resources, R.drawable.ic_back)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the bridge to stop its heartbeat once the activity is gone.
        javaScriptInterface.sendStopHeartbeat()
    }

    private fun startRefreshToken() {
        // Runs on the IO thread. The shared isStartRefresh flag on networkController lets only one
        // refresh start while one is in progress, and later calls do nothing.
        appExecutors.runOnIOThread {
            if (!networkController.isStartRefresh) {
                networkController.isStartRefresh = true
                networkController.refreshToken(
                    Profile.getInstance(
                        this
                    ).account,
                    SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(getString(R.string.config_section_profile), getString(R.string.config_name_user_account_key), ""),
                    AccountStatus.getInstance(this).refresh_token,
                    object : RefreshTokenCallback.Listener {
                        override fun onSuccess() {
                            // Both results go back to the UI thread, because WebView and view
                            // calls must run there.
                            appExecutors.runOnUiThread {
                                getWebView().reload()
                            }
                        }

                        override fun onFail() {
                            appExecutors.runOnUiThread { showError() }
                        }
                    }
                )
            }
        }
    }

    /**
     * Passes the app version number to the page.
     */
    private fun sendAppVersion() {
        // Only release builds derive the value from versionName; other builds send the fixed
        // value.
        val appVersionNum = if (BuildConfigUtils.isRelease()) {
            formatVersionNum(appVersion)
        } else {
            "5503"
        }

        Logger.appendLog(LoggerType.WebView, TAG, "webView Send appVersionNum = $appVersionNum")

        // The call is posted to the WebView's queue so it runs on the UI thread. The value is
        // placed in single quotes as a JavaScript string argument.
        getWebView().post {
            val action = "javascript:getAppVersion('$appVersionNum')"
            getWebView().evaluateJavascript(action, null)
        }
    }

    /**
     * Joins the second-to-last and last dot parts of the version before any "-", with the last
     * part padded to two digits. For example, "3.12.5-beta" becomes "3.12.5", then ["3","12","5"],
     * then "12" plus "05", giving "1205".
     */
    private fun formatVersionNum( _appVersion:String): String {
        return try {
            val mainVersionNum = _appVersion.split("-")[0]
            val versionList = mainVersionNum.split(".")
            val lastVersionNum = versionList.last().let{
                if ( it.length<2 ){
                    "0$it"
                }else{
                    versionList.last()
                }
            }
            // A version with only one dot part gives index -1 here, which throws; the catch below
            // then returns the fixed value.
            val  secondVersionNum = versionList[versionList.lastIndex-1]
            val versionNumSum ="$secondVersionNum$lastVersionNum"
            versionNumSum
        } catch (exception: Exception) {
            Logger.appendLog(LoggerType.WebView,TAG,"appVersionNum format exception= $exception")
            Logger.appendLog(LoggerType.WebView,TAG,"appVersionNum = $appVersion")

            "5503"
        }
    }

    /**
     * 回到上一頁
     */
    private fun sendBack() {
        getWebView().post {
            // A null result callback means the page's return value is ignored.
            getWebView().evaluateJavascript("javascript:backPrevious()", null)
        }
    }

    /**
     * 要求 H5 關閉整個 Activity
     */
    private fun sendClose() {
        getWebView().post {
            getWebView().evaluateJavascript("javascript:checkClose()", null)
        }
    }

    /******************** QR Code ********************/
    private fun goToScanQRCodeActivity() {
        Log.d("PointCareCenterWebViewActivity", "openScanner: ")

        // Without a network the scanner is not opened.
        if (!checkHaveNetworkToShowToast()) {
            return
        }

        // Repeated taps in quick succession open only one scanner.
        if (ButtonUtils.isNotDoubleClick()) {
            val scanQRCodeIntent = Intent()
            scanQRCodeIntent.setClass(baseContext, ScanQRCodeActivity::class.java)
            // Marks the scan as a store-code scan, which onActivityResult sends to the point-out
            // branch when the same flag comes back.
            scanQRCodeIntent.putExtra("IS_EVENT", false)
            scanQRCodeIntent.putExtra("classTag", "PointCareCenterWebViewActivity")
            startActivityForResult(scanQRCodeIntent, SCAN_CODE)
        }
    }

    private fun checkCameraPermission() {
        // If the permission is missing, it is requested with PERMISSION_CODE_ON_CREATE_CAMERA;
        // only when it is already granted is the page told to start the camera.
        if (!EasyPermissions.hasPermissions(this, *permsCamera)) {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_usage_description), PERMISSION_CODE_ON_CREATE_CAMERA, *permsCamera)
        } else {
            javaScriptInterface.webViewStartCamera()
        }
    }
    /******************** END QR Code ********************/
    private fun openPointOutWebView(url: String, storeCode: String?) {
        if (checkHaveNetworkToShowToast()) {
            val intent = Intent(this, RewardsWebViewActivity::class.java)
            intent.putExtra("STORE_CODE", storeCode)
            intent.putExtra("URL", url)
            intent.putExtra("TITLE", getString(R.string.transfer_points))
            // The width is 0 if the content view has not been laid out yet.
            intent.putExtra("screenWidth", findViewById<View>(android.R.id.content).width)
            intent.putExtra("REWARDS_TYPE", RewardsWebViewActivity.POINT_OUT)
            intent.putExtra("topActivity", this@SupportChannelWebViewActivity.javaClass.name)
            this@SupportChannelWebViewActivity.startActivity(intent)
        } else {
            Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
        }
    }

    override fun openSupportZoom(): Boolean {
        return false
    }

    /******************** JavaScript Interface ********************/
    inner class JavaScriptCareCenterInterface(private val context: Context) : BaseJavaScriptInterface(TAG, context, getWebView(), this@SupportChannelWebViewActivity)
    /******************** END JavaScript Interface ********************/


    override fun tokenSuccess() {
        /**
         * The version is sent only after the page reports a valid token.
         */
        sendAppVersion()
    }

    override fun refreshToken() {
        startRefreshToken()
    }

    override fun closeWebView() {
        finish()
    }

    override fun setTitle(title: String) {
        binding.toobarSupportChannelWebView.setTitle(title)
    }

    override fun setBackIconVisible(show: Boolean) {
        binding.toobarSupportChannelWebView.setBackVisible(show)
    }

    override fun openCamera() {
        goToScanQRCodeActivity()
    }

    override fun requestCameraPermission() {
        checkCameraPermission()
    }

    /**
     * The bridge requests this, but this activity leaves it empty because the URL comes from the
     * presenter through onLoadUrl.
     */
    override fun setUrl() {

    }

    override fun showError() {
        showErrorView()
    }

    override fun stopLoadingDialog() {
        getGroupLoading().visibility = View.GONE
    }

    override fun onClick() {
        // For ControlChannel, back follows the WebView's own history and finishes the activity
        // when no history is left.
        if (channelStatus == SupportChannel.Status.ControlChannel.index) {
            if (getWebView().canGoBack()) {
                getWebView().goBack()
            } else {
                finish()
            }
            return
        }

        if (javaScriptInterface.isExternalWebOpen) {
            val webBackForwardList = getWebView().copyBackForwardList()
            val currentPage = webBackForwardList.currentIndex
            // Jumps to the first history entry in one step; for example, currentIndex 3 gives
            // goBackOrForward(-3), landing on index 0. At index 0 nothing happens.
            if (currentPage > 0) {
                getWebView().goBackOrForward(-currentPage)
            }
        } else {
            // With APP control the activity finishes; otherwise the page handles back through
            // backPrevious.
            if (backController == BackController.APP) {
                finish()
            } else {
                sendBack()
            }
        }
    }

    override fun onCloseClick() {
        // While an external page is shown, leaving asks for confirmation. The dialog cannot be
        // cancelled, so one of its two buttons must be chosen.
        if (javaScriptInterface.isExternalWebOpen) {

            val builder = SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
                .setTitle(getString(R.string.webViewExitAlert_Title))
                .setMessage(getString(R.string.webViewExitAlert_Message), Gravity.CENTER)
                .setCancelable(false)
            // "Exit" runs the inherited back handling, and "Stay here" only dismisses the dialog.
            builder.setNegativeButton(R.string.exit) { _, _ ->
                super.onBackPressed()
            }.setPositiveButton(R.string.stay_here) { _, _ ->
            }.show()
        } else {
            // With APP control the activity finishes; otherwise the page decides through
            // checkClose, and it may call back into closeWebView.
            if (backController == BackController.APP) {
                finish()
            } else {
                sendClose()
            }
        }
    }

    /**
     * Returning false keeps the base class from stopping loading on its own.
     */
    override fun autoStopLoading(): Boolean {
        return false
    }

    /**
     * These page and error callbacks are left empty, so this activity does nothing extra on page
     * start or on load errors. Page-start logging happens in the client set up in initParam.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
    }

    override fun onReceivedErrorForOtherFrame(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
    }
}
