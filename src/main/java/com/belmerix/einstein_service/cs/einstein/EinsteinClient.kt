/*
 * Holds all chat state in one process-wide object. chatClient is set only when the SDK reports a
 * started session, and start refuses to run while it is non-null, until unRegisterListener clears
 * it. User actions are written to the EinsteinMessage store and pushed to the UI first, then sent
 * through sendToSession, which turns a missing session or a failed send into onError. A
 * default-network callback registered at start forwards connectivity changes. runOnMain moves
 * message lists, unread counts, start failures and network changes onto the main thread.
 */
package com.belmerix.einstein_service.cs.einstein

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.belmerix.einstein_service.cs.EinsteinReadStatusListener
import com.belmerix.einstein_service.cs.EinsteinServiceListener
import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import com.belmerix.einstein_service.cs.einstein_enum.EinsteinError
import com.belmerix.einstein_service.cs.einstein_enum.EndReason
import com.belmerix.einstein_service.cs.listener.AssigneeListener
import com.belmerix.einstein_service.cs.listener.ChatBotMenuListener
import com.belmerix.einstein_service.cs.listener.MyFileTransferRequestListener
import com.belmerix.einstein_service.cs.listener.QueueRangeListener
import com.belmerix.einstein_service.cs.listener.StateListener
import com.belmerix.einstein_service.cs.model.ChatMenu
import com.belmerix.einstein_service.cs.model.EinsteinConfig
import com.belmerix.einstein_service.cs.model.ImageMessage
import com.belmerix.einstein_service.cs.model.ReadableMessage
import com.belmerix.einstein_service.cs.model.TextMessage
import com.belmerix.einstein_service.cs.utils.EFileUtils
import com.belmerix.einstein_service.cs.utils.EinsteinUtil
import com.belmerix.einstein_service.cs.utils.Logger
import com.salesforce.android.chat.core.ChatClient
import com.salesforce.android.chat.core.ChatConfiguration
import com.salesforce.android.chat.core.ChatCore
import com.salesforce.android.chat.core.FileTransferAssistant
import com.salesforce.android.chat.core.model.ChatFooterMenu
import com.salesforce.android.chat.core.model.ChatUserData
import com.salesforce.android.chat.core.model.ChatWindowMenu
import java.io.IOException

/**
 * Wrapper around the Salesforce chat-core SDK. preInit builds the SDK listeners around the
 * caller's EinsteinServiceListener; start opens a session with them; every change to the message
 * store in EinsteinMessage is handed back through getAllMessage.
 */
object EinsteinClient {
    private const val TAG = "EinsteinClient"

    /**
     * Created on first use; runOnMain needs it only when called off the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Application context from preInit; unregisterNetworkCallback uses it because stop and
     * unRegisterListener receive no context.
     */
    private var appContext: Context? = null
    private var serviceListener: EinsteinServiceListener? = null
    private var readStatusListener: EinsteinReadStatusListener? = null

    private var assigneeListener: AssigneeListener? = null
    private var stateListener: StateListener? = null
    private var queueRangeListener: QueueRangeListener? = null
    private var chatBotMenuListener: ChatBotMenuListener? = null
    private var fileTransferRequestListener: MyFileTransferRequestListener? = null

    private var chatClient: ChatClient? = null
    private var fileTransferAssistant: FileTransferAssistant? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    fun debugMode(open: Boolean) {
        Logger.setLoggerStatus(open)
    }

    /**
     * Keeps the listener and builds the SDK listeners that report to it. Call before start.
     */
    fun preInit(context: Context, listener: EinsteinServiceListener) {
        // The application context keeps this long-lived object from holding an Activity; the given
        // context is used if it has none.
        val ctx = context.applicationContext ?: context
        appContext = ctx
        serviceListener = listener
        // Each SDK listener reports to the listener passed here; start attaches them to a session
        // only once that session opens.
        assigneeListener = AssigneeListener(listener, ctx)
        stateListener = StateListener(listener, ctx)
        queueRangeListener = QueueRangeListener(listener)
        chatBotMenuListener = ChatBotMenuListener(listener)
        fileTransferRequestListener = MyFileTransferRequestListener(listener, ctx)
    }

