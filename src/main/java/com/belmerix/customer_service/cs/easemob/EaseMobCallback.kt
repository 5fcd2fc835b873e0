package com.belmerix.customer_service.cs.easemob

import android.util.Log
import com.belmerix.customer_service.cs.CustomerServiceListener
import com.belmerix.customer_service.cs.model.BaseMessage
import com.hyphenate.helpdesk.callback.Callback

/**
 * Holds one shared send callback that reports to whichever listener was last assigned here;
 * EaseMobClient sets it in addListener and clears it in release. Success calls onSentMessage. A
 * failure code is mapped by EaseMobError.valueOf, where unknown codes become GENERAL_ERROR, and
 * then reported through onError. Progress is only logged.
 */
object EaseMobCallback {
    private const val TAG = "EaseMobClient"

    var listener: CustomerServiceListener<BaseMessage>? = null

    val messageCallback: Callback = object : Callback {
        override fun onSuccess() {
            Log.d(TAG, "onSuccess: ")
            listener?.onSentMessage()
        }

        override fun onProgress(progress: Int, status: String) {
            Log.d(TAG, "onProgress: $progress")
        }

        override fun onError(code: Int, error: String) {
            val err = EaseMobError.valueOf(code)
            Log.d(TAG, "onError: $err")
            listener?.onError(err)
        }
    }
}
