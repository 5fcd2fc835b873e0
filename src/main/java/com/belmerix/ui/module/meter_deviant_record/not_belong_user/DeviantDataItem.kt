/*
 * Sealed row model: either a date header or one glucose reading with its unit, time, color and
 * period.
 */
package com.belmerix.ui.module.meter_deviant_record.not_belong_user

import com.belmerix.utils.Unit

sealed class DeviantDataItem {

    data class DeviantHeaderData(val date: String) : DeviantDataItem()

    data class DeviantContentData(
        val glucose: String,
        val unit: Unit,
        val time: String,
        val color: Int,
        val periodName: String
    ) : DeviantDataItem()
}
