/*
 * Callback through which a chat's end is reported, with its reason.
 */
package com.belmerix.einstein_service.cs

import com.belmerix.einstein_service.cs.einstein_enum.EndReason

interface ConnectStatusListener {
    fun onChatEnd(endReason: EndReason)
}
