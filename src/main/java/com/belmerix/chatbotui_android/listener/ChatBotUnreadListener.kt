/*
 * Callback that passes an integer count to implementers, with no range enforced.
 */
package com.belmerix.chatbotui_android.listener

interface ChatBotUnreadListener {
    fun unreadCount(num: Int)
}
