/*
 * Opens the customer-service entry that fits the build and the country settings, after logging and
 * tracking where the user came from. Routes are tried in priority order. A China build opens
 * CustomerServiceActivity, and a ZenDesk config with a fragment manager starts Einstein. A config
 * with a support URL opens ServiceInfoSupportActivity, and any other case loads the country's
 * support URL in a web view.
 */
package com.belmerix.utils

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import com.belmerix.BuildConfig
import com.belmerix.R
import com.belmerix.customerservice.ui.CustomerServiceActivity
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.support.ServiceInfoSupportActivity
import com.belmerix.ui.module.support.webView.SupportWebViewActivity
import com.belmerix.utils.mixpanel.MixPanelHelper

import kotlin.jvm.JvmStatic

object CustomerUtils {

    private val TAG = "CustomerUtils"

    @JvmStatic
    fun start(activity: Activity, tag: String, fragmentManger: FragmentManager? = null) {
        Logger.appendLog(LoggerType.WebView, tag, "Enter Customer from => $tag")
        MixPanelHelper.getInstance().triggerCS(MixPanelHelper.MixPanelEvent.CustomerService, tag)
        val countryConfig: CountryConfig by lazy { CountryConfig.getInstance() }
        when {
            BuildConfig.IS_CHINA -> {
                CustomerServiceActivity.intent(
                    activity, Profile.getInstance(activity).account
                )
            }
            countryConfig.isZenDesk() && fragmentManger != null -> {
                // On this route the activity must be an AppCompatActivity, otherwise the cast
                // throws ClassCastException.
                EinsteinCustomer.startEinstein(activity as AppCompatActivity)
            }
            countryConfig.isHasSupportURL() -> {
                activity.startActivity(Intent(activity, ServiceInfoSupportActivity::class.java))
            }
            else -> {
                val intent = Intent(activity, SupportWebViewActivity::class.java)
                val normalSupportURL = countryConfig.supportURL
                // The URL and the localized service title are passed as the WEB_URL and WEB_TITLE
                // extras.
                intent.putExtra("WEB_URL", normalSupportURL)
                intent.putExtra("WEB_TITLE", activity.getString(R.string.service))
                activity.startActivity(intent)
            }
        }
    }

}
