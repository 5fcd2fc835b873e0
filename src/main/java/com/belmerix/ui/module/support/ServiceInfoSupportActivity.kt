/*
 * Shows the country's support page in a WebView and sends every link the user taps out of the
 * WebView. Mail links to the support domain first ask for a subject, then open a mail chooser with
 * a body built from stored meter serials and profile data. Other links go to an external
 * ACTION_VIEW intent. An error view with a try-again button is added over the layout and replaces
 * the WebView when there is no URL or the network check fails. SSL errors show a non-cancelable
 * dialog whose only button refuses the connection.
 */
package com.belmerix.ui.module.support

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.belmerix.R
import com.belmerix.databinding.ActivityServiceInfoBinding
import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.showWithScreenWidth
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.EspressoIdlingResource

import java.util.Arrays

import org.json.JSONException

/**
 * Activity - Service Info Support
 */
class ServiceInfoSupportActivity : BaseActivity(), View.OnClickListener {
    /**
     * Process-wide holder for the URL of the last page that finished loading, written in
     * onPageFinished and kept after this activity is gone.
     */
    companion object {
        var webViewUrl: String? = ""
    }

    private lateinit var binding : ActivityServiceInfoBinding
    private var errorView: View? = null
    private lateinit var textBtnTryAgain: TextView
    private val TAG = ServiceInfoSupportActivity::class.java.simpleName
    /**
     * Lazy, so CountryConfig is read only when loadUrl first runs, after the error view exists.
     */
    private val supportUrl by lazy {  CountryConfig.getInstance().supportURL }
    /**
     * The binding must be inflated and set as content before initParam, because initParam adds the
     * error view to binding.root and loads the page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityServiceInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
    }

    /**
     * addErrorView must run before loadUrl, because loadUrl may call showErrorView, which does
     * nothing while errorView is still null.
     */
    override fun initParam() {
        EspressoIdlingResource.increment() // Mark the app as busy until the page has loaded
        addErrorView()
        loadUrl()
        binding.webServiceInfoPage.webViewClient = object : WebViewClient() {
            private val TAG = "SSLWebViewClient"
            private var dialog: AlertDialog? = null
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progressServiceInfoLoading.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressServiceInfoLoading.visibility = View.GONE
                webViewUrl = view?.url
                EspressoIdlingResource.decrement() // Set app as idle.
            }

            // Returning true stops the WebView from navigating itself, so the page never changes
            // in place and each tapped link is handled by checkUrl instead.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                checkUrl(request.url.toString())
                return true
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                checkUrl(url)
                return true
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Several SSL errors can arrive for one page, and this guard keeps a second dialog
                // from stacking on one that is still visible.
                dialog?.let {
                    if (it.isShowing)
                        return
                }
                // Not cancelable, so the dialog can only be closed with its button, which always
                // calls handler.cancel() and refuses the insecure resource.
                val builder = AlertDialog.Builder(view.context).apply { setCancelable(false) }
                // Only the primary error is reported, and any code not listed, such as an invalid
                // date, falls back to the generic text.
                val message: String = when (error.primaryError) {
                    SslError.SSL_NOTYETVALID -> "The certificate is not yet valid."
                    SslError.SSL_EXPIRED -> "The certificate has expired."
                    SslError.SSL_IDMISMATCH -> "The certificate Hostname mismatch."
                    SslError.SSL_UNTRUSTED -> "The certificate authority is not trusted."
                    else -> "SSL Certificate error."
                }
                val finalMessage = "$message\n${getString(R.string.connect_not_secure)}"
                builder.apply {
                    setTitle("SSL Certificate Error")
                    setMessage(finalMessage)
                    setNegativeButton("ok") { _, _ ->  handler.cancel() }
                }
                // The created dialog is kept in the field so the isShowing check above can see it
                // when the next error arrives.
                dialog = builder.create().apply { showWithScreenWidth(this@ServiceInfoSupportActivity) }
                Log.d(TAG, "message onReceivedSslError -> $finalMessage")
            }
        }
    }
    private fun loadUrl() {
        // When the support URL is null or empty, or the network check returns false, the error
        // view is shown and nothing is loaded.
        if (supportUrl.isNullOrEmpty() || !checkHaveNetworkToShowToast())
            showErrorView()
        else
            binding.webServiceInfoPage.loadUrl(supportUrl)
    }

    override fun initView() {
        binding.includeServiceInfo.imgToolBarServiceInfoClose.setOnClickListener(this)
        binding.includeServiceInfo.textToolBarServiceInfoTitle.text = getString(R.string.service)
    }
    /**
     * Mail links are matched only when they start with mailto: and contain the support domain;
     * every other URL, including mail to other domains, goes to the else branch.
     */
    private fun checkUrl(url: String) {
        when {
            url.startsWith("mailto:") && url.contains("vendor-support.example") -> {
                // Takes the text between the first and second colon, so the mailto: prefix is
                // dropped.
                val mail = url.split(":")[1]
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.support_mail_choose_subject))
                    .setItems(R.array.croatia_support_subject) { _, index ->
                        val subject: String = resources.getStringArray(R.array.croatia_support_subject)[index]
                        try {
                            sendMail(mail, subject)
                        } catch (e: JSONException) {
                            Log.d(TAG, "JSONException ${e.message}")
                        }
                    }.also { it.showWithScreenWidth(this) }
            }
            else -> try {
                // Hands the URL to any app that can view it; when no app can, the exception is
                // only logged and the user sees nothing.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                Log.d(TAG, "ActivityNotFoundException ${e.message}")
            }
        }
    }

    @Throws(JSONException::class)
    private fun sendMail(mail: String, subject: String) {
        // Meter serials come from the local database.
        val metersArray = MeterDAO(this).allMeterSerial.toArray()
        // Arrays.toString gives something like "[A1, B2]", and removing the brackets leaves "A1,
        // B2"; with no meters the result is an empty string.
        val metersString = Arrays.toString(metersArray).replace("[", "").replace("]", "")
        // The getJSONObject and getString lookups here can throw JSONException, which is why the
        // method declares it and checkUrl catches it.
        val phone = Profile.getInstance(this).phoneInfo.getJSONObject(0)
        // Code and number are joined with no separator, so code "44" and phone "700" become
        // "44700".
        val number = phone.getString("code") + phone.getString("phone")
        val name = Profile.getInstance(this).name

        // Title
        val getMeterSn = getString(R.string.support_mail_meter_sn)
        val getRegisterPhoneNumber = getString(R.string.support_mail_register_phone_number)
        val getName = getString(R.string.support_mail_name)
        val getSubject = getString(R.string.support_mail_subject)

        // Intent Mail
        val intent = Intent(Intent.ACTION_VIEW)
        val data = Uri.parse("mailto:")
        intent.data = data
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mail))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_mail_title))

        // Body
        val messageBody = "1.$getMeterSn $metersString\n" +
                "2.$getRegisterPhoneNumber $number\n" +
                "3.$getName $name\n" +
                "4.$getSubject $subject\n"
        intent.putExtra(Intent.EXTRA_TEXT, messageBody)

        // Try to invoke the intent.
        try {
            val title = resources.getString(R.string.send_mail)
            // A chooser is shown so the user picks the mail app each time, instead of the system
            // using a default.
            val chooser = Intent.createChooser(intent, title)
            startActivity(chooser)
        } catch (ex: ActivityNotFoundException) {
            Log.d(TAG, "ActivityNotFoundException ${ex.message}")
        }
    }
    private fun addErrorView() {
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val inflater = LayoutInflater.from(this)
        // Inflated without attaching so it can be added next with explicit MATCH_PARENT params,
        // covering the whole root.
        errorView = inflater.inflate(R.layout.web_view_error, binding.root,  false)
        binding.root.addView(errorView, layoutParams)
        errorView?.let {
            // Hidden until showErrorView runs.
            it.visibility = View.GONE
            textBtnTryAgain = it.findViewById(R.id.textWebViewErrorTryAgain)
            textBtnTryAgain.setOnClickListener(this)
        }
    }
    /**
     * Hides the WebView and stops any load in progress, so a half-loaded page doesn't remain
     * behind the error view.
     */
    private fun showErrorView() {
        errorView?.let {
            it.visibility = View.VISIBLE
            binding.webServiceInfoPage.visibility = View.GONE
            binding.webServiceInfoPage.stopLoading()
        }
    }
    /**
     * One listener serves both the error view's try-again text and the toolbar close icon.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.textWebViewErrorTryAgain -> {
                errorView?.visibility = View.GONE
                binding.webServiceInfoPage.visibility = View.VISIBLE
                // Retrying goes back through loadUrl, so the URL and network checks run again and
                // can show the error view once more.
                loadUrl()
            }
            R.id.imgToolBarServiceInfoClose -> finish()
        }
    }
}