    /**
     * Starts a chat session for the configured deployment, with the case fields as pre-chat data.
     * A session that cannot be created is reported through onError and then onChatEnd.
     */
    fun start(einsteinConfig: EinsteinConfig, context: Context) {
        Logger.sendLog(TAG, "start: pod = ${einsteinConfig.liveAgentPod}")
        // A non-null chatClient means a session already started. This call reports
        // EXISTING_SESSION_ERROR followed by onChatEnd and leaves the running session as it is.
        if (chatClient != null) {
            reportStartFail(EinsteinError.EXISTING_SESSION_ERROR)
            return
        }
        EinsteinMessage.changeLockMessage(false)
        val case = einsteinConfig.einsteinCase
        // An IllegalArgumentException while building is reported as INVALID_CONFIGURATION_ERROR
        // before any network callback is registered.
        val configuration = try {
            ChatConfiguration.Builder(
                einsteinConfig.orgId,
                einsteinConfig.buttonId,
                einsteinConfig.deploymentId,
                einsteinConfig.liveAgentPod
            ).chatUserData(
                ChatUserData("Subject", case.subject, true, "Subject"),
                ChatUserData("Name", case.name, true, "Name"),
                ChatUserData("CountryCode", case.countryCode, true, "CountryCode"),
                ChatUserData("Mobile", case.mobile, true, "Mobile"),
                ChatUserData("Origin", case.origin, false, "Origin")
            ).build()
        } catch (e: IllegalArgumentException) {
            Logger.sendLog(TAG, "start: ${e.message}")
            reportStartFail(EinsteinError.INVALID_CONFIGURATION_ERROR)
            return
        }
        // Registered before the session result, so connectivity changes are reported while
        // connecting; the guard in registerNetworkCallback prevents a second registration.
        registerNetworkCallback(context)
        ChatCore.configureClient(configuration)
            .startSession(context)
            .onResult { _, client ->
                Logger.sendLog(TAG, "startSession: onResult")
                // From here on, stop, the send methods and unRegisterListener see a session.
                // Listeners left null because preInit was skipped are simply not attached.
                chatClient = client
                assigneeListener?.let { client.addAgentListener(it) }
                stateListener?.let { client.addSessionStateListener(it) }
                queueRangeListener?.let { client.addQueueListener(it) }
                chatBotMenuListener?.let { client.addChatBotListener(it) }
                fileTransferRequestListener?.let { client.addFileTransferRequestListener(it) }
            }
            .onError { _, throwable ->
                Logger.sendLog(TAG, "startSession: onError ${throwable.message}")
                // Reports onError then onChatEnd. The network callback registered above stays
                // until stop or unRegisterListener releases it.
                reportStartFail(toEinsteinError(throwable))
            }
    }

    /**
     * Ends the session from the user's side. The SDK then reports the end, and StateListener
     * posts the closing message and unregisters the listeners.
     */
    fun stop() {
        Logger.sendLog(TAG, "stop")
        // Read once into a local, so the check and the call use the same client.
        val client = chatClient
        if (client != null) {
            client.endChatSession()
        } else {
            // With no session, only the network callback is released and nothing is reported to
            // the listener.
            unregisterNetworkCallback()
        }
    }

    fun sendMessage(message: String) {
        // Stored and shown locally before sending, already marked read, so it appears even if the
        // send then fails with onError.
        EinsteinMessage.addMessage(TextMessage(message, ChatActorType.USER, EinsteinUtil.timeNow(), "", read = true))
        getAllMessage()
        sendToSession { it.sendChatMessage(message) }
    }

