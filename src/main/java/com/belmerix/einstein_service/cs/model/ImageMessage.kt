/*
 * Image chat message holding a URL path plus sender type, time and name. A random UUID is made
 * when none is given, and read starts false.
 */
package com.belmerix.einstein_service.cs.model

import com.belmerix.einstein_service.cs.einstein.EinsteinClient
import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import java.util.Date
import java.util.UUID

data class ImageMessage(
    var urlPath: String,
    override var type: ChatActorType,
    override var date: Date,
    override var name: String,
    override var uuid: String = UUID.randomUUID().toString(),
    override var read: Boolean = false
) : ReadableMessage {
    /**
     * Sends only the uuid to EinsteinClient and leaves this object's read flag unchanged.
     */
    override fun markRead() {
        EinsteinClient.markRead(uuid)
    }

    /**
     * Returns a copy with read replaced, keeping the same uuid and other fields.
     */
    override fun copyDataForRead(read: Boolean): ReadableMessage {
        return this.copy(read = read)
    }
}
