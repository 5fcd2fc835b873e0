/*
 * The presenter loads records when asked, and the view then gets either the grouped item list or a
 * call to show its empty state.
 */
package com.belmerix.ui.module.meterDeviantRecord.notBelongUser.ketones

interface NonUserKetonesContract {
    interface View {
        fun onGetLocalNonUserKetonesRecord(deviantDataItemList: List<DeviantDataItem>)
        fun setNoRecordView()
    }

    interface Presenter {
        fun getLocalNonUserKetonesRecord()
    }
}
