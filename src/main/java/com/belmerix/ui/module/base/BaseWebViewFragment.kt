/*
 * Hosts a WebView whose subclass supplies the view, URL, headers and cache and zoom choices, and
 * adds an error overlay and an optional loading overlay on top of it. initParam creates the
 * main-thread handler and the timeout task and applies the settings; initView then needs the
 * fragment's view to exist, adds the overlays, optionally wipes stored web data and starts the
 * load. onStart and onStop arm and cancel a 15-second timeout. The inner client forwards WebView
 * callbacks to overridable hooks. On main-frame failures it swaps the WebView for the error view
 * and appends a log entry to Logger.
 */
package com.belmerix.ui.module.base

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import com.belmerix.R
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType

abstract class BaseWebViewFragment : BaseFragment(), View.OnClickListener {
    companion object {
        private val TAG = BaseWebViewFragment::class.java.simpleName
        /**
         * Timeout in milliseconds, so 15000 gives 15 seconds from onStart until the timeout task
         * fires.
         */
        private const val TIME_OUT = 15000
    }

    /**
     * Created in initParam, so initParam must run before onStart, onStop or any page callback
     * touches it.
     */
    private lateinit var handler: Handler
    /**
     * Stops the load and reports ERROR_TIMEOUT through handleError, which shows the error view.
     */
    private lateinit var timeOutRunnable: Runnable

    /**
     * Read in initView to decide whether loadingView is inflated. Because loadingView is lateinit,
     * every other access to it is guarded by this same flag.
     */
    private var isOpenLoadingView = true              // Is need loading view
    /**
     * Set on the first onPageFinished and not reset anywhere here, so after one finished load
     * onStart no longer posts the timeout.
     */
    private var isPageFinished = false                // Is page load complete?
    /**
     * Set by handleError and by main-frame HTTP errors, and cleared by the retry button.
     */
    private var isError = false
    /**
     * Loaded into the WebView when the error view is shown, so it replaces the failed page's
     * content.
     */
    private val emptyUrl = "about:blank"

    // Error and loading views
    private lateinit var errorView: View
    private lateinit var textBtnTryAgain: TextView
    private lateinit var loadingView: View

    // WebView
    private var webViewClient: BaseWebViewClient = BaseWebViewClient()
    /**
     * Default returned by getWebChromeClient. A subclass can override that getter to install a
     * different client.
     */
    private  var webChromeClient: BaseWebChromeClient =
        BaseWebChromeClient()

    /**
     * The WebView hosted by this fragment.
     */
    protected abstract fun getWebView(): WebView

    /**
     * What is the URL to be loaded by WebView?
     */
    protected abstract fun getURL(): String
    protected fun isError(): Boolean = isError
    protected fun setError(isError: Boolean) {
        this.isError = isError
    }
    /**
     * If the URL requires headers?
     */
    protected open fun getHeaders(): Map<String, String> {
        return emptyMap()
    }
    /**
     * Open the catch mode, enter the website will record total data to catch and not clear the catch
     * true -> is working with catch mode
     * false -> is working without catch mode
     */
    protected abstract fun openCatchMode(): Boolean

    /**
     *  Open the Zoom feature for WebView
     *  true -> is working with zoom feature
     *  false -> is working without zoom feature
     */
    protected abstract fun openSupportZoom(): Boolean

