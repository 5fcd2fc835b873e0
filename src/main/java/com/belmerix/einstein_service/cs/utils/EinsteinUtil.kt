/*
 * Holds small chat helpers: the current time, mapping a bot flag to ChatActorType, and pulling a
 * URL out of markup-like text.
 */
package com.belmerix.einstein_service.cs.utils

import android.util.Patterns
import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import java.util.Calendar
import java.util.Date

internal object EinsteinUtil {

    internal fun timeNow(): Date = Calendar.getInstance().time

    internal fun getChatActorType(isChatBot: Boolean): ChatActorType {
        return when(isChatBot) {
            true -> ChatActorType.BOT
            false -> ChatActorType.CUSTOMER_SERVICE
        }
    }

    /**
     * Takes the first space-separated token that contains a web-URL match, keeps the text after
     * its last "=" and strips quotes; a token a=b=c gives c, and no match gives null.
     */
    internal fun extractUrl(input: String): String? {
        return input.split(" ")
            .firstOrNull { Patterns.WEB_URL.matcher(it).find() }
            ?.split("=")?.last()?.replace("\"", "")
    }
}
