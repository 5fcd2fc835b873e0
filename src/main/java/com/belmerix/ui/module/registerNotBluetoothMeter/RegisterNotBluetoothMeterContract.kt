package com.belmerix.ui.module.registerNotBluetoothMeter

import android.content.res.Resources
import com.belmerix.ui.module.registerNotBluetoothMeter.model.Districts
import com.belmerix.ui.module.registerNotBluetoothMeter.model.UserWarranty

/**
 * Warranty registration for a meter without Bluetooth: the presenter loads the store and address
 * pickers and sends the form, the View shows the lists, progress and results.
 */
interface RegisterNotBluetoothMeterContract {
    interface View {
        /**
         * storeList and storeCodeList are parallel; townList[i - 1] holds the districts of
         * cityList[i] (cityList starts with a "please choose" placeholder).
         */
        fun onGetLocalJson(
            storeList: List<String>,
            storeCodeList: List<String>,
            cityList: List<String>,
            townList: List<List<Districts>>,
        )
        fun onGetRegisterNotion(notionList: List<String>)
        fun showLoading()
        fun closeLoading()
        fun showToast()
        fun showFailDialog(title: String, errorMsg: String, isContactCustomerService: Boolean)
        fun goToMeterInfo(meterSn: String, point: String, discountCoupon: String)
    }

    interface Presenter {
        fun registerWarrantyNoBluetooth(userWarranty: UserWarranty, mimeType: String, isNetWork: Boolean)
        fun getLocalJson(rawIdStore: Int, rawIdAdress: Int, resources: Resources)
        fun getRegisterNotion()
    }
}
