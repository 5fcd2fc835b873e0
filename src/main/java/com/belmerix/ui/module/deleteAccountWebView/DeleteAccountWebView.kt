/*
 * An Android activity that shows an account-deletion web page in a WebView. It loads a URL taken
 * from its launching intent and sends an Authorization header built from the stored token type and
 * access token. Script on the page calls a bridge registered as "app": the success call writes a
 * logout flag to the profile config, and the end call returns RESULT_OK with a delete-account
 * request code and closes the activity. The toolbar's back and close buttons either finish the
 * activity or hand the action to the page's own script, depending on the BackController set
 * through setBackController.
 */
package com.belmerix.ui.module.deleteAccountWebView

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivityDeleteAccountWebviewBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.networks.callbacks.RefreshTokenCallback
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseJavaScriptInterface
import com.belmerix.ui.module.base.BaseWebViewActivity
import com.belmerix.ui.module.careCenterWebView.BackController
import com.belmerix.ui.module.myProfile.MyProfileActivity
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.widget.BaseToolbar

class DeleteAccountWebView : BaseWebViewActivity(), View.OnClickListener,
    BaseToolbar.OnCloseClickListener, BaseToolbar.OnBackClickListener,
    BaseJavaScriptInterface.Listener {
    private val TAG = DeleteAccountWebView::class.java.simpleName
    private lateinit var binding: ActivityDeleteAccountWebviewBinding

    private lateinit var javaScriptDeleteInterface: JavaScriptDeleteAccountInterface
    private var heartHandler: Handler? = null
    private lateinit var appExecutors: IAppExecutors
    /**
     * Starts as APP, so the toolbar buttons finish the activity until setBackController switches
     * them to the page's script.
     */
    private var backController: BackController = BackController.APP
    /**
     * Resolved only on first use; in this class that is the logout write after a successful
     * deletion.
     */
    private val configService: ConfigurationService by lazy {
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
    }

    /**
     * The order matters: initView assigns webView, and setJS and loadUrl both use it. setLoading
     * registers the loading group before the first page load starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeleteAccountWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        setJS()
        setLoading()
        loadUrl()
    }

    override fun initParam() {
        super.initParam()
        appExecutors = AppExecutorsRun(AppExecutors.getInstance())
        heartHandler = Handler(Looper.getMainLooper())
    }

    override fun initView() {
        super.initView()
        // LOAD_NO_CACHE skips cached copies, so every load, including the reload after a token
        // refresh, goes to the network.
        binding.webViewDeleteAccountWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        setWebViewSetting(binding.webViewDeleteAccountWebView)
        // The shared webView field is set here; the JavaScript bridge constructor and loadUrl read
        // it later, so this must run first.
        webView = binding.webViewDeleteAccountWebView
        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient
        binding.toolbarDeleteAccountWebView.setOnBackClickListener(this)
        binding.toolbarDeleteAccountWebView.setOnCloseClickListener(this)
        setTitle()
    }

    private fun setJS() {
        val context: Context = this
        javaScriptDeleteInterface = JavaScriptDeleteAccountInterface(context)
        // Page script reaches the bridge methods under this name, for example
        // window.app.deleteAccountSuccess().
        webView.addJavascriptInterface(javaScriptDeleteInterface, "app")
    }

    override fun setBackController(controller: BackController) {
        this.backController = controller
    }

    override fun refreshToken() {
        startRefreshToken()
    }

    override fun closeWebView() {
        finish()
    }

    override fun setTitle(title: String) {
        binding.toolbarDeleteAccountWebView.setTitle(title)
    }

    override fun setBackIconVisible(show: Boolean) {
        binding.toolbarDeleteAccountWebView.setBackVisible(show)
    }

    override fun showError() {
        showErrorView()
    }

    /**
     * Hides the loading group that setLoading registered.
     */
    override fun stopLoadingDialog() {
        groupLoading.visibility = View.GONE
    }

    private fun startRefreshToken() {
        appExecutors.runOnIOThread {
            // The shared flag stops a second refresh from starting while one is in progress. It is
            // set here but never cleared in this class, so a call made while it is true does
            // nothing.
            if (!networkController.isStartRefresh) {
                networkController.isStartRefresh = true
                // The user account key is read from config with "" as the default. Both callbacks
                // post their view work through runOnUiThread, because the WebView and other views
                // must be touched on the main thread.
                networkController.refreshToken(
                    Profile.getInstance(this@DeleteAccountWebView).account,
                    SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(
                        getString(R.string.config_section_profile),
                        getString(R.string.config_name_user_account_key),
                        ""
                    ),
                    AccountStatus.getInstance(this@DeleteAccountWebView).refresh_token,
                    object : RefreshTokenCallback.Listener {
                        override fun onSuccess() {
                            appExecutors.runOnUiThread { webView.reload() }
                        }

                        override fun onFail() {
                            appExecutors.runOnUiThread { showError() }
                        }
                    })
            }
        }
    }

    /**
     * 模擬Android Back功能
     */
    private fun sendBack() {
        Log.d(TAG, "sendBack: ")
        // post queues the call on the WebView's thread; passing null discards the script's return
        // value.
        webView.post {
            webView.evaluateJavascript(
                "javascript:backPrevious()",
                null
            )
        }
    }

    private fun sendClose() {
        Log.d(TAG, "sendClose: ")
        // Lets the page's checkClose decide how to close, the same way sendBack defers to
        // backPrevious.
        webView.post {
            webView.evaluateJavascript(
                "javascript:checkClose()",
                null
            )
        }
    }

    /**
     * Stores the string "true", not a boolean, under the profile section's logout entry.
     */
    private fun setConfigLogout() {
        configService.setConfig(
            getString(R.string.config_section_profile),
            getString(R.string.config_name_log_out),
            "true"
        )
    }

    override fun setLoading() {
        setGroupLoading(binding.groupDeleteAccountWebViewLoading)
    }

    override fun tokenSuccess() {
        // do nothing
    }

    override fun requestCameraPermission() {
        // do nothing
    }

    override fun openCamera() {
        // do nothing
    }

    override fun autoStopLoading(): Boolean {
        return false
    }

    override fun openSupportZoom(): Boolean {
        return false
    }

    private fun loadUrl() {
        webView.loadUrl(url, header)
    }

    /**
     * The header is built from the current stored values on each call. For example, token_type
     * "Bearer" and access_token "abc" give "Bearer abc".
     */
    override fun getHeader(): Map<String, String> {
        val type = AccountStatus.getInstance(this).token_type
        val token = AccountStatus.getInstance(this).access_token
        val headers = HashMap<String, String>()
        headers["Authorization"] = "$type $token"
        return headers
    }

    override fun setUrl() {
        // If the intent has no "url" extra, url keeps whatever value it already had.
        intent.url?.let { url = it }
        Log.d(TAG, "setUrl: $url")
    }

    override fun setTitle() {

        Log.d(TAG, "setTitle: ")
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.d(TAG, "onPageStarted: ")

    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Log.d(TAG, "onPageFinished: ")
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

    /**
     * Declared inner so its methods can call the activity's private helpers. The webView it passes
     * to the base class must already be assigned, which is why setJS runs after initView.
     */
    inner class JavaScriptDeleteAccountInterface internal constructor(private val context: Context) :
        BaseJavaScriptInterface(
            tag = TAG, context = context, webView = webView, listener = this@DeleteAccountWebView
        ) {

        /**
         * WebView calls JavascriptInterface methods on a background thread, not the main thread.
         * This method writes the config directly on that thread.
         */
        @JavascriptInterface
        fun deleteAccountSuccess() {
            Logger.appendLog(LoggerType.WebView, TAG, "delete Account Success")
            setConfigLogout()
        }

        @JavascriptInterface
        fun deleteAccountEnd() {
            Logger.appendLog(LoggerType.WebView, TAG, "delete Account End")
            gotoMyProfileActivity()
        }

    }

    private fun gotoMyProfileActivity() {
        // Posted to the UI thread because the bridge calls this from a WebView background thread.
        // The result intent carries REQUEST_CODE_DELETE_ACCOUNT so the caller can tell why this
        // activity returned.
        appExecutors.runOnUiThread {
            val intent = Intent(this, MyProfileActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("requestCode", MyProfileActivity.REQUEST_CODE_DELETE_ACCOUNT)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * After finishing, clears every callback and message queued on heartHandler; a null token
     * matches all of them.
     */
    override fun finish() {
        super.finish()
        if (heartHandler != null) {
            heartHandler!!.removeCallbacksAndMessages(null)
        }
    }

    companion object {
        /**
         * Stores the URL as the "url" intent extra. It is private to this class and used by both
         * intent() and setUrl.
         */
        private var Intent.url: String? by IntentExtraString("url")

        /**
         * Builds the launch intent that setUrl reads back in the new activity.
         */
        fun intent(activity: Activity, url: String): Intent {
            val intent = Intent(activity, DeleteAccountWebView::class.java)
            intent.url = url
            return intent
        }
    }

    /**
     * With APP the activity finishes at once; otherwise the page's backPrevious script handles
     * back navigation.
     */
    override fun onClick() {
        Logger.appendLog(LoggerType.WebView, TAG, "back click Start Timer")
        if (backController == BackController.APP) {
            finish()
        } else {
            sendBack()
        }
    }

    /**
     * Mirrors onClick, but hands the action to checkClose instead of backPrevious.
     */
    override fun onCloseClick() {
        Logger.appendLog(LoggerType.WebView, TAG, "close click Start Timer")
        if (backController == BackController.APP) {
            finish()
        } else {
            sendClose()
        }
    }
}
