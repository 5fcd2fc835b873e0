/*
 * Runs four one-shot countdowns on java.util.Timer background threads and reports them through two
 * callbacks: the in-app dialog countdowns go to overIdle and the out-of-app notification
 * countdowns go to notificationIdle. start(TimerType) picks a countdown. When an idle task fires,
 * it reports IDLE and then starts its matching leave countdown, which later reports LEAVE_CHAT.
 * Every report passes through triggerOverIdle or triggerTaskNotification, which drop it unless
 * ActivityStatusTracker reports FRONT or BACKGROUND respectively. The stop and reset methods
 * cancel the task held in the matching volatile field, and reset then schedules a fresh one.
 */
package com.belmerix.chatbotui_android.widget

import com.belmerix.chatbotui_android.enum_.ActivityStatus
import com.belmerix.chatbotui_android.enum_.EinsteinUIDialogStatus
import com.belmerix.chatbotui_android.enum_.TimerTriggerIdleType
import com.belmerix.chatbotui_android.enum_.TimerType
import com.belmerix.chatbotui_android.utils.EUILogger
import java.util.Timer
import java.util.TimerTask

object TimerIdleController {
    private const val TAG = "TimerIdleController"
    /**
     * Each countdown gets its own lazily created Timer, so its background thread starts on the
     * first schedule and the four countdowns keep separate queues.
     */
    private val timerOverIdle: Timer by lazy { Timer() }
    private val timerOverIdleLeaveChatBot: Timer by lazy { Timer() }
    private val timerNotification: Timer by lazy { Timer() }
    private val timerNotificationLeaveChatBot: Timer by lazy { Timer() }

    // Time Task
    @Volatile
    private var taskOverIdle: TimerTask? = null
    /**
     * The task fields are volatile because callers write them, and so do tasks running on a Timer
     * thread when they call start.
     */
    @Volatile
    private var taskOverIdleLeaveChatBot: TimerTask? = null
    @Volatile
    private var taskNotification: TimerTask? = null
    @Volatile
    private var taskNotificationLeaveChatBot: TimerTask? = null

    // Idle result
    var overIdle: ((TimerTriggerIdleType) -> Unit)? = null

    // Notification Idle result
    var notificationIdle: ((TimerTriggerIdleType) -> Unit)? = null

    // Dialog status
    private var uIDialogStatus = EinsteinUIDialogStatus.DIE


    /**
     * Only creates a task, schedules it and overwrites the stored reference. Unlike the reset
     * methods, it does not cancel a task already pending for the same type, and a stop call
     * afterwards cancels only the newest one.
     */
    fun start(type: TimerType) {
        when (type) {
            TimerType.IN_APP_IDLE -> {
                EUILogger.sendLog(TAG, "startIdleTimer: IN_APP_IDLE")
                setNewDialogIdleTimer()
            }

            TimerType.IN_APP_LEAVE -> {
                EUILogger.sendLog(TAG, "startIdleTimer: IN_APP_IDLE")
                setNewDialogIdleLeaveChatBotTimer()
            }

            TimerType.OUT_APP_IDLE -> {
                EUILogger.sendLog(TAG, "startNotificationIdleTimer: OUT_APP_IDLE")
                setNewNotificationIdleTimer()
            }

            TimerType.OUT_APP_LEAVE -> {
                EUILogger.sendLog(TAG, "startNotificationLeaveChatBotTimer: OUT_APP_LEAVE")
                setNewNotificationLeaveChatBotTimer()
            }
        }
    }

    /**
     * Cancels the stored task but keeps the reference. Calling this when nothing was scheduled, or
     * calling it twice, only logs.
     */
    internal fun stopDialogIdleTimer() {
        EUILogger.sendLog(TAG, "stopDialog IdleTimer")
        taskOverIdle?.let {
            EUILogger.sendLog(TAG, "stopDialog IdleTimer: IN_APP_IDLE")
            it.cancel()
        }
    }


    internal fun resetDialogIdleTimer() {
        EUILogger.sendLog(TAG, "resetDialog IdleTimer: IN_APP_IDLE ")
        // The old task is cancelled first so it cannot also fire. A cancelled TimerTask cannot be
        // scheduled again, which is why setNewDialogIdleTimer builds a new object each time.
        taskOverIdle?.cancel()
        setNewDialogIdleTimer()
    }

    private fun setNewDialogIdleTimer() {
        EUILogger.sendLog(TAG, "setNewIdleTimer: ")
        taskOverIdle = object : TimerTask() {
            // Runs on the timerOverIdle thread, so the overIdle callback is not invoked on the
            // Android main thread.
            override fun run() {
                EUILogger.sendLog(TAG, "run: setNewIdleTimer IN_APP_IDLE")
                triggerOverIdle(TimerTriggerIdleType.IDLE)
                // Chains into the leave countdown. For example, a countdown started at 0 s with no
                // reset reports IDLE at 30 s and LEAVE_CHAT at 30 + 150 = 180 s.
                start(TimerType.IN_APP_LEAVE)
            }
        }
        timerOverIdle.schedule(
            taskOverIdle,
            IDLE_TIME
        )
    }

