/*
 * Shows a full-screen, untitled dialog that loads a given URL in a WebView and sends an
 * Authorization header built from the stored account token. onCreate wires the close button and
 * WebView, copies the URL, configures the WebView and then loads the page. When the page enters
 * full screen, the nested chrome client hands the content view to the host through
 * GlucoseArticleRuleDialogCallback and hides the dialog, and it reverses both steps on exit.
 */
package com.belmerix.utils.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.FrameLayout

import com.belmerix.R
import com.belmerix.databinding.DialogGlucoseArticleBinding
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.ui.module.base.BaseWebViewDialog

class GlucoseArticleRuleDialog(
	context: Context,
	private var url: String,
	private var dialogCallback: GlucoseArticleRuleDialogCallback,
): BaseWebViewDialog(context), View.OnClickListener {
	private lateinit var binding: DialogGlucoseArticleBinding
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		binding = DialogGlucoseArticleBinding.inflate(layoutInflater)
		setContentView(binding.root)
		window?.setLayout(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT
		)
		// initView must run first because it assigns webView, which initParam then configures.
		initView()
		initParam()
		
		webView.loadUrl(
			webViewUrl,
			getHeaders()
		)
	}
	
	override fun initView() {
		binding.imgGlucoseArticleClose.setOnClickListener(this)
		webView = binding.webViewGlucoseArticle
	}
	
	override fun initParam() {
		setUrl()
		setUpWebViewSettings()
	}
	
	override fun setUrl() {
		webViewUrl = url
	}
	
	override fun setUpWebViewSettings() {
		webView.settings.apply {
			mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
			javaScriptEnabled = true
		}
		
		webView.webViewClient = webViewClient
		webView.webChromeClient = FullScreenWebChromeClient(
			context,
			dialogCallback,
			this
		)
	}
	
	override fun getHeaders(): MutableMap<String, String> {
		val tokenType = AccountStatus.getInstance(context).token_type
		val accessToken = AccountStatus.getInstance(context).access_token
		val headers = HashMap<String, String>()
		// Joins the token type and the token with one space, so Bearer and abc give "Bearer abc".
		headers["Authorization"] = "$tokenType $accessToken"
		return headers
	}
	
	override fun onClick(v: View) {
		when (v.id) {
			R.id.imgGlucoseArticleClose -> {
				dismiss()
			}
		}
	}
	
	class FullScreenWebChromeClient(
		context: Context,
		private var dialogCallback: GlucoseArticleRuleDialogCallback,
		private var dialog: GlucoseArticleRuleDialog
	) : WebChromeClient() {
		/**
		 * Starts as a placeholder so onHideCustomView has a view to remove even if no custom view
		 * was shown.
		 */
		private var customView: View = View(context)
		
		override fun onShowCustomView(view: View, callback: CustomViewCallback?) {
			customView = view
			customView.layoutParams = FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
			)
			dialogCallback.addView(customView)
			// The dialog is hidden rather than dismissed, so onHideCustomView can show the same
			// dialog again.
			dialog.hide()
			super.onShowCustomView(view, callback)
		}
		
		override fun onHideCustomView() {
			dialogCallback.removeView(customView)
			dialog.show()
			super.onHideCustomView()
		}
	}
	
	/**
	 * Implemented by a host that can display the full-screen view; onShowCustomView calls addView
	 * and onHideCustomView calls removeView.
	 */
	interface GlucoseArticleRuleDialogCallback {
		fun addView(view: View)
		fun removeView(view: View)
	}
}
