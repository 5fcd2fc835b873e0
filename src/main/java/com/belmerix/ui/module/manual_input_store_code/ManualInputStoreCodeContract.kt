/*
 * Pairs a View that shows errors and resumes the coupon path with a Presenter that checks input
 * and starts store queries.
 */
package com.belmerix.ui.module.manual_input_store_code

interface ManualInputStoreCodeContract {

    interface View {

        fun showErrorToast()

        fun onCheckEditValue(editValue: String)
    }

    interface Presenter {

        fun startApiForMeterRegisterStoreQuery(storeCode: String)

        fun startPointRedeemStoreQuery(eventId: String?, eventItem: String?, storeCode: String)

        fun checkEditValue(editValue: String)
    }
}
