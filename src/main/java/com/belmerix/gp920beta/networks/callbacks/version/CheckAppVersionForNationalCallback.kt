/*
 * Decides whether an update is enforced for this device's country. A successful JSON response is
 * parsed into NationalVersionCountryData, and its enforceUpdate result goes to Listener.onSuccess.
 * Transport failures and non-success status codes call Listener.onFail.
 */
package com.belmerix.gp920beta.networks.callbacks.version

import android.content.Context
import android.util.Log
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.callbacks.version.model.NationalVersionCountryData
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.utils.CountryConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class CheckAppVersionForNationalCallback(private val context: Context, private val version: String
, private val listener: Listener) : Callback {
    private val TAG = "CheckAppVersionForNationalCallback"
    /**
     * The country code is read once, when the callback is constructed, and is used for every
     * response it handles.
     */
    private val countryIso2 = CountryConfig.getInstance().iso2

    /**
     * onSuccess carries true when the local version is below the country's minimum version.
     */
    interface Listener {
        fun onSuccess(enforceUpdate: Boolean)
        fun onFail()
    }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        // Runs after the shared failure handling, so the listener is told last.
        listener.onFail()
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (!response.isSuccessful) {
            response.close()
            listener.onFail()
            return
        }

        val jsonRespond: String = response.peekBody(1024 * 1024.toLong()).string()

        if (!CheckJsonFormat.isJsonValid(call, response, TAG)) {
            return
        }

        val versionInfo: NationalVersionCountryData =
            Gson().fromJson<NationalVersionCountryData>(jsonRespond, object : TypeToken<NationalVersionCountryData>() {}.type)
        val update: Boolean = versionInfo.enforceUpdate(countryIso2, version)
        Log.d(TAG, "onResponse: versionInfo update = $update ")
        listener.onSuccess(update)
    }
}
