/*
 * Sealed contract for messages that carry and report a read state.
 */
package com.belmerix.einstein_service.cs.model

sealed interface ReadableMessage : BaseMessage {
    fun markRead()
    fun copyDataForRead(read: Boolean): ReadableMessage
    var read: Boolean
}
