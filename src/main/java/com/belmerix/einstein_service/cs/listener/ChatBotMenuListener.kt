/*
 * Turns chat-bot menus from the chat SDK into app messages and footer-menu callbacks. Window menus
 * and button menus are each flattened to their item labels, wrapped in a ChatMenu inside a
 * bot-authored MenuMessage, appended through EinsteinMessage.addMessage, and followed by
 * EinsteinClient.getAllMessage. Footer menus skip the shared message list and go straight to the
 * MessageStatusListener given at construction. Null menus are ignored, and a resumed transfer is
 * only logged.
 */
package com.belmerix.einstein_service.cs.listener

import com.belmerix.einstein_service.cs.MessageStatusListener
import com.belmerix.einstein_service.cs.einstein.EinsteinClient
import com.belmerix.einstein_service.cs.einstein.EinsteinMessage
import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import com.belmerix.einstein_service.cs.model.ChatMenu
import com.belmerix.einstein_service.cs.model.FooterMenu
import com.belmerix.einstein_service.cs.model.MenuMessage
import com.belmerix.einstein_service.cs.utils.EinsteinUtil
import com.belmerix.einstein_service.cs.utils.Logger
import com.salesforce.android.chat.core.ChatBotListener
import com.salesforce.android.chat.core.model.ChatFooterMenu
import com.salesforce.android.chat.core.model.ChatWindowButtonMenu
import com.salesforce.android.chat.core.model.ChatWindowMenu

class ChatBotMenuListener(private val listener: MessageStatusListener) : ChatBotListener {

  /**
   * Logs are tagged with the SDK interface's simple name, ChatBotListener, not with this class's
   * name.
   */
  private val TAG = ChatBotListener::class.java.simpleName

  private fun onGetMessageToUser() {
    EinsteinClient.getAllMessage()
  }

  override fun onChatMenuReceived(chatWindowMenu: ChatWindowMenu?) {
    Logger.sendLog(TAG, "onChatMenuReceived: ")
   if (chatWindowMenu != null) {
     // Missing labels become empty strings, so the list keeps one entry per item, in order; labels
     // "A", null, "B" give ["A", "", "B"].
     val menuItem = chatWindowMenu.menuItems.map { it.label ?: "" }
     // Window menus keep the SDK's own timestamp for the ChatMenu, while the MenuMessage is
     // stamped with the current time.
     val timeStamp = chatWindowMenu.timestamp
     val menu = ChatMenu(true, menuItem, timeStamp)
     val menuMessage = MenuMessage(menu, ChatActorType.BOT, EinsteinUtil.timeNow(),EinsteinMessage.agentName)
     EinsteinMessage.addMessage(menuMessage)
     // Runs after addMessage, so the new menu is already stored when getAllMessage is called.
     onGetMessageToUser()
   }
  }

  override fun onChatFooterMenuReceived(chatFooterMenu: ChatFooterMenu?) {
    Logger.sendLog(TAG, "onChatFooterMenuReceived: ${chatFooterMenu?.menuItems?.size}")
    if (chatFooterMenu != null) {
      // The footer menu passes the raw SDK object on without flattening its items.
      val footerMenu = FooterMenu(true,chatFooterMenu)
      listener.onGetFooterMenu(footerMenu)
    }
  }

  override fun onChatButtonMenuReceived(chatWindowButtonMenu: ChatWindowButtonMenu?) {
    if (chatWindowButtonMenu != null) {
      Logger.sendLog(TAG, "chatWindowButtonMenu: ${chatWindowButtonMenu.buttons?.size}")
      val menuItem = chatWindowButtonMenu.buttons.map { it.label ?: ""}
      // Button menus carry no timestamp here, so the ChatMenu and the MenuMessage each get the
      // current time from separate calls.
      val menu = ChatMenu(true, menuItem, EinsteinUtil.timeNow())
      val menuMessage = MenuMessage(menu, ChatActorType.BOT, EinsteinUtil.timeNow(),EinsteinMessage.agentName)
      EinsteinMessage.addMessage(menuMessage)
      onGetMessageToUser()
    }
  }

  override fun onChatResumedAfterTransfer(message: String?) {
    Logger.sendLog(TAG, "onChatResumedAfterTransfer: $message ")
  }
}
