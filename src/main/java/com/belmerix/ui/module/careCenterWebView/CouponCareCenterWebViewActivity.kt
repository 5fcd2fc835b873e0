/*
 * Hosts a web page in a WebView, loading the URL taken from the launching intent with an
 * Authorization header built from the stored token type and access token. onCreate runs initParam,
 * initView, setJS, setLoading and loadUrl in that order. setJS registers a JavaScript bridge named
 * "app" whose Listener callbacks let the page set the title, show or hide the back icon, ask for
 * the camera, trigger a token refresh or close the screen. The backController field, set by the
 * page, decides whether toolbar back and close finish the activity or call backPrevious() or
 * checkClose() in the page. Closing from the page fetches point and coupon numbers when online,
 * then hands a result back toward MainActivity and finishes.
 */
package com.belmerix.ui.module.careCenterWebView

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import com.belmerix.R
import com.belmerix.databinding.ActivityCareCenterWebviewBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.networks.callbacks.PointCouponCallback
import com.belmerix.gp920beta.networks.callbacks.RefreshTokenCallback
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseJavaScriptInterface
import com.belmerix.ui.module.base.BaseWebViewActivity
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.meFragment.MeFragment
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.TabType
import com.belmerix.widget.BaseToolbar
import java.util.HashMap
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class CouponCareCenterWebViewActivity : BaseWebViewActivity(), View.OnClickListener,
    BaseToolbar.OnCloseClickListener,
    BaseToolbar.OnBackClickListener, EasyPermissions.PermissionCallbacks,
    BaseJavaScriptInterface.Listener {
    private val TAG = "CouponCareCenterWebViewActivity"

    private lateinit var binding: ActivityCareCenterWebviewBinding
    private lateinit var javaScriptInterface: JavaScriptCareCenterInterface

    // Decides whether back/close is handled by the app or forwarded to the web page
    private var backController = BackController.APP

    companion object {
        private const val PERMISSION_CODE_ON_CREATE_CAMERA = 632
        /**
         * Intent extension property stored under the "url" extra; createIntent writes it and
         * setUrl reads it back, so both go through this one key.
         */
        private var Intent.url: String? by IntentExtraString("url")
        fun createIntent(activity: Activity, url: String): Intent {

            return Intent(activity, CouponCareCenterWebViewActivity::class.java).apply {
                this.url = url
            }
        }

        fun intent(activity: Activity, url: String) {
            activity.startActivity(createIntent(activity, url))
        }
    }

    private val permsCamera = arrayOf(Manifest.permission.CAMERA)
    lateinit var appExecutors: IAppExecutors

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the system result to EasyPermissions, which in turn calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * requestCode is not checked, so any grant reported here starts the camera in the page;
     * javaScriptInterface must already be set by setJS.
     */
    override fun onPermissionsGranted(requestCode: Int, permsCamera: MutableList<String>) {
        javaScriptInterface.webViewStartCamera()
    }

    override fun onPermissionsDenied(requestCode: Int, permsCamera: MutableList<String>) {
        // Only a permanent denial shows the dialog; an ordinary denial does nothing more and the
        // page gets no camera start.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, permsCamera)) {
            showPermissionDialog()
        }
    }

    override fun openCamera() {

    }

    /**
     * OK opens EasyPermissions' settings dialog through moveToSystemSetting; Cancel only
     * dismisses.
     */
    private fun showPermissionDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.camera_usage_description)
            .setPositiveButton(R.string.ok) { _, _ -> moveToSystemSetting() }
            .setNegativeButton(R.string.cancel) { _, _ -> }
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
     * binding must be inflated before initView reads its views, and setJS and loadUrl use webView,
     * which initView configures, so this order matters.
     */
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

    override fun initView() {
        super.initView()
        // LOAD_NO_CACHE makes the WebView load from the network rather than its cache.
        binding.webViewCareCenterWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webViewCareCenterWebView.let { setWebViewSetting(it) }
        binding.webViewCareCenterWebView.let { setWebView(it) }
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

    override fun setUrl() {
        // With no "url" extra, url keeps whatever value it already held.
        intent.url?.let {
            url = it
        }
        Log.d(TAG, "setUrl: $url")
    }

    override fun setTitle() {
        Log.d(TAG, "setTitle: ")
    }

    override fun setLoading() {
        setGroupLoading(binding.groupCareCenterWebViewLoading)
    }

    override fun openSupportZoom() = false

    /**
     * Reads the token afresh on each call; for token_type "Bearer" and access_token "abc" the
     * header is "Authorization: Bearer abc", and a null value would appear as the text null.
     */
    override fun getHeader(): MutableMap<String, String> {
        val type = AccountStatus.getInstance(this).token_type
        val token = AccountStatus.getInstance(this).access_token
        return HashMap<String, String>().apply { put("Authorization", "$type $token") }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.d(TAG, "onPageStarted: ")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Log.d(TAG, "onPageFinished: ")
        // Only page finish is written to the app Logger with its URL; the other callbacks here log
        // to logcat only.
        Logger.appendLog(LoggerType.WebView, TAG, "url = $url")
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        Log.d(TAG, "onReceivedError: ")
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        Log.d(TAG, "onReceivedError: ")
    }

    override fun onReceivedErrorForOtherFrame(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        Log.d(TAG, "onReceivedErrorForOtherFrame: ")
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        Log.d(TAG, "onReceivedHttpError: ")
    }

    private fun setJS() {
        javaScriptInterface = JavaScriptCareCenterInterface(this)
        // Page script reaches this object as window.app; the same instance is later used to start
        // the camera and to clear handler callbacks in finish.
        webView.addJavascriptInterface(javaScriptInterface, "app")
    }

    /**
     * Inner class so it can pass the activity's webView and the activity itself as the bridge's
     * listener.
     */
    inner class JavaScriptCareCenterInterface(private val context: Context) :
        BaseJavaScriptInterface(TAG, context, webView, this@CouponCareCenterWebViewActivity)


    private fun loadUrl() {
        /**
         * The header map built by getHeader is attached to this load request.
         */
        webView.loadUrl(url, getHeader())
    }

    override fun tokenSuccess() {
    }

    /**
     * post queues the script on the WebView's thread; the page must define backPrevious, and its
     * result is ignored.
     */
    private fun sendBack() {
        webView.post {
            webView.evaluateJavascript("javascript:backPrevious()", null)
        }
    }

    private fun sendClose() {
        webView.post {
            webView.evaluateJavascript("javascript:checkClose()", null)
        }
    }

    /**
     * Called by the page through the bridge; WEB routes later toolbar presses to page script
     * instead of finishing.
     */
    override fun setBackController(controller: BackController) {
        backController = controller
    }

    override fun refreshToken() {
        startRefreshToken()
    }

    override fun autoStopLoading() = false

    /**
     * A close request from the page does not finish directly; it refreshes points and coupons
     * first, then returns through gotoMainActivity.
     */
    override fun closeWebView() {
        updateUserPointAndCoupon()
    }

    override fun setTitle(title: String) {
        binding.toobarCareCenterWebView.setTitle(title)
    }

    override fun setBackIconVisible(show: Boolean) {
        binding.toobarCareCenterWebView.setBackVisible(show)
    }

    override fun requestCameraPermission() {
        checkCameraPermission()
    }

    override fun showError() {
        showErrorView()
    }

    override fun stopLoadingDialog() {
        groupLoading.visibility = View.GONE
    }

    private fun checkCameraPermission() {
        // Already granted starts the camera at once; otherwise EasyPermissions prompts and the
        // answer comes back through onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, *permsCamera)) {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.camera_usage_description),
                PERMISSION_CODE_ON_CREATE_CAMERA,
                *permsCamera
            )
        } else {
            javaScriptInterface.webViewStartCamera()
        }
    }

    private fun updateUserPointAndCoupon() {
        // When no network is reported, returns right away without fetching.
        if (!checkHaveNetworkToShowToast()) {
            gotoMainActivity()
            return
        }
        // Success and failure both lead to gotoMainActivity, so the activity leaves once the
        // request completes either way.
        AppExecutors.getInstance().diskIO().execute {
            networkController.getPointAndCouponNum(object : PointCouponCallback.Listener {
                override fun onSuccess() {
                    gotoMainActivity()
                }

                override fun onFail() {
                    gotoMainActivity()
                }
            })
        }
    }

    private fun startRefreshToken() {
        appExecutors.runOnIOThread {
            // isStartRefresh is set before the request starts, so any call while it is already
            // true does nothing.
            if (!networkController.isStartRefresh) {
                networkController.isStartRefresh = true
                // Passes the account, the stored user account key (empty string when no config
                // entry exists) and the refresh token.
                networkController.refreshToken(
                    Profile.getInstance(this@CouponCareCenterWebViewActivity).account,
                    SQLiteDatabaseManager.getInstance().provideConfigurationService()
                        .getConfig(
                            getString(R.string.config_section_profile),
                            getString(R.string.config_name_user_account_key),
                            ""
                        ),
                    AccountStatus.getInstance(this@CouponCareCenterWebViewActivity).refresh_token,
                    object : RefreshTokenCallback.Listener {
                        // Both outcomes switch to the UI thread, since they touch the WebView or
                        // the error view.
                        override fun onSuccess() {
                            appExecutors.runOnUiThread {
                                webView.reload()
                            }
                        }

                        override fun onFail() {
                            appExecutors.runOnUiThread {
                                showError()
                            }
                        }
                    })
            }
        }
    }

    internal fun gotoMainActivity() {
        // Posted to the main thread because callers include network callbacks on background
        // threads.
        AppExecutors.getInstance().mainThread().execute {
            Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("TAB_TYPE", TabType.ABOUT_ME)
                putExtra("requestCode", MeFragment.REQUEST_CODE_CARE_CENTER)
                // The intent carries the about-me tab and MeFragment's care center request code as
                // result data for setResult, after which the activity finishes.
                setResult(RESULT_OK, this)
                finish()
            }
        }
    }

    override fun finish() {
        super.finish()
        // Clears the bridge's pending handler callbacks once finishing; javaScriptInterface is
        // lateinit, so finish before setJS would throw.
        javaScriptInterface.removeHandlerCallbacks()
    }

    override fun onClick() {
        Logger.appendLog(LoggerType.WebView, TAG, "back click Start Timer")
        // APP finishes the screen; WEB asks the page to go back, leaving any navigation or closing
        // to its script.
        if (backController == BackController.APP) {
            finish()
        } else {
            sendBack()
        }
    }

    override fun onCloseClick() {
        Logger.appendLog(LoggerType.WebView, TAG, "close click Start Timer")
        // Same choice as back, but WEB calls checkClose in the page, which may in turn call
        // closeWebView through the bridge.
        if (backController == BackController.APP) {
            finish()
        } else {
            sendClose()
        }
    }
}
