/*
 * Shows a web page full-screen inside a DialogFragment, with a toolbar whose back action closes
 * it. The URL and title travel in the fragment arguments, so a re-created fragment reloads the
 * same page. A custom WebViewClient keeps links on the opened page's host inside the WebView,
 * sends any other link to another app, and only logs load errors and HTTP errors. A certificate
 * error shows an alert whose one button cancels the load. setCanceledOnTouchOutside may be called
 * before or after the dialog exists.
 */
package com.belmerix.utils.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.belmerix.R
import com.belmerix.databinding.DialogWebviewBinding
import com.belmerix.widget.BaseToolbar

class WebViewDialog ( url: String = "", title: String = "") :
    DialogFragment() , BaseToolbar.OnBackClickListener{

    // Kept in the arguments, which the system hands back when it re-creates the fragment through
    // the no-argument constructor (after a rotation or process death): they then replace the
    // default values set here, so the page and its title survive.
    init {
        arguments = bundleOf(KEY_URL to url, KEY_TITLE to title)
    }
    /**
     * Read from the arguments on each access; when the key is missing, orEmpty() turns the null
     * into "".
     */
    private val url: String get() = requireArguments().getString(KEY_URL).orEmpty()
    private val title: String get() = requireArguments().getString(KEY_TITLE).orEmpty()

    private lateinit var binding : DialogWebviewBinding
    private var isCancel = false

    /**
     * The layout is inflated here and shown inside the dialog that onCreateDialog returns, because
     * the fragment's view becomes that dialog's content.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogWebviewBinding.inflate(inflater , container , false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // isCancel is read only now, so a setCanceledOnTouchOutside call made before the dialog is
        // built still takes effect.
        return Dialog(requireActivity(), R.style.FullScreenDialogTheme).apply {
            setCanceledOnTouchOutside(isCancel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initParam()
    }

    private fun initParam() {

    }

    private fun initView() {
        binding.toolbarDialogWebView.setOnBackClickListener(this)
        binding.toolbarDialogWebView.setTitle(title)
        // The page loads after the cache is cleared, so it is fetched again rather than served
        // from a stored copy.
        binding.wbDialogWebView.clearCache(true)
        binding.wbDialogWebView.loadUrl(url)
        binding.wbDialogWebView.settings.cacheMode = 2
        binding.wbDialogWebView.webViewClient = clientSSLWebView
    }

    /**
     * dialog is null until the fragment creates it. In that case the flag is recorded and applied
     * when the dialog is created.
     */
    fun setCanceledOnTouchOutside(cancel : Boolean) {
        isCancel = cancel
        dialog?.setCanceledOnTouchOutside(isCancel)
    }

    /**
     * Called by the toolbar's back action through BaseToolbar.OnBackClickListener, which initView
     * registers.
     */
    override fun onClick() {
        dismiss()
    }

    private val clientSSLWebView: WebViewClient = object : WebViewClient() {

        private val TAG = "SSLWebViewClient"
        // Keeps a reference to the last certificate alert; a later certificate error replaces it.
        private var dialog: AlertDialog? = null

        // This older overload has no request to check, so every error it reports is logged,
        // whichever frame it comes from.
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String, failingUrl: String?) {
            handleError(errorCode, description)
        }

        // Only errors in the main page are logged; failures of images, scripts and frames are
        // ignored.
        override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
            if (request.isForMainFrame) {
                handleError(error.errorCode, error.description.toString())
            }
        }

        // Logs the status code, URL, method and request headers for a main-page response that
        // carries an HTTP error status; the page itself is still shown.
        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            if (request.isForMainFrame) {
                Log.d(TAG, "Status Code: ${errorResponse.statusCode}\nURL: ${request.url}\nMethod: ${request.method}\nHeaders: ${printHeaders(request.requestHeaders)}")
            }
        }

        // A link on the opened page's own host (its other pages, its redirects) loads in the
        // WebView. Any other non-null link leaves the WebView and is sent to another app through
        // ACTION_VIEW; returning true stops the WebView from loading it. When no app handles the
        // URI, nothing opens.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.d(TAG, "shouldOverrideUrlLoading -> $url")
            return when{
                url == null -> false
                Uri.parse(url).host == Uri.parse(this@WebViewDialog.url).host -> false
                else -> {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        Log.d(TAG, "shouldOverrideUrlLoading: no activity for $url")
                    }
                    true
                }
            }
        }

        // Puts each header on its own line as "key => value", for the HTTP error log.
        private fun printHeaders(requestHeaders: Map<String, String>): String {
            val result = StringBuilder()
            for (key in requestHeaders.keys) {
                result.append("\n").append(key).append(" => ").append(requestHeaders[key])
            }
            return result.toString()
        }

        // The alert cannot be dismissed by back or by an outside touch, and its one button calls
        // handler.cancel(). Since this code has no path that calls proceed(), a page with a
        // certificate error is never shown.
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            val builder = AlertDialog.Builder(view.context)
            builder.setCancelable(false)

            // Only primaryError is checked, so when a certificate has several problems the message
            // names just one; any code not listed falls back to a general line.
            val message = when (error.primaryError) {
                SslError.SSL_NOTYETVALID -> "The certificate is not yet valid."
                SslError.SSL_EXPIRED -> "The certificate has expired."
                SslError.SSL_IDMISMATCH -> "The certificate Hostname mismatch."
                SslError.SSL_UNTRUSTED -> "The certificate authority is not trusted."
                else -> "SSL Certificate error."
            }
            // The localized connect_not_secure text goes on the line after the English reason.
            val message2 = getString(R.string.connect_not_secure)
            val finalMessage = "$message\n$message2"

            builder.setTitle("SSL Certificate Error").setMessage(finalMessage)
                .setNegativeButton("ok") { _, _ ->
                    handler.cancel()
                }
            dialog = builder.create()
            dialog?.show()
            Log.d(TAG, "message onReceivedSslError -> $finalMessage")
        }

        private fun handleError(errorCode: Int, description: String) {
            Log.d(TAG, "handleError: Error Code: $errorCode")
            Log.d(TAG, "handleError: Description: $description")
        }
    }

    companion object {
        /**
         * Public, unlike the two argument keys, which are used only inside this class.
         */
        const val TAG = "WebViewDialog"
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"
    }
}
