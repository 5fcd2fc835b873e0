/*
 * Sends analytics and crash reporting to one of two backends, chosen at build time: China builds
 * set up Umeng, and all other builds go through FirebaseTools. init sets the flag that every
 * Firebase forwarding method checks. Before init runs, or in any build that is not a Taiwan
 * release, those calls are dropped without notice. initUmengPermission finishes the Umeng setup
 * that init starts with preInit, and it does nothing outside China builds.
 */
package com.belmerix.utils.crash_analytics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import com.belmerix.BuildConfig
import com.belmerix.utils.BuildConfigUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.statistics.common.DeviceConfig

object CrashlyticsPackage {

    /**
     * Holds the result of the single check made in init. It starts false, so any forwarding call
     * made before init does nothing.
     */
    private var isBuildTypeIsReleaseAndFlavorIsTw: Boolean = false

    fun init(context: Context) {
        // 需先設定，setCrashlyticsCollection 會依此判斷
        isBuildTypeIsReleaseAndFlavorIsTw = BuildConfigUtils.isReleaseTaiwan()
        if (BuildConfig.IS_CHINA) {
            // 友盟分析 key、channel 的宣告
            val applicationInfo = context.packageManager.getApplicationInfo(DeviceConfig.getPackageName(context), PackageManager.GET_META_DATA)
            val metaData = applicationInfo.metaData
            // getString returns null when a key is absent, and both values are passed to preInit
            // unchanged.
            val appkey: String? = metaData.getString("UMENG_APPKEY")
            val channel: String? = metaData.getString("UMENG_CHANNEL")
            // Only pre-initialises Umeng here; the full UMConfigure.init call happens later, in
            // initUmengPermission.
            UMConfigure.preInit(context, appkey, channel)
        } else {
            // firebase 啟動
            setCrashlyticsCollection(BuildConfigUtils.isReleaseTaiwan())
        }
    }

    /**
     * Second stage of Umeng setup, meant to run after init has called preInit; it has no effect in
     * non-China builds.
     */
    fun initUmengPermission(context: Context) {
        if (BuildConfig.IS_CHINA) {
            // 初始化友盟 統計SDK
            UMConfigure.init(context, 1, null)

            // 设置页面收集模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

            // 设置log调试开关
            UMConfigure.setLogEnabled(!BuildConfigUtils.isRelease())
            // Log output is on only in debug builds; uncaught-exception capture only in release builds.
            MobclickAgent.setCatchUncaughtExceptions(BuildConfigUtils.isRelease())
            UMConfigure.setProcessEvent(true)
        }
    }


    /**
     * Writes to the Crashlytics breadcrumb log, not to Logcat.
     */
    fun logD(tag: String, text: String) {
        if (isBuildTypeIsReleaseAndFlavorIsTw) {
            FirebaseTools.logD(tag, text)
        }
    }

    fun setUserId(id: String) {
        if (isBuildTypeIsReleaseAndFlavorIsTw) {
            FirebaseTools.setUserId(id)
        }
    }


    fun logEvent(context: Context?, text: String, bundle: Bundle?) {
        if (isBuildTypeIsReleaseAndFlavorIsTw) {
            FirebaseTools.logEvent(context, text, bundle)
        }
    }


    fun setCurrentScreen(activity: Activity, text: String) {
        if (isBuildTypeIsReleaseAndFlavorIsTw) {
            FirebaseTools.setCurrentScreen(activity, text)
        }
    }

    /**
     * onSuccess is never called unless this is a Taiwan release build and the intent carries a
     * deep link.
     */
    fun checkDynamicLink(intent: Intent, activity: Activity, onSuccess: (Uri) -> Unit) {
        if (isBuildTypeIsReleaseAndFlavorIsTw) {
            FirebaseTools.checkDynamicLink(intent, activity, onSuccess)
        }
    }

    fun checkDynamicLinkInApp(uri: Uri, activity: Activity, onSuccess: (Uri) -> Unit) {
        if (isBuildTypeIsReleaseAndFlavorIsTw) {
            FirebaseTools.checkDynamicLinkInApp(uri, activity, onSuccess)
        }
    }

    /**
     * Only init calls this, after the flag has been set.
     */
    private fun setCrashlyticsCollection(enable: Boolean) {
        if (isBuildTypeIsReleaseAndFlavorIsTw) {
            FirebaseTools.setCrashlyticsCollection(enable)
        }
    }


}
