/*
 * Turns the Salesforce chat SDK's agent events into transcript changes and client callbacks. Agent
 * joins and incoming messages add entries to EinsteinMessage and then call
 * EinsteinClient.getAllMessage. Typing events add or remove the single placeholder. Transfer
 * events report START, COMPLETED or FAILED through MessageStatusListener, with a TimerUtil timer
 * running between START and completion. The actor type set on join or transfer labels every later
 * incoming message.
 */
package com.belmerix.einstein_service.cs.listener

import android.content.Context
import com.belmerix.einstein_service.R
import com.belmerix.einstein_service.cs.MessageStatusListener
import com.belmerix.einstein_service.cs.einstein.EinsteinClient
import com.belmerix.einstein_service.cs.einstein.EinsteinMessage
import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import com.belmerix.einstein_service.cs.einstein_enum.MessageStyle
import com.belmerix.einstein_service.cs.einstein_enum.TransferCustomerServiceStatus
import com.belmerix.einstein_service.cs.model.ImageMessage
import com.belmerix.einstein_service.cs.model.SystemMessage
import com.belmerix.einstein_service.cs.model.TextMessage
import com.belmerix.einstein_service.cs.model.TypingMessage
import com.belmerix.einstein_service.cs.utils.EinsteinUtil
import com.belmerix.einstein_service.cs.utils.Logger
import com.belmerix.einstein_service.cs.utils.TimerUtil
import com.salesforce.android.chat.core.AgentListener
import com.salesforce.android.chat.core.model.AgentInformation
import com.salesforce.android.chat.core.model.ChatMessage

internal class AssigneeListener(
    private val listener: MessageStatusListener,
    private val context: Context
) : AgentListener {
    private val TAG = AgentListener::class.java.simpleName
    /**
     * Set in onAgentJoined and onChatTransferred; a message that arrives before either call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chatActorType : ChatActorType

    private fun onGetMessageToUser() {
        EinsteinClient.getAllMessage()
    }


    override fun onAgentJoined(agentInfo: AgentInformation?) {
        Logger.sendLog(TAG, "onAgentJoined: ${agentInfo?.agentName}")
        Logger.sendLog(TAG, "onAgentJoined: size ${EinsteinMessage.messageList.size}")
        agentInfo?.let {
            // The actor type and agent name are stored before the system notice is built, because
            // the notice reads both; a null agentInfo is only logged.
            chatActorType = EinsteinUtil.getChatActorType(it.isChatBot)
            listener.onReadyChat(chatActorType)
            EinsteinMessage.setAgentName(it.agentName)
            EinsteinMessage.addMessage(
                SystemMessage(
                    "${it.agentName} ${context.getString(R.string.already_entrance_chat)}",
                    MessageStyle.LINE,
                    chatActorType,
                    EinsteinUtil.timeNow(),
                    EinsteinMessage.getAgentName()
                )
            )
            onGetMessageToUser()
        }
    }

    override fun onChatTransferred(agentInfo: AgentInformation?) {
        Logger.sendLog(TAG, "agentName: ${agentInfo?.agentName}")
        agentInfo?.let {
            // Cancels the transfer timer started in onTransferToButtonInitiated before reporting
            // COMPLETED; the new actor type and agent name label later messages.
            TimerUtil.cancelTransferAgentCustomerTimer()
            chatActorType = EinsteinUtil.getChatActorType(it.isChatBot)
            EinsteinMessage.setAgentName(it.agentName)
            listener.onTransferCustomerService(TransferCustomerServiceStatus.COMPLETED)
        }
    }

    /**
     * Conference events are only logged.
     */
    override fun onAgentJoinedConference(conferenceId: String?) {
        Logger.sendLog(TAG, "onAgentJoinedConference: ")

    }

    override fun onAgentLeftConference(conferenceId: String?) {
        Logger.sendLog(TAG, "onAgentLeftConference: ")

    }

    override fun onChatMessageReceived(chatMessage: ChatMessage?) {
        Logger.sendLog(TAG, "onChatMessageReceived: ${chatMessage?.text}")
        chatMessage?.apply {
            val messageText = chatMessage.text
            if (messageText.contains("https") && (messageText.contains(".png") || messageText.contains(
                    ".jpg"
                ))
            ) {
                val url = EinsteinUtil.extractUrl(chatMessage.text) ?: ""
                Logger.sendLog(TAG, "onChatMessageReceived: url = $url")
                EinsteinMessage.addMessage(ImageMessage(url, chatActorType, this.timestamp , EinsteinMessage.getAgentName()))
            } else {
                // Text entries carry the SDK timestamp and the stored agent name.
                EinsteinMessage.addMessage(TextMessage(this.text, chatActorType, this.timestamp, EinsteinMessage.getAgentName()))
            }
            onGetMessageToUser()
        }
    }

    override fun onAgentIsTyping(isTyping: Boolean) {
        // Checks for an existing placeholder so that at most one is kept, and refreshes only when
        // one is actually added or removed.
        val isAddTypingView =
            EinsteinMessage.getAllMessageList().firstOrNull { it is TypingMessage } != null
        if (isTyping) {
            //use old view
            if (!isAddTypingView) {
                EinsteinMessage.addIsTypingView()
                EinsteinClient.getAllMessage()
            }
        } else {
            if (isAddTypingView) {
                EinsteinMessage.removeTypingView()
                EinsteinClient.getAllMessage()
            }
        }
    }

    override fun onTransferToButtonInitiated() {
        Logger.sendLog(TAG, "onTransferToButtonInitiated: start Timer")
        // Reports START, then starts a timer whose callback reports FAILED; onChatTransferred
        // cancels this timer when the transfer succeeds.
        listener.onTransferCustomerService(TransferCustomerServiceStatus.START)
        TimerUtil.transferAgentCustomerTimer {
            Logger.sendLog(TAG, "onTransferToButtonInitiated: Fail")

            listener.onTransferCustomerService(TransferCustomerServiceStatus.FAILED)
        }
    }


}
