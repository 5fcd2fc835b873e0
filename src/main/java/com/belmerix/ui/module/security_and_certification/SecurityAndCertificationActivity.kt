/*
 * Screen that shows security and certification information and lets a presenter decide, by
 * country, which certification groups appear. onCreate sets the layout, wires the toolbar, builds
 * the presenter, and then asks it to check the country. The presenter calls back into showTFDAView
 * and goneCEView, which change the visibility of the two layout groups. Leaving the screen through
 * the toolbar icon or the system back both run onBackPressed, so the exit always plays the
 * right-push animation. The companion's intent starts the screen with the matching left-push
 * animation.
 */
package com.belmerix.ui.module.security_and_certification

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.belmerix.R
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.CountryConfig

class SecurityAndCertificationActivity : BaseActivity(), View.OnClickListener, SecurityAndCertificationContract.View {

    private lateinit var presenter: SecurityAndCertificationContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_security_and_certification)

        initView()
        // Must run before the next line: presenter is lateinit, and reading it before this
        // assignment throws UninitializedPropertyAccessException.
        initParam()
        presenter.checkCountryShowOrGoneView()
    }

    override fun initView() {
        findViewById<AppCompatImageView>(R.id.imgIncludeToolbar).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.textIncludeToolbarTitle).text = getString(R.string.security_and_certification_title)
    }

    override fun initParam() {
        presenter = SecurityAndCertificationPresenter(this, CountryConfig.getInstance())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the custom exit animation replaces the default transition of the
        // finishing activity.
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.imgIncludeToolbar -> {
                // Goes through onBackPressed rather than finish so that the toolbar back uses the
                // same exit animation as the system back.
                onBackPressed()
            }
        }
    }

    override fun showTFDAView() {
        findViewById<Group>(R.id.groupSecurityAndCertificationFDA).visibility = View.VISIBLE
    }

    override fun goneCEView() {
        findViewById<Group>(R.id.groupSecurityAndCertificationCE).visibility = View.GONE
    }

    companion object {
        /**
         * JvmStatic lets Java callers write SecurityAndCertificationActivity.intent(activity)
         * without going through Companion.
         */
        @JvmStatic
        fun intent(activity: Activity) {
            val intent = Intent()
            intent.setClass(activity, SecurityAndCertificationActivity::class.java)
            activity.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(activity, R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle()
            )
        }
    }
}