    internal fun stopDialogIdleLeaveChatBotTimer() {
        EUILogger.sendLog(TAG, "stopDialogId leLeaveChatBotTimer")
        taskOverIdleLeaveChatBot?.let {
            EUILogger.sendLog(TAG, "stopDialog IdleLeaveChatBotTimer: IN_APP_IDLE")
            it.cancel()
        }
    }

    internal fun resetDialogIdleLeaveChatBotTimer() {
        EUILogger.sendLog(TAG, "resetDialog IdleLeaveChatBotTimer: IN_APP_IDLE ")
        taskOverIdleLeaveChatBot?.cancel()
        setNewDialogIdleLeaveChatBotTimer()
    }

    private fun setNewDialogIdleLeaveChatBotTimer() {
        EUILogger.sendLog(TAG, "setNewIdleLeaveChatBotTimer: ")
        // This task does not chain further, so LEAVE_CHAT is the last event of the in-app
        // sequence.
        taskOverIdleLeaveChatBot = object : TimerTask() {
            override fun run() {
                EUILogger.sendLog(TAG, "run: setNewIdleLeaveChatBotTimer IN_APP_IDLE")
                triggerOverIdle(TimerTriggerIdleType.LEAVE_CHAT)
            }
        }
        timerOverIdleLeaveChatBot.schedule(
            taskOverIdleLeaveChatBot,
            IDLE_TIME_LEAVE_TIME
        )
    }

    internal fun stopNotificationIdleTimer() {
        EUILogger.sendLog(TAG, "stopNotification IdleTimer")
        taskNotification?.let {
            EUILogger.sendLog(TAG, "stopNotificationIdleTimer: OUT_APP_IDLE")
            it.cancel()
        }
    }

    internal fun resetNotificationIdleTimer() {
        EUILogger.sendLog(TAG, "resetIdleTimer: OUT_APP_IDLE")
        taskNotification?.let {
            it.cancel()
        }
        setNewNotificationIdleTimer()
    }

    private fun setNewNotificationIdleTimer() {
        taskNotification = object : TimerTask() {
            override fun run() {
                EUILogger.sendLog(TAG, "run: setNewNotificationIdleTimer OUT_APP_IDLE")
                triggerTaskNotification(TimerTriggerIdleType.IDLE)
                // Mirrors the dialog chain: if the app stays in the background, IDLE is reported
                // at 30 s and LEAVE_CHAT at 180 s.
                start(TimerType.OUT_APP_LEAVE)
            }
        }
        timerNotification.schedule(taskNotification, NOTIFICATION_IDLE_TIME)
    }

    internal fun stopNotificationLeaveChatBotTimer() {
        EUILogger.sendLog(TAG, "stopNotification LeaveChatBotTimer")
        taskNotificationLeaveChatBot?.let {
            EUILogger.sendLog(TAG, "stopNotificationLeaveChatBotTimer: OUT_APP_LEAVE")
            it.cancel()
        }
    }

    internal fun resetNotificationLeaveChatBotTimer() {
        EUILogger.sendLog(TAG, "startNotificationLeaveChatBotTimer: OUT_APP_LEAVE")
        taskNotificationLeaveChatBot?.let {
            it.cancel()
        }
        setNewNotificationLeaveChatBotTimer()
    }

    private fun setNewNotificationLeaveChatBotTimer() {
        // As the last step of the notification chain, this task starts no further countdown.
        taskNotificationLeaveChatBot = object : TimerTask() {
            override fun run() {
                EUILogger.sendLog(
                    TAG,
                    "run: setNewNotificationLeaveChatBotTimer OUT_APP_LEAVE"
                )
                triggerTaskNotification(TimerTriggerIdleType.LEAVE_CHAT)
            }
        }
        timerNotificationLeaveChatBot.schedule(
            taskNotificationLeaveChatBot,
            NOTIFICATION_LEAVE_TIME
        )
    }

    internal fun setEinsteinUIDialogStatus(status: EinsteinUIDialogStatus) {
        EUILogger.sendLog(TAG, "setEinsteinUIDialogStatus: status = $status")
        uIDialogStatus = status
    }

    internal fun triggerOverIdle(type: TimerTriggerIdleType) {
        // Events are dropped, not queued, when the activity is not in front. The chained leave
        // countdown is still started by the calling task either way.
        if (ActivityStatusTracker.getActivityStatus() == ActivityStatus.FRONT) {
            EUILogger.sendLog(TAG, "triggerOverIdle")
            overIdle?.invoke(type)
        }
    }

    internal fun triggerTaskNotification(type: TimerTriggerIdleType) {
        // Only delivers while the activity is in the background. In the front, an out-of-app event
        // is silently discarded.
        if (ActivityStatusTracker.getActivityStatus() == ActivityStatus.BACKGROUND) {
            EUILogger.sendLog(TAG, "triggerTaskNotification")
            notificationIdle?.invoke(type)
        }
    }

    /**
     * The delays are in milliseconds, as Timer.schedule expects: 30000 ms is 30 s and 150000 ms is
     * 150 s.
     */
    private const val IDLE_TIME: Long = 30000 // 30秒

    private const val IDLE_TIME_LEAVE_TIME: Long = 150000 // 2分半

    private const val NOTIFICATION_IDLE_TIME: Long = 30000 // 30秒
    private const val NOTIFICATION_LEAVE_TIME: Long = 150000 // 2分半
}
