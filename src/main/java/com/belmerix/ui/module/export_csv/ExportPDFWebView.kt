/*
 * Shows a server-rendered blood sugar report in a WebView and turns the rendered page into a PDF
 * that the user can share. onCreate runs initParam, which reads the caller's type extra, the PDF
 * directory, the user's glucose unit and the language, then initView, which wires the web view,
 * title bar and loading group. loadUrl then requests the report with those values as query
 * parameters and an Authorization header. When the screen is opened with type 1, a JavaScript
 * bridge named "app" lets the page ask for the access token and report success, which hides the
 * loading group. Tapping save waits 1.5 seconds, draws the web view onto one PDF page, writes it
 * and offers a share chooser.
 */
package com.belmerix.ui.module.export_csv

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.print.PrintAttributes
import android.print.pdf.PrintedPdfDocument
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.FileProvider

import com.belmerix.R
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseWebViewActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.Unit

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ExportPDFWebView : BaseWebViewActivity(), View.OnClickListener {
    private val TAG: String = "ExportPDFWebView"

    private val countryConfig by lazy { CountryConfig.getInstance() }
    /**
     * Read once when the activity is constructed; loadUrl uses it as the URL prefix and
     * isWebViewDomainOrigin uses it as the reference origin.
     */
    private val domain = countryConfig.getWebViewDomain()
    private val report = "/userReport/bloodSugarReport"

    /**
     * Both start empty and are filled by getWebViewParameter during initParam, which runs before
     * loadUrl puts them into the query string.
     */
    private var glucoseUnit = ""
    private var language = ""
    private val languageTW = "zh_TW"
    private val languageEn = "en"

    /**
     * Values sent as the glucoseUnit query parameter: "0" when the configured unit equals Unit.MG,
     * and "1" for any other unit.
     */
    private val MGDL = "0"
    private val MMOL = "1"


    private lateinit var profile: Profile
    private var type = 0
    private lateinit var titleCloseImage: ImageView
    private lateinit var filePath: String
    private var printWeb: WebView? = null

    companion object {
        const val NORMAL = 0
        const val ME_FRAGMENT = 1

        /**
         * The exact string the page must pass to success() before the loading group is hidden.
         */
        const val webViewSuccess = "GlocoseReportSuccess"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_export_pdf_webview)
        // The order matters: initParam sets the unit, language and filePath, and initView creates
        // webView and groupLoading, all of which loadUrl relies on.
        initParam()
        initView()
        loadUrl()
    }

    override fun initParam() {
        super.initParam()
        Log.d(TAG, "initParam: ")
        // Defaults to 0 (NORMAL) when the extra is missing; only the value 1 registers the
        // JavaScript bridge in loadUrl.
        type = intent.getIntExtra("COME_FROM_TYPE", 0)
        filePath = FilePath(this).pdfDirectory
        profile = Profile.getInstance(this)
        getWebViewParameter()
    }

    override fun initView() {
        super.initView()

        // webView has to be assigned before webViewSetting and setWebViewSetting configure it.
        webView = findViewById(R.id.webViewExportPDFWebView)
        printWeb = webView
        webViewSetting()
        setWebViewSetting(webView)

        findViewById<TextView>(R.id.btnExportPDFWebViewSavePDF).setOnClickListener(this)
        findViewById<View>(R.id.includeExportPDFWebViewTitleBar)
            .findViewById<AppCompatImageView>(R.id.imgWebViewTitleBarBack).setOnClickListener(this)
        titleCloseImage = findViewById<View>(R.id.includeExportPDFWebViewTitleBar)
            .findViewById<AppCompatImageView>(R.id.imgWebViewTitleBarClose)
        setTitle()
        // Assigned before showLoading makes it visible; it stays visible until the page calls
        // success with webViewSuccess.
        groupLoading = findViewById<Group>(R.id.groupExportPDFWebViewLoading)

        showLoading()
    }

    override fun setTitle() {
        titleCloseImage.visibility = View.GONE
        findViewById<View>(R.id.includeExportPDFWebViewTitleBar)
            .findViewById<AppCompatTextView>(R.id.textWebViewTitleBarTitle)
            .text = getString(R.string.report_webview_title)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.belmerix.gp920beta.R.id.imgWebViewTitleBarBack -> {
                onBackPressed()
            }
            com.belmerix.gp920beta.R.id.btnExportPDFWebViewSavePDF -> {
                // Resets the zoom to 100 percent, then schedules createPDF 1500 ms later on the
                // current thread's looper; if the thread has no looper, nothing is scheduled.
                webView.setInitialScale(100)
                Looper.myLooper()?.let { looper ->
                    Handler(looper).postDelayed({
                        createPDF()
                    }, 1500)
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun setUrl() {
        url = intent.getStringExtra("URL")
        Log.d(TAG, "setUrl: $url")
    }

    override fun getHeaders(): Map<String, String> {
        // The header value is the token type, a space, then the access token; for example type "T"
        // and token "x" give "T x".
        val authToken = AccountStatus.getInstance(this).token_type
        val accessToken = AccountStatus.getInstance(this).access_token
        val header: MutableMap<String, String> = HashMap()
        header["Authorization"] = "$authToken $accessToken"
        return header
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        printWeb = view
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        Log.d(TAG, "onReceivedError: ")
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        Log.d(TAG, "onReceivedError: ")
    }

    override fun onReceivedErrorForOtherFrame(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Only errors whose request URL contains the web view domain reach handleError; a null
        // request or error makes the !! throw.
        if (checkRequestDomain(request!!.url))
            handleError(error!!.errorCode, error.description)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        Log.d(TAG, "onReceivedHttpError: ")
    }

    private fun dialog(msg: String) {
        AlertDialog.Builder((this))
            .setMessage(msg)
            .setNegativeButton(getString(R.string.ok)) { _: DialogInterface, _: Int -> }
            .show()
    }

    private fun getWebViewParameter(){
        // get unit
        val configurationService = configurationService
        // Falls back to the Unit.MG string when no glycemic unit has been stored.
        val userUnit = configurationService.getConfig(
                getString(R.string.config_section_glycemic_goal),
                getString(R.string.config_name_glycemic_unit),
                Unit.MG.toString()
        )

        // Taiwan or Else
        language = if (countryConfig.isTaiwan) languageTW else languageEn

        // glucoseUnit
        glucoseUnit = if (userUnit == Unit.MG.toString()) MGDL else MMOL
    }

    /**
     * Creates the PDF directory if needed and replaces any existing file of the same name. It
     * renders one colour page at A2 size, 600 by 600 dpi, with no margins, by drawing webView onto
     * the page canvas. The finally block runs whether or not writing succeeded, and it shares the
     * file only when it was written and the network is available.
     */
    private fun createPDF() {
        val file = File(filePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        val fileName = getString(R.string.report_file_name) + ".pdf"
        // This local shadows the filePath field: the field names the directory, and this value is
        // that directory plus "/" plus the resource file name and ".pdf".
        val filePath = file.toString() + "/" + fileName
        val myPdfFile = File(filePath)
        var written = false
        try {
            try {
                if (myPdfFile.exists()) {
                    myPdfFile.delete()
                    myPdfFile.createNewFile()
                }
                val printAttributeBuilder = PrintAttributes.Builder()
                printAttributeBuilder.setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                printAttributeBuilder.setMediaSize(PrintAttributes.MediaSize.ISO_A2)
                printAttributeBuilder.setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                printAttributeBuilder.setResolution(PrintAttributes.Resolution("1", "label", 600, 600))
                val printAttributes = printAttributeBuilder.build()
                val pdfDocument: PrintedPdfDocument = PrintedPdfDocument(this, printAttributes)
                // Only one page is started, so the PDF holds only what the web view draws onto
                // this single canvas.
                val page: PdfDocument.Page = pdfDocument.startPage(1)
                webView.draw(page.canvas)
                pdfDocument.finishPage(page)
                try {
                    FileOutputStream(myPdfFile).use { pdfDocument.writeTo(it) }
                    // Set only after writeTo returns without an exception; the finally block reads
                    // it to decide whether to share.
                    written = true
                } catch (e: IOException) {
                    Log.d(TAG, "cannot generate pdf" + e)
                    dialog(getString(R.string.report_pdf_fail))
                }
                pdfDocument.close()
            } catch (e: IOException) {
                e.printStackTrace()
                dialog(getString(R.string.report_pdf_fail))
                Log.d(TAG, "is Failed ${e.message}")
            }
        } finally {
            // The subject combines the profile name with today's date, converted from yyyyMMdd to
            // yyyy/MM/dd.
            val name = profile.getName()
            val subject = getString(
                R.string.report_set_subject,
                name,
                DateFormatTools.getCustomDateFormat(
                    DateFormatTools.getCurrentDate(),
                    "yyyyMMdd", "yyyy/MM/dd"
                )
            )
            val msg = getString(R.string.report_set_content, name)
            // When offline, the toast appears even if the PDF was written, and no share sheet
            // opens.
            if (NetworkUtil.getConnectivityEnable(this)) {
                if (written) sharePDF(myPdfFile, subject, msg)
            } else {
                showToast(getString(R.string.please_check_connection))
            }
        }
    }

    private fun sharePDF(myPdf: File, subject: String, msg: String) {
        val uri: Uri
        // The authority is the package name plus ".fileprovider"; the file must lie inside a path
        // configured for that provider, otherwise getUriForFile throws IllegalArgumentException.
        uri = FileProvider.getUriForFile(
            this,
            "$packageName.fileprovider",
            myPdf
        )
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "application/pdf"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, msg)
        try {
            // If no activity can handle the chooser, the exception is only logged and the user
            // sees nothing.
            startActivity(Intent.createChooser(intent, "share"))
        } catch (e: ActivityNotFoundException) {
            Log.d(TAG, "ActivityNotFoundException " + e.message)
        }
    }

    private fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    private fun webViewSetting() {
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
    }

    // JS interface ====================================================================================================
    private fun checkRequestDomain(url: Uri) : Boolean{
        val webViewDomain = CountryConfig.getInstance().webViewDomain
        // A plain substring check against the whole URL string, so the domain text may appear
        // anywhere in it, including the path or query.
        return url.toString().contains(webViewDomain)
    }

    private fun loadUrl() {
        // For example, glucoseUnit "1" and language "en" give the domain followed by
        // "/userReport/bloodSugarReport?glucoseUnit=1&language=en".
        val url = "$domain$report?glucoseUnit=$glucoseUnit&language=$language"

        webView.setWebViewClient(webViewClient)
        webView.setWebChromeClient(webChromeClient)

        // The bridge is exposed to page scripts as "app" only for type 1 (ME_FRAGMENT).
        if(type == 1){
            val jsei = JavaScriptExportInterface(this)
            webView.addJavascriptInterface(jsei, "app")
        }

        Log.d(TAG, "loadUrl: $url ")
        webView.loadUrl(url, getHeaders())
    }

    /**
     * Called from the bridge, whose methods run off the main thread, so the script call is posted
     * to the web view. The access token is injected into a responseToken call, which runs only if
     * the current page still matches the configured origin.
     */
    fun responseToken() {
        val authToken = AccountStatus.getInstance(this).token_type
        val accessToken = AccountStatus.getInstance(this).access_token
        Log.d(TAG, "sent response")
        val token = "javascript:responseToken('$accessToken')"
        webView.post {
            if (isWebViewDomainOrigin(webView.url)) {
                webView.evaluateJavascript(token, null)
            }
        }
    }

    private fun isWebViewDomainOrigin(pageUrl: String?): Boolean {
        if (pageUrl == null) return false
        val page = Uri.parse(pageUrl)
        val base = Uri.parse(domain)
        return base.host != null &&
                page.scheme.equals(base.scheme, ignoreCase = true) &&
                page.host.equals(base.host, ignoreCase = true) &&
                page.port == base.port
    }

    /**
     * Declared inner so its methods can call the activity's responseToken, runOnUiThread and
     * hintLoading.
     */
    inner class JavaScriptExportInterface(private val context: Context) {
        @JavascriptInterface
        fun request(request:String) {
            Log.d(TAG, "request token ")
            // Only the exact string "token" triggers a reply; any other request is ignored after
            // logging.
            if (request == "token") {
                responseToken()
            }
        }

        @JavascriptInterface
        fun success(backToken: String?){
            Log.d(TAG, "Success ")
            if(backToken == webViewSuccess)
                // Hiding the loading group changes a view, so it is posted to the UI thread from
                // the bridge thread.
                runOnUiThread { hintLoading() }
        }

        @JavascriptInterface
        fun couponExecute(){
            Log.d(TAG, "couponExecute")
        }

        @JavascriptInterface
        fun cancelChk(){

        }
    }

    // ====================================================================================================
    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?
    ) {

    }

    // loading view ====================================================================================================
    private fun showLoading(){
        groupLoading.visibility = View.VISIBLE
    }

    private fun hintLoading(){
        groupLoading.visibility = View.GONE
    }
    // ====================================================================================================
}
