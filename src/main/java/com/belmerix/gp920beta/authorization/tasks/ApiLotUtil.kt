package com.belmerix.gp920beta.authorization.tasks

import android.content.Context

import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.utils.ISilentLogDelegate
import com.belmerix.utils.InputHelper
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.emun.FunctionModuleType

import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps a register/unregister counter and a flag that marks a silent log upload as pending after a
 * network timeout.
 */
object ApiLotUtil {

    /**
     * Net count of register minus unregister calls, logged before and after each change.
     */
    var count = 0
    //region SilentLogEvent
    // Atomic Boolean
    var isSavingUploadSilentLogEvent = AtomicBoolean(false)

    fun register() {
        Logger.appendLog(LoggerType.Debug, "CheckCountUtil", "CheckCountUtil Register From $count")
        count++
        Logger.appendLog(LoggerType.Debug, "CheckCountUtil", "CheckCountUtil Register To $count")
    }

    fun unregister() {
        Logger.appendLog(LoggerType.Debug, "CheckCountUtil", "CheckCountUtil Unregister From $count")
        count--
        Logger.appendLog(LoggerType.Debug, "CheckCountUtil", "CheckCountUtil Unregister To $count")
    }

    /**
     * Save SilentLog event
     *
     * @param context
     * @param exception target
     */
    fun saveUploadSilentLogEvent(context: Context, exception: IOException, name: String) {
        Logger.appendLog(LoggerType.API, "CheckCountUtil", "checkSaveUploadSilentLogEvent::$name")
        // Once the flag is set, later failures are ignored until deleteUploadSilentLogEvent clears
        // it.
        if (isSavingUploadSilentLogEvent.get()) {
            Logger.appendLog(LoggerType.API, "CheckCountUtil", "Already saving upload silent log event")
            return
        }
        // Only a timeout while the device is connected sets the flag; offline failures leave it
        // unset.
        if (isTimeout(context, exception)) {
            isSavingUploadSilentLogEvent.set(true)
        } else {
            Logger.appendLog(LoggerType.API, "CheckCountUtil", "not timeout: $exception")
        }
    }

    /**
     * When file upload complete remove save event
     *
     */
    fun deleteUploadSilentLogEvent() {
        isSavingUploadSilentLogEvent.set(false)
    }

    /**
     * Check if you need to upload SilentLog
     *
     * @param silentLogDelegate
     */
    fun checkUploadSilentLogEvent(silentLogDelegate: ISilentLogDelegate) {
        // The flag is not cleared here, so every check runs another upload until
        // deleteUploadSilentLogEvent is called.
        if (isSavingUploadSilentLogEvent.get()) {
            AppExecutors.getInstance().diskIO().execute {
                silentLogDelegate.createFileAndUploadLog(
                    FunctionModuleType.LOG_UPLOAD,
                    "From Api Lot"
                )
            }
        }
    }

    /**
     * Determine if it is an occurring timeout
     *
     * @param context
     * @param e
     * @return true timeout
     */
    private fun isTimeout(context: Context, e: IOException): Boolean {
        // A null or empty message becomes "messageNull", which never matches "timeout"; the match
        // is case-sensitive.
        val msg = if (InputHelper.isNotEmpty(e.message)) e.message else "messageNull"
        return if (NetworkUtil.getConnectivityEnable(context)) {
            Logger.appendLog(LoggerType.API, "CheckCountUtil", "isTimeout(have network): $msg")
            // If there is a network, check if it is a timeout.
            msg != null && msg.contains("timeout")
        } else {
            // No network is not treated as a timeout
            false
        }
    }
    //endregion
}
