/*
 * Declares the HbA1c logbook contract. The presenter loads or deletes records. The view gets the
 * first record and its warning flag apart from the remaining list, or an empty state.
 */
package com.belmerix.ui.module.log_book.hba1c

import com.belmerix.database.entity.HbA1cRecord

interface HbA1cContract {
    interface Presenter {
        fun queryA1cRecordDAOFromDatabase()
        fun deleteHbA1cData(hbA1cRecord: HbA1cRecord)
    }

    interface View {
        fun showHaveData(hbA1cRecordList: List<HbA1cRecord>, is24Hour: Boolean)
        fun showHaveNoData()
        fun deleteDataFinish(position: Int)
        fun setFirstHbA1cData(hbA1cRecord: HbA1cRecord, isHbA1cValueNotWarring: Boolean, is24Hour: Boolean)
    }
}
