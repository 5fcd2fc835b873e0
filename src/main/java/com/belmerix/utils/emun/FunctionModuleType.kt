package com.belmerix.utils.emun

/**
 * Which feature a zipped log upload comes from; [type] is written into the uploaded user info.
 */
enum class FunctionModuleType(val type: String) {
    FEEDBACK("FEEDBACK"),
    LOG_UPLOAD("LOG_UPLOAD"),
    SILENT_LOG("SILENT_LOG"),
    CHANGE_PHONE_NUMBER("CHANGE_PHONE_NUMBER")
}
