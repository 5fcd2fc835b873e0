/*
 * Shows a care-center web page in a WebView, loading the URL from the launching Intent with an
 * Authorization header built from the stored token type and access token. onCreate runs a fixed
 * sequence: bind the layout, set up executors, configure the WebView and toolbar, attach the
 * JavaScript bridge as "app", register the loading group, then load the page. The page talks back
 * through the bridge, which can change backController, change the toolbar, ask for camera
 * permission, refresh the token or close the screen. Toolbar back and close taps either finish the
 * activity, reload the care-center home, or call back into the page's own scripts.
 */
package com.belmerix.ui.module.careCenterWebView

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.constraintlayout.widget.Group
import com.belmerix.R
import com.belmerix.databinding.ActivityCareCenterWebviewBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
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
import com.belmerix.utils.WebViewUrlTarget
import com.belmerix.utils.WebViewUtils
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.widget.BaseToolbar
import pub.devrel.easypermissions.EasyPermissions
import java.util.HashMap

class MalaysiaCareCenterWebViewActivity : BaseWebViewActivity(),
    View.OnClickListener,
    BaseToolbar.OnCloseClickListener,
    BaseToolbar.OnBackClickListener,
    BaseJavaScriptInterface.Listener {

    lateinit var appExecutors: IAppExecutors
    private lateinit var binding: ActivityCareCenterWebviewBinding
    private lateinit var javaScriptInterface: JavaScriptCareCenterInterface
    private val TAG = MalaysiaCareCenterWebViewActivity::class.java.simpleName
    /**
     * Starts as APP, so back and close finish the activity until the page switches control through
     * setBackController.
     */
    private var backController: BackController = BackController.APP
    private val permsCamera = arrayOf(Manifest.permission.CAMERA)


    companion object {
        // Reads and writes the "url" extra; setUrl reads it back from the launching Intent.
        private var Intent.url: String? by IntentExtraString("url")
        private const val PERMISSION_CODE_ON_CREATE_CAMERA = 632

        // Builds the Intent without starting it; intent() below is the variant that also starts
        // it.
        fun createIntent(activity: Activity, url: String): Intent {
            val intent = Intent(activity, MalaysiaCareCenterWebViewActivity::class.java)
            intent.url = url
            return intent
        }

        fun intent(activity: Activity, url: String) {
            activity.startActivity(createIntent(activity, url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCareCenterWebviewBinding.inflate((layoutInflater))
        setContentView(binding.root)

        initParam()
        initView()
        setJS()
        setLoading()
        loadUrl()
    }

    /**
     * Only a true "reload" extra has an effect, and it reloads the current page; a url extra on
     * the new Intent is not applied.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent?.getBooleanExtra("reload", false) == true) {
            webView.reload()
        }
    }

    override fun initView() {
        super.initView()

        // Set before setWebViewSetting runs, so if that shared setup also sets cacheMode, its
        // value wins.
        binding.webViewCareCenterWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        setWebViewSetting(binding.webViewCareCenterWebView)
        webView = binding.webViewCareCenterWebView
        getWebView().webViewClient = webViewClient
        getWebView().webChromeClient = webChromeClient
        binding.toobarCareCenterWebView.setOnBackClickListener(this)
        binding.toobarCareCenterWebView.setOnCloseClickListener(this)
        setTitle()
    }

    override fun initParam() {
        super.initParam()

        appExecutors = AppExecutorsRun(AppExecutors.getInstance())
    }

    /**
     * When the Intent carries no url extra, the existing url value is kept.
     */
    override fun setUrl() {
        intent.url?.let { this.url = it }
        Log.d(TAG, "setUrl: ${url}")
    }

    override fun setTitle() {
        Log.d(TAG, "setTitle: ")
    }

    override fun setLoading() {
        setGroupLoading(binding.groupCareCenterWebViewLoading)
    }


    /**
     * Token values are read from AccountStatus on every call, so a refreshed token is used by the
     * next load; with token_type "Bearer" and access_token "abc" the header is "Bearer abc".
     */
    override fun getHeader(): MutableMap<String, String> {
        val tokenType: String = AccountStatus.getInstance(this).token_type
        val accessToken: String = AccountStatus.getInstance(this).access_token
        val header = HashMap<String, String>()
        header["Authorization"] = "$tokenType $accessToken"
        return header
    }

    override fun openCamera() {}

    /**
     * The loading group is not hidden automatically; it stays visible until stopLoadingDialog sets
     * it to GONE.
     */
    override fun autoStopLoading(): Boolean = false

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

    override fun tokenSuccess() {}

    override fun openSupportZoom(): Boolean = false

    override fun setBackController(controller: BackController) {
        backController = controller
    }

    override fun refreshToken() = startRefreshToken()

    /**
     * Leaves through gotoMainActivity, which returns RESULT_OK to the caller before finishing.
     */
    override fun closeWebView() {
        gotoMainActivity()
    }

    /**
     * javaScriptInterface is lateinit, so this needs setJS to have run in onCreate first.
     */
    override fun finish() {
        super.finish()

        javaScriptInterface.removeHandlerCallbacks()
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

    /**
     * Toolbar back button controller
     */
    override fun onClick() {
        Logger.appendLog(LoggerType.WebView, TAG, "back click Start Timer")

        // While an external page is open, back does not leave; it reloads the Malaysia care-center
        // home URL with fresh headers.
        if (javaScriptInterface.isExternalWebOpen) {
            val url = WebViewUtils.getWebUrl(WebViewUrlTarget.CARE_CENTER_MALAYSIA)
            getWebView().loadUrl(url, header)
        } else if (backController == BackController.APP) {
            finish()
        } else {
            // The page controls back navigation here, through its backPrevious script.
            sendBack()
        }
    }

    override fun onCloseClick() {
        Logger.appendLog(LoggerType.WebView, TAG, "close click Start Timer")

        // While an external page is open, closing asks for confirmation; the dialog cannot be
        // dismissed by cancel, "exit" runs the default back handling, and "stay here" does
        // nothing.
        if (javaScriptInterface.isExternalWebOpen) {
            val builder = SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
            builder.setTitle(getString(R.string.webViewExitAlert_Title))
           builder.setMessage(getString(R.string.webViewExitAlert_Message),
                Gravity.CENTER
            )
            builder.setCancelable(false)
            builder.setNegativeButton(R.string.exit) { _, _ ->
                super.onBackPressed()
            }
            builder.setPositiveButton(R.string.stay_here) { _, _ -> }
            builder.show()
        } else if (backController == BackController.APP) {
            finish()
        } else {
            sendClose()
        }
    }

    /**
     * start executing token refresh process
     */
    private fun startRefreshToken() {
        // The isStartRefresh flag is checked and set on the IO thread so that a second call does
        // not start another refresh while the flag stays true.
        appExecutors.runOnIOThread {
            if (!networkController.isStartRefresh) {
                networkController.setIsStartRefresh(true)
                // Arguments are the profile account, the configured user account key (an empty
                // string when unset) and the stored refresh token.
                networkController.refreshToken(Profile.getInstance(this).account,
                    SQLiteDatabaseManager.getInstance().provideConfigurationService()
                        .getConfig(
                            getString(R.string.config_section_profile),
                            getString(R.string.config_name_user_account_key),
                            ""
                        ),
                    AccountStatus.getInstance(this).refresh_token,
                    object : RefreshTokenCallback.Listener {
                        override fun onSuccess() {
                            appExecutors.runOnUiThread {
                                // Reloads the page currently shown, or the initial url if the
                                // WebView reports none, with headers rebuilt from the new token.
                                getWebView().loadUrl(getWebView().url ?: url, header)
                            }
                        }

                        override fun onFail() {
                            appExecutors.runOnUiThread {
                                // On failure the error view replaces the page; nothing retries
                                // automatically.
                                showError()
                            }
                        }
                    })
            }
        }
    }

    private fun setJS() {
        javaScriptInterface = JavaScriptCareCenterInterface(this)
        // Page scripts reach this bridge under the name "app", and this activity receives its
        // callbacks as the listener.
        webView.addJavascriptInterface(javaScriptInterface, "app")
    }

    private fun loadUrl() {
        // The initial load passes the Authorization header from getHeader().
        webView.loadUrl(url, header)
    }

    private fun sendBack() {
        // The call is queued on the WebView's message queue, so it runs on the UI thread after
        // pending view work.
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
     * Runs on the main thread, so it can be called from the JavaScript bridge thread; the caller
     * receives RESULT_OK with the ABOUT_ME tab and the care-center request code.
     */
    private fun gotoMainActivity() {
        AppExecutors.getInstance().mainThread().execute {
            val intent = Intent(this@MalaysiaCareCenterWebViewActivity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("TAB_TYPE", TabType.ABOUT_ME)
            intent.putExtra("requestCode", MeFragment.REQUEST_CODE_CARE_CENTER)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun checkCameraPermission() {
        // If the camera permission is already granted, the bridge starts the camera at once;
        // otherwise EasyPermissions shows the usage rationale and requests it with
        // PERMISSION_CODE_ON_CREATE_CAMERA.
        if (!EasyPermissions.hasPermissions(this@MalaysiaCareCenterWebViewActivity, *permsCamera)) {
            EasyPermissions.requestPermissions(
                this@MalaysiaCareCenterWebViewActivity,
                getString(R.string.camera_usage_description),
                PERMISSION_CODE_ON_CREATE_CAMERA,
                *permsCamera
            )
        } else {
            javaScriptInterface.webViewStartCamera()
        }
    }

    /**
     * getWebView() is read when the bridge is built, so setJS must run after initView has assigned
     * webView, as onCreate does.
     */
    inner class JavaScriptCareCenterInterface(private val context: Context) :
        BaseJavaScriptInterface(TAG, context, getWebView(),this@MalaysiaCareCenterWebViewActivity)

}
