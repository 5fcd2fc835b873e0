/*
 * Shared shape of a chat message: who sent it, when, a display name and a string id.
 */
package com.belmerix.einstein_service.cs.model

import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import java.util.Date

interface BaseMessage {
    var type: ChatActorType
    var date: Date
    var name: String
    var uuid: String
}
