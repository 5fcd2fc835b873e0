/*
 * Dialog base class that owns a WebView, its URL string and an SSLWebViewClient, while subclasses
 * supply view setup, parameters, WebView settings, the URL and request headers through the
 * abstract hooks. The client only logs main-frame load errors and HTTP errors. On an SSL error it
 * shows a non-cancelable alert whose one button cancels the request.
 */
package com.belmerix.ui.module.base

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belmerix.R

abstract class BaseWebViewDialog(context: Context) : Dialog(context) {

    protected var webView: WebView = WebView(context)
    protected var webViewUrl: String = ""
    protected var webViewClient = SSLWebViewClient(context)

    protected abstract fun initView()
    protected abstract fun initParam()
    protected abstract fun setUpWebViewSettings()
    protected abstract fun setUrl()
    protected abstract fun getHeaders(): Map<String, String>

    /**
     * WebViewClient that logs load failures and blocks pages with certificate errors behind an
     * alert.
     */
    class SSLWebViewClient(private val context: Context) : WebViewClient() {

        private val TAG = "SSLWebViewClient"
        private var dialog: AlertDialog? = null

        // Older overload without a request object; it passes the code and description to
        // handleError.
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
            // Only main-frame failures are handled; failures of subresources such as images or
            // scripts are ignored.
            if (request.isForMainFrame) {
                handleError(error.errorCode, error.description.toString())
            }
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            // HTTP error responses are logged only for the main frame, together with the status,
            // URL, method and request headers.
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

        // Builds one "\nkey => value" line per header; an empty map gives an empty string.
        private fun printHeaders(requestHeaders: MutableMap<String, String>): String {
            val headersStringBuilder = StringBuilder()
            for (key in requestHeaders.keys) {
                headersStringBuilder.append("\n").append(key).append(" => ").append(
                    requestHeaders[key]
                )
            }
            return headersStringBuilder.toString()
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // The alert is built on the WebView's context, while the message text comes from the
            // client's own context.
            val builder = AlertDialog.Builder(view.context)
            builder.setCancelable(false)

            // SSL 證書的錯誤碼
            val primaryError = when (error.primaryError) {
                SslError.SSL_NOTYETVALID -> "The certificate is not yet valid."
                SslError.SSL_EXPIRED -> "The certificate has expired."
                SslError.SSL_IDMISMATCH -> "The certificate Hostname mismatch."
                SslError.SSL_UNTRUSTED -> "The certificate authority is not trusted."
                else -> "SSL Certificate error."
            }

            val message = "$primaryError\n" + context.getString(R.string.connect_not_secure)
            builder.setTitle("SSL Certificate Error")
            builder.setMessage(message)
            // The only button cancels the load, and setCancelable(false) means the user must press
            // it to dismiss the alert.
            builder.setNegativeButton("ok") { _, _ -> handler.cancel() }
            // The field keeps only the latest alert, since each SSL error builds a new one.
            dialog = builder.create()
            dialog?.show()
            Log.d(TAG, "message onReceivedSslError -> $message")
        }

        // Logs the error code and description; no UI is shown for these errors.
        private fun handleError(errorCode: Int, description: String) {
            Log.d(TAG, "handleError: Error Code: $errorCode")
            Log.d(TAG, "handleError: Description: $description")
        }
    }
}
