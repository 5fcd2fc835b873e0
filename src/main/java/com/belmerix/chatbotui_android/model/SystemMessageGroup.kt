/*
 * MsgGroup variant with a lineVisible flag in place of keyTime, so its data-class equality and
 * copy include that flag beside the inherited four.
 */
package com.belmerix.chatbotui_android.model

import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import com.belmerix.einstein_service.cs.model.BaseMessage

data class SystemMessageGroup(
    override var chatActorName: String,
    override var chatActorType: ChatActorType,
    override var listMsg: List<BaseMessage>,
    override var index: Int,
    var lineVisible: Boolean,
) : MsgGroup()
