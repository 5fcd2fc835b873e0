package com.belmerix.einstein_service.cs.model

import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import java.util.Date
import java.util.UUID

// 正在輸入中訊息
data class TypingMessage internal constructor(
    override var type: ChatActorType,
    override var date: Date,
    override var name: String,
    override var uuid: String = UUID.randomUUID().toString()
) : BaseMessage
