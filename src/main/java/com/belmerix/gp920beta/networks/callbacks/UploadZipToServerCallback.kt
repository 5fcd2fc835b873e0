package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.util.Log
import com.belmerix.gp920beta.networks.CallbackUtil
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Answer of the multipart POST of a log/feedback zip to the presigned S3 URL delivered by
 * getUploadHostInfo (NetworkController.uploadZipToServer). S3 answers a successful form upload
 * with an empty 2xx (204), so any 2xx is success; otherwise the listener gets the HTTP code,
 * message and body. As in GetUploadHostInfoCallback, a transport failure goes to the shared retry
 * handling when isAutoRetry is set (the resend reuses this callback); the listener is told of a
 * failure that is not resent.
 */
class UploadZipToServerCallback(
    private val context: Context,
    private val isAutoRetry: Boolean = false,
    private val listener: UploadZipToServerListener
) : Callback {

    interface UploadZipToServerListener {
        fun onSuccess()
        fun onFailed(errorMsg: String)
    }

    override fun onFailure(call: Call, e: IOException) {
        if (isAutoRetry && CallbackUtil.baseOnFailure(context, call, e, this)) return
        listener.onFailed(e.message ?: "")
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            Log.d(TAG, "onResponse: upload success ${response.code}")
            listener.onSuccess()
        } else {
            val body = response.peekBody(1048576L).string()
            listener.onFailed("${response.code} ${response.message} $body")
        }
    }

    companion object {
        private const val TAG = "UploadZipToServerCallback"
    }
}
