/*
 * Follows the chat session's lifecycle: state changes are only logged, and the session's end
 * becomes the app's EndReason. onSessionEnded maps the SDK's ChatEndReason by its enum name, posts
 * a closing system message, then reports the reason to the ConnectStatusListener.
 * sendSystemMessage appends a LINE-style message, then calls EinsteinClient.getAllMessage and
 * EinsteinClient.unRegisterListener in that order. onChatEnd therefore runs only after both calls.
 */
package com.belmerix.einstein_service.cs.listener

import android.content.Context
import com.belmerix.einstein_service.R
import com.belmerix.einstein_service.cs.ConnectStatusListener
import com.belmerix.einstein_service.cs.einstein.EinsteinClient
import com.belmerix.einstein_service.cs.einstein.EinsteinMessage
import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import com.belmerix.einstein_service.cs.einstein_enum.EndReason
import com.belmerix.einstein_service.cs.einstein_enum.MessageStyle
import com.belmerix.einstein_service.cs.model.SystemMessage
import com.belmerix.einstein_service.cs.utils.EinsteinUtil
import com.belmerix.einstein_service.cs.utils.Logger
import com.salesforce.android.chat.core.SessionStateListener
import com.salesforce.android.chat.core.model.ChatEndReason
import com.salesforce.android.chat.core.model.ChatSessionState

class StateListener(
    private val listener: ConnectStatusListener,
    private val context: Context
) : SessionStateListener {
    private val TAG: String = "StateListener"

    /**
     * Null states are skipped, and non-null ones are only logged by name, with no callback.
     */
    override fun onSessionStateChange(chatSessionState: ChatSessionState?) {
        if (chatSessionState != null) {
            Logger.sendLog(TAG, chatSessionState.name)
        }
    }

    override fun onSessionEnded(chatEndReason: ChatEndReason?) {
        Logger.sendLog(TAG, "onSessionEnded: result = ${chatEndReason?.name} ")

        if (chatEndReason != null) {

            // Matching is on the name string, so any name not listed falls to
            // END_BY_SESSION_ERROR. For example, "NetworkError" and "VerificationError" both give
            // END_BY_SESSION_ERROR, while "Unknown" counts as ended by the agent.
            val result = when (chatEndReason.name) {
                "EndedByAgent" -> EndReason.END_BY_CUSTOMER_SERVICE
                "EndedByClient" -> EndReason.END_BY_USER
                "NetworkError" -> EndReason.END_BY_SESSION_ERROR
                "VerificationError" -> EndReason.END_BY_SESSION_ERROR
                "NoAgentsAvailable" -> EndReason.NO_AGENTS_AVAILABLE
                "LiveAgentTimeout" -> EndReason.END_BY_TIMEOUT
                "Unknown" -> EndReason.END_BY_CUSTOMER_SERVICE
                else -> EndReason.END_BY_SESSION_ERROR
            }

            // Runs before onChatEnd, so the ConnectStatusListener hears of the end only after the
            // closing message is added and unRegisterListener is called.
            sendSystemMessage(endName = EinsteinMessage.agentName, result)
            listener.onChatEnd(result)
        }
    }

    private fun sendSystemMessage(endName: String, endReason: EndReason) {
        // Only END_BY_CUSTOMER_SERVICE names the agent: endName "Agent1" gives "Agent1 " followed
        // by the agent_leave text. Every other reason, END_BY_USER included, uses
        // chat_already_leave.
        val result = when (endReason) {
            EndReason.END_BY_CUSTOMER_SERVICE -> "$endName ${context.getString(R.string.agent_leave)}"
            EndReason.END_BY_USER -> context.getString(R.string.chat_already_leave)
            else -> context.getString(R.string.chat_already_leave)
        }

        Logger.sendLog(TAG, "SystemMessageEnd = $result")
        EinsteinMessage.addMessage(
            SystemMessage(
                result,
                MessageStyle.LINE,
                ChatActorType.SYSTEM,
                EinsteinUtil.timeNow(),
                EinsteinMessage.agentName
            )
        )

        // getAllMessage is called before unRegisterListener, so it runs after the closing message
        // has been added.
        EinsteinClient.getAllMessage()
        EinsteinClient.unRegisterListener()
    }
}
