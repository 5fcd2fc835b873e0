/*
 * Defines the contract for the meter-info screen. The presenter loads meter details, warranty
 * registration, points and relation state, and it answers only through the view's callbacks. Those
 * callbacks fill in fields, open the register menus and dialogs, or report failures and network
 * problems.
 */
package com.belmerix.ui.module.meterInfo

import com.belmerix.gp920beta.database.dao.PointTransDAO
import com.belmerix.ui.module.relation.model.ConnectData

interface MeterInfoContract {

    interface View {
        /**
         * All meter fields arrive already converted to strings, so the view does no formatting of
         * its own.
         */
        fun setMeterInfo(
            meterModel: String,
            meterFirmware: String,
            meterName: String,
            warrantyDate: String,
            qualityControl: String,
            registerClinic: String
        )

        fun setMeterDrawable(icon: Int)
        /**
         * The menu shown before registration, which carries the store name and store code.
         */
        fun showMeterRegisterMenu(
            meterModel: String,
            meterFirmware: String,
            meterName: String,
            qualityControl: String,
            registerDate: String,
            warrantyDate: String,
            storeName: String,
            storeCode: String
        )

        /**
         * The menu shown after registration; it adds isExpired and sends the store name but no
         * store code.
         */
        fun showMeterRegisterDoneMenu(
            isExpired: Boolean,
            meterModel: String,
            meterFirmware: String,
            meterName: String,
            qualityControl: String,
            registerTime: String,
            warrantyTime: String,
            storeName: String
        )

        /**取得再註冊保固資料成功後**/
        fun onMeterRegisterWarrantySuccess(point: Int)

        fun showNoRelationGetPointDialog(point: String)
        fun showNoRelationNoPointDialog()

        fun showPointDialog(message: String)

        /**
         * This dialog variant and the next one both carry the store code and an auth map; this one
         * also passes the point amount as a string.
         */
        fun showGetRelationGetPointDialog(
            storeCode: String,
            authDataMap: HashMap<String, String>,
            point: String
        )

        fun showGetRelationNoPointDialog(
            storeCode: String,
            authDataMap: HashMap<String, String>
        )

        fun showPointConfirmDialog(point: String?)
        fun stopLoadingView()
        fun showSuccessDialog()
        fun onDeleteBleDeviceFromPaired()
        fun showCheckNetToast()
        /**
         * Failure is reported as an integer status, while success reports the point count.
         */
        fun onMeterRegisterWarrantyFail(errorStatus: Int)
        fun onPointTransQuery()
        fun showMeterUploadFailToast()
    }

    interface Presenter {
        fun queryMeterInfoFromDatabase(meterSn: String?)
        fun searchMeterIcon(modelName: String)
        fun queryMeterInfoForRegisterMenu(meterSn: String?, storeName: String?, storeCode: String?)
        fun queryMeterInfoForRegisterDoneMenu(meterSn: String?, isExpired: Boolean)
        /**
         * Network availability comes from the caller, not from the presenter itself.
         */
        fun startApiForMeterRegisterWarranty(
            meterSn: String?,
            storeCode: String,
            isHaveNetWork: Boolean
        )

        fun formatPointDialog(point: String, discountCoupon: String)
        /**
         * The caller supplies the point-transaction DAO, so the presenter does not fetch it on its
         * own.
         */
        fun checkIsNeedShowPointConfirmDialog(serial: String?, pointTransDAO: PointTransDAO)

        fun checkRelationAndPointToShowDialog(
            relationData: ConnectData?,
            meterSn: String,
            openPoint: Boolean,
            isNeedShowPointDialog: Boolean
        )

        fun setMeterUploadToUnbind(meterSn: String)
    }
}
