/*
 * Display style for system messages; AssigneeListener uses LINE for join notices.
 */
package com.belmerix.einstein_service.cs.einstein_enum

internal enum class MessageStyle(value: Int) {
    NORMAL(0), LINE(1)
}
