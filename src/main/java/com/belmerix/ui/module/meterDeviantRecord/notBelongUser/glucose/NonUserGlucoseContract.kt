/*
 * Pairs a presenter that loads local non-user glucose records with a view that shows either those
 * records or an empty state.
 */
package com.belmerix.ui.module.meterDeviantRecord.notBelongUser.glucose

interface NonUserGlucoseContract {
    interface View {
        fun onGetLocalNonUserGlucoseRecord(deviantDataItemList: List<com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose.DeviantDataItem>)
        fun setNoRecordView()
    }

    interface Presenter {
        fun getLocalNonUserGlucoseRecord()
    }
}
