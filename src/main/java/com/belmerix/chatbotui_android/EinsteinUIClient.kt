/*
 * Keeps a single chat-support session: it shows the chat dialog, ties its life to idle timers,
 * notifications and a floating bubble, and tears it all down again. startEinsteinDialog has to run
 * first, because it stores the fragment manager that every prompt here uses and sets up the shared
 * timer callbacks. Foreground and background changes reach activityListener, which stops or starts
 * timers. Timer expiry then calls back into the idle dialogs or the notifications. Close,
 * transfer, the idle prompts and end() all route through endEinstein; the user-facing exits also
 * wipe UI and core history.
 */
package com.belmerix.chatbotui_android

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.belmerix.chatbotui_android.activity.EinsteinUIDialog
import com.belmerix.chatbotui_android.dialog.BaseOneButtonDialog
import com.belmerix.chatbotui_android.dialog.BaseTwoButtonDialog
import com.belmerix.chatbotui_android.enum_.ActivityStatus
import com.belmerix.chatbotui_android.enum_.ConnectStatus
import com.belmerix.chatbotui_android.enum_.EinsteinUIDialogStatus
import com.belmerix.chatbotui_android.enum_.TimerTriggerIdleType
import com.belmerix.chatbotui_android.enum_.TimerType
import com.belmerix.chatbotui_android.extensions.showAsSimpleName
import com.belmerix.chatbotui_android.listener.ActivityStatusListener
import com.belmerix.chatbotui_android.listener.BubbleListener
import com.belmerix.chatbotui_android.listener.ChatBotUnreadListener
import com.belmerix.chatbotui_android.listener.EinsteinClientListener
import com.belmerix.chatbotui_android.model.EinsteinUIConfigData
import com.belmerix.chatbotui_android.model.EinsteinUIUserData
import com.belmerix.chatbotui_android.utils.EUILogger
import com.belmerix.chatbotui_android.utils.FileUtils
import com.belmerix.chatbotui_android.widget.ActivityStatusTracker
import com.belmerix.chatbotui_android.widget.BubbleController
import com.belmerix.chatbotui_android.widget.NotificationTrigger
import com.belmerix.chatbotui_android.widget.TimerIdleController
import com.belmerix.einstein_service.cs.einstein.EinsteinClient

object EinsteinUIClient {

    /**
     * Set only in startEinsteinDialog; as a lateinit, reading it earlier (e.g. from the idle
     * dialogs) throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentManager: FragmentManager

    /**
     * Read by callbackToChatBot only behind an isInitialized check, since it may never have been
     * created.
     */
    private lateinit var einsteinUIDialog: EinsteinUIDialog

    /**
     * Kept so the leave-chat prompt can dismiss a still-visible two-button prompt before showing
     * its own.
     */
    private lateinit var baseTwoDialog: BaseTwoButtonDialog

    private lateinit var baseOneDialog: BaseOneButtonDialog

    /**
     * Resolves to the shared TimerIdleController, so every method here configures and stops the
     * same timers.
     */
    private val timerIdleController: TimerIdleController by lazy { TimerIdleController }

    internal var listener: EinsteinClientListener? = null
    internal const val TAG = "EinsteinUIClient"

    /**
     * FRONT stops the notification timers and cancels posted notifications; any other status
     * starts the OUT_APP_IDLE timer.
     */
    private val activityListener = object : ActivityStatusListener {
        override fun onChangeActivityStatus(activity: Activity, status: ActivityStatus) {
            EUILogger.sendLog(TAG, "onChangeActivityStatus: $status")
            if (status == ActivityStatus.FRONT) {
                EUILogger.sendLog(TAG, "onChangeActivityStatus: stopTimer")
                stopNotificationTimerStatus()
                NotificationTrigger.cancelAll(activity)
            } else {
                EUILogger.sendLog(TAG, "onChangeActivityStatus: startTimer")
                timerIdleController.start(TimerType.OUT_APP_IDLE)
            }
        }
    }

