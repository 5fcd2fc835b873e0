/*
 * Shows a screen with a toolbar title and an authorization text that has one bolded phrase. The
 * companion intent call opens the screen with a push-left animation, and finish plays the matching
 * exit transition. Both the toolbar icon and the system back action go through the back-press
 * dispatcher, where a one-shot callback hands off to the default handling.
 */
package com.belmerix.ui.module.euSecurityAndCertification

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.belmerix.R
import com.belmerix.databinding.ActivityEuSecurityAndCertificationBinding
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.ui.module.base.BaseActivity

class EuSecurityAndCertificationActivity : BaseActivity(), View.OnClickListener {
    companion object{
        @JvmStatic
        fun intent(activity: Activity) {
            val intent = Intent()
            intent.setClass(activity, EuSecurityAndCertificationActivity::class.java)
            // The entry animation is passed as options to startActivity, so it applies only when
            // the screen is opened through this helper.
            activity.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }
    }
    private lateinit var binding: ActivityEuSecurityAndCertificationBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEuSecurityAndCertificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initParam()
        setBackPress()
    }

    override fun initParam() { }

    override fun initView() {
        binding.includeSecurityAndCertificationToolBar.imgIncludeToolbar.setOnClickListener(this)
        binding.includeSecurityAndCertificationToolBar.textIncludeToolbarTitle.text =
            getString(R.string.security_and_certification_title)
        initAuthorizedValueText()
    }

    // Shows the authorization text with its highlighted part in bold
    private fun initAuthorizedValueText() {
        val authorization = getString(R.string.eu_security_and_certification_authorized)
        val spannable = SpannableString(authorization)
        val boldText = getString(R.string.eu_security_and_certification_authorized_bold_text)
        // Only the first occurrence is bolded. For example, a phrase of length 5 found at index 10
        // gives the span 10 to 15, where the end is exclusive.
        val start = authorization.indexOf(boldText)
        val end = start + boldText.length
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.textEuSecurityAndCertificationAuthorizedValue.text = spannable
    }

    private fun setBackPress() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Disabling this callback before re-dispatching lets the dispatcher fall
                    // through to the default back handling instead of calling this callback again.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        )
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The toolbar icon uses the dispatcher rather than calling finish directly, so it
            // takes the same path as the system back action.
            R.id.imgIncludeToolbar -> onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // The exit transition is applied right after finish, so it runs on every close, including
        // the default back handling.
        transitionRightInRightOut()
    }
}
