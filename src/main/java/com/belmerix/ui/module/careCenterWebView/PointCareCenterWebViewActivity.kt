/*
 * Shows a care center web page in a WebView and lets the page's script drive the native screen.
 * The first load sends an Authorization header built from the stored token type and access token.
 * Script calls reach the listener methods here through the interface registered as "app"; they set
 * the toolbar title and back icon, decide who handles back and close taps, refresh the token, open
 * the QR scanner or close the screen. Scanner results either go to the presenter as a special
 * event or open a point-out rewards page. Closing fetches point and coupon counts off the main
 * thread, then sets a result and finishes.
 */
package com.belmerix.ui.module.careCenterWebView

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast

import com.belmerix.R
import com.belmerix.databinding.ActivityCareCenterWebviewBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.ScanQRCodeActivity
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.networks.callbacks.PointCouponCallback
import com.belmerix.gp920beta.networks.callbacks.RefreshTokenCallback
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseJavaScriptInterface
import com.belmerix.ui.module.base.BaseWebViewActivity
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.meFragment.MeFragment
import com.belmerix.ui.module.reward.RightestRewardsContract
import com.belmerix.ui.module.reward.webView.RewardsWebViewActivity
import com.belmerix.utils.ButtonUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.TabType
import com.belmerix.utils.WebViewUrlTarget
import com.belmerix.utils.WebViewUtils
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.widget.BaseToolbar

