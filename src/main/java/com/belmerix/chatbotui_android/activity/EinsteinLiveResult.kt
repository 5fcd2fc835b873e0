/*
 * A closed set of events, so a when over it can be exhaustive. The object cases carry nothing and
 * exist once; each data class case wraps the one BaseMessage concerned and equals another event of
 * its type that holds an equal message.
 */
package com.belmerix.chatbotui_android.activity

import com.belmerix.einstein_service.cs.model.BaseMessage

/**
 * Live-agent chat events that EinsteinUIDialog observes through
 * EinsteinUIViewModel.observeEinsteinLiveStatus. Events carrying a message add it to the
 * conversation.
 */
sealed class EinsteinLiveResult {
    object ChatEnded : EinsteinLiveResult()
    object ConnectionFail : EinsteinLiveResult()
    object ChatEstablished : EinsteinLiveResult()
    object TypingStarted : EinsteinLiveResult()
    object TypingStopped : EinsteinLiveResult()
    data class MessageSeemsFailed(val message: BaseMessage) : EinsteinLiveResult()
    data class MessageFail(val message: BaseMessage) : EinsteinLiveResult()
    data class ChatMessageReceived(val message: BaseMessage) : EinsteinLiveResult()
    data class SendMessageSuccess(val message: BaseMessage) : EinsteinLiveResult()
    data class AgentConnectedMessage(val message: BaseMessage) : EinsteinLiveResult()
    data class AgentDisconnectedMessage(val message: BaseMessage) : EinsteinLiveResult()
}
