/*
 * Checks a server's version-info response for a newer app build and announces it. OkHttp calls
 * onFailure or onResponse. A successful, valid JSON body is parsed by Gson into VersionInfo, and
 * isNewest compares it with the version passed in. A newer build is posted on the default EventBus
 * as a NetworkEvent that carries its version and APK link.
 */
package com.belmerix.gp920beta.networks.Callbacks

import android.content.Context
import android.content.Intent
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

class CheckAppVersionForChinaCallback(val context: Context, val version: String) : Callback {
    private val TAG: String = CheckAppVersionForChinaCallback::class.java.simpleName

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
    }

    override fun onResponse(call: Call, response: Response) {
        // Any response clears the call's failure count, whether or not its status is successful.
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // peekBody reads at most 1,048,576 bytes without consuming the body, so a longer body
            // is cut off.
            val bodyStr = response.peekBody(1024 * 1024.toLong()).string()
            if (!CheckJsonFormat.isJsonValid(call, response, TAG)) {
                return
            }
            val versionInfo = Gson().fromJson<VersionInfo>(bodyStr, object : TypeToken<VersionInfo>() {}.type)
            // Only a strictly greater server version posts an event; an equal or older one sends
            // nothing.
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
        fun isNewest(version: String): Boolean {
            val pattern = Regex("""\d+\.\d+\.\d+""")
            // Both strings must be exactly three dot-separated digit groups, so each split yields
            // three parts and the indices line up.
            if (!pattern.matches(this.version)) return false
            if (!pattern.matches(version)) return false

            val myVersion = this.version.split(".")
            val currentVersion = version.split(".")
            // Parts compare as numbers, most significant first: 1.10.0 against 1.9.5 gives 1 = 1,
            // then 10 > 9, so true.
            for (i in myVersion.indices) {
                if (myVersion[i].toInt() > currentVersion[i].toInt()) {
                    return true
                }
                if (myVersion[i].toInt() < currentVersion[i].toInt()) {
                    return false
                }
            }
            return false
        }
    }
}
