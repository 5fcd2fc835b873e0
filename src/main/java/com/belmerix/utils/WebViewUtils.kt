/*
 * Chooses web addresses by server tier and country config: ServerType maps to a release or develop
 * tier, and that tier picks the chatbot base. getWebUrl joins path targets to the country web
 * domain, and intentUrlWithBrowsers opens a target in an external viewer.
 */
package com.belmerix.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.belmerix.extensions.appendWebCommonValue
import kotlin.jvm.JvmStatic

object WebViewUtils {
    const val CUSTOMER_SERVICE = "customerService"

    fun getWebViewDomain(comeFrom: String, serverType: ServerType): String {
        // The tier alone decides the result: release servers get RELEASE_EINSTEIN_DOMAIN and the
        // rest get the develop one.
        return if (getServiceType(serverType) == WebViewUrlServerType.RELEASE) {
            if (comeFrom == CUSTOMER_SERVICE) {
                WebViewUrlTarget.RELEASE_EINSTEIN_DOMAIN.url
            } else {
                WebViewUrlTarget.RELEASE_EINSTEIN_DOMAIN.url
            }
        } else {
            if (comeFrom == CUSTOMER_SERVICE) {
                WebViewUrlTarget.DEVELOP_EINSTEIN_DOMAIN.url
            } else {
                WebViewUrlTarget.DEVELOP_EINSTEIN_DOMAIN.url
            }
        }
    }

    fun getServiceType(serverType: ServerType): WebViewUrlServerType {
        // With no else branch, adding a ServerType entry fails to compile until it is placed in a
        // tier here.
        return when (serverType) {
            ServerType.TOKYO,
            ServerType.CHINA,
            ServerType.EU,
            ServerType.SEA -> WebViewUrlServerType.RELEASE
            ServerType.CHINA_STAGE, ServerType._69,
            ServerType.TOKYO_STAGE,
            ServerType.MALAYSIA_STAGE -> WebViewUrlServerType.DEVELOP
        }
    }

    @JvmStatic
    fun getWebUrl(target: WebViewUrlTarget): String {
        val serverPrefix =  CountryConfig.getInstance().webViewDomain
        // Only the four path targets get a URL. For a prefix P, DELETE_ACCOUNT gives P +
        // "/delete/announce", and any other target yields "" before appendWebCommonValue runs.
        val url = when (target) {
            WebViewUrlTarget.DELETE_ACCOUNT -> serverPrefix + WebViewUrlTarget.DELETE_ACCOUNT.url
            WebViewUrlTarget.CARE_CENTER_COUPON -> serverPrefix + WebViewUrlTarget.CARE_CENTER_COUPON.url
            WebViewUrlTarget.CARE_CENTER_POINT -> serverPrefix + WebViewUrlTarget.CARE_CENTER_POINT.url
            WebViewUrlTarget.CARE_CENTER_MALAYSIA -> serverPrefix + WebViewUrlTarget.CARE_CENTER_MALAYSIA.url
            else -> ""
        }

        return url.appendWebCommonValue()
    }

    fun intentUrlWithBrowsers(context: Context, target: WebViewUrlTarget) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // target.url is used as it stands, without the domain prefix that getWebUrl adds.
        intent.data = Uri.parse(target.url)
        context.startActivity(intent)
    }

    enum class WebViewUrlServerType {
        RELEASE,
        DEVELOP
    }
}