import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class PointCareCenterWebViewActivity
    : BaseWebViewActivity(),
    View.OnClickListener,
    BaseToolbar.OnCloseClickListener,
    BaseToolbar.OnBackClickListener,
    EasyPermissions.PermissionCallbacks,
    BaseJavaScriptInterface.Listener {
    // Assigned in initParam. startRefreshToken uses it to run the refresh on an IO thread and its
    // callbacks on the UI thread.
    lateinit var appExecutors: IAppExecutors
    private lateinit var binding: ActivityCareCenterWebviewBinding
    private val TAG = PointCareCenterWebViewActivity::class.java.simpleName
    // With APP, toolbar back and close taps finish this activity. With any other value, set by the
    // page through setBackController, the tap is passed to the page script as backPrevious() or
    // checkClose().
    private var backController: BackController = BackController.APP
    private lateinit var presenter: RightestRewardsContract.Presenter
    // Created in setJS. onClick, onCloseClick and finish all read it, so none of them may run
    // before setJS or the lateinit access throws.
    private lateinit var javaScriptInterface: JavaScriptCareCenterInterface
    private val permsCamera = arrayOf(Manifest.permission.CAMERA)


    // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
    // onPermissionsDenied on this activity.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    // Any grant, whatever the request code, tells the page interface to start the camera. The
    // parameter shadows the permsCamera field.
    override fun onPermissionsGranted(requestCode: Int, permsCamera: MutableList<String>) {
        javaScriptInterface.webViewStartCamera()
    }

    // A plain denial does nothing. The dialog appears only when at least one listed permission is
    // permanently denied, so the system prompt can no longer be shown.
    override fun onPermissionsDenied(requestCode: Int, permsCamera: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, permsCamera)) {
            showPermissionDialog()
        }
    }

    // OK leads on to the app settings dialog. Cancel only dismisses.
    private fun showPermissionDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.camera_usage_description)
                .setPositiveButton(R.string.ok) { _, _ -> moveToSystemSetting() }
                .setNegativeButton(R.string.cancel) { _, _ ->
                }.show()
    }

    private fun moveToSystemSetting() {
        AppSettingsDialog.Builder(this)
                .setTitle(R.string.setting)
                .setRationale(R.string.camera_usage_description)
                .build().show()
    }


    // initView assigns webView, and setJS and loadUrl both use it, so this order must hold. The
    // page loads only after the interface and the loading group are in place.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCareCenterWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        setJS()
        setLoading()
        loadUrl()
    }

    // Reloads the current page only when the new intent carries "reload" set to true. Any other
    // new intent, including a new url extra, is ignored.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getBooleanExtra("reload", false) == true) {
            webView.reload()
        }
    }

    override fun initView() {
        super.initView()
        // With LOAD_NO_CACHE, every load goes to the network and ignores any cached copy.
        binding.webViewCareCenterWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.toobarCareCenterWebView.setTitle("")
        binding.toobarCareCenterWebView.setBackVisible(false)
        setWebViewSetting(binding.webViewCareCenterWebView)
        // Only after this assignment do the clients and the JavaScript interface attach to the
        // inflated WebView.
        webView = binding.webViewCareCenterWebView
        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient
        binding.toobarCareCenterWebView.setOnBackClickListener(this)
        binding.toobarCareCenterWebView.setOnCloseClickListener(this)
        setTitle()
    }

    override fun initParam() {
        super.initParam()
        appExecutors = AppExecutorsRun(AppExecutors.getInstance())
    }

    // Keeps the inherited url unless the launch intent has a "url" extra, such as one set through
    // createIntent.
    override fun setUrl() {
        intent.url?.let {
            url = it
        }
        Log.d(TAG, "setUrl: $url")
    }

    override fun setTitle() {
        Log.d(TAG, "setTitle: ")
    }

    override fun setLoading() {
        groupLoading = binding.groupCareCenterWebViewLoading
    }

    // Example: token_type "Bearer" with access_token "abc" gives "Authorization: Bearer abc". Only
    // the initial loadUrl sends it; reload and the plain loadUrl in onClick do not pass headers.
    override fun getHeader(): Map<String, String> {
        val tokenType = AccountStatus.getInstance(this).token_type
        val accessToken = AccountStatus.getInstance(this).access_token
        val map: MutableMap<String, String> = HashMap()
        map["Authorization"] = "$tokenType $accessToken"
        return map
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.d(TAG, "onPageStarted: ")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Log.d(TAG, "onPageFinished: ")
        Logger.appendLog(LoggerType.WebView, TAG, "url = $url")
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Log.d(TAG, "onReceivedError: ")
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        Log.d(TAG, "onReceivedError: ")
    }

    override fun onReceivedErrorForOtherFrame(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        Log.d(TAG, "onReceivedErrorForOtherFrame: ")
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        Log.d(TAG, "onReceivedHttpError: ")
    }

    override fun autoStopLoading(): Boolean = false

    override fun openSupportZoom(): Boolean {
        return false
    }

    // Constructs the interface with the current webView, keeps it for later checks, and exposes it
    // to page script as window.app.
    private fun setJS() =
            JavaScriptCareCenterInterface(this)
                    .also { javaScriptInterface = it; }.also { webView.addJavascriptInterface(it, "app") }

    private fun loadUrl() = webView.loadUrl(url, getHeader())

    // Posting queues the script on the WebView's message queue instead of running it during the
    // click handler. The return value is ignored because the callback is null.
    private fun sendBack() {
        webView.post { webView.evaluateJavascript("javascript:backPrevious()", null) }
    }

    private fun sendClose() {
        webView.post { webView.evaluateJavascript("javascript:checkClose()", null) }
    }

    // Called from the page to pick whether toolbar taps are handled natively or by the page.
    override fun setBackController(controller: BackController) {
        backController = controller
    }

    override fun refreshToken() = startRefreshToken()

    override fun requestCameraPermission() {

    }

    // The page closing the view always ends in gotoMainActivity, whether the point and coupon
    // update is skipped, succeeds or fails.
    override fun closeWebView() = updateUserPointAndCoupon()

    override fun tokenSuccess() {

    }

    override fun setTitle(title: String) {
        binding.toobarCareCenterWebView.setTitle(title)
    }

    override fun setBackIconVisible(show: Boolean) {
        binding.toobarCareCenterWebView.setBackVisible(show)
    }

    override fun openCamera() {
        goToScanQRCodeActivity()
        Log.d(TAG, "check the camera")
    }

    override fun showError() = showErrorView()


    // Hides the loading group that setLoading stored.
    override fun stopLoadingDialog() {
        groupLoading.visibility = View.GONE
    }

    // Does nothing when there is no network, or when the tap counts as a double click. Otherwise
    // it opens the scanner with IS_EVENT false, and the result returns to onActivityResult under
    // SCAN_CODE.
    private fun goToScanQRCodeActivity() {
        Log.d("PointCareCenterWebViewActivity", "openScanner: ")
        if (!checkHaveNetworkToShowToast()) return
        if (ButtonUtils.isNotDoubleClick()) {
            val intent = Intent()
            intent.setClass(baseContext, ScanQRCodeActivity::class.java)
            intent.putExtra("IS_EVENT", false)
            intent.putExtra("classTag", "PointCareCenterWebViewActivity")
            startActivityForResult(intent, SCAN_CODE)
        }
    }

    // Reacts only to a successful SCAN_CODE result. If the returned data has IS_EVENT true, the
    // scanned text must parse as a URL for the presenter's special event check; otherwise a toast
    // is shown and nothing else happens. If IS_EVENT is false, the scanned text is treated as a
    // store code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SCAN_CODE && resultCode == RESULT_OK) {
            if (data!!.getBooleanExtra("IS_EVENT", false)) {
                val url: URL
                url = try {
                    URL(data.getStringExtra("result"))
                } catch (e: MalformedURLException) {
                    Toast.makeText(
                            this,
                            getString(R.string.qrcode_is_not_correct),
                            Toast.LENGTH_SHORT
                    ).show()
                    Log.d(
                            TAG, """
                            onActivityResult: Error == >
                            ${Log.getStackTraceString(e)}
                            """.trimIndent()
                    )
                    return
                }
                presenter.checkSpecialEvent(url)
            } else {
                val storeCode = data.getStringExtra("result")
                if (storeCode != null && storeCode.isNotEmpty()) {
                    // Example: with webViewDomain D and store code "A B", this builds
                    // "D/pointOut?storeCode=A%20B". Uri.encode keeps spaces and reserved
                    // characters from breaking the query.
                    val url =
                            CountryConfig.getInstance()
                                    .webViewDomain.plus("/pointOut?storeCode=").plus(Uri.encode(storeCode))
                    openPointOutWebView(url, storeCode)
                } else {
                    Toast.makeText(
                            this,
                            getString(R.string.qrcode_is_not_correct),
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    // screenWidth is the content view's width in pixels when this runs. topActivity carries this
    // class's name so the rewards screen can tell where it was opened from.
    private fun openPointOutWebView(url: String, storeCode: String) {
        if (checkHaveNetworkToShowToast()) {
            val intent = Intent(this, RewardsWebViewActivity::class.java)
            intent.putExtra("STORE_CODE", storeCode)
            intent.putExtra("URL", url)
            intent.putExtra("TITLE", getString(R.string.transfer_points))
            intent.putExtra(
                    "screenWidth",
                    this.findViewById<View>(android.R.id.content).width
            )
            intent.putExtra("REWARDS_TYPE", RewardsWebViewActivity.POINT_OUT)
            intent.putExtra(
                    "topActivity",
                    javaClass.name
            )
            startActivity(intent)
        } else {
            Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
        }
    }

    // When offline, this goes straight to the main screen. When online, the network call starts on
    // the disk IO executor, and both success and failure end the same way, so a failed fetch never
    // keeps the user here.
    private fun updateUserPointAndCoupon() =
            if (!checkHaveNetworkToShowToast()) {
                gotoMainActivity()
            } else {
                AppExecutors.getInstance().diskIO().execute {
                    networkController.getPointAndCouponNum(
                            object : PointCouponCallback.Listener {
                                override fun onSuccess() {
                                    gotoMainActivity()
                                }

                                override fun onFail() {
                                    gotoMainActivity()
                                }
                            })
                }
            }

    // The refresh runs only while isStartRefresh is false, and this method sets it true before
    // calling, so repeated requests from the page do not start parallel refreshes. The stored user
    // account key is read with "" as its default. Success reloads the page and failure shows the
    // error view, both on the UI thread.
    private fun startRefreshToken() =
            appExecutors.runOnIOThread {
                if (!networkController.isStartRefresh) {
                    networkController.isStartRefresh = true
                    networkController.refreshToken(
                            Profile.getInstance(this).account, SQLiteDatabaseManager.getInstance()
                            .provideConfigurationService()
                            .getConfig(
                                    getString(R.string.config_section_profile),
                                    getString(R.string.config_name_user_account_key), ""
                            ),
                            AccountStatus.getInstance(this).refresh_token,
                            object : RefreshTokenCallback.Listener {
                                override fun onSuccess() {
                                    appExecutors.runOnUiThread { webView.reload() }
                                }

                                override fun onFail() {
                                    appExecutors.runOnUiThread { showError() }
                                }
                            }
                    )
                }
            }

    // Runs on the main thread because the network callbacks can arrive on other threads. The
    // intent is handed back as result data with setResult and is not started; its tab and request
    // code let the caller show the care center result on the about-me tab.
    private fun gotoMainActivity() =
            AppExecutors.getInstance().mainThread().execute {
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("TAB_TYPE", TabType.ABOUT_ME)
                intent.putExtra("requestCode", MeFragment.REQUEST_CODE_CARE_CENTER)
                setResult(RESULT_OK, intent)
                finish()
            }

    // Clears pending handler callbacks on the interface after finishing, so queued work does not
    // run against a closing screen.
    override fun finish() {
        super.finish()
        javaScriptInterface.removeHandlerCallbacks()
    }

    // Toolbar back. While an external page is open, back reloads the care center point URL instead
    // of navigating history or leaving. Otherwise backController decides.
    override fun onClick() {
        Logger.appendLog(LoggerType.WebView, TAG, "back click Start Timer")

        if (javaScriptInterface.isExternalWebOpen) {
            val url: String = WebViewUtils.getWebUrl(WebViewUrlTarget.CARE_CENTER_POINT)
            webView.loadUrl(url)
        } else {

            when (backController) {
                BackController.APP -> finish()
                else -> sendBack()
            }
        }
    }

    // Toolbar close. While an external page is open, it asks for confirmation in a dialog the user
    // must answer: "exit" runs the inherited onBackPressed, and "stay here" just dismisses.
    // Otherwise backController decides, as it does for back.
    override fun onCloseClick() {
        Logger.appendLog(LoggerType.WebView, TAG, "close click Start Timer")
        if (javaScriptInterface.isExternalWebOpen) {
            val builder = SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)

            builder.setTitle(getString(R.string.webViewExitAlert_Title))
            builder.setMessage(getString(R.string.webViewExitAlert_Message), Gravity.CENTER)
            builder.setCancelable(false)
            builder.setNegativeButton(R.string.exit) { _, _ ->
                super.onBackPressed()
            }
            builder.setPositiveButton(R.string.stay_here) { _, _ ->

            }
            builder.show()
        } else {
            when (backController) {
                BackController.APP -> finish()
                else -> sendClose()
            }
        }

    }

    // An inner class so that it can pass this activity as the listener. It reads webView at
    // construction, so it must be created after initView.
    inner class JavaScriptCareCenterInterface(private val context: Context)
        : BaseJavaScriptInterface(TAG, context, webView, this@PointCareCenterWebViewActivity)


    companion object {
        private const val PERMISSION_CODE_ON_CREATE_CAMERA = 632
        /**
         * Request code that links goToScanQRCodeActivity to the branch in onActivityResult.
         */
        private const val SCAN_CODE = 137
        /**
         * Extension property that reads and writes the "url" extra. createIntent sets it, and
         * setUrl reads it.
         */
        private var Intent.url: String? by IntentExtraString("url")

        fun createIntent(activity: Activity, url: String) =
                Intent(activity, PointCareCenterWebViewActivity::class.java).also {
                    it.url = url
                }

        /**
         * Starts this screen from the given activity, with the url stored in the intent.
         */
        fun intent(activity: Activity, url: String) {
            activity.startActivity(createIntent(activity, url))
        }
    }
}
