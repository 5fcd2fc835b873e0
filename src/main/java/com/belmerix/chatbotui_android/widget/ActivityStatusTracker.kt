package com.belmerix.chatbotui_android.widget

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import com.belmerix.chatbotui_android.enum_.ActivityStatus
import com.belmerix.chatbotui_android.listener.ActivityStatusListener
import com.belmerix.chatbotui_android.utils.EUILogger

internal object ActivityStatusTracker {

    private val TAG: String = ActivityStatusTracker::class.simpleName.toString()
    private var listener: ActivityStatusListener? = null
    private var application: Application? = null
    private var activityStatus = ActivityStatus.BACKGROUND
    private var nowActivityName: String = ""

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            EUILogger.sendLog(TAG, "onActivityCreated: ")
        }

        override fun onActivityStarted(activity: Activity) {
            EUILogger.sendLog(TAG, "onActivityStarted: ")
            EUILogger.sendLog(TAG, "onActivityStarted name = $nowActivityName")
            // 更新目前的 Activity Name
            nowActivityName = activity.localClassName
            listener?.onChangeActivityStatus(activity, ActivityStatus.FRONT)
            activityStatus = ActivityStatus.FRONT
        }

        override fun onActivityResumed(activity: Activity) {
            EUILogger.sendLog(TAG, "onActivityResumed: ")
        }

        override fun onActivityPaused(activity: Activity) {
            EUILogger.sendLog(TAG, "onActivityPaused: ")
        }

        override fun onActivityStopped(activity: Activity) {
            EUILogger.sendLog(TAG, "onActivityStopped: ")
            EUILogger.sendLog(TAG, "onActivityStopped name = $nowActivityName: ")
            if (nowActivityName == activity.localClassName) {
                listener?.onChangeActivityStatus(activity, ActivityStatus.BACKGROUND)
                activityStatus = ActivityStatus.BACKGROUND
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            EUILogger.sendLog(TAG, "onActivitySaveInstanceState: ")
        }

        override fun onActivityDestroyed(activity: Activity) {
            EUILogger.sendLog(TAG, "onActivityDestroyed: ")
        }
    }

    internal fun register(
        context: Context,
        activityListener: ActivityStatusListener,
        originalActivityName: String
    ) {
        EUILogger.sendLog(TAG, "registerActivity ")
        listener = activityListener
        application = context.applicationContext as Application
        application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        nowActivityName = originalActivityName
        activityStatus = ActivityStatus.FRONT
    }

    internal fun unRegister() {
        if (application != null) {
            EUILogger.sendLog(TAG, "unRegisterActivity ")
            application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            application = null
        }
    }

    internal fun getActivityStatus(): ActivityStatus {
        return activityStatus
    }
}
