/*
 * Declares how the ketones tab's presenter hands prepared list items, or an empty state, to its
 * view.
 */
package com.belmerix.ui.module.logBook.ketones

interface KetonesContract {
    interface View{
        fun onGetLocalKetonesRecord(dataItemList: List<KetonesDataItem>)
        fun setNoKetonesView()
    }
    interface Presenter{
        fun getLocalKetonesRecord()
    }
}
