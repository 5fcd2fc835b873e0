/*
 * Handles the reply to a version check. On a successful response it parses the JSON body into
 * VersionInfo. When the server's version is higher than the version given to the constructor, it
 * posts a NetworkEvent on the default EventBus, carrying the version and APK link as Intent
 * extras. Transport failures go to CallbackUtil.baseOnFailure, and a non-success response is
 * closed without posting anything.
 */
package com.belmerix.gp920beta.networks.callbacks.version

import android.content.Context
import android.content.Intent
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class CheckAppVersionForChinaCallback(val context: Context, val version: String) : Callback {
    private val TAG = "CheckAppVersionForChinaCallback"

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // peekBody copies at most 1024 * 1024 = 1048576 bytes without consuming the body, so
            // later readers of the response still see it.
            val jsonRespond: String = response.peekBody(1024 * 1024.toLong()).string()

            if (!CheckJsonFormat.isJsonValid(call, response, TAG)) {
                return
            }

            val versionInfo =
                Gson().fromJson<VersionInfo>(jsonRespond, object : TypeToken<VersionInfo>() {}.type)
            // isNewest is called on the server's data with the local version, so only a strictly
            // higher server version posts the event.
            if (versionInfo.isNewest(version)) {
                val event = NetworkEvent()
                event.action = "com.belmerix.gp920.find_new_app_version_for_cn"
                val intent = Intent()
                intent.putExtra("VERSION", versionInfo.version)
                intent.putExtra("APK_LINK", versionInfo.apkLink)
                event.intent = intent
                EventBus.getDefault().post(event)
            }
        } else {
            response.close()
        }
    }

    data class VersionInfo(
        val version: String,
        val releaseNote: String,
        val apkLink: String
    ) {
        /**
         * Both strings must be exactly three dot-separated digit groups, or the result is false.
         * For server 1.2.10 against local 1.2.9, the first two parts match and 10 > 9 gives true.
         * Equal versions fall through to false.
         */
        fun isNewest(version: String): Boolean {
            val regex = Regex("""\d+\.\d+\.\d+""")
            if (!regex.matches(this.version)) {
                return false
            }
            if (!regex.matches(version)) {
                return false
            }
            val jsonVersion = this.version.split(".")
            val currentVersion = version.split(".")
            // The first differing component decides the result
            repeat(jsonVersion.count()) {
                if (jsonVersion[it].toInt() > currentVersion[it].toInt()) {
                    return true
                } else if (jsonVersion[it].toInt() < currentVersion[it].toInt()) {
                    return false
                }
            }
            return false
        }
    }
}
