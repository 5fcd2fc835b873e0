/*
 * Single-method callback that hands an AppCompatActivity to its implementer on onClickBubble.
 */
package com.belmerix.chatbotui_android.listener

import androidx.appcompat.app.AppCompatActivity

interface BubbleListener {
    fun onClickBubble(activity: AppCompatActivity)
}
