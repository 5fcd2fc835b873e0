/*
 * Defines the two sides of the pairs screen: presenter requests for records, glucose unit and
 * month parsing, and view callbacks for an empty state, a year and month title, and the list.
 */
package com.belmerix.ui.module.pair

import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.item.PairsItem
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.utils.Unit

interface PairsContract {
    interface Presenter {
        fun getRecord()
        fun setGlucoseUnit()
        fun parserMonth(index: Int, nowMonth: String)
    }

    interface View {
        fun showEmptyView()
        fun updateTitleDate(year: String, month: String)
        fun showPairsList(
            glucoseRecordEntityArrayList: List<GlucoseRecordEntity>,
            unit: Unit,
            pairsItems: List<PairsItem>,
            sections: List<List<EntriesHistoryItem>>
        )
    }
}
