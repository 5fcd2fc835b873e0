/*
 * Couples the view and presenter: the presenter loads records, and the view shows either the
 * grouped list or the empty state.
 */
package com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose

interface AbnormalTimeGlucoseContract {
    interface View {
        fun onGetLocalAbnormalTimeGlucoseRecord(deviantDataItemList: List<DeviantDataItem>)
        fun setNoRecordView()
    }
    interface Presenter {
        fun getLocalAbnormalTimeGlucoseRecord()
    }
}
