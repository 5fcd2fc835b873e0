package com.belmerix.chatbotui_android.widget

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.belmerix.chatbotui_android.listener.BubbleListener
import com.belmerix.chatbotui_android.listener.ChatBotUnreadListener
import com.belmerix.chatbotui_android.utils.EUILogger
import com.belmerix.einstein_service.cs.EinsteinReadStatusListener

internal object BubbleController {
    private val TAG: String = BubbleController::class.simpleName.toString()
    private var windowManger: WindowManager? = null
    private var params: WindowManager.LayoutParams? = null
    private var floatButton: BubbleView? = null
    private var floatButtonListener: BubbleListener? = null
    private var bubbleUnReadNumber = 0
    private var floatViewStatus = BubbleStatus.CLOSE // 目前 Float Button 的狀況
    private val unreadCountListenerList = mutableListOf<ChatBotUnreadListener>()

    enum class BubbleStatus {
        CLOSE, OPEN
    }

    /**
     * 取得 Einstein SDK 未讀數量變更時傳來的監聽
     * */
    private val einsteinReadStatusListener = object : EinsteinReadStatusListener {
        override fun onUnreadCountChanged(unreadCount: Int) {
            EUILogger.sendLog(TAG, "onUnreadCountChanged: num = $unreadCount")
            bubbleUnReadNumber = unreadCount
            updateBubbleMsgNumber(bubbleUnReadNumber)
            sendUnreadCount(bubbleUnReadNumber)
        }
    }

    internal fun getEinsteinReadListener() = einsteinReadStatusListener

    /**
     * 取得 WindowManger 及設置 Float Button 的監聽
     * */
    internal fun setBubbleListener(activity: Activity, listener: BubbleListener) {
        windowManger = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        floatButtonListener = listener
    }

    internal fun registerUnreadListener(listener: ChatBotUnreadListener) {
        unreadCountListenerList.add(listener)
    }

    internal fun unRegisterUnreadListener(listener: ChatBotUnreadListener) {
        unreadCountListenerList.remove(listener)
    }

    internal fun clearRegisterUnreadListener() {
        unreadCountListenerList.clear()
    }

    /**
     * 將未讀訊息數量送給已註冊的監聽
     * */
    private fun sendUnreadCount(count: Int) {
        unreadCountListenerList.forEach {
            it.unreadCount(count)
        }
    }

    /**
     * 設定目前 Float Button 的狀態值
     * */
    private fun setBubbleStatus(status: BubbleStatus) {
        floatViewStatus = status
    }

    /**
     * 關閉客服的 Float Button
     * */
    internal fun closeWindowsViewBubbleCustomer(context: Context) {
        // 當前 Float Button 是關閉狀態直接 return
        if (floatViewStatus == BubbleStatus.CLOSE) return
        val mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        floatButton?.let { mWindowManager.removeView(it) }
        setBubbleStatus(BubbleStatus.CLOSE)
    }

    /**
     * 開啟客服的 Float Button
     * */
    internal fun startWindowsViewBubbleCustomer(activity: AppCompatActivity) {
        // 當前 Float Button 是開啟狀態直接 return
        if (floatViewStatus == BubbleStatus.OPEN) return
        val mWindowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
        layoutParams.x = 0
        layoutParams.y = 250
        params = layoutParams
        val bubbleView = BubbleView(
            activity,
            layoutParams,
            bubbleUnReadNumber
        )
        bubbleView.clearAllMsgNum()
        bubbleView.setUpdateView { x, y ->
            layoutParams.x = x
            layoutParams.y = y
            mWindowManager.updateViewLayout(floatButton, params)
        }
        bubbleView.setOnClick {
            floatButtonListener?.onClickBubble(activity)
        }
        floatButton = bubbleView
        mWindowManager.addView(bubbleView, params)
        updateBubbleMsgNumber(bubbleUnReadNumber)
        setBubbleStatus(BubbleStatus.OPEN)
    }

    /**
     * 控制 Float Button 為 已讀 狀態或是未讀訊息數
     * */
    internal fun updateBubbleMsgNumber(msgNum: Int) {
        if (floatViewStatus == BubbleStatus.OPEN) {
            floatButton?.updateFloatButtonMsgNumber(msgNum)
            // 刷新
            params?.let { layoutParams ->
                windowManger?.updateViewLayout(floatButton, layoutParams)
            }
        }
    }
}
