/*
 * Four-method callback contract that takes an Activity, where backToChatBot alone demands the
 * AppCompatActivity subtype from callers.
 */
package com.belmerix.chatbotui_android.listener

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

interface EinsteinClientListener {
    fun transferToReport(activity: Activity)

    fun backToChatBot(activity: AppCompatActivity)

    fun zoomOutEinstein(activity: Activity)

    fun leaveEinstein(activity: Activity)
}
