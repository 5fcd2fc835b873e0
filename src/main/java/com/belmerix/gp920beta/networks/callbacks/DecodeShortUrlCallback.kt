package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.net.Uri
import com.belmerix.gp920beta.networks.CallbackUtil
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Resolves a short URL to its full form, taken from the "target" response header.
 */
class DecodeShortUrlCallback(private val context: Context, private val listener: DecodeShortUrlListener) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)

        // call failure to inform the callback that the request failed.
        listener.onDecodeShortUrlFail()
    }

    override fun onResponse(call: Call, response: Response) {
        // Runs on every response, successful or not, before the status is checked.
        CallbackUtil.removeFailCount(call)
        // The body is never read; release the connection now. Headers and request stay available.
        response.close()
        if (response.isSuccessful) {
            // get the complete url from the "target" header.
            val target = response.header("target")
            // A missing header and an empty one are both treated as absent.
            if (!(target == "") && target != null) {
                val completeUrl = Uri.parse(target)
                listener.onDecodeShortUrlSuccess(completeUrl)
            } else {
                // no "target" header: fall back to the request url itself.
                if (response.request.url.toString() != "") {
                    val currentUrl = response.request.url.toString()
                    val completeUrl = Uri.parse(currentUrl)
                    listener.onDecodeShortUrlSuccess(completeUrl)
                } else {
                    // Reports failure only when both the header and the request URL are empty.
                    listener.onDecodeShortUrlFail()
                }
            }
        } else {
            // response not successful. call failure to inform the callback that the request failed.
            listener.onDecodeShortUrlFail()
        }
    }

    interface DecodeShortUrlListener {
        fun onDecodeShortUrlSuccess(completeUrl: Uri)
        fun onDecodeShortUrlFail()
    }
}
