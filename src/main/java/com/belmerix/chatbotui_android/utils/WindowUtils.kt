package com.belmerix.chatbotui_android.utils

import android.content.Context

/**
 * Screen size in pixels from the context's current display metrics, so it follows rotation.
 */
internal object WindowUtils {

    internal fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    internal fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
