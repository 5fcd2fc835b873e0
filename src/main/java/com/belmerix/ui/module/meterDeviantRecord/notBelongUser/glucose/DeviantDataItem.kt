/*
 * Models the rows of a grouped glucose list, which are either a date header or a reading with its
 * value, unit, time and color.
 */
package com.belmerix.ui.module.meterDeviantRecord.notBelongUser.glucose

import com.belmerix.utils.Unit

sealed class DeviantDataItem {
    data class DeviantHeaderData(
        val date:String
    ):DeviantDataItem()
    data class DeviantContentData(
        val glucose:String,
        val unit:Unit,
        val time:String,
        val color:Int
    ):DeviantDataItem()
}
