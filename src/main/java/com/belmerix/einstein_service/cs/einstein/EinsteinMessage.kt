/*
 * Holds the process-wide chat transcript, which listeners add to before asking EinsteinClient for
 * all messages. changeLockMessage can suspend additions, a bot typing placeholder can be added and
 * removed, and the current agent name is stored alongside.
 */
package com.belmerix.einstein_service.cs.einstein

import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import com.belmerix.einstein_service.cs.model.BaseMessage
import com.belmerix.einstein_service.cs.model.MenuMessage
import com.belmerix.einstein_service.cs.model.ReadableMessage
import com.belmerix.einstein_service.cs.model.TypingMessage
import com.belmerix.einstein_service.cs.utils.EinsteinUtil
import java.util.concurrent.CopyOnWriteArrayList

object EinsteinMessage {
    private val TAG = EinsteinMessage::class.java.simpleName
    /**
     * Copy-on-write, so forEach iterates over a snapshot and concurrent additions never throw
     * ConcurrentModificationException.
     */
    private val _messageList = CopyOnWriteArrayList<BaseMessage>()
    val messageList: List<BaseMessage> = _messageList
    /**
     * When true, addMessage and addIsTypingView drop their input, while replace and clearMessage
     * ignore this flag.
     */
    private var isLock = false
    private var _agentName = ""
    /**
     * JvmName avoids a JVM signature clash with getAgentName().
     */
    internal val agentName: String @JvmName("agentNameValue") get() = _agentName


    internal fun addMessage(message: BaseMessage) {
        if (!isLock) {
            _messageList.add(message)
        }
    }

    internal fun replace(index: Int, message: BaseMessage) {
        _messageList[index] = message
    }

    internal fun clearMessage() {
        _messageList.clear()
    }

    /**
     * Returns every entry, typing placeholders included. The filtered copy only decides menu
     * state: if the last non-typing entry is not a MenuMessage, every menu is set inactive.
     */
    internal fun getAllMessageList(): List<BaseMessage> {
        val list = mutableListOf<BaseMessage>()
        messageList.forEach {
            if (it !is TypingMessage) {
                list.add(it)
            }
        }
        if (list.isNotEmpty()) {
            val last = list.last()
            if (last !is MenuMessage)
                messageList.forEach { if (it is MenuMessage) it.menu.isActive = false }
        }
        return messageList.toList()
    }

    internal fun addIsTypingView() {//任何時候只會有一個typing view
        if (!isLock)
            _messageList.add(TypingMessage(ChatActorType.BOT, EinsteinUtil.timeNow(), ""))
    }

    internal fun removeTypingView() {
        val typingView = getAllMessageList().firstOrNull { it is TypingMessage }
        typingView?.let { _messageList.remove(it) }
    }

    internal fun changeLockMessage(lock: Boolean) {
        isLock = lock
    }

    internal fun setAgentName(agentName: String) {
        _agentName = agentName
    }

    internal fun getAgentName(): String {
        return _agentName
    }

    /**
     * Counts unread ReadableMessage entries, so two unread entries plus one read entry give 2.
     */
    internal fun getUnCountNumber(): Int {
        return getAllMessageList().count { it is ReadableMessage && it.read.not() }
    }
}
