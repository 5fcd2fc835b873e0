/*
 * Declares silent-log operations: checking the config, saving the upload choice, and creating and
 * uploading a log.
 */
package com.belmerix.utils

import com.belmerix.utils.emun.FunctionModuleType

interface ISilentLogDelegate {
    fun checkSilentLogConfig()
    fun saveUploadSilentLogConfig(isUploadLog: Boolean)
    fun createFileAndUploadLog(type: FunctionModuleType, description: String = "")
}
