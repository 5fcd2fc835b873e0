/*
 * Two row kinds for the abnormal-time list: a formatted date header, or one reading with its unit,
 * time and text color.
 */
package com.belmerix.ui.module.meter_deviant_record.abnormal_time

import com.belmerix.utils.Unit

sealed class DeviantDataItem{
    data class DeviantContentData(
        val glucose: String,
        val unit: Unit,
        val time: String,
        val color: Int,
    ) : DeviantDataItem()

    data class DeviantHeaderData(
        val date: String
    ) : DeviantDataItem()
}
