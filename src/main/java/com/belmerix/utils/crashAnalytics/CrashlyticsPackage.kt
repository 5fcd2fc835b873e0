package com.belmerix.utils.crashAnalytics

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

/**
 * Routes crash and analytics calls by build. China builds use Umeng; other builds forward to
 * FirebaseTools, but only on Taiwan release builds.
 */
object CrashlyticsPackage {

    // variable
    private var isBuildTypeIsReleaseAndFlavorIsTw = false

    fun init(context: Context) {
        // Every wrapper below checks this flag. Until init runs it stays false, so all wrapper
        // calls are dropped. It is set first, since setCrashlyticsCollection checks it too; on
        // China builds it is still set from isReleaseTaiwan.
        isBuildTypeIsReleaseAndFlavorIsTw = BuildConfigUtils.isReleaseTaiwan()
        if (BuildConfig.IS_CHINA) {
            // getString returns null when a meta-data key is absent. Both values are then passed
            // to preInit unchanged.
            val applicationInfo = context.packageManager.getApplicationInfo(
                DeviceConfig.getPackageName(context),
                PackageManager.GET_META_DATA
            )
            // Umeng key and channel come from the manifest meta-data
            val appKey = applicationInfo.metaData.getString("UMENG_APPKEY")
            val channel = applicationInfo.metaData.getString("UMENG_CHANNEL")

            UMConfigure.preInit(context, appKey, channel)
        } else {
            setCrashlyticsCollection(BuildConfigUtils.isReleaseTaiwan())
        }
    }

    /**
     * Completes the Umeng setup begun by preInit in init. It does nothing on non-China builds.
     */
    fun initUmengPermission(context: Context) {
        if (BuildConfig.IS_CHINA) {
            UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            UMConfigure.setLogEnabled(!BuildConfigUtils.isRelease())// 設定友盟Log輸出
            MobclickAgent.setCatchUncaughtExceptions(BuildConfigUtils.isRelease())// 崩潰的捕捉，Debug的時候不開啟
            UMConfigure.setProcessEvent(true)
        }
    }

    // log
    fun logD(tag: String, text: String) {
        // When the flag is false this and the following wrappers do nothing.
        if (isBuildTypeIsReleaseAndFlavorIsTw) FirebaseTools.logD(tag, text)
    }

    // userID
    fun setUserId(id: String) {
        if (isBuildTypeIsReleaseAndFlavorIsTw) FirebaseTools.setUserId(id)
    }

    // log event( analytics)
    fun logEvent(context: Context?, text: String, bundle: Bundle?) {
        if (isBuildTypeIsReleaseAndFlavorIsTw) FirebaseTools.logEvent(context, text, bundle)
    }

    // current screen( analytics)
    fun setCurrentScreen(activity: Activity, text: String) {
        if (isBuildTypeIsReleaseAndFlavorIsTw) FirebaseTools.setCurrentScreen(activity, text)
    }

    // dynamic link
    fun checkDynamicLink(intent: Intent, activity: Activity, onSuccess: (uri: Uri) -> Unit) {
        if (isBuildTypeIsReleaseAndFlavorIsTw) FirebaseTools.checkDynamicLink(intent, activity, onSuccess)
    }

    // dynamic link in APP
    fun checkDynamicLinkInApp(uri: Uri, activity: Activity, onSuccess: (uri: Uri) -> Unit) {
        if (isBuildTypeIsReleaseAndFlavorIsTw) FirebaseTools.checkDynamicLinkInApp(uri, activity, onSuccess)
    }


    // crashlytics collection
    private fun setCrashlyticsCollection(enable: Boolean) {
        if (isBuildTypeIsReleaseAndFlavorIsTw) FirebaseTools.setCrashlyticsCollection(enable)
    }
}
