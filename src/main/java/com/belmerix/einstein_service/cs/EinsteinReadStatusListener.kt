/*
 * Callback that reports a new count of unread chat messages.
 */
package com.belmerix.einstein_service.cs

interface EinsteinReadStatusListener {
    fun onUnreadCountChanged(unreadCount : Int)
}
