/*
 * Wraps the helpdesk ChatClient SDK behind one listener. init configures the client and caches its
 * chat manager. addListener shares the listener with EaseMobCallback and EaseMobListener and
 * registers their SDK listeners. login binds the chat to the fixed service id, and registers the
 * phone number first when the server reports the user missing. onReady after a fresh login and
 * non-empty message lists are posted to the main thread.
 */
package com.belmerix.customerservice.cs.easemob

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.belmerix.customerservice.cs.CustomerServiceListener
import com.belmerix.customerservice.cs.model.BaseMessage
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.ChatManager
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.callback.Callback

internal object EaseMobClient {

    /**
     * Created on first use of this object, because the version initializer below reads it.
     */
    private val chatClient by lazy { ChatClient.getInstance() }

    /**
     * Set only by init; addListener, login, getConversation, postImage and release throw if init
     * has not run.
     */
    private lateinit var chatManager: ChatManager

    private const val TAG = "EaseMobClient"

    private const val IM_SERVICE_ID = "YOUR_IM_SERVICE_ID"
    /**
     * The phone number serves as user name, while this single password is shared by every account
     * registered and logged in here.
     */
    private const val PASSWORD = "YOUR_PASSWORD"

    private var listener: CustomerServiceListener<BaseMessage>? = null

    val version: String = chatClient.sdkVersion()

    fun init(
        context: Context,
        appKey: String = "YOUR_APP_KEY",
        tenantId: String = "YOUR_TENANT_ID"
    ) {
        val options = ChatClient.Options()
        options.setAppkey(appKey)
        options.setTenantId(tenantId)
        options.setConsoleLog(false)

        chatClient.init(context, options)

        chatManager = chatClient.chatManager()
    }

    fun addListener(listener: CustomerServiceListener<BaseMessage>) {
        // Each call replaces the single listener held here and in EaseMobCallback and
        // EaseMobListener.
        this.listener = listener
        EaseMobCallback.listener = listener
        EaseMobListener.listener = listener

        chatClient.addConnectionListener(EaseMobListener.connectionListener)
        chatManager.addMessageListener(EaseMobListener.messageListener)
    }

    fun checkLogin(phoneNumber: String) {
        // Unlike login's logged-in branch, this path reports ready without calling bindChat.
        if (chatClient.isLoggedInBefore) {
            listener?.onReady()
        } else {
            login(phoneNumber)
        }
    }

    fun login(phoneNumber: String) {
        Log.d(TAG, "login: ")
        if (chatClient.isLoggedInBefore) {
            Log.d(TAG, "onSuccess: Login")
            chatManager.bindChat(IM_SERVICE_ID)
            listener?.onReady()
        } else {
            chatClient.login(phoneNumber, PASSWORD, object : Callback {
                override fun onSuccess() {
                    Log.d(TAG, "onSuccess: Login")
                    chatManager.bindChat(IM_SERVICE_ID)
                    // Report ready on the main thread one second after binding
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            listener?.onReady()
                        },
                        1000
                    )
                }

                override fun onProgress(progress: Int, status: String?) {

                }

                override fun onError(code: Int, error: String?) {
                    // Code 204 means the account does not exist yet, so register it. Its success
                    // calls login again and ends in bindChat plus a delayed onReady. Any other
                    // code goes straight to the listener.
                    if (EaseMobError.USER_NOT_FOUND == getError(code)) {
                        register(phoneNumber)
                    } else {
                        listener?.onError(getError(code))
                    }
                }
            })
        }
    }

    private fun register(phoneNumber: String) {
        Log.d(TAG, "register: ")
        if (phoneNumber.isNullOrEmpty()) {
            throw Exception("User's phone number is empty.")
        }

        chatClient.register(
            phoneNumber,
            PASSWORD,
            object : Callback {
                override fun onSuccess() {
                    login(phoneNumber)
                }

                override fun onProgress(progress: Int, status: String?) {

                }

                override fun onError(code: Int, error: String?) {
                    listener?.onError(getError(code))
                }
            })
    }

    fun getConversation() {
        // Only the first key's conversation is read. Empty results reach the listener
        // synchronously on the calling thread, while a converted list is posted to the main
        // looper.
        val conversations = chatManager.allConversations
        if (conversations.isEmpty()) {
            listener?.onGetMessage(arrayListOf())
            return
        }

        val conId = conversations.keys.first()
        val messages = chatManager.getConversation(conId).allMessages
        if (messages.isEmpty()) {
            listener?.onGetMessage(arrayListOf())
            return
        }

        val list = EaseMobTransferMessage.transferMessage(messages)
        Handler(Looper.getMainLooper()).post {
            listener?.onGetMessage(list)
        }
    }

    fun postMessage(msg: String) {
        val message = Message.createTxtSendMessage(msg, IM_SERVICE_ID)
        // Goes through the SDK singleton rather than the cached chatManager, so this path does not
        // read the lateinit field.
        ChatClient.getInstance().chatManager().sendMessage(message, EaseMobCallback.messageCallback)
    }

    fun postImage(filePath: String) {
        val message = Message.createImageSendMessage(filePath, true, IM_SERVICE_ID)
        chatManager.sendMessage(message, EaseMobCallback.messageCallback)
    }

    /**
     * Detaches both SDK listeners and clears the listener everywhere, but stays logged in; later
     * send results are then only logged.
     */
    fun release() {
        Log.d(TAG, "release: ")
        chatManager.removeMessageListener(EaseMobListener.messageListener)
        chatClient.removeConnectionListener(EaseMobListener.connectionListener)
        EaseMobCallback.listener = null
        EaseMobListener.listener = null
        listener = null
    }

    fun logout() {
        // Runs only for a previously logged-in user, and its outcome is logged, never passed to
        // the listener.
        if (chatClient.isLoggedInBefore) {
            chatClient.logout(true, object : Callback {
                override fun onSuccess() {
                    Log.d(TAG, "onSuccess: Logout")
                }

                override fun onProgress(progress: Int, status: String?) {
                    Log.d(TAG, "onProgress: $progress")
                }

                override fun onError(code: Int, error: String?) {
                    Log.d(TAG, "onError: $error")
                }
            })
        }
    }

    /**
     * Unmapped codes come back as GENERAL_ERROR.
     */
    private fun getError(code: Int): EaseMobError {
        return EaseMobError.valueOf(code)
    }
}
