/*
 * Shows a support-channel page in a WebView and connects it to native screens and a JavaScript
 * bridge. onCreate reads the launch extras, initParam builds the presenter and the URL-routing web
 * client, and initView wires up the WebView; the contract callbacks onCheckTitle and onLoadUrl
 * then set the title and load the page with an Authorization header. The page talks back through
 * the "app" interface: a "token" request returns the token and app version, and showArticlePage
 * opens a rule dialog and a one-second reading timer whose total is reported when the dialog is
 * dismissed. onBackPressed steps through report-page reloads, full-screen views and WebView
 * history before finishing.
 */
package com.belmerix.ui.module.support.support_channel_webView

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.module.base.BaseWebViewActivity
import com.belmerix.ui.module.coupon.CouponActivity
import com.belmerix.ui.module.follower.FollowersActivity
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.IntentExtraBoolean
import com.belmerix.utils.IntentExtraInt
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.dialog.GlucoseArticleRuleDialog
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class SupportChannelWebViewActivity :
    BaseWebViewActivity(),
    View.OnClickListener,
    SupportChannelWebViewContract.View,
    GlucoseArticleRuleDialog.GlucoseArticleRuleDialogCallback,
    DialogInterface.OnDismissListener {

    /**
     * URL constants, Intent extra keys and the static entry point for this screen.
     */
    companion object {

        /**
         * These two URLs are matched exactly; each opens a native screen and finishes this
         * activity.
         */
        private const val SHOW_PARTNER_URL = "https://app-links.example/showPartnerOverview"
        private const val SHOW_COUPON_URL = "https://app-links.example/showCouponList"

        /**
         * Matched with contains rather than equality, and only when the country config is Taiwan.
         */
        private const val SHOW_PARTNER_SHARE_SHEET_URL = "https://share-links.example/WFVp"

        /**
         * Extension properties delegated to IntentExtraInt and IntentExtraBoolean under these
         * keys; intent() sets them and onCreate reads them back.
         */
        private var Intent.channelStatus by IntentExtraInt("channelStatus")
        private var Intent.isGlucoseArticleOpenByPush by IntentExtraBoolean("isGlucoseArticleOpenByPush")

        /**
         * Starts the activity directly and returns nothing.
         */
        @JvmStatic
        fun intent(activity: Activity, channelStatus: Int, isGlucoseArticleOpenByPush: Boolean) {
            val intent = Intent(activity, SupportChannelWebViewActivity::class.java)
            intent.channelStatus = channelStatus
            intent.isGlucoseArticleOpenByPush = isGlucoseArticleOpenByPush
            activity.startActivity(intent)
        }
    }

    /**
     * Left empty because the page URL arrives later through onLoadUrl.
     */
    override fun setUrl() {
        // nothing to do
    }

    private val appVersion by lazy { GP920Application.getInstance().versionName }
    internal val TAG = "SupportChannelWebViewActivity"
    private lateinit var presenter: SupportChannelWebViewContract.Presenter

    private var channelStatus = 0
    private var isGlucoseArticleOpenByPush: Boolean = false

    /**
     * Set from JavaScript by showUserReportPage and cleared by the next back press, which reloads
     * the channel page.
     */
    private var isShowUserReportPage: Boolean = false

    /**
     * True while addView has placed a full-screen view; onBackPressed and removeView clear it.
     */
    private var isShowFullScreen = false
    private var glucoseArticleRuleDialog: GlucoseArticleRuleDialog? = null

    /**
     * Reading-session state: the timer adds one to readingTime each second, and the timestamp and
     * article ID are captured when the article opens, then sent from onDismiss.
     */
    private var timer: Timer? = null
    private var readingTime = 0
    private var timeStampByJavascript: String = ""
    private var articleIDByJavascript: Int = 0

    /**
     * Raised just before the back-press reload so onPageFinished wipes the report page out of
     * history.
     */
    private var isNeedClearHistory: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_channel_web_view)

        val intent = intent
        channelStatus = intent.channelStatus
        isGlucoseArticleOpenByPush = intent.isGlucoseArticleOpenByPush

        // Shadows the field with the same extra value, so the presenter calls below see what the
        // field holds.
        val channelStatus = intent.channelStatus

        // initParam must run before initView, because setTitle in initView calls the presenter and
        // initView installs the webViewClient built here.
        initParam()
        initView()

        presenter.setDatabaseRead(channelStatus)
        presenter.checkChannelUrl(channelStatus)
    }

    override fun initParam() {
        super.initParam()

        presenter = SupportChannelWebViewPresenter(
            this,
            GP920Application.getDatabaseManager(),
            NetworkController.getInstance(),
            CountryConfig.getInstance()
        )

        // Routes link clicks to native screens, a share sheet, Custom Tabs or outside apps, so
        // most links never load inside this WebView.
        webViewClient = object : BaseWebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Logger.appendLog(LoggerType.WebView, TAG, "onPageStarted:: $url")
            }

            // The String and WebResourceRequest overloads both pass the URL to the private helper,
            // so either WebView callback path routes the same way.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.d(TAG, "shouldOverrideUrlLoading: Android 5.0: $url")
                return shouldOverrideUrlLoading(url)
            }

            @RequiresApi(VERSION_CODES.M)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val requestUrl = request.url.toString()
                Log.d(TAG, "shouldOverrideUrlLoading: Android 6.0: $requestUrl")
                return shouldOverrideUrlLoading(requestUrl)
            }

            // Returning true keeps the WebView from loading the URL; only the vendor-host branch
            // returns false.
            private fun shouldOverrideUrlLoading(url: String): Boolean {
                Logger.appendLog(LoggerType.WebView, TAG, "shouldOverrideUrlLoading:: $url")
                when {
                    url == SHOW_PARTNER_URL -> {
                        FollowersActivity.intent(this@SupportChannelWebViewActivity)
                        finish()
                    }
                    url == SHOW_COUPON_URL -> {
                        CouponActivity.intent(this@SupportChannelWebViewActivity)
                        finish()
                    }
                    // Outside Taiwan a share-sheet URL drops to the else branch and goes out as
                    // ACTION_VIEW.
                    url.contains(SHOW_PARTNER_SHARE_SHEET_URL) && CountryConfig.getInstance().isTaiwan -> {
                        createShareSheet(url)
                    }
                    url.contains("tw.vendor.example") -> {
                        openCustomTabs(url)
                        // The URL opens in a Custom Tab, and returning false lets the WebView go
                        // on loading it too.
                        return false
                    }
                    else -> {
                        // Any other URL is handed to whatever app handles ACTION_VIEW; if no app
                        // can, the failure is only logged and the page stays.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Logger.appendLog(LoggerType.WebView, TAG, "no activity for url:: $url")
                        }
                    }
                }
                return true
            }
        }
    }

    override fun initView() {
        super.initView()

        findViewById<AppCompatImageView>(R.id.imgToolbarTextBackBtn).setOnClickListener(this)

        webView = findViewById<WebView>(R.id.webViewSupportChannel)
        groupLoading = findViewById<Group>(R.id.groupSupportChannelLoading)

        setTitle()

        // JavaScript must be enabled for the page to call the "app" interface added below.
        webView.webViewClient = webViewClient
        setWebViewSetting(webView)
        webView.settings.textZoom = 100
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        webView.webChromeClient = webChromeClient

        // 參數2 JavaScript 裡要呼叫的，JavaScriptInterface 名稱 <- 此名稱可自訂
        webView.addJavascriptInterface(JavaScriptInterface(this), "app")
    }

    /**
     * The presenter answers through onCheckTitle, which fills the toolbar text view; the action
     * bar title is blanked so it does not show a second title.
     */
    override fun setTitle() {
        presenter.checkTitle(channelStatus)

        setSupportActionBar(findViewById<Toolbar>(com.belmerix.gp920beta.R.id.includeSupportChannelToolbar))
        supportActionBar?.let {
            supportActionBar?.title = ""
        }
    }

    /**
     * Joins the token type and access token with one space, e.g. type "Bearer" and token "abc"
     * give "Bearer abc".
     */
    override fun getHeaders(): MutableMap<String, String> {
        val token_type = AccountStatus.getInstance(this).token_type
        val access_token = AccountStatus.getInstance(this).access_token
        val headers = HashMap<String, String>()
        headers["Authorization"] = "$token_type $access_token"
        return headers
    }

    /**
     * Empty override, so nothing runs here when a page starts.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    /**
     * Skips everything after a load error; otherwise it clears history once, after the reload
     * started from onBackPressed has finished.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        if (isError) return
        if (isNeedClearHistory) {
            isNeedClearHistory = false
            view?.clearHistory()
        }
    }

    /**
     * Kept in url so back-press reloads and isChannelPageShown can use it later.
     */
    override fun onLoadUrl(url: String) {
        this.url = url
        Log.d(TAG, "onLoadUrl: $url")
        webView.loadUrl(this.url, headers)
    }

    override fun onCheckTitle(webViewTitle: String?) {
        findViewById<AppCompatTextView>(R.id.textToolbarTextTitle).text = webViewTitle
    }

    /**
     * This and the three overrides below have empty bodies, so load and HTTP errors trigger
     * nothing in this class.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
    }

    override fun onReceivedErrorForOtherFrame(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
    }

    /**
     * Stops the current WebView load before opening the URL in a Custom Tab with slide animations.
     */
    internal fun openCustomTabs(url: String) {
        webView.stopLoading()

        val customTabsIntent = CustomTabsIntent.Builder()
            .setShowTitle(true)
            .setCloseButtonIcon(closeButtonIcon)
            .setToolbarColor(ContextCompat.getColor(this, R.color.enterprise_white))
            .setStartAnimations(this, R.anim.anim_push_left_in, R.anim.anim_push_left_out)
            .setExitAnimations(this, R.anim.anim_push_right_in, R.anim.anim_push_right_out)
            .build()
            .apply {
                launchUrl(this@SupportChannelWebViewActivity, Uri.parse(url))
            }
    }

    /**
     * Below Android O the text/plain type is replaced with the SMS/MMS type before the chooser is
     * built.
     */
    internal fun createShareSheet(url: String) {
        val shareBody = "Hi~我想跟你分享血糖的健康資訊，我是安糖家族的用戶，也邀請你下載安糖Partner APP，成為夥伴後，便可以一起控糖囉!\n$url"
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        sendIntent.type = "text/plain"

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            sendIntent.type = "vnd.android-dir/mms-sms"
        }
        val shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_to))
        startActivity(shareIntent)
    }

    /**
     * The Custom Tabs close button needs a Bitmap, so the drawable is drawn onto a canvas of its
     * intrinsic size, with a bitmap resource as the fallback when it can't be loaded.
     */
    private val closeButtonIcon: Bitmap
        get() {
            val drawable: Drawable? = getDrawable(R.drawable.ic_back_24)
            if (drawable != null) {
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )

                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                return bitmap
            } else {
                return BitmapFactory.decodeResource(resources, R.drawable.ic_back)
            }
        }

    /**
     * Dismissing here also fires onDismiss, which was set as the dialog's listener, so the reading
     * time is reported when the screen pauses.
     */
    override fun onPause() {
        super.onPause()
        if (glucoseArticleRuleDialog?.isShowing == true) {
            glucoseArticleRuleDialog?.dismiss()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)

        if (v.id == com.belmerix.gp920beta.R.id.imgToolbarTextBackBtn) {
            onBackPressed()
        }
    }

    /**
     * Checks run in order: leave the report page, then exit full screen, then finish on error or
     * at the first entry, and otherwise go back through history.
     */
    override fun onBackPressed() {
        val currentBackForwardList = webView.copyBackForwardList()
        val backForwardIndex = currentBackForwardList.currentIndex

        if (isShowUserReportPage) {
            isShowUserReportPage = false

            isNeedClearHistory = true
            // The ts query makes the URL unique, so the channel page loads fresh instead of
            // restoring the report page.
            webView.loadUrl("$url?ts=${System.currentTimeMillis()}", headers)
            return
        }

        if (isShowFullScreen) {
            findViewById<View>(R.id.includeSupportChannelToolbar).visibility = View.VISIBLE
            findViewById<LinearLayoutCompat>(R.id.linearSupportChannelFullScreen).removeAllViews()
            isShowFullScreen = false
            return
        }

        if (isError || backForwardIndex == 0) {
            finish()
            return
        }

        // Walks back from the previous entry, looking for a URL that differs from the current one
        // and is not emptyUrl; if there is none, the loop ends and the activity finishes.
        for (i in (backForwardIndex - 1) downTo 0) {
            val historyUrl = currentBackForwardList.getItemAtIndex(i).url

            if (historyUrl != webView.url && historyUrl != emptyUrl) {
                webView.goBack()
                return
            }
        }

        finish()
    }

    /**
     * Called from the JavaScript bridge thread, so evaluateJavascript is posted to the WebView's
     * UI thread; the token is sent only while the channel site is showing.
     */
    private fun responseToken() {
        val token_type = AccountStatus.getInstance(this).token_type
        val access_token = AccountStatus.getInstance(this).access_token
        Log.d(TAG, "sent response")
        webView.post {
            if (isChannelPageShown()) {
                webView.evaluateJavascript("javascript:responseToken('$access_token')", null)
            }
        }
    }

    private fun isChannelPageShown(): Boolean {
        val channelUrl = url ?: return false
        val currentUrl = webView.url ?: return false
        val channelUri = Uri.parse(channelUrl)
        val currentUri = Uri.parse(currentUrl)
        val channelHost = channelUri.host ?: return false
        return channelHost.equals(currentUri.host, ignoreCase = true) &&
            channelUri.scheme.equals(currentUri.scheme, ignoreCase = true)
    }

    /**
     * Release builds send the formatted versionName; all other builds send the fixed "5503".
     */
    private fun sendAppVersion() {
        val appVersionNum = if (BuildConfigUtils.isRelease) {
            formatVersionNum(appVersion)
        } else {
            "5503"
        }
        Logger.appendLog(LoggerType.WebView, TAG, "webView Send appVersionNum = $appVersionNum")
        webView.post {
            webView.evaluateJavascript("javascript:getAppVersion('$appVersionNum')", null)
        }
    }

    /**
     * For "5.5.3-2": drop "-2", split to [5,5,3], pad the last to "03", then join the last two
     * parts to get "503". A version with no dot leaves no second-to-last part, so the index throws
     * and "5503" is returned.
     */
    private fun formatVersionNum(version: String): String {
        return try {
            // 5.5.3-2 1、取.兩側的兩個數
            // 2、個位數前面加0
            val list = version.split("-")[0].split(".")
                .let { if (it.last().length < 2) (it.dropLast(1) + ("0" + it.last())) else it }
            list[list.lastIndex - 1] + list.last()
        } catch (e: Exception) {
            Logger.appendLog(LoggerType.WebView, TAG, "appVersionNum format exception= $e")
            Logger.appendLog(LoggerType.WebView, TAG, "appVersionNum = $appVersion")
            "5503"
        }
    }

    // 定義類別，繼承 Object
    inner class JavaScriptInterface(private val context: Context) {
        /**
         * Created on the main thread in initView, so posted work runs there and not on the bridge
         * thread.
         */
        private val handler = Handler()

        @JavascriptInterface // SDK 17 後，需加上這行，才能被 JavaScript 存取到
        fun request(request: String) {
            // Only "token" is handled; the token is sent first, then the version, and other
            // strings are ignored.
            if (request == "token") {
                responseToken()
                sendAppVersion()
            }
        }

        @JavascriptInterface
        fun success(backToken: String) {
            Log.d(TAG, "success:")
        }

        @JavascriptInterface
        fun showArticlePage(articleID: Int, javaUrl: String, hiddenURL: String) {
            // Runs on the main thread because it touches views and dialogs; when offline it only
            // shows a toast.
            handler.post {
                if (NetworkUtil.getConnectivityEnable(context)) {
                    val hiddenWebView = findViewById<WebView>(R.id.webViewSupportChannelHidden)
                    hiddenWebView.loadUrl(hiddenURL)

                    glucoseArticleRuleDialog = GlucoseArticleRuleDialog(context, javaUrl, this@SupportChannelWebViewActivity)
                    // Any earlier timer is cancelled first, so a second article never runs two
                    // timers adding to readingTime.
                    timer?.cancel()
                    timer = Timer(true)
                    glucoseArticleRuleDialog?.setOnDismissListener(this@SupportChannelWebViewActivity)

                    // The daemon timer starts after one second and repeats every second, so
                    // readingTime counts whole seconds since the dialog opened.
                    timer?.schedule(ReadingTimerTask(), 1000, 1000)
                    timeStampByJavascript = DateFormatTools.getCurrentDateTime()
                    articleIDByJavascript = articleID
                    readingTime = 0
                    glucoseArticleRuleDialog?.show()
                } else {
                    Toast.makeText(context, context.getString(R.string.please_turn_on_internet_connection), Toast.LENGTH_SHORT).show()
                }
            }
        }

        @JavascriptInterface
        fun showUserReportPage() {
            // Only raises the flag; nothing changes until the next back press.
            isShowUserReportPage = true
        }
    }

    inner class ReadingTimerTask : TimerTask() {
        override fun run() {
            readingTime++
        }
    }

    /**
     * Used for full-screen content: the toolbar is hidden and the flag lets back press remove the
     * view.
     */
    override fun addView(view: View) {
        // 設為 True 以存取 backButton
        isShowFullScreen = true

        findViewById<LinearLayoutCompat>(R.id.linearSupportChannelFullScreen).addView(view)
        findViewById<View>(R.id.includeSupportChannelToolbar).visibility = View.GONE
    }

    override fun removeView(view: View) {
        isShowFullScreen = false

        findViewById<LinearLayoutCompat>(R.id.linearSupportChannelFullScreen).removeView(view)
        findViewById<View>(R.id.includeSupportChannelToolbar).visibility = View.VISIBLE
    }

    /**
     * Stops the count and, only when online, sends the captured timestamp, article ID and seconds
     * read; when offline the session is not sent.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        timer?.cancel()
        if (NetworkUtil.getConnectivityEnable(this)) {
            presenter.pushArticleReadingHistory(
                timeStampByJavascript,
                articleIDByJavascript,
                0,
                readingTime,
                isGlucoseArticleOpenByPush
            )
        }
    }
}