    /**
     * Uploads the image through the transfer the agent opened. It joins the conversation once the
     * upload succeeds.
     */
    fun sendImage(context: Context, imageUri: Uri) {
        // Set only through setFileTransferAssistant and cleared after one successful upload or by
        // unRegisterListener; without it the upload is refused with GENERAL_ERROR.
        val assistant = fileTransferAssistant
        if (assistant == null) {
            serviceListener?.onError(EinsteinError.GENERAL_ERROR)
            return
        }
        val bytes = try {
            EFileUtils.getFileByteArray(context, imageUri)
        } catch (e: IOException) {
            Logger.sendLog(TAG, "sendImage: ${e.message}")
            null
        }
        if (bytes == null) {
            serviceListener?.onError(EinsteinError.GENERAL_ERROR)
            return
        }
        // When the resolver gives no MIME type, the fallback is image/ followed by the type
        // EFileUtils returns.
        val mimeType = context.contentResolver.getType(imageUri)
            ?: "image/${EFileUtils.getFileUriType(context, imageUri)}"
        assistant.uploadFile(bytes, mimeType)
            .onResult { _, _ ->
                EinsteinMessage.addMessage(
                    ImageMessage(imageUri.toString(), ChatActorType.USER, EinsteinUtil.timeNow(), "", read = true)
                )
                // Cleared after one upload, so each further image needs a new assistant.
                fileTransferAssistant = null
                serviceListener?.onSendImage()
                getAllMessage()
            }
            .onError { _, throwable ->
                Logger.sendLog(TAG, "sendImage: onError ${throwable.message}")
                // The assistant is kept on failure, so the same image can be sent again.
                serviceListener?.onError(toEinsteinError(throwable))
            }
    }

    /**
     * Sends the chosen bot menu entry; the menu is closed and the choice shown as the user's text.
     */
    fun selectMenu(index: Int, chatMenu: ChatMenu) {
        // An index outside the menu list is ignored silently: nothing is stored, shown or sent.
        val label = chatMenu.menuList.getOrNull(index) ?: return
        // Deactivated before sending, and it stays inactive even if the send fails.
        chatMenu.isActive = false
        EinsteinMessage.addMessage(TextMessage(label, ChatActorType.USER, EinsteinUtil.timeNow(), "", read = true))
        getAllMessage()
        sendToSession { it.sendMenuSelection(ChatWindowMenu.MenuItem(label)) }
    }

    fun selectFooterMenu(index: Int, menuItem: ChatFooterMenu.MenuItem) {
        Logger.sendLog(TAG, "selectFooterMenu: $index ${menuItem.text}")
        EinsteinMessage.addMessage(TextMessage(menuItem.text, ChatActorType.USER, EinsteinUtil.timeNow(), "", read = true))
        getAllMessage()
        sendToSession { it.sendFooterMenuSelection(menuItem) }
    }

    /**
     * Marks the stored message with this uuid as read and reports the new unread count.
     */
    fun markRead(uuid: String) {
        // Linear search; with duplicate uuids only the first match is updated.
        val index = EinsteinMessage.messageList.indexOfFirst { it.uuid == uuid }
        if (index < 0) return
        val message = EinsteinMessage.messageList[index]
        // Messages that are not readable or are already read change nothing, and no unread count
        // is sent.
        if (message is ReadableMessage && !message.read) {
            // The stored entry is swapped for the read copy. Only the unread count is reported;
            // the message list is not pushed again.
            EinsteinMessage.replace(index, message.copyDataForRead(true))
            reportUnreadCount()
        }
    }

    /**
     * Hands the whole stored conversation to the listener, and the unread count to the read
     * listener, on the main thread.
     */
    fun getAllMessage() {
        // Both reads happen when the block runs. When posted from another thread, the listener
        // sees the store as it is then, not as it was at call time.
        runOnMain {
            serviceListener?.onGetMessage(EinsteinMessage.getAllMessageList())
            readStatusListener?.onUnreadCountChanged(EinsteinMessage.getUnCountNumber())
        }
    }

