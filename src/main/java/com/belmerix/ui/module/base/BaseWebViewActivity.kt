/*
 * Hosts a WebView page under a shared error screen, loading overlay and timers, and leaves the
 * URL, headers, title and page hooks to subclasses. initParam builds the two clients and the timer
 * runnables and asks the subclass for its URL, and initView adds a hidden error layout over the
 * content area. The inner BaseWebViewClient watches each page load: it shows or hides groupLoading
 * while isFirst is set, starts a 15-second timeout that onPageFinished cancels, and sends
 * main-frame failures to handleError or showErrorView. The try-again button clears isError and
 * reloads url. onStart and onStop start and stop the handler runnables.
 */
package com.belmerix.ui.module.base

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.ContentFrameLayout
import androidx.constraintlayout.widget.Group

import com.belmerix.R
import com.belmerix.gp920beta.dialog.EventDialog
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.InputHelper
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType

/**
 * Subclasses must assign webView, groupLoading and url before any load starts or any runnable
 * fires, because the lateinit fields are read inside the callbacks.
 */
abstract class BaseWebViewActivity: BaseActivity(), View.OnClickListener, EventDialog.onEventDialogCallback {

    companion object {
        /**
         * Delay in milliseconds shared by the page-load timeout and the connectivity poll.
         */
        private const val TIME_OUT = 15000
        private const val TAG = "BaseWebViewActivity"
    }

    /**
     * Page that the try-again button reloads; the subclass's setUrl is expected to fill it during
     * initParam.
     */
    protected var url: String = ""
    protected var emptyUrl: String = ""
    /**
     * Set by handleError and main-frame HTTP errors, and cleared only by the try-again button;
     * while true, isFirst cannot be cleared.
     */
    protected var isError = false
    /**
     * Stays true until a page finishes with no error, so the loading group shows on the first load
     * and again on every retry after a failure.
     */
    protected var isFirst = false
    /**
     * Substrings that, in a URL outside the configured domain, let the WebView load it itself
     * instead of sending it to another app.
     */
    private val notCatchUrlList = listOf(
            "tokenExpired",
            "family.com",
            "endAuthCallback",
            "pointMemberBindResult"
    )

    protected lateinit var groupLoading: Group
    protected lateinit var errorView: View
    private lateinit var textBtnTryAgain: TextView
    lateinit var webView: WebView
        protected set

    protected lateinit var webViewClient: BaseWebViewClient
    protected lateinit var webChromeClient: WebChromeClient
    private lateinit var handler: Handler
    private lateinit var timeOutRunnable: Runnable
    private lateinit var timeNetWorkRunnable: Runnable

    /**
     * Path suffixes whose sub-resource load failures are not passed to
     * onReceivedErrorForOtherFrame.
     */
    private val errorFilterList: MutableList<String> = ArrayList()

    /**
     * Read fresh on every access, so each check reflects the connectivity state at that moment.
     */
    private val isHaveNetWork: Boolean
        get() = NetworkUtil.getConnectivityEnable(this)


    /**
     * setTimer runs before setUrl, but its runnables only read webView when they fire, so the view
     * may be assigned later as long as that happens before a page loads.
     */
    override fun initParam() {
        isError = false
        isFirst = true
        handler = Handler()
        emptyUrl = "about:blank"

        webViewClient = BaseWebViewClient()
        webChromeClient = BaseChromeClient(this)

        setTimer()
        setUrl()

        errorFilterList.add(".png")
        errorFilterList.add(".css")
        errorFilterList.add(".jpg")
    }

    override fun initView() {
        addErrorView()
    }

    protected fun getWebViewClient_2(): WebViewClient = webViewClient

    // Getter/setter-style access used by subclasses (getWebView(), setGroupLoading(...) etc.);
    // JVM names differ from the property accessors, as in BaseActivity.
    @JvmName("provideWebView")
    fun getWebView(): WebView = webView
    @JvmName("assignWebView")
    protected fun setWebView(webView: WebView) { this.webView = webView }
    @JvmName("provideGroupLoading")
    protected fun getGroupLoading(): Group = groupLoading
    @JvmName("assignGroupLoading")
    protected fun setGroupLoading(groupLoading: Group) { this.groupLoading = groupLoading }
    @JvmName("provideWebViewClient")
    protected fun getWebViewClient(): BaseWebViewClient = webViewClient
    @JvmName("assignWebViewClient")
    protected fun setWebViewClient(webViewClient: BaseWebViewClient) { this.webViewClient = webViewClient }
    @JvmName("provideWebChromeClient")
    protected fun getWebChromeClient(): WebChromeClient = webChromeClient
    /**
     * Calls the subclass's getHeader on every read, so values are not cached.
     */
    protected val header: Map<String, String>?
        @JvmName("provideHeader") get() = getHeader()

