/*
 * Holds one replaceable CustomerServiceListener and two SDK callback objects that forward chat
 * events to it. Disconnect codes are converted to EaseMobError and delivered on the main thread,
 * while incoming messages only trigger onReceivedMessage. Other events are just logged. If
 * listener is null when an event arrives, the safe calls drop the event.
 */
package com.belmerix.customerservice.cs.easemob

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.belmerix.customerservice.cs.CustomerServiceListener
import com.belmerix.customerservice.cs.model.BaseMessage
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.ChatManager
import com.hyphenate.chat.Message

object EaseMobListener {
    private const val TAG = "EaseMobClient"
    var listener: CustomerServiceListener<BaseMessage>? = null

    val connectionListener = object : ChatClient.ConnectionListener {
        override fun onConnected() {
            Log.d(TAG, "onConnected: ")
        }

        override fun onDisconnected(error: Int) {
            val easeMobError = EaseMobError.valueOf(error)
            Log.d(TAG, "onDisconnected: $easeMobError")
            // Posts to the main looper so the listener runs on the UI thread, whatever thread
            // onDisconnected is called on.
            Handler(Looper.getMainLooper()).post {
                listener?.onDisconnected(easeMobError)
            }
        }
    }

    val messageListener = object : ChatManager.MessageListener {
        override fun onMessage(msgs: MutableList<Message>?) {
            Log.d(TAG, "onMessage: $msgs")
            // Unlike onDisconnected, this runs on the calling thread, and the received messages
            // are not passed on.
            listener?.onReceivedMessage()
        }

        override fun onMessageSent() {
            Log.d(TAG, "onMessageSent: ")
        }

        override fun onCmdMessage(msgs: MutableList<Message>?) {
            Log.d(TAG, "onCmdMessage: $msgs")
        }

        override fun onMessageStatusUpdate() {
            Log.d(TAG, "onMessageStatusUpdate: ")
        }

    }
}
