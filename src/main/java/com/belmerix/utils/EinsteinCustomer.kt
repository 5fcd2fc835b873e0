/*
 * Runs an in-app customer-service chat through EinsteinUIClient and keeps its state in one shared
 * einsteinStatus value, so a minimized chat can be reopened from a floating bubble. startEinstein
 * builds the user and connection data, registers the client and bubble listeners, then opens the
 * dialog. The listener callbacks move the status between LEAVE, MINIMIZE and START and show or
 * hide the bubble. Lifecycle hooks and notification tags read the status to decide whether to show
 * the bubble or restart the dialog. Bubble changes only take effect when the activity is a
 * MainActivity.
 */
package com.belmerix.utils

import android.app.Activity
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.belmerix.GP920Application
import com.belmerix.bionimeutils.DateFormatUtils
import com.belmerix.chatbotui_android.EinsteinUIClient
import com.belmerix.chatbotui_android.listener.BubbleListener
import com.belmerix.chatbotui_android.listener.ChatBotUnreadListener
import com.belmerix.chatbotui_android.listener.EinsteinClientListener
import com.belmerix.chatbotui_android.model.EinsteinUIConfigData
import com.belmerix.chatbotui_android.model.EinsteinUIUserData
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.feedBack.FeedbackActivity
import com.belmerix.ui.module.main.MainActivity

object EinsteinCustomer {
    private val TAG = EinsteinCustomer::class.java.simpleName

    /**
     * Starts as NORMAL and changes only through setEinsteinStatus. MINIMIZE is the one value that
     * the restart and bubble-showing paths check for.
     */
    private var einsteinStatus: EinsteinStatus = EinsteinStatus.NORMAL

    /**
     * Listeners are added on every call, including each restart from the bubble or a notification,
     * and before the dialog opens so its callbacks reach this object.
     */
    fun startEinstein(activity: AppCompatActivity) {
        val userData = getUserData()
        val config = getConfig()
        EinsteinUIClient.addEinsteinClientListener(listener)
        EinsteinUIClient.addBubbleListener(activity, bubbleListener)
        EinsteinUIClient.startEinsteinDialog(userData, config, activity)
    }

    /**
     * The status becomes LEAVE first, so later setActivityStatus calls do not bring the bubble
     * back.
     */
    fun closeEinstein(activity: Activity) {
        setEinsteinStatus(EinsteinStatus.LEAVE)
        EinsteinUIClient.end()
        closeEinsteinBubble(activity)
    }

    /**
     * A restart tag shows the idle-timeout dialog whatever the status, while a leave tag reopens
     * the chat only if it was minimized. For either tag, and for any other non-blank tag, the
     * bubble is closed afterwards.
     */
    fun checkChatBotEinsteinIntent(activity: AppCompatActivity, tag: String) {
        Log.d(TAG, "checkIntentTag: tag = $tag")
        if(tag.isBlank()) return

        if (tag == "notification_restart_value") {
            EinsteinUIClient.showIdleTimeOutDialog(activity)
        } else if (tag == "notification_leave_chat_bot_value" && einsteinStatus == EinsteinStatus.MINIMIZE) {
            startEinstein(activity)
        }
        closeEinsteinBubble(activity)
    }

    private fun getUserData(): EinsteinUIUserData {
        val countryConfig = CountryConfig.getInstance()
        val profile = Profile.getInstance(GP920Application.getInstance().applicationContext)
        // The dial code is compared as text: 999 is sent as 886, and any other value is sent
        // unchanged.
        val countryCode = if ((countryConfig.country.dialCode.toString()) == "999") "886"
        else {
            countryConfig.country.dialCode.toString()
        }
        val customerName = "${profile.uid}_${DateFormatUtils.getCurrentUTC()}"
        val openingTitleName = "APP使用諮詢_$customerName"
        return EinsteinUIUserData(
            openingTitleName,
            profile.name,
            countryCode,
            profile.account,
            "BGM APP"
        )
    }

    private fun getConfig(): EinsteinUIConfigData {
        val countryConfig = CountryConfig.getInstance()
        // Both Tokyo server types get the first connection data; every other server type gets the
        // second.
        return if (countryConfig.serverType == ServerType.TOKYO ||
            countryConfig.serverType == ServerType.TOKYO_STAGE
        ) {
            EinsteinUIConfigData(
                "YOUR_ORGANIZATION_ID_JP",
                "YOUR_DEPLOYMENT_ID",
                "YOUR_BUTTON_ID",
                "d.la1-core1.sfdc-mchho0.salesforceliveagent.com"
            )
        } else {
            EinsteinUIConfigData(
                "YOUR_ORGANIZATION_ID_TW",
                "YOUR_DEPLOYMENT_ID",
                "YOUR_BUTTON_ID",
                "d.la2s-core1.sfdc-mchho0.salesforceliveagent.com"
            )
        }
    }

    fun registerUnread(unreadListener: ChatBotUnreadListener) {
        EinsteinUIClient.registerUnread(unreadListener)
    }

    fun unRegisterUnread(unreadListener: ChatBotUnreadListener) {
        EinsteinUIClient.unRegisterUnread(unreadListener)
    }

    /**
     * When life is true and the chat is minimized, the bubble is shown. Any other case closes it,
     * for example life true after the chat was left.
     */
    fun setActivityStatus(activity: Activity, life: Boolean) {
        if(life && einsteinStatus == EinsteinStatus.MINIMIZE){
            showEinsteinBubble(activity)
        } else {
            closeEinsteinBubble(activity)
        }
    }

    private fun showEinsteinBubble(activity: Activity) {
        Log.d(TAG, "showBubble: ")
        if (activity is MainActivity) {
            EinsteinUIClient.showBubble(activity)
        }
    }

    private fun closeEinsteinBubble(activity: Activity) {
        Log.d(TAG, "closeBubble: ")
        if (activity is MainActivity) {
            EinsteinUIClient.closeBubble(activity)
        }
    }

    private val listener = object : EinsteinClientListener {
        override fun leaveEinstein(activity: Activity) {
            Log.d(TAG, "leaveEinstein: ")
            setEinsteinStatus(EinsteinStatus.LEAVE)
            closeEinsteinBubble(activity)
        }

        override fun transferToReport(activity: Activity) {
            setEinsteinStatus(EinsteinStatus.LEAVE)
            Log.d(TAG, "transferToReport: ")
            FeedbackActivity.intent(activity)
        }

        override fun zoomOutEinstein(activity: Activity) {
            setEinsteinStatus(EinsteinStatus.MINIMIZE)
            Log.d(TAG, "zoomOutEinstein: ")
            showEinsteinBubble(activity)
        }

        // Only a minimized chat is reopened, and the status stays MINIMIZE because startEinstein
        // does not change it.
        override fun backToChatBot(activity: AppCompatActivity) {
            Log.d(TAG, "backToChatBot: ")
            if (einsteinStatus == EinsteinStatus.MINIMIZE) {
                startEinstein(activity)
            }
            closeEinsteinBubble(activity)
        }
    }

    private val bubbleListener = object : BubbleListener {
        // The status becomes START before the restart, so later lifecycle calls no longer show the
        // bubble.
        override fun onClickBubble(activity: AppCompatActivity) {
            setEinsteinStatus(EinsteinStatus.START)
            closeEinsteinBubble(activity)
            startEinstein(activity)
        }
    }

    private fun setEinsteinStatus(status: EinsteinStatus) {
        einsteinStatus = status
    }
}
