/*
 * Callback contract that receives an Activity along with its changed ActivityStatus.
 */
package com.belmerix.chatbotui_android.listener

import android.app.Activity
import com.belmerix.chatbotui_android.enum_.ActivityStatus

interface ActivityStatusListener {
    fun onChangeActivityStatus(activity: Activity, status: ActivityStatus)
}