    /**
     * Turns on JavaScript, DOM storage, wide viewport and overview mode; zoom is set separately
     * below.
     */
    fun setWebViewSetting(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true

        settings.loadWithOverviewMode = true
        settings.defaultTextEncodingName = "utf-8"
        settings.loadsImagesAutomatically = true
        settings.useWideViewPort = true
        settings.domStorageEnabled = true

        // Posting delays the openSupportZoom call to a later message-loop pass, so the subclass
        // hook runs after the current setup code has finished; the on-screen zoom buttons stay
        // hidden either way.
        webView.post {
            val isOpenZoom = openSupportZoom()
            settings.displayZoomControls = false
            settings.builtInZoomControls = isOpenZoom
            settings.setSupportZoom(isOpenZoom)
        }
    }

    protected abstract fun openSupportZoom(): Boolean

    protected abstract fun setTitle()

    protected abstract fun setUrl()

    protected abstract fun getHeader(): Map<String, String>?

    protected abstract fun autoStopLoading(): Boolean

    protected abstract fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)

    protected abstract fun onPageFinished(view: WebView?, url: String?)

    protected abstract fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?)

    protected abstract fun onReceivedErrorForOtherFrame(view: WebView?, request: WebResourceRequest?, error: WebResourceError?)

    protected abstract fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?)

    protected abstract fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?)

    protected abstract fun setLoading()

    /**
     * The timeout runnable stops the load and routes it through handleError with code -8.
     */
    private fun setTimer() {
        timeOutRunnable = Runnable {
            webView.stopLoading()
            handleError(-8, "連線TimeOut")
        }

        // Reposts itself every 15 s while the device is online; once offline it stops the load,
        // shows a toast and does not repost, so polling resumes only when onStart or
        // onPageFinished posts it again.
        timeNetWorkRunnable = Runnable {
            if (!isHaveNetWork) {
                webView.stopLoading()
                Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
            } else {
                handler.postDelayed(timeNetWorkRunnable, TIME_OUT.toLong())
            }
        }
    }

    /**
     * Pushes the error view below the toolbar with a top margin equal to actionBarSize plus 3dp.
     */
    private fun addErrorView() {
        val value = TypedValue()
        theme.resolveAttribute(android.R.attr.actionBarSize, value, true)
        var toolbarHeight = TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
        // For example, a 56dp action bar at density 2.0 gives 112 px, plus 6 px, so the top margin
        // is 118 px.
        toolbarHeight += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics).toInt()
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.setMargins(0, toolbarHeight, 0, 0)
        errorView = LayoutInflater
                .from(this)
                .inflate(R.layout.web_view_error, findViewById<ViewGroup>(android.R.id.content), false)
        findViewById<ContentFrameLayout>(android.R.id.content).addView(errorView, params)

        // The view starts hidden; showErrorView and the try-again handler switch it between the
        // web view and this layout.
        errorView.visibility = View.GONE

        textBtnTryAgain = errorView.findViewById(R.id.textWebViewErrorTryAgain)
        textBtnTryAgain.setOnClickListener(this)
    }

    /**
     * Each callback does its own bookkeeping first and then forwards to the activity's abstract
     * hook of the same name, so subclasses see every event without overriding this client.
     */
    open inner class BaseWebViewClient : WebViewClient() {
        private var dialog: AlertDialog? = null

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            Log.d(TAG, "onPageStarted: loading")

            if (isFirst) {
                groupLoading.visibility = View.VISIBLE
            }

            this@BaseWebViewActivity.onPageStarted(view, url, favicon)
            // Posted on every page start, including the about:blank load that showErrorView
            // triggers; only onPageFinished or onStop cancels it.
            handler.postDelayed(timeOutRunnable, TIME_OUT.toLong())
        }

        override fun onPageFinished(view: WebView, url: String) {
            if (isFirst) {
                groupLoading.run {
                    // When autoStopLoading returns false, the subclass must hide groupLoading
                    // itself.
                    if (autoStopLoading()) {
                        visibility = View.GONE
                    }
                }

                if (!isError) {
                    isFirst = false
                }
            }

            setTitle()

            this@BaseWebViewActivity.onPageFinished(view, url)

            // Replaces the load timeout with the connectivity poll after each finished page.
            handler.removeCallbacks(timeOutRunnable)
            handler.postDelayed(timeNetWorkRunnable, TIME_OUT.toLong())
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            Log.d(TAG, "onReceivedError: url: " + request.url)
            Log.d(TAG, "onReceivedError: method: " + request.method)
            Log.d(TAG, "onReceivedError: isForMainFrame: " + request.isForMainFrame)

            // A main-frame failure replaces the page with the error view; a sub-resource failure
            // only reaches the subclass hook, and only when checkErrorUrl accepts its path.
            if (request.isForMainFrame) {
                this@BaseWebViewActivity.onReceivedError(view, request, error)

                val errorCode = error.errorCode
                val description = error.description

                handleError(errorCode, description)

            } else {
                if (checkErrorUrl(request.url.path)) {
                    this@BaseWebViewActivity.onReceivedErrorForOtherFrame(view, request, error)
                }
            }

            // Runs for main-frame and sub-resource errors alike, so an offline device gets a toast
            // even when the error view is not shown.
            if (!isHaveNetWork) {
                webView.stopLoading()
                Toast.makeText(applicationContext,
                        R.string.please_check_connection,
                        Toast.LENGTH_SHORT).show()
            }

            uploadLogToLogger(TAG, """
                onReceivedError: 網址-> ${request.url}
                網路是否開啟: $isHaveNetWork
                Error Code: ${error.errorCode}
                模式: ${request.method}
                描述: ${printHeaders(request.requestHeaders)}
            """.trimIndent())
        }

        /**
         * Only main-frame HTTP errors are handled. They show the error view directly without going
         * through handleError, and sub-resource HTTP errors are ignored.
         */
        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            if (request.isForMainFrame) {
                Log.d(TAG, "onReceivedHttpError: ${request.url}")
                isError = true
                showErrorView()

                this@BaseWebViewActivity.onReceivedHttpError(view, request, errorResponse)

                uploadLogToLogger(TAG, """
                    onReceivedHttpError: 網址-> ${request.url}
                    網路是否開啟: $isHaveNetWork
                    Error Code: ${errorResponse.statusCode}
                    Error Message: ${errorResponse.reasonPhrase}
                    模式: ${request.method}
                    詳細: ${printHeaders(request.requestHeaders)}
                """.trimIndent())
            }
        }

        /**
         * Puts each header on its own line as key => value; an empty map gives an empty string.
         */
        private fun printHeaders(request: Map<String, String>) = StringBuilder().run {
            request.keys.forEach {
                append("\n")
                append(it)
                append(" => ")
                append(request[it])
            }
            toString()
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // While an SSL dialog is already showing, later SSL errors are dropped, so only one
            // dialog appears at a time.
            if (dialog != null && dialog!!.isShowing) return
            this@BaseWebViewActivity.handler.removeCallbacks(timeOutRunnable)
            val builder = AlertDialog.Builder(view.context)
            builder.setCancelable(false)

            val message = when (error.primaryError) {
                SslError.SSL_NOTYETVALID -> "The certificate is not yet valid."
                SslError.SSL_EXPIRED -> "The certificate has expired."
                SslError.SSL_IDMISMATCH -> "The certificate Hostname mismatch."
                SslError.SSL_UNTRUSTED -> "The certificate authority is not trusted."
                else -> "SSL Certificate error."
            }

            uploadLogToLogger(TAG, """
                onReceivedSslError: 網址-> ${view.url}
                網路是否開啟: $isHaveNetWork
                SslError message: $message
                error url: ${error.url}
            """.trimIndent())

            val mMessage = "$message\nWe recommend stop to loading this website."
            builder.setTitle("SSL Certificate Error")
            builder.setMessage(mMessage)
            // Here handler is the SslErrorHandler parameter, not the activity's Handler, so OK
            // cancels the pending connection and then closes the activity; the dialog cannot be
            // dismissed any other way.
            builder.setPositiveButton("OK") { dialog, i ->
                handler.cancel()
                finish()
            }
            dialog = builder.create()

            dialog?.run { show() }
        }

        /**
         * Returning false lets the WebView load the URL itself; returning true means this method
         * has already dealt with it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            uploadLogToLogger(TAG, "shouldOverrideUrlLoading -> url ${request.url}")
            val content = CountryConfig.getInstance().webViewDomain
            val requestUrl = request.url.toString()

            if (!isTrustedHost(request.url, content)) {
                // Example: an outside URL containing endAuthCallback returns false and stays in
                // the WebView, while any other outside URL goes to an ACTION_VIEW app.
                notCatchUrlList.forEach {
                    if (requestUrl.contains(it)) {
                        return false
                    }
                }

                // When no app can open the link, the exception is only logged and the navigation
                // is still reported as handled, so nothing loads.
                val intent = Intent(Intent.ACTION_VIEW, request.url)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Log.d(TAG, "shouldOverrideUrlLoading: no activity for ${request.url}")
                }

                return true

            }
            return false
        }

        /**
         * Unlike the request-based overload, this older one skips notCatchUrlList, so every
         * outside URL leaves the WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            uploadLogToLogger(TAG, "shouldOverrideUrlLoading -> url $url")
            val content = CountryConfig.getInstance().webViewDomain

            if (!isTrustedHost(Uri.parse(url), content)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Log.d(TAG, "shouldOverrideUrlLoading: no activity for $url")
                }
                return true
            }
            return false
        }

    }

    /**
     * Shared by the timeout runnable and main-frame load errors; it marks the error state, swaps
     * in the error view and logs the URL stored in url rather than the URL that failed.
     */
    protected fun handleError(errorCode: Int, description: CharSequence) {
        Log.d(TAG, "handleError: Error Code: $errorCode")
        Log.d(TAG, "handleError: Description: $description")
        isError = true
        Log.d(TAG, "handleError: $url")
        showErrorView()

        uploadLogToLogger(TAG, """
            HandleError: 網址-> $url
            網路是否開啟: $isHaveNetWork
            WebViewClient Error Code: $errorCode
            描述: $description
        """.trimIndent())
    }

    protected fun showErrorView() {
        // Loading about:blank clears the failed page, but it fires onPageStarted and
        // onPageFinished again; because isError is already true, isFirst stays set for the retry.
        webView.loadUrl(emptyUrl)
        webView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
    }

    /**
     * Retry restores the web view and reloads url with the subclass headers when getHeader returns
     * a map, and without headers otherwise.
     */
    override fun onClick(v: View) {
        val viewId = v.id
        if (viewId == R.id.textWebViewErrorTryAgain) {
            isError = false
            setTitle()
            errorView.visibility = View.GONE
            webView.visibility = View.VISIBLE

            if (null != getHeader()) {
                getHeader()?.run {
                    webView.loadUrl(url, this)
                }
            } else {
                webView.loadUrl(url)
            }


        }
    }

    /**
     * Starts connectivity polling whenever the activity becomes visible; onStop removes both
     * runnables so none fire while it is in the background.
     */
    override fun onStart() {
        super.onStart()
        handler.postDelayed(timeNetWorkRunnable, TIME_OUT.toLong())
    }


    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(timeNetWorkRunnable)
        handler.removeCallbacks(timeOutRunnable)
    }


    /**
     * Called from the EventDialog that onJsAlert shows, so acknowledging a page alert closes the
     * activity.
     */
    override fun onEventClick() {
        finish()
    }

    /**
     * Returns false only for a non-empty path ending in a filtered suffix: /img/a.png gives false
     * and /api/list gives true; when InputHelper.isNotEmpty rejects the path, the result is true.
     */
    private fun checkErrorUrl(path: String?): Boolean {
        if (InputHelper.isNotEmpty(path)) {
            errorFilterList.forEach {
                if (path!!.endsWith(it)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * If the configured value parses to no host, the raw string is used as the domain; a URI
     * without a host never matches.
     */
    private fun isTrustedHost(uri: Uri?, content: String): Boolean {
        val host = uri?.host ?: return false
        val domain = Uri.parse(content).host ?: content
        // The dot prefix matches subdomains only: with domain a.test, host x.a.test matches but
        // xa.test does not.
        return host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)
    }

    fun uploadLogToLogger(classTag: String, message: String) = Logger.appendLog(LoggerType.WebView, classTag, message)

    private inner class BaseChromeClient(private val context: Context)
        : WebChromeClient() {

        // Grants every requested resource to pages whose origin matches the configured domain and
        // denies all others.
        override fun onPermissionRequest(request: PermissionRequest) =
            if (isTrustedHost(request.origin, CountryConfig.getInstance().webViewDomain)) request.grant(request.resources) else request.deny()

        // A non-empty alert message is shown in an EventDialog; cancelling the JsResult and
        // returning true stops the WebView from showing its own alert, while an empty message
        // falls back to the default handling.
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            if (InputHelper.isNotEmpty(message)) {
                val eventDialog = EventDialog(context, getString(R.string.redeem_fail), message)
                eventDialog.setEventDialogCallback(this@BaseWebViewActivity)
                eventDialog.show()
                result.cancel()
                return true
            }
            return false
        }

    }
}
