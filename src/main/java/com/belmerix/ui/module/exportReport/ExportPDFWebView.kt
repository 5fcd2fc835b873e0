/*
 * Shows a blood-sugar report page in a WebView, sends an Authorization header with it, and lets
 * the user turn the on-screen WebView into a one-page PDF to share. onCreate calls setLoading,
 * initParam, initView and loadUrl in that order: the first three bind the loading group, read the
 * intent and config, and set up the WebView, which loadUrl then needs. The save button waits 1500
 * ms, then createPDF draws the WebView onto a PDF page, writes it to the PDF directory and passes
 * it to sharePDF. Token refresh runs on the IO executor and goes back to the UI thread to reload
 * the page or show the error view.
 */
package com.belmerix.ui.module.exportReport

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.print.PrintAttributes
import android.print.pdf.PrintedPdfDocument
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.belmerix.R
import com.belmerix.databinding.ActivityExportPdfWebviewBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.executor.IAppExecutors
import com.belmerix.extensions.appendWebCommonValue
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.networks.callbacks.RefreshTokenCallback
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseJavaScriptInterface
import com.belmerix.ui.module.base.BaseWebViewActivity
import com.belmerix.ui.module.careCenterWebView.BackController
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.LanguageUtils
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.Unit
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ExportPDFWebView : BaseWebViewActivity(), View.OnClickListener, BaseJavaScriptInterface.Listener {

    private val TAG = "ExportPDFWebView"
    /**
     * Created lazily, but the domain initializer below reads it while the activity object is being
     * built, so the instance exists from construction on.
     */
    private val countryConfig: CountryConfig by lazy {
        CountryConfig.getInstance()
    }
    /**
     * Read once at construction and used by loadUrl, whereas checkRequestDomain fetches the domain
     * again from CountryConfig on each call.
     */
    private val domain: String = countryConfig.webViewDomain
    private val report = "/userReport/bloodSugarReport"
    /**
     * Empty until getWebViewParameter runs; after that it holds MGDL ("0") or MMOL ("1"), not the
     * stored unit name.
     */
    private var glucoseUnit = ""
    private var language = ""
    /**
     * Set only by loadUrl when type is ME_FRAGMENT, which is why finish checks isInitialized
     * before using it.
     */
    private lateinit var javaScriptNormalEventInterface: JavaScriptExportInterface
    private val MGDL = "0"
    private val MMOL = "1"
    private lateinit var binding: ActivityExportPdfWebviewBinding
    private var backController: BackController = BackController.APP
    /**
     * Starts as the bound WebView and is replaced by whatever view onPageFinished reports.
     */
    private var printWeb: WebView? = null
    private var type: Int = NORMAL
    private lateinit var profile: Profile
    private lateinit var filePath: String
    private lateinit var titleCloseImage: ImageView
    lateinit var appExecutors: IAppExecutors


    companion object {
        const val webViewSuccess = "GlocoseReportSuccess"
        const val NORMAL = 0x00
        const val ME_FRAGMENT = 0x01
    }

    /**
     * initParam must run before loadUrl because the URL uses glucoseUnit and the JS bridge depends
     * on type; initView must run before loadUrl because it assigns webView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExportPdfWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setLoading()
        initParam()
        initView()
        loadUrl()
    }


    /**
     * Handler callbacks are removed only if the JS interface was created, meaning the activity was
     * opened with ME_FRAGMENT.
     */
    override fun finish() {
        super.finish()

        if (::javaScriptNormalEventInterface.isInitialized) {
            javaScriptNormalEventInterface.removeHandlerCallbacks()
        }
    }

    override fun initParam() {
        super.initParam()
        Log.d(TAG, "initParam: ")
        // A missing "COME_FROM_TYPE" extra falls back to NORMAL, so no JS bridge is registered.
        this.type = intent.getIntExtra("COME_FROM_TYPE", NORMAL)
        this.filePath = FilePath(this).pdfDirectory
        this.profile = Profile.getInstance(this)
        this.appExecutors = AppExecutorsRun(AppExecutors.getInstance())
        getWebViewParameter()
    }

    override fun initView() {
        super.initView()

        // webView is assigned here, so loadUrl, onClick and reloadWebView may only run after
        // initView.
        webView = binding.webViewExportPDFWebView
        printWeb = webView
        webViewSetting()
        setWebViewSetting(webView)

        binding.btnExportPDFWebViewSavePDF.setOnClickListener(this)
        binding.includeExportPDFWebViewTitleBar.imgWebViewTitleBarBack.setOnClickListener(this)

        titleCloseImage = binding.includeExportPDFWebViewTitleBar.imgWebViewTitleBarClose
        setTitle()

        showLoading()
    }

    override fun setTitle() {
        // reloadWebView calls this again, so the close icon stays hidden after a retry.
        titleCloseImage.visibility = View.GONE

        binding.includeExportPDFWebViewTitleBar.textWebViewTitleBarTitle.text = getString(R.string.report_webview_title)
    }

    override fun setLoading() {
        setGroupLoading(binding.groupExportPDFWebViewLoading)
    }

    override fun setUrl() {
        // If the "URL" extra is missing, toString on the null value gives the literal text "null".
        url = (intent.getStringExtra("URL") as String?).toString()
        Log.d(TAG, "setUrl: $url")
    }

    override fun setBackController(controller: BackController) {
        this.backController = controller
    }

    override fun refreshToken() {
        startRefreshToken()
    }

    override fun openCamera() {
        // unused
    }

    override fun requestCameraPermission() {
        // unused
    }

    override fun setTitle(title: String) {
        // unused
    }

    override fun tokenSuccess() {
        // unused
    }

    override fun setBackIconVisible(isVisible: Boolean) {
        // unused
    }

    override fun closeWebView() {
        finish()
    }

    override fun showError() {
        showErrorView()
    }

    override fun stopLoadingDialog() {
        hintLoading()
    }

    /**
     * The save path sets the scale to 100 and waits 1500 ms before drawing, leaving the WebView
     * time to re-render. If the current thread had no Looper, nothing would be scheduled.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnExportPDFWebViewSavePDF -> {
                webView.setInitialScale(100)
                Looper.myLooper()?.let {
                    Handler(it).postDelayed({
                        createPDF()
                    }, 1500)
                }
            }
            R.id.imgWebViewTitleBarBack -> onBackPressed()
            R.id.textWebViewErrorTryAgain -> reloadWebView()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The token fields are read again on each call, so a reload after startRefreshToken sends the
     * new token, for example "Bearer abc123".
     */
    override fun getHeader(): Map<String, String> {
        val token_type = AccountStatus.getInstance(this).token_type
        val access_token = AccountStatus.getInstance(this).access_token
        val map = HashMap<String, String>()
        map["Authorization"] = "$token_type $access_token"
        return map
    }

    override fun openSupportZoom(): Boolean {
        return true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // unused
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        printWeb = view
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Log.d(TAG, "onReceivedError: ")
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        Log.d(TAG, "onReceivedError: ")
    }

    override fun onReceivedErrorForOtherFrame(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Only errors whose URL contains the configured web domain reach handleError; errors from
        // other hosts are dropped. A null request or error throws.
        if (checkRequestDomain(request!!.url)) {
            val errorCode = error!!.errorCode
            val description = error.description
            handleError(errorCode, description)
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        Log.d(TAG, "onReceivedHttpError: ")
    }

    override fun autoStopLoading(): Boolean = false

    /**
     * The isStartRefresh flag stops a second refresh from starting while one is running. Both
     * callback results switch to the UI thread because they touch the WebView and the error view.
     */
    private fun startRefreshToken() {
        appExecutors.runOnIOThread {
            if (!networkController.isStartRefresh) {
                networkController.isStartRefresh = true
                networkController.refreshToken(
                    Profile.getInstance(this@ExportPDFWebView).account,
                    SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(
                        getString(R.string.config_section_profile),
                        getString(R.string.config_name_user_account_key),
                        ""
                    ),
                    AccountStatus.getInstance(this@ExportPDFWebView).refresh_token,
                    object : RefreshTokenCallback.Listener {
                        override fun onSuccess() {
                            appExecutors.runOnUiThread {
                                webView.reload()
                            }
                        }

                        override fun onFail() {
                            appExecutors.runOnUiThread {
                                showError()
                            }
                        }
                    }
                )
            }
        }
    }

    private fun showLoading() {
        groupLoading.visibility = View.VISIBLE
    }

    private fun hintLoading() {
        groupLoading.visibility = View.GONE
    }

    /**
     * Passes this activity as the Listener, so calls from page JavaScript end up in overrides such
     * as closeWebView, refreshToken and stopLoadingDialog.
     */
    inner class JavaScriptExportInterface(private val context: Context) : BaseJavaScriptInterface(TAG, context, webView, this@ExportPDFWebView)

    private fun dialog(msg: String) {
        AlertDialog.Builder(this)
            .setMessage(msg)
            .setNegativeButton(getString(R.string.ok)) { _: DialogInterface, _: Int ->
                // click ok then nothing
            }
            .show()
    }

    /**
     * Any stored unit other than Unit.MG's string, including an unexpected value, maps to MMOL.
     * Example: a stored MG value gives glucoseUnit "0".
     */
    private fun getWebViewParameter() {
        val glucoseUnit = configurationService.getConfig(
            getString(R.string.config_section_glycemic_goal),
            getString(R.string.config_name_glycemic_unit),
            Unit.MG.toString()
        )
        language = LanguageUtils.getWebViewLanguage()
        this.glucoseUnit = if (glucoseUnit == Unit.MG.toString()) {
            MGDL
        } else {
            MMOL
        }
    }

    /**
     * Makes the PDF directory if needed, renders one page, writes it, then builds the share text
     * in finally. The share runs only when the write succeeded and the device is online.
     */
    private fun createPDF() {
        val file = File(filePath)

        if (!file.exists()) {
            file.mkdirs()
        }

        val pdfName = "${getString(R.string.report_file_name)}.pdf"
        // This local filePath shadows the directory field and holds the full "<dir>/<report
        // name>.pdf" path.
        val filePath = "$file/$pdfName"
        val pdfFile = File(filePath)
        var written = false

        try {
            // An earlier export with the same name is deleted and recreated, so each export
            // overwrites the last one.
            if (pdfFile.exists()) {
                pdfFile.delete()
                pdfFile.createNewFile()
            }

            val builder = PrintAttributes.Builder()
            builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR)

            // An A2 page with no margins at 600×600 dpi sets the page size that the WebView is
            // drawn into.
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A2)

            builder.setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            builder.setResolution(
                PrintAttributes.Resolution(
                    "1",
                    "label",
                    600,
                    600
                )
            )

            val printAttrs = builder.build()

            val pdfDocument = PrintedPdfDocument(this, printAttrs)
            // Only one page is created, so anything the WebView draws outside that page's bounds
            // is not captured.
            val page = pdfDocument.startPage(1)
            webView.draw(page.canvas)
            pdfDocument.finishPage(page)

            try {
                FileOutputStream(pdfFile).use { pdfDocument.writeTo(it) }
                // written becomes true only after writeTo returns without error; it is the sole
                // gate for sharing.
                written = true
            } catch (e: IOException) {
                Log.d(TAG, "cannot generate pdf${e}")
                val msg = getString(R.string.report_pdf_fail)
                dialog(msg)
            }

            pdfDocument.close()
        } catch (e: IOException) {
            e.printStackTrace()
            val msg = getString(R.string.report_pdf_fail)
            dialog(msg)
            Log.d(TAG, "is Failed ${e.message}")
        } finally {
            val name = profile.name
            val subject = getString(
                R.string.report_set_subject,
                *arrayOf(
                    name,
                    DateFormatTools.getCustomDateFormat(
                        DateFormatTools.getCurrentDate(),
                        "yyyyMMdd",
                        "yyyy/MM/dd"
                    )
                )
            )
            val content = getString(
                R.string.report_set_content,
                *arrayOf(name)
            )
            // With no connection a toast is shown even if the file was written; with a connection,
            // sharing still needs written to be true.
            if (NetworkUtil.getConnectivityEnable(this)) {
                if (written) sharePDF(pdfFile, subject, content)
            } else {
                showToast(getString(R.string.please_check_connection))
            }
        }
    }

    private fun sharePDF(file: File, subject: String, msg: String) {
        // The authority must match a FileProvider declared for packageName + ".fileprovider". The
        // content URI lets the receiving app read the file without a raw file path.
        val contentUri = FileProvider.getUriForFile(
            this,
            this.packageName + ".fileprovider",
            file
        )
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "application/pdf"
        intent.putExtra(Intent.EXTRA_STREAM, contentUri)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, msg)

        try {
            // If no app can handle the chooser, the exception is only logged and the user sees
            // nothing.
            startActivity(Intent.createChooser(intent, "share"))
        } catch (e: ActivityNotFoundException) {
            Log.d(TAG, "ActivityNotFoundException ${e.message}")
        }
    }

    private fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Clears isError and swaps the error view back to the WebView before loading the same url
     * again with fresh headers.
     */
    private fun reloadWebView() {
        Logger.appendLog(LoggerType.WebView, TAG, "reloadWebView")

        isError = false
        setTitle()

        errorView.visibility = View.GONE
        webView.visibility = View.VISIBLE
        webView.loadUrl(url, getHeader())
    }

    private fun webViewSetting() {
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
    }

    /**
     * This is a plain substring test on the whole URL text; a null Uri becomes the text "null" and
     * will not match unless the domain contains it.
     */
    private fun checkRequestDomain(url: Uri?): Boolean {
        val webViewDomain = CountryConfig.getInstance().webViewDomain
        return url.toString().contains(webViewDomain)
    }

    private fun loadUrl() {
        // Example: glucoseUnit "0" gives domain + "/userReport/bloodSugarReport?glucoseUnit=0",
        // which appendWebCommonValue then extends.
        url = appendWebCommonValue(domain + report + "?glucoseUnit=" + glucoseUnit)
        webView.webViewClient = getWebViewClient()
        webView.webChromeClient = getWebChromeClient()
        // The "app" JavaScript bridge is exposed to the page only when the activity was started
        // with ME_FRAGMENT.
        if (type == ME_FRAGMENT) {
            javaScriptNormalEventInterface = JavaScriptExportInterface(this)
            webView.addJavascriptInterface(javaScriptNormalEventInterface, "app")
        }
        Logger.appendLog(LoggerType.WebView, TAG, "loadUrl: $url")
        webView.loadUrl(url, getHeader())
    }


}
