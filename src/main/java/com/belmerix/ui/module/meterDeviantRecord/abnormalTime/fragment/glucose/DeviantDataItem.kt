/*
 * Models the rows of a grouped record list: either a date header row, or a content row with a
 * value, its unit, a time and a color.
 */
package com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose

import com.belmerix.utils.Unit

sealed class DeviantDataItem {
    data class DeviantContentData(
        val glucose: String,
        val unit: Unit,
        val time: String,
        val color: Int
    ) : DeviantDataItem()

    data class DeviantHeaderData(
        val date: String
    ) : DeviantDataItem()
}
