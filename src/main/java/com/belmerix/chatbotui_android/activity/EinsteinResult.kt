/*
 * A closed set of bot-session events, so an exhaustive when over it stops compiling when a case is
 * added. Object cases carry no data and are single instances. Data class cases hold the messages,
 * footer menus or counts an observer needs, and they compare by those values.
 */
package com.belmerix.chatbotui_android.activity

import com.belmerix.einstein_service.cs.model.BaseMessage
import com.belmerix.einstein_service.cs.model.FooterMenu

/**
 * Chat-bot session events that EinsteinUIDialog observes through
 * EinsteinUIViewModel.observeEinsteinStatus. Events carrying a message add it to the conversation.
 */
sealed class EinsteinResult {
    object InitEinsteinSuccess : EinsteinResult()
    object InitEinsteinFail : EinsteinResult()
    object ReceivedAuthorizationFail : EinsteinResult()
    object CreateChatbot : EinsteinResult()
    object CreateChatbotSuccess : EinsteinResult()
    object CreateEinsteinFail : EinsteinResult()
    object ReceivedEndChatSuccess : EinsteinResult()
    object CreateLiveAgentChat : EinsteinResult()
    object CreateLiveAgentChatSuccess : EinsteinResult()
    object IsOpeningHours : EinsteinResult()
    object GetNoAgentsAvailable : EinsteinResult()
    object AgentQueueStatus : EinsteinResult()
    object ReconnectChatFail : EinsteinResult()
    object ReceivedReconnectSuccess : EinsteinResult()
    object AgentQueueRemove : EinsteinResult()

    /** Earlier conversation to mount; errorMsg is shown instead when mounting fails. */
    data class CreateChatbotKnowledge(val msgList: List<BaseMessage>?, val errorMsg: BaseMessage?) : EinsteinResult()
    data class AgentMessageEvent(val message: BaseMessage) : EinsteinResult()
    /**
     * Holds a message list and a separate single message, and neither of them may be null.
     */
    data class HistoryMessages(val messages: List<BaseMessage>, val message: BaseMessage) : EinsteinResult()
    data class CreateBotFooter(val footerObj: FooterMenu) : EinsteinResult()
    data class CreateBotSuccess(val footerObj: FooterMenu) : EinsteinResult()
    /**
     * count is nullable, so an observer must handle an update that carries no number.
     */
    data class QueuePositionUpdate(val count: Int?) : EinsteinResult()
    data class StopCosmoTyping(val message: BaseMessage) : EinsteinResult()
    /**
     * footerItem may be null, unlike message.
     */
    data class FooterItemClicked(val message: BaseMessage, val footerItem: FooterMenu?) : EinsteinResult()
    /**
     * formatFooterItem is a MutableList of Int/String pairs, so whoever receives the event can
     * change the same list the sender holds. The two timer cases below share this shape.
     */
    data class AgentRunOutTimer(val message: BaseMessage, val formatFooterItem: MutableList<Pair<Int, String>>) : EinsteinResult()
    data class CosmoRunOutTimer(val message: BaseMessage, val formatFooterItem: MutableList<Pair<Int, String>>) : EinsteinResult()
    data class AgentRobotRunOutTimer(val message: BaseMessage, val formatFooterItem: MutableList<Pair<Int, String>>) : EinsteinResult()
    data class MessageFail(val message: BaseMessage) : EinsteinResult()
    data class MessageSeemsFailed(val message: BaseMessage) : EinsteinResult()
    data class SendMessageSuccess(val message: BaseMessage) : EinsteinResult()
    data class SendImageSuccess(val message: BaseMessage) : EinsteinResult()
    data class UserHasPunt(val message: BaseMessage) : EinsteinResult()
    data class UserQueueUpdate(val message: BaseMessage) : EinsteinResult()
}
