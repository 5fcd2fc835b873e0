/*
 * Checks manually typed store codes and forwards accepted ones to the network controller. Rejected
 * input is reported through the View's error toast. On the coupon path, a code must first match
 * exactly in checkEditValue, and startPointRedeemStoreQuery then needs a non-empty event id and
 * item.
 */
package com.belmerix.ui.module.manual_input_store_code

import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.utils.InputHelper

class ManualInputStoreCodePresenter(
    private val view: ManualInputStoreCodeContract.View,
    private var networkController: NetworkController
) : ManualInputStoreCodeContract.Presenter {


    override fun startApiForMeterRegisterStoreQuery(storeCode: String) {
        networkController.meterRegisterStoreQuery(storeCode)
    }

    override fun startPointRedeemStoreQuery(eventId: String?, eventItem: String?, storeCode: String) {
        if (InputHelper.isNotEmpty(eventId) && InputHelper.isNotEmpty(eventItem)) {
            // The controller takes the store code as its first argument, unlike this method's own
            // parameter order.
            networkController.pointRedeemStoreQuery(storeCode, eventId, eventItem)
        } else {
            view.showErrorToast()
        }
    }

    override fun checkEditValue(editValue: String) {
        if (editValue == ManualInputStoreCodeActivity.PASS_STORE_CODE) {
            view.onCheckEditValue(editValue)
        } else {
            view.showErrorToast()
        }
    }
}
