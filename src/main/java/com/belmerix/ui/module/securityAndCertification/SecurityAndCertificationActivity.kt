/*
 * Shows the security and certification screen and lets a presenter decide which certification
 * groups are visible. onCreate inflates the binding, wires the toolbar and creates the presenter
 * before asking it to toggle the FDA, CE and ICP groups, so initParam must run before those
 * presenter calls. The ICP link becomes clickable only when showICPView registers its listener,
 * and tapping it opens the ICP URL with ACTION_VIEW. The companion intent enters with a left-push
 * animation, and finish leaves with a right-side transition.
 */
package com.belmerix.ui.module.securityAndCertification

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback

import com.belmerix.R
import com.belmerix.databinding.ActivitySecurityAndCertificationBinding
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.WebViewUrlTarget

import kotlin.jvm.JvmStatic

// 安心專區
class SecurityAndCertificationActivity : BaseActivity(), View.OnClickListener, SecurityAndCertificationContract.View {
    private lateinit var binding: ActivitySecurityAndCertificationBinding
    /**
     * Assigned in initParam; any presenter call made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SecurityAndCertificationContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySecurityAndCertificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initParam()
        setBackPress()
        presenter.checkCountryShowOrGoneView()
        presenter.checkCountryShowICP()
    }

    override fun initView() {
        binding.includeSecurityAndCertificationToolBar.imgIncludeToolbar.setOnClickListener(this)
        binding.includeSecurityAndCertificationToolBar.textIncludeToolbarTitle.text =
            getString(R.string.security_and_certification_title)
    }

    override fun initParam() {
        presenter = SecurityAndCertificationPresenter(
            this,
            CountryConfig.getInstance()
        )
    }

    private fun setBackPress() {
        this.onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Disables itself before re-dispatching so the dispatcher falls through to
                    // default back handling and finishes the activity; left enabled, the
                    // dispatcher would invoke this same callback again.
                    this.isEnabled = false
                    this@SecurityAndCertificationActivity.onBackPressedDispatcher.onBackPressed()
                }
            }
        )
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Routes the toolbar icon through the dispatcher so it takes the same path as the
            // system back button.
            R.id.imgIncludeToolbar -> onBackPressedDispatcher.onBackPressed()
            // Reached only after showICPView has set this view's listener.
            R.id.textSecurityAndCertificationICPUrl -> {
                createUrlByWeb()
            }
        }
    }

    private fun createUrlByWeb() {
        // No component is set, so the system picks a handler for the URL; if none exists,
        // startActivity throws ActivityNotFoundException.
        Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(WebViewUrlTarget.CHINA_ICP_LINK_URl.url)
        }.run {
            startActivity(this)
        }
    }

    override fun showTFDAView() {
        binding.groupSecurityAndCertificationFDA.visibility = View.VISIBLE
    }

    override fun goneCEView() {
        binding.groupSecurityAndCertificationCE.visibility = View.GONE
    }

    override fun showICPView() {
        binding.groupChinaICP.visibility = View.VISIBLE
        binding.textSecurityAndCertificationICPUrl.setOnClickListener(this)
    }

    override fun goneICPView() {
        binding.groupChinaICP.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun intent(activity: Activity) {
            Intent().apply {
                setClass(activity, SecurityAndCertificationActivity::class.java)
            }.run {
                activity.startActivity(
                    this,
                    ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.anim_push_left_in,
                        R.anim.anim_push_left_out
                    ).toBundle()
                )
            }
        }
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish, so every exit path that finishes the activity uses this
        // transition.
        transitionRightInRightOut()
    }
}
