/*
 * Checks a typed store code and starts store queries through the injected NetworkController.
 * Failures are reported through the view's error toast.
 */
package com.belmerix.ui.module.manualInputStoreCode

import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.utils.InputHelper

class
ManualInputStoreCodePresenter(
    private val view: ManualInputStoreCodeContract.View,
    private var networkController: NetworkController
) : ManualInputStoreCodeContract.Presenter {

    override fun startApiForMeterRegisterStoreQuery(storeCode: String) {
        networkController.meterRegisterStoreQuery(storeCode)
    }

    override fun startPointRedeemStoreQuery(
        eventId: String?,
        eventItem: String?,
        storeCode: String
    ) {
        // Both eventId and eventItem must be non-empty for the query to run; otherwise the user
        // sees the error toast and no request is made.
        if (InputHelper.isNotEmpty(eventId) && InputHelper.isNotEmpty(eventItem))
            networkController.pointRedeemStoreQuery(
                storeCode,
                eventId,
                eventItem
            )
        else
            view.showErrorToast()
    }

    override fun checkEditValue(editValue: String) {
        // Only this exact string is accepted, compared case-sensitively; any other value,
        // including an empty one, shows the error toast.
        if (editValue == "TWGT33") {
            view.onCheckEditValue(editValue)
        } else {
            view.showErrorToast()
        }
    }

}
