/*
 * Models a styled system text message that is a BaseMessage but not a ReadableMessage, so it
 * carries no read flag.
 */
package com.belmerix.einstein_service.cs.model

import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import com.belmerix.einstein_service.cs.einstein_enum.MessageStyle
import java.util.Date
import java.util.UUID

internal data class SystemMessage internal constructor(
    //系統訊息是文字
    var message: String,
    var messageStyle: MessageStyle,
    override var type: ChatActorType,
    override var date: Date,
    override var name: String,
    override var uuid: String = UUID.randomUUID().toString()
) : BaseMessage
