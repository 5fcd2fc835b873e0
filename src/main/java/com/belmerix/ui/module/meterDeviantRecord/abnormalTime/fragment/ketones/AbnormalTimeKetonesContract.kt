/*
 * Declares the view and presenter roles: the presenter is asked to load local records, and the
 * view receives either a list of rows or a no-record call.
 */
package com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.ketones

import com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose.DeviantDataItem

interface AbnormalTimeKetonesContract {
    interface View {
        fun onGetLocalAbnormalTimeKetonesRecord(deviantDataItemList: List<DeviantDataItem>)
        fun setNoRecordView()
    }

    interface Presenter {
        fun getLocalAbnormalTimeKetonesRecord()
    }
}