    /**
     * Opens the chat dialog, resuming when history reports an existing chat and otherwise starting
     * from cleared UI and core history, then wires the dialog's zoom, close and transfer
     * callbacks.
     */
    fun startEinsteinDialog(
        userData: EinsteinUIUserData,
        einsteinUIConfigData: EinsteinUIConfigData,
        activity: AppCompatActivity
    ) {

        fragmentManager = activity.supportFragmentManager
        // Runs before the branch below so the timer callbacks and LIVE status are set before
        // setDialogTimerStatus touches the controller.
        setTimerController(activity)
        val reStartEinstein = EinsteinHistoryContent.checkHasChat()

        EUILogger.sendLog(TAG, "startEinsteinDialog: reStartEinstein = $reStartEinstein")
        // Resume path: LIVE with startInAppTimer false stops both dialog idle timers, and the
        // notification timers are stopped too.
        if (reStartEinstein) {
            setDialogTimerStatus(EinsteinUIDialogStatus.LIVE, false)
            stopNotificationTimerStatus()
        } else {
            clearEinsteinUIHistory()
            clearEinsteinCoreHistory()
        }

        einsteinUIDialog = EinsteinUIDialog(
            userData, einsteinUIConfigData, reStartEinstein, activityListener, activity
        ).apply {
            // Minimizing marks the dialog DIE and starts the IN_APP_IDLE timer, so idle prompts
            // can fire while the dialog is hidden.
            zoomView = {
                EUILogger.sendLog(TAG, "zoomView: 縮小")
                setDialogTimerStatus(EinsteinUIDialogStatus.DIE, true)
                listener?.zoomOutEinstein(activity)
            }
            // Close and transferReport run the same teardown and differ only in which listener
            // callback they fire.
            close = {
                EUILogger.sendLog(TAG, "close: 關閉客服")
                endEinstein()
                clearEinsteinUIHistory()
                clearEinsteinCoreHistory()
                listener?.leaveEinstein(activity)
                this.dismiss()
            }
            transferReport = {
                EUILogger.sendLog(TAG, "transferReport: 進到問題回報")
                endEinstein()
                clearEinsteinUIHistory()
                clearEinsteinCoreHistory()
                listener?.transferToReport(activity)
                this.dismiss()
            }
            showAsSimpleName(this@EinsteinUIClient.fragmentManager)
        }

        // Clearing UI history sets this flag back to false, so it holds true only after a dialog
        // has been shown.
        EinsteinHistoryContent.changeLoginEinsteinStatus(true)
    }

    fun addEinsteinClientListener(eListener: EinsteinClientListener) {
        // Holds one listener; a second call replaces the first.
        listener = eListener
    }

    fun addBubbleListener(activity: AppCompatActivity, eBubbleListener: BubbleListener) {
        BubbleController.setBubbleListener(activity, eBubbleListener)
    }

    /**
     * Beyond the dialog's close path, also drops bubble unread listeners and activity tracking; it
     * neither dismisses the dialog nor notifies the listener.
     */
    fun end() {
        EUILogger.sendLog(TAG, "end: 關閉客服")
        endEinstein()
        clearEinsteinUIHistory()
        clearEinsteinCoreHistory()
        BubbleController.clearRegisterUnreadListener()
        ActivityStatusTracker.unRegister()
    }

    fun registerUnread(listener: ChatBotUnreadListener) {
        BubbleController.registerUnreadListener(listener)
    }

    fun unRegisterUnread(listener: ChatBotUnreadListener) {
        BubbleController.unRegisterUnreadListener(listener)
    }

    fun showBubble(activity: AppCompatActivity) {
        EUILogger.sendLog(TAG, "showBubble")
        BubbleController.startWindowsViewBubbleCustomer(activity)
    }

    fun closeBubble(activity: Activity) {
        EUILogger.sendLog(TAG, "closeBubble")
        BubbleController.closeWindowsViewBubbleCustomer(activity)
    }

    fun debugMode(open: Boolean) {
        EUILogger.setLoggerStatus(open)
        EinsteinClient.debugMode(open)
    }

    /**
     * overIdle shows the one-button prompt for LEAVE_CHAT and the two-button prompt for any other
     * type. notificationIdle always posts a notification and also ends the session for LEAVE_CHAT,
     * leaving history in place.
     */
    private fun setTimerController(appActivity: AppCompatActivity) {
        timerIdleController.apply {
            overIdle = {
                EUILogger.sendLog(TAG, "setTimerController type: $it ")
                if (it == TimerTriggerIdleType.LEAVE_CHAT) {
                    showIdleTimeOutLeaveChatBotDialog(appActivity)
                } else {
                    showIdleTimeOutDialog(appActivity)
                }
            }
            notificationIdle = {
                EUILogger.sendLog(TAG, "setTimerController type: $it ")
                NotificationTrigger.show(appActivity, it)
                if (it == TimerTriggerIdleType.LEAVE_CHAT) {
                    endEinstein()
                }
            }
        }.setEinsteinUIDialogStatus(EinsteinUIDialogStatus.LIVE)
    }

