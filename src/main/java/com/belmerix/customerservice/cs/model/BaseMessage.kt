/*
 * Common base for chat messages, holding identity, direction and timestamp.
 */
package com.belmerix.customerservice.cs.model

abstract class BaseMessage(
    val id: String,
    val type: Type,
    val timeStamp: Long,
) {
    enum class Type {
        SENDER, RECEIVER
    }
}