    /**
     * How to deal with "shouldOverrideUrlLoading" function、
     * If want to by pass some URL, return true;
     */
    protected open fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // By default every navigation the WebView asks about is handed to an external activity.
        // Returning true keeps the WebView itself from navigating. If no app can handle the link,
        // the failure is only logged.
        val intent = Intent(Intent.ACTION_VIEW, request.url)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.d(TAG, "shouldOverrideUrlLoading: no activity for ${request.url}")
        }
        return true
    }

    protected open fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {}

    protected open fun onPageFinished(view: WebView, url: String) {}

    protected open fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {}

    protected open fun onReceivedErrorForOtherFrame(view: WebView, request: WebResourceRequest, error: WebResourceError) {}

    protected open fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {}

    /**
     * Custom API
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected open fun getWebChromeClient(): WebChromeClient {
        return webChromeClient
    }

    /**
     * Open the Loading View when loading WebView Page
     * true -> Loading view will be open
     * false -> Loading view will not be display
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected open fun setIsOpenLoadingView(open: Boolean) {
        isOpenLoadingView = open
    }

    /**
     * LifeCycleMethods
     */
    override fun initParam() {
        // The handler uses the main looper, so the timeout task runs on the UI thread where
        // WebView calls are allowed.
        handler = Handler(requireContext().mainLooper)
        timeOutRunnable = Runnable {
            getWebView().stopLoading()
            handleError(WebViewClient.ERROR_TIMEOUT, "連線TimeOut")
        }
        // Settings are applied here, before initView calls loadUrl.
        setWebViewSetting()
    }

    override fun initView() {
        // Both overlays are added after the WebView to the root view, which must be a ViewGroup,
        // so they are stacked above the page.
        addErrorView()
        if (isOpenLoadingView) addLoadingView()
        getWebView().webViewClient = webViewClient
        getWebView().webChromeClient = getWebChromeClient()
        getWebView().apply {
            // Without catch mode, cache, form data, history, SSL choices, cookies and web storage
            // are all wiped before the first load.
            if (openCatchMode().not()) {
                clearCache(true)
                clearFormData()
                clearHistory()
                clearSslPreferences()
                CookieManager.getInstance().apply {
                    removeAllCookies(null)
                    flush()
                }
                WebStorage.getInstance().deleteAllData()
            }
            loadUrl(getURL(), getHeaders())
        }
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart: startTimeRunnable")
        // Each start re-posts a full 15 seconds until a page finishes. For example, stopping at 10
        // seconds and then restarting gives a fresh 15 seconds.
        if (!isPageFinished) {
            handler.postDelayed(timeOutRunnable, TIME_OUT.toLong())
        }
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop: stopTimeRunnable")
        // Cancelling here keeps time spent in the background from counting toward the timeout.
        stopTimeRunnable()
    }

    /**
     * END LifeCycleMethods
     */

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebViewSetting() {
        // Only the openCatchMode result decides whether cache is used, and the cache mode is set
        // only when it is false.
        getWebView().settings.apply {
            val isOpenZoom = openSupportZoom()
            Log.d(TAG, "WebViewSetting: openSupportZoom = $isOpenZoom")
            Log.d(TAG, "WebViewSetting: openCatchMode = ${openCatchMode()}")
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            defaultTextEncodingName = "utf-8"
            loadsImagesAutomatically = true
            domStorageEnabled = true
            setDisplayZoomControls(isOpenZoom)
            builtInZoomControls = isOpenZoom
            setSupportZoom(isOpenZoom)
            if (openCatchMode().not()) {
                // With catch mode on, the WebView keeps its default cache mode.
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
        }
    }

    private fun addErrorView() {
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The view is inflated with attachToRoot false and then added explicitly with match-parent
        // params. It stays hidden until showErrorView.
        errorView = LayoutInflater.from(requireContext()).inflate(R.layout.web_view_error, requireView() as ViewGroup, false)
        (requireView() as ViewGroup).addView(errorView, params)
        errorView.visibility = View.GONE
        textBtnTryAgain = errorView.findViewById(R.id.textWebViewErrorTryAgain)
        textBtnTryAgain.setOnClickListener(this)
    }

    private fun addLoadingView() {
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        loadingView = LayoutInflater.from(requireContext()).inflate(R.layout.web_view_loading, requireView() as ViewGroup, false)
        (requireView() as ViewGroup).addView(loadingView, params)
    }

    private fun stopTimeRunnable() {
        // Hides the loading view and cancels the timeout together. It is called both on page
        // finish and on onStop.
        if (isOpenLoadingView) loadingView.visibility = View.GONE
        handler.removeCallbacks(timeOutRunnable)
    }
    @Suppress("MemberVisibilityCanBePrivate")
    protected fun handleError(errorCode: Int, description: CharSequence) {
        Log.d(TAG, "handleError: Error Code: $errorCode")
        Log.d(TAG, "handleError: Description: $description")
        isError = true
        Log.d(TAG, "handleError: ${getURL()}")
        showErrorView()
        val log = """
            |HandleError
            |URL: ${getURL()}
            |Error Code: $errorCode
            |Description: $description
        """.trimMargin()
        uploadLogToLogger(TAG, log)
    }

    private fun showErrorView() {
        getWebView().loadUrl(emptyUrl)
        getWebView().visibility = View.GONE
        errorView.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Retry restores visibility and reloads the same URL and headers. The timeout is not
            // re-posted here, since only onStart posts it.
            R.id.textWebViewErrorTryAgain -> {
                isError = false
                errorView.visibility = View.GONE
                getWebView().visibility = View.VISIBLE
                getWebView().loadUrl(getURL(), getHeaders())
            }
        }
    }

    /**
     * CustomWebViewClient
     */
    inner class BaseWebViewClient : WebViewClient() {
        /**
         * Held so that repeated SSL callbacks while a dialog is visible do not open another
         * dialog.
         */
        private var dialog: AlertDialog? = null
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            if (isOpenLoadingView) loadingView.visibility = View.VISIBLE
            this@BaseWebViewFragment.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            isPageFinished = true
            stopTimeRunnable()
            this@BaseWebViewFragment.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            Log.d(TAG, "onReceivedError: url: ${request.url}")
            Log.d(TAG, "onReceivedError: method: ${request.method}")
            Log.d(TAG, "onReceivedError: isForMainFrame: ${request.isForMainFrame}")
            // Only main-frame failures reach handleError. Subresource failures go to the
            // other-frame hook, and both cases are logged.
            if (request.isForMainFrame) {
                this@BaseWebViewFragment.onReceivedError(view, request, error)
                handleError(error.errorCode, error.description!!)
            } else {
                this@BaseWebViewFragment.onReceivedErrorForOtherFrame(view, request, error)
            }
            val log = """
            |onReceivedError
            |URL: ${request.url}
            |Error Code: ${error.errorCode}
            |Method: ${request.method}
            |Description: ${printHeaders(request.requestHeaders)}
        """.trimMargin()
            uploadLogToLogger(TAG, log)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            // Non-main-frame HTTP errors are ignored entirely. Main-frame ones show the error view
            // directly rather than going through handleError.
            if (request.isForMainFrame) {
                Log.d(TAG, "onReceivedHttpError: ${request.url}")
                isError = true
                showErrorView()
                this@BaseWebViewFragment.onReceivedHttpError(view, request, errorResponse)
                val log = """
                    |onReceivedHttpError
                    |URL: ${request.url}
                    |Status Code: ${errorResponse.statusCode}
                    |Error Message: ${errorResponse.reasonPhrase}
                    |Method: ${request.method}
                    |Description: ${printHeaders(request.requestHeaders)}
                """.trimMargin()
                uploadLogToLogger(TAG, log)
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Returns at once while a dialog is already visible.
            dialog?.let { if (it.isShowing) return }
            // The timeout is cancelled so it cannot replace the dialog with the error view.
            this@BaseWebViewFragment.handler.removeCallbacks(timeOutRunnable)
            var message: String
            // Maps the primary error to text; for example, SSL_EXPIRED gives "The certificate has
            // expired." and any other code gives the generic message.
            when (error.primaryError) {
                SslError.SSL_EXPIRED -> message = "The certificate has expired."
                SslError.SSL_IDMISMATCH -> message = "The certificate Hostname mismatch."
                SslError.SSL_NOTYETVALID -> message = "The certificate is not yet valid."
                SslError.SSL_UNTRUSTED -> message = "The certificate authority is not trusted."
                else -> message = "SSL Certificate error."
            }
            val log = """
                |onReceivedSslError
                |URL: ${error.url}
                |Error Message: $message
            """.trimMargin()
            uploadLogToLogger(TAG, log)
            val builder = AlertDialog.Builder(view.context)
            builder.apply {
                // The dialog cannot be dismissed except by OK, which cancels the request through
                // the SslErrorHandler and finishes the host activity.
                setCancelable(false)
                setTitle("SSL Certificate Error")
                setMessage("$message\nWe recommend stop to loading this website.")
                setPositiveButton("OK") { _, _ ->
                    handler.cancel()
                    requireActivity().finish()
                }
            }
            dialog = builder.create()
            dialog!!.show()
        }

        /**
         * Every URL the WebView asks about is logged before the decision is delegated.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            uploadLogToLogger(TAG, "shouldOverrideUrlLoading -> url ${request.url}")
            return this@BaseWebViewFragment.shouldOverrideUrlLoading(view, request)
        }

        //  Auxiliary Methods
        private fun printHeaders(requestHeaders: Map<String, String>): String {
            var headersMessage = ""
            for ((key, value) in requestHeaders) {
                headersMessage += "$key = $value\n"
            }
            return headersMessage
        }
    }

    /**
     * Adds no overrides, so the WebView gets WebChromeClient's default behaviour.
     */
    inner class BaseWebChromeClient : WebChromeClient()

    /**
     * CustomAPI
     */
    fun uploadLogToLogger(classTag: String, message: String) {
        Logger.appendLog(LoggerType.WebView, classTag, message)
    }
}