    /**
     * Example: zoomView passes (DIE, true), which starts IN_APP_IDLE; the resume path passes
     * (LIVE, false), which stops both dialog idle timers.
     */
    internal fun setDialogTimerStatus(status: EinsteinUIDialogStatus, startInAppTimer: Boolean) {
        EUILogger.sendLog(TAG, "setDialogTimerStatus = $startInAppTimer")
        timerIdleController.apply {
            setEinsteinUIDialogStatus(status)
        }
        if (startInAppTimer) {
            timerIdleController.start(TimerType.IN_APP_IDLE)
        } else {
            timerIdleController.stopDialogIdleTimer()
            timerIdleController.stopDialogIdleLeaveChatBotTimer()
        }
    }

    fun stopNotificationTimerStatus() {
        timerIdleController.apply {
            stopNotificationIdleTimer()
            stopNotificationLeaveChatBotTimer()
        }
    }

    fun showIdleTimeOutDialog(activity: AppCompatActivity) {
        EUILogger.sendLog(TAG, "showIdleTimeOutDialog: ")
        // Showing a DialogFragment on a finishing or destroyed activity is skipped.
        if (!activity.isFinishing && !activity.isDestroyed) {
            baseTwoDialog = BaseTwoButtonDialog(
                activity.getString(R.string.online_customer),
                activity.getString(R.string.idle_chat_bot_time_out_content),
                activity.getString(R.string.sure_leave),
                activity.getString(R.string.back_to_conversation)
            ).apply {
                setCanceledOnTouchOutside(false)
                // Negative ends the session before returning; positive only returns, keeping the
                // session running.
                negative = {
                    EUILogger.sendLog(TAG, "showIdleTimeOutDialog: negative")
                    endEinstein()
                    callbackToChatBot(activity)
                    this.dismiss()
                }
                positive = {
                    callbackToChatBot(activity)
                    this.dismiss()
                }
                show(this@EinsteinUIClient.fragmentManager, TAG)
            }
        }
    }

    fun showIdleTimeOutLeaveChatBotDialog(activity: AppCompatActivity) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            // Only one idle prompt stays on screen: the earlier two-button prompt is closed first.
            if (::baseTwoDialog.isInitialized && baseTwoDialog.isVisible) {
                baseTwoDialog.dismiss()
            }
            baseOneDialog = BaseOneButtonDialog(
                activity.getString(R.string.notification_online_customer_end),
                activity.getString(R.string.notification_leave_content),
                activity.getString(R.string.correct),
            ).apply {
                setCanceledOnTouchOutside(false)
                // Unlike callbackToChatBot, this calls backToChatBot without checking whether the
                // chat dialog is visible.
                onClick = {
                    EUILogger.sendLog(TAG, "BaseOneButtonDialog: onCLick")
                    endEinstein()
                    listener?.backToChatBot(activity)
                    this.dismiss()
                }
                show(this@EinsteinUIClient.fragmentManager, TAG)
            }

        }
    }

    internal fun callbackToChatBot(activity: AppCompatActivity){
        // Skips the callback while the chat dialog is still visible, and when it was never
        // created.
        if (::einsteinUIDialog.isInitialized && !einsteinUIDialog.isVisible) {
            listener?.backToChatBot(activity)
        }
    }

    /**
     * Timers stop first, so no idle prompt or notification fires after the status turns END and
     * the client stops. History is kept; callers that want it gone clear it afterwards.
     */
    internal fun endEinstein() {
        setDialogTimerStatus(EinsteinUIDialogStatus.DIE, false)
        stopNotificationTimerStatus()
        EinsteinHistoryContent.setBeforeEndStatus()
        EinsteinHistoryContent.changeConnectStatus(ConnectStatus.END)
        EinsteinClient.stop()
    }

    /**
     * Resets only the UI-side state, including the login flag and camera image files; core message
     * history is cleared by clearEinsteinCoreHistory.
     */
    internal fun clearEinsteinUIHistory() {
        EUILogger.sendLog(TAG, "Clear UI History message")
        EinsteinHistoryContent.clearStatus()
        EinsteinHistoryContent.clearMsgGroupList()
        EinsteinHistoryContent.changeLoginEinsteinStatus(false)
        EinsteinHistoryContent.clearFooter()
        EinsteinHistoryContent.clearBeforeEndStatus()
        FileUtils.clearCameraImageFile()
    }

    internal fun clearEinsteinCoreHistory(){
        EUILogger.sendLog(TAG, "Clear Core History message")
        EinsteinClient.clearEinsteinHistoryMessage()
    }
}
