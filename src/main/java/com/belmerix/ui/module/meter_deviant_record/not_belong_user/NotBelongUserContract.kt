/*
 * Pairs a presenter that loads locally stored records belonging to no user with a view that gets
 * either the built item list or a signal that there is none.
 */
package com.belmerix.ui.module.meter_deviant_record.not_belong_user

interface NotBelongUserContract {

    interface View {

        fun onGetLocalNotBelongUserRecord(deviantDataItemList: List<DeviantDataItem>)

        fun setNoDeviantRecord()

    }

    interface Presenter {

        fun getLocalNotBelongUserRecord()

    }

}
