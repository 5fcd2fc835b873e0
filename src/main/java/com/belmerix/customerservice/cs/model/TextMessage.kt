package com.belmerix.customerservice.cs.model

/**
 * Filled from the text body's message; EaseMobTransferMessage skips empty texts.
 */
class TextMessage(
    id: String,
    type: Type,
    val message: String,
    timeStamp: Long
) : BaseMessage(id, type, timeStamp)
