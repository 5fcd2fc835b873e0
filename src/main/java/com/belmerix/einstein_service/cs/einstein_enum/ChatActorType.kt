/*
 * Who wrote a chat message: bot, human agent, user or system.
 */
package com.belmerix.einstein_service.cs.einstein_enum

enum class ChatActorType {
    BOT, CUSTOMER_SERVICE, USER, SYSTEM
}
