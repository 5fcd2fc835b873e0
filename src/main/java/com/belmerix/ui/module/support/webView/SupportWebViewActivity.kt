package com.belmerix.ui.module.support.webView

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import com.belmerix.R
import com.belmerix.bionimeutils.AppUtils
import com.belmerix.databinding.ActivitySupportWebViewBinding
import com.belmerix.ui.module.base.BaseWebViewActivity
import com.belmerix.utils.EspressoIdlingResource
import com.belmerix.utils.InputHelper
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import java.net.URISyntaxException

class SupportWebViewActivity : BaseWebViewActivity(),View.OnClickListener,View.OnTouchListener{
    private lateinit var binding: ActivitySupportWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySupportWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setLoading reads the binding, so it must come after inflation; initParam and initView
        // must run before loadUrl, which needs the title, the webView reference and the client
        // they set up.
        setLoading()
        initParam()
        initView()
        loadUrl()
        // Right after the first loadUrl the history is still empty, so this starts both the
        // Previous and Next buttons in their gray, disabled state.
        updateNavigationBar()
        setBackPress()
    }

    override fun initParam() {
        super.initParam()
        title = intent.getStringExtra(WEB_TITLE)
    }

    override fun initView() {
        super.initView()
        // The back arrow is hidden, so the title bar offers only the close button.
        binding.includeSupportWebViewTitleBar.imgWebViewTitleBarBack.visibility = View.GONE
        binding.includeSupportWebViewTitleBar.imgWebViewTitleBarClose.setOnClickListener(this)
        setTitle()
        binding.includeSupportWebViewNavigationBar.imgWebViewNavigationBarPrevious.setOnClickListener(this)
        binding.includeSupportWebViewNavigationBar.imgWebViewNavigationBarNext.setOnClickListener(this)
        binding.includeSupportWebViewNavigationBar.imgWebViewNavigationBarRefresh.setOnClickListener(this)
        setGroupLoading(binding.groupSupportWebViewLoading)
        webView = binding.webViewSupportWebView
        webView.setOnTouchListener(this)
        // loadUrl later installs the client set here on the WebView, so this step must precede it.
        setWebViewClient(SupportWebViewClient())
    }

    private fun setBackPress() {
        val dispatcher = onBackPressedDispatcher

        // The callback disables itself and then dispatches again, so the same press falls through
        // to the next enabled callback or the activity's default back handling.
        dispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                isEnabled = false
                dispatcher.onBackPressed()
            }
        })
    }

    private fun loadUrl() {
        webView.webViewClient = webViewClient
        setWebViewSetting(webView)
        webView.loadUrl(url)
        // Paired with the decrement in onPageFinished, which happens only once a non-empty page
        // title is seen.
        EspressoIdlingResource.increment()
    }

    override fun setUrl() {
        // If the extra is absent, Kotlin's toString on a null String gives the text "null" instead
        // of throwing.
        url = intent.getStringExtra(WEB_URL).toString()
    }

    override fun setLoading() {
        setGroupLoading(binding.groupSupportWebViewLoading)
    }

    override fun setTitle() {
        binding.includeSupportWebViewTitleBar.imgWebViewTitleBarLogo.visibility = View.VISIBLE
        binding.includeSupportWebViewTitleBar.textWebViewTitleBarTitle.text = title
        binding.includeSupportWebViewTitleBar.textWebViewTitleBarTitle.setTextColor(ContextCompat.getColor(this,R.color.enterprise_blue))
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // A missing title becomes an empty string, which replaces any "error" value an error
        // callback stored earlier for this load.
        webViewTitle = view?.title ?: ""
        updateNavigationBar()
        if (InputHelper.isNotEmpty(webViewTitle)){
            EspressoIdlingResource.decrement()
        }
        Log.d(TAG, "onPageFinished: $webViewTitle")
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // Each error callback records the same "error" marker in the shared webViewTitle companion
        // field.
        webViewTitle = "error"
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        webViewTitle = "error"
    }

    override fun onReceivedErrorForOtherFrame(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        webViewTitle = "error"
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        webViewTitle = "error"
    }

    /**
     * Each button gets the white icon and stays clickable when history allows that step, and the
     * gray icon and is disabled otherwise.
     */
    private fun updateNavigationBar(){
        if (webView.canGoBack()) {
            binding.includeSupportWebViewNavigationBar.imgWebViewNavigationBarPrevious.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_browser_back_white))
            binding.includeSupportWebViewNavigationBar.imgWebViewNavigationBarPrevious.isEnabled = true
        }else{
            binding.includeSupportWebViewNavigationBar.imgWebViewNavigationBarPrevious.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_browser_back_gray))
            binding.includeSupportWebViewNavigationBar.imgWebViewNavigationBarPrevious.isEnabled = false
        }

        if (webView.canGoForward()) {
            binding.includeSupportWebViewNavigationBar.imgWebViewNavigationBarNext.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_browser_forward_white))
            binding.includeSupportWebViewNavigationBar.imgWebViewNavigationBarNext.isEnabled = true
        }else{
            binding.includeSupportWebViewNavigationBar.imgWebViewNavigationBarNext.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_browser_forward_gray))
            binding.includeSupportWebViewNavigationBar.imgWebViewNavigationBarNext.isEnabled = false
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.imgWebViewTitleBarClose -> {
                finish()
            }

            R.id.imgWebViewNavigationBarPrevious -> {
                // The Previous button steps back through the WebView's page history.
                // onPageFinished refreshes the button states again once navigation completes.
                if (webView.canGoBack()) {
                    webView.goBack()
                }
                updateNavigationBar()
            }

            R.id.imgWebViewNavigationBarNext -> {
                if (webView.canGoForward()) {
                    webView.goForward()
                }
                updateNavigationBar()
            }

            R.id.imgWebViewNavigationBarRefresh -> {
                // Reload does not touch the button states; onPageFinished updates them when the
                // reload completes.
                webView.reload()
            }

            else -> {}
        }
    }

    override fun onBackPressed() {
        // Index 0 is the first page in this WebView's history, so only a higher index has a page
        // to go back to.
        val index = webView.copyBackForwardList().currentIndex
        if (index > 0) {
            webView.goBack()
        }else{
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Y position of the last ACTION_DOWN, used as the origin for measuring drag distance.
     */
    private var downY = 0f
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val move = event.y - downY
                // 下滑， move 為正數
                if (move > 0 && move > AppUtils.dp2pxOnKeyBoard(this,25f)) {
                    if (binding.includeSupportWebViewNavigationBar.root.visibility != View.VISIBLE){
                        showNavigationBar()
                    }
                } else if (move < 0 && move < -AppUtils.dp2pxOnKeyBoard(this,25f)){
                    if (binding.includeSupportWebViewNavigationBar.root.visibility == View.VISIBLE) {
                        hideNavigationBar()
                    }
                }
            }
            else -> {}
        }
        // Returning false leaves the event unconsumed, so the WebView still scrolls as normal.
        return false
    }

    private fun showNavigationBar(){
        // While the base activity reports an error, the bar stays hidden.
        if (isError) return

        binding.includeSupportWebViewNavigationBar.root.visibility = View.VISIBLE

        // Slides the bar up from 300 px below its place to its resting position.
        val translate = TranslateAnimation(
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            300f,
            Animation.ABSOLUTE,
            0f
        )
        translate.duration = 500
        // fillAfter keeps the bar at its final offset once the animation ends.
        translate.fillAfter = true

        binding.includeSupportWebViewNavigationBar.root.startAnimation(translate)
    }
    private fun hideNavigationBar(){
        val translate = TranslateAnimation(
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            300f
        )
        translate.duration = 500
        translate.fillAfter = true

        binding.includeSupportWebViewNavigationBar.root.startAnimation(translate)

        // The 500 ms delay matches the animation duration, so the bar is set to GONE only after it
        // has slid 300 px down out of view.
        Handler().postDelayed({
            binding.includeSupportWebViewNavigationBar.root.visibility = View.GONE
        }, 500)
    }

    /**
     * Fixed answers to the base activity's options: auto stop loading on, zoom support off, and no
     * extra request headers.
     */
    override fun autoStopLoading(): Boolean {
        return true
    }

    override fun openSupportZoom(): Boolean {
        return false
    }

    override fun getHeader(): Map<String, String>? {
        return null
    }

    inner class SupportWebViewClient : BaseWebViewActivity.BaseWebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Both overloads, the older String one and the newer WebResourceRequest one, share the
            // same handling.
            return loadingIntentUrl(view, url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            return loadingIntentUrl(view, request.url.toString())
        }

        private fun loadingIntentUrl(webView: WebView, url: String):Boolean {
            Logger.appendLog(LoggerType.WebView, TAG, "shouldOverrideUrlLoading url -> $url")
            if (url.startsWith("intent://")) {
                try {
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component and selector makes the system resolve the intent
                        // by its action, data and categories rather than by a class named in the
                        // link.
                        intent.component = null
                        intent.selector = null
                        val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                        // When a browser_fallback_url extra exists, the WebView loads it in place
                        // and no app is launched.
                        if (fallbackUrl != null) {
                            webView.loadUrl(fallbackUrl)
                            Logger.appendLog(LoggerType.WebView, TAG, "Url is start intent fallbackUrl -> $fallbackUrl")
                            return true
                        }
                        webView.context.startActivity(intent)
                    }
                } catch (e: URISyntaxException) {
                    Log.e(TAG, "Can't resolve intent://", e)
                } catch (e: ActivityNotFoundException) {
                    Log.e(TAG, "Can't open intent app", e)
                }
                return true
            }
            return false
        }
    }

    companion object {
        private const val TAG = "SupportWebViewActivity"
        /**
         * Held in the companion object, so one value is shared by all instances and is overwritten
         * by each page finish or error.
         */
        var webViewTitle = ""
        const val WEB_TITLE = "WEB_TITLE"
        const val WEB_URL = "WEB_URL"
    }
}
