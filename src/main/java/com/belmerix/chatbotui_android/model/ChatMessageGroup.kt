/*
 * Concrete MsgGroup that adds a keyTime string, so data-class equality and copy cover all five
 * constructor properties.
 */
package com.belmerix.chatbotui_android.model

import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import com.belmerix.einstein_service.cs.model.BaseMessage

data class ChatMessageGroup(
    override var chatActorName: String,
    override var chatActorType: ChatActorType,
    var keyTime: String,
    override var listMsg: List<BaseMessage>,
    override var index: Int,
) : MsgGroup()