    fun clearEinsteinHistoryMessage() {
        EinsteinMessage.clearMessage()
        EinsteinMessage.setAgentName("")
        reportUnreadCount()
    }

    fun setFileTransferAssistant(assistant: FileTransferAssistant) {
        fileTransferAssistant = assistant
    }

    fun setReadStatusListener(listener: EinsteinReadStatusListener) {
        readStatusListener = listener
        // Reports the current count at once, so a new listener does not wait for the next change.
        reportUnreadCount()
    }

    /**
     * Detaches the SDK listeners from the session and forgets it.
     */
    fun unRegisterListener() {
        Logger.sendLog(TAG, "unRegisterListener")
        // With no session nothing is removed, but the assistant and the network callback are still
        // cleared.
        chatClient?.let { client ->
            assigneeListener?.let { client.removeAgentListener(it) }
            stateListener?.let { client.removeSessionStateListener(it) }
            queueRangeListener?.let { client.removeQueueListener(it) }
            chatBotMenuListener?.let { client.removeChatBotListener(it) }
            fileTransferRequestListener?.let { client.removeFileTransferRequestListener(it) }
        }
        chatClient = null
        fileTransferAssistant = null
        unregisterNetworkCallback()
    }

    /**
     * With no session it reports NETWORK_ERROR instead of sending. Otherwise only a failure of the
     * returned Async is handled; success needs no action.
     */
    private fun sendToSession(send: (ChatClient) -> com.salesforce.android.chat.core.Async<*>) {
        val client = chatClient
        if (client == null) {
            serviceListener?.onError(EinsteinError.NETWORK_ERROR)
            return
        }
        send(client).onError { _, throwable ->
            Logger.sendLog(TAG, "send: onError ${throwable.message}")
            serviceListener?.onError(toEinsteinError(throwable))
        }
    }

    private fun reportStartFail(error: EinsteinError) {
        runOnMain {
            serviceListener?.onError(error)
            serviceListener?.onChatEnd(EndReason.END_BY_SESSION_ERROR)
        }
    }

    private fun reportUnreadCount() {
        runOnMain { readStatusListener?.onUnreadCountChanged(EinsteinMessage.getUnCountNumber()) }
    }

    /**
     * An UnknownHostException or a socket timeout is an IOException and becomes NETWORK_ERROR.
     */
    private fun toEinsteinError(throwable: Throwable): EinsteinError = when (throwable) {
        is IOException -> EinsteinError.NETWORK_ERROR
        is IllegalArgumentException -> EinsteinError.INVALID_CONFIGURATION_ERROR
        else -> EinsteinError.GENERAL_ERROR
    }

    private fun registerNetworkCallback(context: Context) {
        // Only one callback at a time; a later start while one is registered keeps the first.
        if (networkCallback != null) return
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                runOnMain { serviceListener?.onNetWorkStatusChange(true) }
            }

            override fun onLost(network: Network) {
                runOnMain { serviceListener?.onNetWorkStatusChange(false) }
            }
        }
        // Registering can throw, for example without network-state permission or past the per-app
        // callback limit. The field then stays null, so a later start tries again.
        try {
            manager.registerDefaultNetworkCallback(callback)
            networkCallback = callback
        } catch (e: RuntimeException) {
            Logger.sendLog(TAG, "registerNetworkCallback: ${e.message}")
        }
    }

    private fun unregisterNetworkCallback() {
        val callback = networkCallback ?: return
        // Cleared before unregistering, so a failure in the call below still leaves the object
        // ready for a new registration.
        networkCallback = null
        val manager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        try {
            manager.unregisterNetworkCallback(callback)
        } catch (e: RuntimeException) {
            Logger.sendLog(TAG, "unregisterNetworkCallback: ${e.message}")
        }
    }

    private fun runOnMain(block: () -> Unit) {
        // Runs the block inline when already on the main thread, keeping call order there;
        // otherwise queues it on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
