/*
 * Contract for the abnormal-time screen: one record request, answered by either a filled list or
 * an empty-state call.
 */
package com.belmerix.ui.module.meter_deviant_record.abnormal_time

interface AbnormalTimeContract {

    interface View {
        fun onGetLocalMeterDeviantTimeRecord(deviantDataItemList: List<DeviantDataItem>)
        fun setNoDeviantRecord()
    }

    interface Presenter {
        fun getLocalMeterDeviantTimeRecord()
    }
}
