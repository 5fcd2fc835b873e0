/*
 * Declares the HbA1c tab's roles: the presenter loads or deletes records, and the view shows the
 * first record apart from the rest, or an empty state.
 */
package com.belmerix.ui.module.logBook.hba1c

import com.belmerix.database.entity.HbA1cRecord

interface HbA1cContract {
    interface View {
        /**
         * Gets the records after the first one, together with the clock-format flag.
         */
        fun showHaveData(hbA1cRecordList: MutableList<HbA1cRecord>, checkIs24Hour: Boolean)
        fun showHaveNoData()
        fun setFirstHbA1cData(
            hbA1cRecord: HbA1cRecord,
            isHbA1cValueNotWarning: Boolean,
            checkIs24Hour: Boolean
        )

        fun deleteDataFinish(position: Int)
    }

    interface Presenter {
        fun queryA1cRecordDAOFromDatabase()
        fun deleteHbA1cData(hbA1cRecord: HbA1cRecord)
    }
}
