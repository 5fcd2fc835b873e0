/*
 * Bundles the chat end, queue position and message callbacks with network status changes.
 */
package com.belmerix.einstein_service.cs

interface EinsteinServiceListener :
    ConnectStatusListener,
    QueuePositionListener,
    MessageStatusListener {
    fun onNetWorkStatusChange(isNet: Boolean)
}
