/*
 * Defines the two row kinds of the ketones list: a date header, and a reading with its unit, time
 * and color.
 */
package com.belmerix.ui.module.meterDeviantRecord.notBelongUser.ketones

sealed class DeviantDataItem {
    data class DeviantHeaderData(val date: String) : DeviantDataItem()
    data class DeviantContentData(val glucose: String, val unit: com.belmerix.utils.Unit, val time: String, val color: Int) : DeviantDataItem()

}
