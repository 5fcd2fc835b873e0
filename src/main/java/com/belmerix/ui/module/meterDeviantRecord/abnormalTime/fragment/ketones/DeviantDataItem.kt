/*
 * Two row kinds for the deviant-record table: a date header row, and a value row holding the value
 * text, unit, formatted time and color resource.
 */
package com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.ketones

import com.belmerix.utils.Unit

/**
 * 表格資料項目, 因為上方表頭需要將日期與一般紀錄分隔開來, 日期為header
 */
sealed class DeviantDataItem {
    data class DeviantContentData(
        val glucose: String,
        val unit: Unit,
        val time: String,
        val color: Int
    ) : DeviantDataItem()

    data class DeviantHeaderData(
        val date: String,
    ) : DeviantDataItem()
}
