/*
 * Wraps a ChatMenu as a chat message that can be marked read. markRead only passes the uuid to
 * EinsteinClient and leaves the local read flag as it is.
 */
package com.belmerix.einstein_service.cs.model

import com.belmerix.einstein_service.cs.einstein.EinsteinClient
import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import java.util.Date
import java.util.UUID

data class MenuMessage internal constructor(
    var menu: ChatMenu,
    override var type: ChatActorType,
    override var date: Date,
    override var name: String,
    override var uuid: String = UUID.randomUUID().toString(),
    override var read: Boolean = false
) : ReadableMessage {
    override fun markRead() {
        EinsteinClient.markRead(uuid)
    }

    override fun copyDataForRead(read: Boolean): ReadableMessage {
        // The data-class copy keeps the uuid and every other field, so only read differs and the
        // copy reports the same id.
        return this.copy(read = read)
    }
}
