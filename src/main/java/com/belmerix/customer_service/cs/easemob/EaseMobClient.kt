/*
 * Wraps the EaseMob helpdesk ChatClient singleton. init configures the SDK and captures the
 * ChatManager, addListener gives one app listener to this object, EaseMobCallback and
 * EaseMobListener and attaches the SDK listeners, and release undoes that. login tries the shared
 * password; on USER_NOT_FOUND it registers the number and logs in again, binding the chat to
 * IM_SERVICE_ID before signalling onReady. Sends report through EaseMobCallback.messageCallback,
 * and history is read from the first local conversation. init must come before any method that
 * touches chatManager.
 */
package com.belmerix.customer_service.cs.easemob

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.belmerix.customer_service.cs.CustomerServiceListener
import com.belmerix.customer_service.cs.model.BaseMessage
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.ChatManager
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.callback.Callback
import java.util.ArrayList

object EaseMobClient {
    private const val IM_SERVICE_ID: String = "YOUR_IM_SERVICE_ID"
    private const val PASSWORD: String = "YOUR_PASSWORD"

    private val chatClient: ChatClient = ChatClient.getInstance()
    /**
     * Assigned only in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var chatManager: ChatManager

    internal const val TAG = "EaseMobClient"
    /**
     * Holds a single listener: a later addListener replaces it, and release clears it.
     */
    internal var listener: CustomerServiceListener<BaseMessage>? = null

    /**
     * Evaluated once, when this object is first accessed.
     */
    val version: String = chatClient.sdkVersion() // SDK version

    fun init(
        context: Context,
        appKey: String = "YOUR_APP_KEY",
        tenantId: String = "YOUR_TENANT_ID"
    ) {
        // Initialization
        val options = ChatClient.Options()
        options.appkey = appKey
        options.tenantId = tenantId

        options.isConsoleLog = false

        chatClient.init(context, options)
        // Cached here so later calls reuse it; addListener, login, getConversation, postImage and
        // release all depend on this having run.
        chatManager = chatClient.chatManager()
    }

    fun addListener(listener: CustomerServiceListener<BaseMessage>) {
        // All three holders must point at the same listener, so that send results, SDK events and
        // login results reach one place.
        this.listener = listener
        EaseMobCallback.listener = listener
        EaseMobListener.setListener(listener = listener)
        chatClient.addConnectionListener(EaseMobListener.getConnectionListener())
        chatManager.addMessageListener(EaseMobListener.getMessageListener())
    }

    fun checkLogin(phoneNumber: String) {
        // An existing SDK session skips the network; unlike login, this path does not call
        // bindChat.
        if (chatClient.isLoggedInBefore) {
            listener?.onReady()
        } else {
            login(phoneNumber = phoneNumber)
        }
    }

    fun login(phoneNumber: String) {
        Log.d(TAG, "login: ")
        // A stored session is reused: it binds and reports ready at once, with no delay.
        if (chatClient.isLoggedInBefore) {
            Log.d(TAG, "onSuccess: Login")
            // Bind the user to the service channel
            chatManager.bindChat(IM_SERVICE_ID)
            listener?.onReady()
        } else {
            chatClient.login(phoneNumber, PASSWORD, object : Callback {
                override fun onSuccess() {
                    Log.d(TAG, "onSuccess: Login")
                    // Bind the user to the service channel
                    chatManager.bindChat(IM_SERVICE_ID)

                    // onReady is posted to the main looper after 1000 ms, so the listener runs on
                    // the main thread.
                    Handler(Looper.getMainLooper()).postDelayed({
                        listener?.onReady()
                    }, 1000)
                }

                override fun onProgress(progress: Int, status: String) {
                }

                override fun onError(code: Int, error: String) {
                    // USER_NOT_FOUND (code 204) leads to registration and a retry; any other code,
                    // including unknown codes mapped to GENERAL_ERROR, goes to onError.
                    if (EaseMobError.USER_NOT_FOUND == getError(code = code)) {
                        register(phoneNumber = phoneNumber)
                    } else {
                        listener?.onError(getError(code = code))
                    }
                }
            })
        }
    }

    /**
     * Registers with the same shared password, then re-enters login on success.
     */
    private fun register(phoneNumber: String) {
        Log.d(TAG, "register: ")
        if (phoneNumber.isEmpty()) throw Exception("User's phone number is empty.")

        chatClient.register(phoneNumber, PASSWORD, object : Callback {
            override fun onSuccess() {
                login(phoneNumber)
            }

            override fun onProgress(progress: Int, status: String) {
            }

            override fun onError(code: Int, error: String) {
                listener?.onError(getError(code = code))
            }
        })

    }

    fun getConversation() {
        val allConversations = chatManager.allConversations
        // Empty results are delivered at once on the caller's thread, while a non-empty list is
        // converted and posted to the main thread.
        if (allConversations.isEmpty()) {
            listener?.onGetMessage(ArrayList())
            return
        }

        // Only the first key is read, so with several conversations the others are ignored.
        val firstConvID = allConversations.keys.first()
        val conversation = chatManager.getConversation(firstConvID)
        val messageList = conversation.allMessages
        if (messageList.isEmpty()) {
            listener?.onGetMessage(ArrayList())
        } else {
            val list = EaseMobTransferMessage.transferMessage(messageList)
            Handler(Looper.getMainLooper()).post {
                listener?.onGetMessage(list)
            }
        }
    }

    // create text message
    fun postMessage(msg: String) {
        // Addressed to IM_SERVICE_ID; the outcome reaches the app as onSentMessage or onError
        // through the shared callback.
        val message = Message.createTxtSendMessage(msg, IM_SERVICE_ID)
        ChatClient.getInstance().chatManager().sendMessage(message, EaseMobCallback.messageCallback)
    }

    // create image message
    fun postImage(filePath: String) {
        // Uses the same recipient and callback as postMessage.
        val message = Message.createImageSendMessage(filePath, true, IM_SERVICE_ID)
        chatManager.sendMessage(message, EaseMobCallback.messageCallback)
    }

    /**
     * Reverses addListener, but the SDK session stays logged in; addListener must be called again
     * before events reach the app.
     */
    fun release() {
        Log.d(TAG, "release: ")
        chatManager.removeMessageListener(EaseMobListener.getMessageListener())
        chatClient.removeConnectionListener(EaseMobListener.getConnectionListener())
        EaseMobCallback.listener = null
        EaseMobListener.setListener(null)
        listener = null
    }

    fun logout() {
        // Does nothing without a stored session; the result is only logged and never reported to
        // the listener.
        if (chatClient.isLoggedInBefore) {
            chatClient.logout(true, object : Callback {
                override fun onSuccess() {
                    Log.d(TAG, "onSuccess: Logout")
                }

                override fun onProgress(progress: Int, status: String) {
                    Log.d(TAG, "onProgress: $progress")
                }

                override fun onError(code: Int, error: String) {
                    Log.d(TAG, "onError: $error")
                }
            })
        }
    }

    /**
     * Unknown codes map to GENERAL_ERROR, so the result is never null.
     */
    private fun getError(code: Int): EaseMobError {
        return EaseMobError.valueOf(code)
    }
}
