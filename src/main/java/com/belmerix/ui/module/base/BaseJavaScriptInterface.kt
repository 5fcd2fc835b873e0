/*
 * Bridges JavaScript in a WebView to the native screen. The page calls the @JavascriptInterface
 * methods, which log, update flags and forward to the Listener, and replies go back into the page
 * through webView.post and evaluateJavascript. The "token" request acts as a handshake: it
 * re-enables requests, sends the access token and app info, and starts a 10-second timer that
 * shows an error unless fetchDataSuccess, fetchDataFail or goToExternalWeb cancels it first. Page
 * heartbeats push back a 3-second watchdog, and if that watchdog fires the error view is shown.
 * canReceiveRequest and isExternalWebOpen are the shared state that decides which calls take
 * effect.
 */
package com.belmerix.ui.module.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.careCenterWebView.BackController
import com.belmerix.ui.module.careCenterWebView.model.WebViewAppInfoData
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import java.net.URL

open class BaseJavaScriptInterface(
    private val tag: String,
    private val context: Context,
    private val webView: WebView,
    internal val listener: Listener
) {
    /**
     * Listener calls that touch views are pushed through appExecutors.runOnUiThread, because
     * JavascriptInterface methods are invoked on a WebView background thread, not the main thread.
     */
    private var appExecutors: IAppExecutors = AppExecutorsRun(AppExecutors.getInstance())

    /**
     * Callbacks the hosting screen implements; some are called directly from the bridge thread and
     * others through runOnUiThread, as each method below shows.
     */
    interface Listener {
        fun showError()
        fun setBackIconVisible(show: Boolean)
        fun openCamera()
        fun setTitle(title: String)
        fun refreshToken()
        fun closeWebView()
        fun setBackController(controller: BackController)
        fun tokenSuccess()
        fun requestCameraPermission()
        fun stopLoadingDialog()
    }

    /**
     * Main-looper handler that only ever carries showNetErrorViewRunnable, the heartbeat watchdog.
     */
    private var heartHandler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Runs when no heartbeat arrives within LIMIT_HEART_TIMEOUT: it returns back navigation to the
     * app, shows the error view and asks the page to stop its heartbeat.
     */
    private val showNetErrorViewRunnable: Runnable = Runnable {
        Log.d(tag, "showNetErrorViewRunnable run ")
        listener.setBackController(BackController.APP)
        appExecutors.runOnUiThread { listener.showError() }
        sendStopHeartbeat()
    }
    private val LIMIT_HEART_TIMEOUT: Long = 3 * 1000
    private val LIMIT_WEBVIEWLOAD_TIMEOUT: Long = 10 * 1000 // 10秒鐘

    /**
     * Set to false by tokenExpired and back to true by the next "token" request; while it is
     * false, every request except "token" is dropped.
     */
    private var canReceiveRequest = true
    /**
     * Main-looper handler that carries only the fetch-data timeout runnable.
     */
    private val logHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending timeout runnable so it can be removed later; it is null after
     * cancelFetchDataSuccessTimer.
     */
    private var fetchDataSuccessTimer: Runnable? = null
    /**
     * Set by goToExternalWeb, and cleared by the "token" request and by closeWebview; while it is
     * true, heartbeat calls are ignored.
     */
    var isExternalWebOpen = false

    @JavascriptInterface
    fun request(request: String) {
        // "token" gets through even while requests are blocked, so the page can restart the flow:
        // after tokenExpired a "uuid" request is ignored, but "token" sets the flag back to true.
        if (!canReceiveRequest && request != RequestWebMsg.TOKEN.key) return
        Log.d(tag, "Base WebView receive request $request ")
        // A request string that matches no key falls through every branch and does nothing.
        when {
            request == RequestWebMsg.UUID.key -> interactiveUuid()

            request == RequestWebMsg.TOKEN.key -> {
                isExternalWebOpen = false
                canReceiveRequest = true
                responseToken()
                sendAppInfo()
                if (!isExternalWebOpen) {
                    // Gives the page LIMIT_WEBVIEWLOAD_TIMEOUT to report fetchDataSuccess or
                    // fetchDataFail before the error view is shown.
                    startFetchDataSuccessTimer()
                }
            }

            request == RequestWebMsg.TOKEN_EXPIRED.key -> {
                // Blocks further requests until the host refreshes the token and the page sends
                // "token" again.
                canReceiveRequest = false
                listener.refreshToken()
            }

            request == RequestWebMsg.FETCH_DATA_FAIL.key -> {
                // Shows the error, stops the page heartbeat and drops the load timeout, so the
                // timer cannot raise the error a second time.
                appExecutors.runOnUiThread { listener.showError() }
                sendStopHeartbeat()
                cancelFetchDataSuccessTimer()
            }

            request == RequestWebMsg.FETCH_DATA_SUCCESS.key -> {
                appExecutors.runOnUiThread { listener.stopLoadingDialog() }
                // Hands back navigation to the web page once its data has loaded, then disarms the
                // load timeout.
                listener.setBackController(BackController.WEB)
                cancelFetchDataSuccessTimer()
            }
        }
    }

    /**
     * Reads ANDROID_ID and passes it, wrapped in single quotes, as the argument of the page's
     * interactiveUuid function.
     */
    private fun interactiveUuid() {
        val uuid: String = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ).toString()
        Log.d(tag, "Base WebView interactiveUuid '$uuid'")
        // webView.post moves evaluateJavascript onto the WebView's own thread, because this method
        // runs on the bridge thread.
        webView.post {
            webView.evaluateJavascript(
                "javascript:interactiveUuid('$uuid')",
                null
            )
        }
    }

    @JavascriptInterface
    fun openUrl(url: String) {
        Logger.appendLog(LoggerType.WebView, tag, "Base WebView receive 外部開啟 Url = $url")
        // URL(url) throws MalformedURLException for a string it cannot parse, so the system viewer
        // is then never launched.
        openUrlOutApp(URL(url))
    }

    @JavascriptInterface
    fun setHeader(title: String) {
        Logger.appendLog(LoggerType.WebView, tag, "Base WebView receive Title = $title")
        // The title is set through runOnUiThread because the listener updates views.
        appExecutors.runOnUiThread { listener.setTitle(title) }
    }

    @JavascriptInterface
    fun backVisible(visible: String) {
        Logger.appendLog(
            LoggerType.WebView, tag,
            "Base WebView receive Btn Back Visible = " + (visible == "1")
        )
        // Only the exact string "1" shows the back icon; any other value, including "true", hides
        // it.
        appExecutors.runOnUiThread { listener.setBackIconVisible(visible == "1") }
    }

    @JavascriptInterface
    fun openCamera() {
        Log.d(tag, "Base WebView receive openCamera: ")
        // Unlike setHeader, this calls the listener directly on the bridge thread.
        listener.openCamera()
    }

    @JavascriptInterface
    fun requestCameraPermission() {
        // 請求相機權限
        Log.d(tag, "Base WebView receive requestCameraPermission: ")
        listener.requestCameraPermission()
    }

    @JavascriptInterface
    fun success(backToken: String?) {
        Log.d(tag, "Base WebView receive Success ")
        listener.tokenSuccess()
    }

    @JavascriptInterface
    fun heartbeat() {
        // While an external page is open, heartbeats neither rearm nor cancel the watchdog.
        if (isExternalWebOpen) {
            Log.d(tag, "Heartbeat disabled due to external web open")
            return
        }
        Logger.appendLog(LoggerType.WebView, tag, "Base WebView receive heartbeat")
        // Removing and then reposting moves the deadline forward on each heartbeat, so the error
        // runs only after 3 s with no heartbeat.
        heartHandler?.removeCallbacks(showNetErrorViewRunnable)
        heartHandler?.postDelayed(showNetErrorViewRunnable, LIMIT_HEART_TIMEOUT)
    }

    @JavascriptInterface
    fun goToExternalWeb() {
        // Opening an external page disarms both the heartbeat watchdog and the load timeout.
        heartHandler?.removeCallbacks(showNetErrorViewRunnable)
        isExternalWebOpen = true
        cancelFetchDataSuccessTimer()
    }

    @JavascriptInterface
    fun cancelChk() {
        // Asks the page to navigate back through its backPrevious function.
        sendBack()
    }

    @JavascriptInterface
    fun closeWebview() {
        Logger.appendLog(LoggerType.WebView, tag, "Base WebView receive Close WebView")
        // Stops the page heartbeat before the host closes the view.
        sendStopHeartbeat()
        isExternalWebOpen = false
        listener.closeWebView()
    }

    private fun sendBack() {
        Log.d(tag, "Base WebView send Back ")
        webView.post { webView.evaluateJavascript("javascript:backPrevious()", null) }
    }

    /**
     * Reads the stored access token and passes it to the page's responseToken function.
     */
    private fun responseToken() {
        Log.d(tag, "Base WebView sent response token")
        val accountStatus = AccountStatus.getInstance(context)
        val tokenType = accountStatus.token_type
        val accessToken = accountStatus.access_token
        webView.post {
            webView.evaluateJavascript(
                "javascript:responseToken('$accessToken')",
                null
            )
        }
    }

    /**
     * Collects the country code, account, uid (an empty string when it is null), dial code, phone
     * number and device id into WebViewAppInfoData, then passes getAppInfoBase64() to the page's
     * setAppInfo.
     */
    private fun sendAppInfo() {
        val profile = Profile.getInstance(
            context
        )
        val iso2 = CountryConfig.getInstance().iso2
        val email = profile.account
        val uid = if (profile.uid != null) profile.uid.toString() else ""
        val dialCode = CountryConfig.getInstance().dialCode.toString()
        val phoneNumber = Profile.getInstance(context).phoneInfoStrArray[1]
        val randomUUID = BuildConfigUtils.getInstance().modifyRandomUUID
        val appInfoData =
            WebViewAppInfoData(iso2, account = email, userUid = uid, countryCode = dialCode, phoneNumber = phoneNumber, deviceId = randomUUID)
        Log.d(tag, "Base WebView sent appInfoData $appInfoData")
        webView.post {
            webView.evaluateJavascript(
                "javascript:setAppInfo('" + appInfoData.getAppInfoBase64() + "')",
                null
            )
        }
    }

    /**
     * Hands the URL, rebuilt as a Uri from its string form, to whichever app handles ACTION_VIEW
     * for it.
     */
    private fun openUrlOutApp(url: URL) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val contentUrl = Uri.parse(url.toString())
        intent.data = contentUrl
        context.startActivity(intent)
    }

    /**
     * Called by the host to tell the page, through responseCameraPermission('true'), that the
     * camera can be used.
     */
    fun webViewStartCamera() {
        Log.d(tag, "Base WebView send webViewStartCamera: ")
        webView.post { webView.evaluateJavascript("javascript:responseCameraPermission('true')", null) }
    }

    /**
     * Public so the host can also stop the page heartbeat; the script call is posted to the
     * WebView thread.
     */
    fun sendStopHeartbeat() {
        Log.d(tag, "Base WebView send StopHeartbeat: ")
        webView.post { webView.evaluateJavascript("javascript:stopHeartbeat()", null) }
    }

    fun removeHandlerCallbacks() {
        // Clears heartHandler. The fetch timer lives on logHandler and is cleared by
        // cancelFetchDataSuccessTimer.
        heartHandler?.removeCallbacksAndMessages(null)
        cancelFetchDataSuccessTimer()
    }

    /**
     * The exact, case-sensitive strings that request() compares against.
     */
    enum class RequestWebMsg(val key: String) {
        TOKEN("token"),
        TOKEN_EXPIRED("tokenExpired"),
        FETCH_DATA_FAIL("fetchDataFail"),
        FETCH_DATA_SUCCESS("fetchDataSuccess"),
        UUID("uuid")
    }

    /**
     * Cancels any earlier timer first, so at most one timeout is pending; when the timer fires,
     * showError runs on the UI thread.
     */
    private fun startFetchDataSuccessTimer() {
        cancelFetchDataSuccessTimer()
        fetchDataSuccessTimer = Runnable {
            appExecutors.runOnUiThread {
                listener.showError()
            }
        }
        logHandler.postDelayed(fetchDataSuccessTimer!!, LIMIT_WEBVIEWLOAD_TIMEOUT)
    }

    /**
     * Removes the pending runnable from logHandler, if there is one, and forgets it.
     */
    private fun cancelFetchDataSuccessTimer() {
        fetchDataSuccessTimer?.let { logHandler.removeCallbacks(it) }
        fetchDataSuccessTimer = null
    }
}
