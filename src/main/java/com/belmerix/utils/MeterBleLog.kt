/*
 * Holds the fixed Chinese log messages that trace Bluetooth meter scanning, pairing and
 * connection. It also provides a String extension that appends such a message to the app log under
 * the BLUETOOTH category. Messages wrapped in "==========" mark the start or end of a phase, such
 * as scanning or connecting. The other messages record single clicks, results or permission
 * states.
 */
package com.belmerix.utils

/**
 * 記錄與血糖機藍芽配對邏輯
 */

object MeterBleLog {
    // 記錄
    const val START_SCAN_BLE_DEVICE = "========== 開始掃描附近的藍牙設備 =========="
    /**
     * Each of these stop messages names a different reason: a plain stop, a stop after a finished
     * scan, or a stop during a scan.
     */
    const val STOP_SCAN = "========== 停止掃描 =========="
    const val SCAN_FINISH_TO_STOP_SCAN = "========== 掃描結束並停止掃描 =========="
    const val SCAN_ING_TO_STOP_SCAN = "========== 掃描中停止掃描 =========="
    const val MEFRAGMENT_TO_METERPAIR = "========== 我的資訊頁點選加號進入血糖機配對頁 =========="
    const val BTN_METERPAIR_SEARCH = "配對血糖頁點選搜尋藍牙裝置"
    /**
     * The constants ending in a colon or a trailing space are prefixes, and callers append a value
     * to them, as MeterDeviceUtils does with USER_SETTING_BLE_LIST followed by a list.
     */
    const val ALL_SCAN_BLE_DEVICE = "BLE 掃描到的裝置： "
    const val SEARCH_BLE_DEVICE_LIST_SHOW_DIALOG = "找到藍牙 meter 並顯示選項"
    const val CLICK_SEARCH_BLE_DEVICE = "點擊即將配對裝置："
    const val CLICK_SEARCH_BLE_DEVICE_BAN_METER = "點擊即將配對裝置：已停止支援的 Meter 類型"
    const val CLICK_SEARCH_BLE_DEVICE_SN_WRONG = "點擊即將配對裝置：Meter SN 錯誤"
    const val CLICK_SEARCH_BLE_DEVICE_NO_NETWORK = "點擊即將配對裝置： NO NETWORK"
    const val CLICK_SEARCH_BLE_DEVICE_CANCEL = "點擊取消"
    const val CLICK_SEARCH_BLE_DEVICE_TRY_AGAIN = "點擊即將配對裝置： ACTION_METER_PAIR_ACTIVITY_SEARCH_AGAIN"
    const val SEARCH_BLE_DEVICE_NOT_FOUND = "沒有找到藍牙 Meter 設備"
    const val START_SCAN_MAIN = "========== 首頁 開始掃描裝置 =========="
    const val CONNECTING_NOT_SCAN = "連線中，無法掃描"
    const val CONNECT_TO_STOP_SCAN = "連線中停止掃描"
    const val REMOVE_DEVICE_BOND = "刪除藍牙裝置金鑰 "
    const val UNKNOWN_NAME_DEVICE_COUNT = "未知名稱裝置數量： "
    /**
     * This group records whether the user was asked for permissions and whether Bluetooth and GPS
     * are on or granted. The value-bearing ones are followed by a state value.
     */
    const val ACTION_USER_BLE_PERMISSION_REQUEST = "要求使用者給予藍牙權限"
    const val ACTION_USER_GPS_PERMISSION_REQUEST = "要求使用者給予 GPS 權限"
    const val USER_BLE_IS_OPEN = "使用者藍牙開啟狀態： "
    const val USER_GPS_IS_OPEN = "使用者 GPS 開啟狀態： "
    const val USER_BLE_PERMISSION = "使用者藍牙權限是否給予： "
    const val USER_GPS_PERMISSION = "使用者 GPS 權限是否給予： "
    /**
     * The trailing newline puts whatever is appended onto the next log line.
     */
    const val START_CONNECT_DEVICE = "========== 開始搜尋並連線裝置 ==========\n"
    const val START_CONNECT = "開始連線 "
    const val USER_SETTING_BLE_LIST = "User Setting Ble List： "
    const val USER_APP_METER_LIST = "User APP Meter List: "
    const val USER_CLICK_TRY_AGAIN_SEARCH_BLE_DEVICE = "使用者點擊再試一次按鈕"
    const val ON_SCAN_RESULT = "onScanResult 符合規格： "
    const val DISCONNECT = "取消連線"

    /**
     * [String.writeBleLog] 是一個用來記錄藍芽相關 Log 的方法
     */
    fun String.writeBleLog(tag: String) {
        // This is a member extension, so it is callable only inside a MeterBleLog scope, such as
        // with(MeterBleLog). The receiver string becomes the message and tag is passed through
        // unchanged.
        Logger.appendLog(LoggerType.BLUETOOTH, tag, this)
    }
}
