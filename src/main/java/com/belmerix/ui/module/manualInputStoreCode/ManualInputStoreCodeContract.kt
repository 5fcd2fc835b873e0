/*
 * Declares the view and presenter contracts for manual store-code entry, where the presenter
 * validates typed codes and starts store queries, reporting back through view callbacks.
 */
package com.belmerix.ui.module.manualInputStoreCode

interface ManualInputStoreCodeContract {
    interface View {
        fun onCheckEditValue(editValue: String)
        fun showErrorToast()
    }

    interface Presenter {
        fun checkEditValue(editValue: String)
        fun startApiForMeterRegisterStoreQuery(storeCode: String)
        fun startPointRedeemStoreQuery(
            eventId: String?,
            eventItem: String?,
            storeCode: String
        )
    }
}
