/*
 * Models the rows of the ketones list as either a date header or a reading row that holds glucose
 * text, a unit, a time and a color int.
 */
package com.belmerix.ui.module.logBook.ketones

import com.belmerix.utils.Unit

sealed class KetonesDataItem {
    data class HeaderData(val date: String) : KetonesDataItem()
    data class ContentData(
        val glucose: String,
        val unit: Unit,
        val time: String,
        val color: Int
    ) : KetonesDataItem()
}
