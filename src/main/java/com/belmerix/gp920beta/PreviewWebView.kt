/*
 * Shows a web preview of an address passed in by a caller, and lets the user open that same
 * address in an external browser. A caller starts the activity through the companion helper, which
 * stores the address on the Intent. onCreate inflates the layout, then initView configures the
 * WebView, attaches the custom client and loads the prefixed address. The client mostly logs page
 * and error events, but for certificate errors it shows a blocking dialog whose only button
 * cancels the load. System back, toolbar back and finish all end with the right-side exit
 * transition.
 */
package com.belmerix.gp920beta

import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.addCallback

import com.belmerix.databinding.ActivityPreviewWebviewBinding
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.WebViewUrlTarget
import com.belmerix.widget.BaseToolbar

class PreviewWebView : BaseActivity(), View.OnClickListener, BaseToolbar.OnBackClickListener {
    lateinit var binding: ActivityPreviewWebviewBinding

    /**
     * Lazy, so the dispatcher is first read in initView, after the activity has been created.
     */
    private val dispatcher by lazy { onBackPressedDispatcher }

    companion object {
        private const val TAG = "PreviewWebView"

        /**
         * Extension property backed by IntentExtraString under the key "url". The launcher,
         * webViewLoadUrl and onClick all use it, so they share one key.
         */
        private var Intent.url: String? by IntentExtraString("url")

        /**
         * Starts the activity itself with the push-left enter and exit animations, rather than
         * returning an Intent to the caller.
         */
        fun intent(activity: Activity, url: String) {
            activity.startActivity(
                Intent(activity, PreviewWebView::class.java).apply {
                    this.url = url
                },
                ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }
    }

    /**
     * One client instance serves the whole activity lifetime. Its dialog field holds the most
     * recently created SSL dialog.
     */
    private val clientSSLWebView: WebViewClient = object : WebViewClient() {

        private var dialog: AlertDialog? = null
        private val TAG = "SSLWebViewClient"

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Log.d(PreviewWebView.TAG, "onPageStarted: ")
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            val loggerType: LoggerType = LoggerType.WebView
            val tag: String = PreviewWebView.TAG
            Logger.appendLog(loggerType = loggerType, tag = tag, text = "url=$url")
        }

        // Older overload of onReceivedError. It forwards every error to handleError, without the
        // main-frame check that the newer overload applies.
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String,
            failingUrl: String?
        ) {
            handleError(errorCode, description)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            //判斷是否為Root Request
            if (request.isForMainFrame) {
                // The description is a CharSequence, so it is converted to a String for
                // handleError.
                handleError(error.errorCode, error.description.toString())
            }
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            //判斷是否為Root Request
            if (request.isForMainFrame) {
                Log.d(
                    TAG,
                    "Status Code: ${errorResponse.statusCode}\n" +
                            "URL: ${request.url}\n" +
                            "Method: ${request.method}\n" +
                            "Headers: ${printHeaders(request.requestHeaders)}"
                )
            }
        }

        // Builds one "name => value" line per header, each preceded by a newline, so the headers
        // start on a fresh log line. An empty map yields an empty string.
        private fun printHeaders(requestHeaders: MutableMap<String, String>): String {
            val sb = StringBuilder()
            requestHeaders.keys.forEach {
                sb.append("\n").append(it).append(" => ").append(requestHeaders[it])
            }
            return sb.toString()
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // The dialog cannot be dismissed by touching outside it, so the user must press the
            // button. That button calls handler.cancel(), so the page with the certificate problem
            // is never loaded.
            val builder = AlertDialog.Builder(view.context)
            builder.setCancelable(false)

            // Only the primary error is checked. For example, an expired certificate maps to "The
            // certificate has expired.", and any code outside these four falls through to the
            // generic text.
            val errorMessage = when (error.primaryError) {
                SslError.SSL_NOTYETVALID -> "The certificate is not yet valid."
                SslError.SSL_EXPIRED -> "The certificate has expired."
                SslError.SSL_IDMISMATCH -> "The certificate Hostname mismatch."
                SslError.SSL_UNTRUSTED -> "The certificate authority is not trusted."
                else -> "SSL Certificate error."
            }
            val message = "$errorMessage\n${getString(R.string.connect_not_secure)}"
            builder.setTitle("SSL Certificate Error")
            builder.setMessage(message)
            builder.setNegativeButton("ok") { dialog, which ->
                handler.cancel()
            }
            dialog = builder.create()
            dialog?.show()
            Log.d(TAG, "message onReceivedSslError -> $message")
        }

        // Only logs the error; nothing is shown to the user when a load fails.
        private fun handleError(errorCode: Int, description: String) {
            Log.d(TAG, "handleError: Error Code: $errorCode")
            Log.d(TAG, "handleError: Description: $description")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initParam()
    }

    override fun initParam() {

    }

    override fun initView() {
        settingWebView()
        webViewLoadUrl()
        binding.btnPreviewWebView.setOnClickListener(this)
        binding.toolbarPreviewWebView.setOnBackClickListener(this)

        //註冊事件
        dispatcher.addCallback(this) {
            // The callback disables itself before finishing, so a second back dispatch during
            // finish is not intercepted again.
            isEnabled = false
            finish()
        }
    }

    private fun settingWebView() {
        // The client is attached before webViewLoadUrl runs, so even the first page's events pass
        // through it.
        binding.wvPreviewWebView.webViewClient = clientSSLWebView
        binding.wvPreviewWebView.settings.apply {
            // Together with clearCache(true) in webViewLoadUrl, this makes each preview fetch from
            // the network rather than from the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportZoom(true)
            javaScriptEnabled = true
            builtInZoomControls = true
            // 不顯示縮放控制鍵
            displayZoomControls = false
            domStorageEnabled = true
            loadWithOverviewMode = true
        }
    }

    private fun webViewLoadUrl() {
        val wvPreviewWebView = binding.wvPreviewWebView
        wvPreviewWebView.clearCache(true)
        // When the extra is absent, nothing is loaded and the WebView stays blank.
        intent.url?.let {
            // The passed address is appended as is to the prefix from
            // WebViewUrlTarget.GOOGLE_DOCS.
            val url = WebViewUrlTarget.GOOGLE_DOCS.url + it
            wvPreviewWebView.loadUrl(url)
        }
    }

    override fun finish() {
        super.finish()
        transitionRightInRightOut()
    }

    override fun onClick(v: View?) {
        // Inside this initializer, intent still means the activity's launch Intent, because the
        // local variable is not yet in scope. The browser therefore receives the address without
        // the prefix.
        val intent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .setData(Uri.parse(intent.url))

        // 啟動瀏覽器
        startActivity(intent)
    }

    /**
     * Toolbar back plays the transition, then goes through the dispatcher, so the callback
     * registered in initView finishes the activity.
     */
    override fun onClick() {
        transitionRightInRightOut()
        onBackPressedDispatcher.onBackPressed()
    }
}
