/*
 * Abstract base that lets ChatMessageGroup and SystemMessageGroup be handled alike through four
 * mutable properties.
 */
package com.belmerix.chatbotui_android.model

import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import com.belmerix.einstein_service.cs.model.BaseMessage

abstract class MsgGroup {
    abstract var chatActorName: String
    abstract var listMsg: List<BaseMessage>
    abstract var index: Int
    abstract var chatActorType: ChatActorType
}
