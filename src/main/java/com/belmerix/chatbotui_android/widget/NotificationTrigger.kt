/*
 * Builds and posts one of two notifications chosen by the idle type. Each type maps to a title, a
 * text and an id, and the activity's own class becomes the tap target. The notice goes to a
 * high-importance channel that is created on demand. cancelAll removes only these two ids.
 */
package com.belmerix.chatbotui_android.widget

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.belmerix.chatbotui_android.R
import com.belmerix.chatbotui_android.enum_.TimerTriggerIdleType
import com.belmerix.chatbotui_android.utils.EUILogger

/**
 * Posts the chat idle notices while the app is in the background: IDLE asks the user to come
 * back, LEAVE_CHAT says the conversation was closed. Tapping one brings the activity back.
 */
internal object NotificationTrigger {
    private const val TAG = "NotificationTrigger"
    private const val CHANNEL_ID = "einstein_ui_chat"
    /**
     * Separate ids let both notices exist at once, and posting the same type again replaces its
     * earlier notice. The id is also the PendingIntent request code.
     */
    private const val IDLE_NOTIFICATION_ID = 7301
    private const val LEAVE_NOTIFICATION_ID = 7302

    internal fun show(activity: Activity, type: TimerTriggerIdleType) {
        val manager = NotificationManagerCompat.from(activity)
        // This returns before the channel is created, so when notifications are off nothing is
        // built and only a log line is written.
        if (!manager.areNotificationsEnabled()) {
            EUILogger.sendLog(TAG, "show: notifications disabled")
            return
        }
        createChannel(activity)
        val (title, content, id) = when (type) {
            TimerTriggerIdleType.IDLE -> Triple(R.string.notification_online_customer, R.string.notification_idle_content, IDLE_NOTIFICATION_ID)
            TimerTriggerIdleType.LEAVE_CHAT -> Triple(R.string.notification_online_customer_end, R.string.notification_leave_content, LEAVE_NOTIFICATION_ID)
        }
        // SINGLE_TOP with CLEAR_TOP brings back an existing instance of this activity and removes
        // the activities above it, instead of stacking a new instance.
        val intent = Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Recent Android releases require each PendingIntent to declare its mutability.
        // UPDATE_CURRENT refreshes an existing intent that has the same request code.
        val pendingIntent = PendingIntent.getActivity(
            activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(activity, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_logo_small)
            .setContentTitle(activity.getString(title))
            .setContentText(activity.getString(content))
            .setStyle(NotificationCompat.BigTextStyle().bigText(activity.getString(content)))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
        // notify can throw SecurityException, for instance when the notification permission is
        // missing. The exception is logged rather than crashing the caller.
        try {
            manager.notify(id, notification)
        } catch (e: SecurityException) {
            EUILogger.sendLog(TAG, "show: ${e.message}")
        }
    }

    internal fun cancelAll(context: Context) {
        NotificationManagerCompat.from(context).apply {
            cancel(IDLE_NOTIFICATION_ID)
            cancel(LEAVE_NOTIFICATION_ID)
        }
    }

    private fun createChannel(context: Context) {
        // Channels exist only from API 26; on older releases the builder's PRIORITY_HIGH takes
        // their place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, context.getString(R.string.online_customer), NotificationManager.IMPORTANCE_HIGH
            )
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
    }
}
