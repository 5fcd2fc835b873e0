/*
 * Holds the one send callback shared by text and image messages. It forwards success and mapped
 * errors to whichever listener EaseMobClient last assigned; with no listener, results are only
 * logged.
 */
package com.belmerix.customerservice.cs.easemob

import android.util.Log
import com.belmerix.customerservice.cs.CustomerServiceListener
import com.belmerix.customerservice.cs.model.BaseMessage
import com.hyphenate.helpdesk.callback.Callback

internal object EaseMobCallback {

    var listener: CustomerServiceListener<BaseMessage>? = null
    private const val TAG = "EaseMobClient"

    val messageCallback: Callback = object : Callback {
        override fun onSuccess() {
            Log.d(TAG, "onSuccess: ")
            listener?.onSentMessage()
        }

        override fun onProgress(progress: Int, status: String?) {
            Log.d(TAG, "onProgress: $progress")
        }

        override fun onError(code: Int, msg: String?) {
            // Codes with no matching entry map to GENERAL_ERROR, so the listener always gets an
            // entry.
            val error = EaseMobError.valueOf(code)
            Log.d(TAG, "onError: ${error}")
            listener?.onError(error)
        }
    }
}
