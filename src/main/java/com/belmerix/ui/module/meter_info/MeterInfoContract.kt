package com.belmerix.ui.module.meter_info

import com.belmerix.gp920beta.database.dao.PointTransDAO

/**
 * Pairs a passive View with a Presenter that reads meter and QC data from the DAOs and decides
 * which dialog to show. The View receives only ready-made strings, so all fallbacks and date
 * formatting happen in the presenter.
 */
interface MeterInfoContract {

    /**
     * The presenter never passes null here. A missing model, firmware or name arrives as the
     * no-data label, while a missing warranty date, clinic or store name arrives as an empty
     * string, so implementations should handle empty values. Each formatPointDialog call ends in
     * exactly one of showPointDialog or showSuccessDialog.
     */
    interface View {

        /**
         * Loading View stop
         */
        fun stopLoadingView()

        /**
         * set Meter Information view
         * @param model             - (String) meter model
         * @param firmware          - (String) meter firmware version
         * @param meterName         - (String) meter default name
         * @param warrantyDate      - (String) meter warranty time
         * @param qualityControl    - (String) QC Date
         * @param registerClinic    - (String) location
         */
        fun setMeterInfo(
            model: String,
            firmware: String,
            meterName: String,
            warrantyDate: String,
            qualityControl: String,
            registerClinic: String
        )

        /**
         * set Meter Drawable
         * @param icon      - meter icon drawable resource
         */
        fun setMeterDrawable(icon: Int)

        /**
         * Meter Register Dialog Menu
         * @param model             - (String) meter model
         * @param firmware          - (String) meter firmware version
         * @param meterName         - (String) meter default name
         * @param qualityControl    - (String) QC Date
         * @param registerDate      - (String) Register Date
         * @param warrantyDate      - (String) Warranty Date
         * @param storeName         - (String) Store name
         * @param storeCode         - (String) Store Code
         */
        fun showMeterRegisterMenu(
            model: String,
            firmware: String,
            meterName: String,
            qualityControl: String,
            registerDate: String,
            warrantyDate: String,
            storeName: String,
            storeCode: String
        )

        /***
         * Meter Register is Done Dialog Menu
         * @param isExpired         - (Boolean) Warranty is expired or not
         * @param model             - (String) meter model
         * @param firmware          - (String) meter firmware version
         * @param meterName         - (String) meter default name
         * @param qualityControl    - (String) QC Date
         * @param registerTime      - (String) Register Date
         * @param warrantyTime      - (String) Warranty Date
         * @param storeName         - (String) Store name
         */
        fun showMeterRegisterDoneMenu(
            isExpired: Boolean,
            model: String,
            firmware: String,
            meterName: String,
            qualityControl: String,
            registerTime: String,
            warrantyTime: String,
            storeName: String
        )

        /**
         * Point Dialog
         * @param msg       - (String) message
         * */
        fun showPointDialog(msg: String)

        /**
         * Success Dialog
         * */
        fun showSuccessDialog()

        /**
         * show dialog to ask add point or not
         * @param point      - (String) Win point
         */
        fun showPointConfirmDialog(point: String)

        /**
         * show Check Network Toast
         * */
        fun showCheckNetToast()
    }

    /**
     * Serials may be null and go straight to the DAOs. When no meter row exists, the register-done
     * and plain info queries call nothing on the View, so the View must not wait for a callback.
     * The register menu is still shown in that case, with empty meter fields. Without network, the
     * warranty call stops the loading view and shows a toast. With network, it only sends the
     * request.
     */
    interface Presenter {

        /**
         * select corresponding icon
         * @param meterModel        - (String): meter model
         */
        fun searchMeterIcon(meterModel: String)

        /**
         * upload meter as unbound
         * @param serial - meter serial number
         */
        fun setMeterUploadToUnbind(serial: String)

        /**
         * query Meter Information
         * @param serial      - (String) meter serial number
         */
        fun queryMeterInfoFromDatabase(serial: String?)

        /**
         * set Meter Register Information view
         * @param serial            - (String) meter serial number
         * @param storeName         - (String) Store Name
         * @param storeCode         - (String) Store Code
         */
        fun queryMeterInfoForRegisterMenu(
            serial: String?,
            storeName: String?,
            storeCode: String?
        )

        /**
         * start Api For Meter Register Warranty
         * @param serial                - (String): device serial number
         * @param storeCode             - (String): store code
         * @param isHaveNetWork         - (Boolean): have network or not
         */
        fun startApiForMeterRegisterWarranty(
            serial: String?,
            storeCode: String,
            isHaveNetWork: Boolean
        )

        /**
         * if the meter has a warranty point, call showPointConfirmDialog
         * @param serial              - (String): meter serial number
         * @param pointTransDAO       - (PointTransDAO): point SQL
         */
        fun checkIsNeedShowPointConfirmDialog(
            serial: String?,
            pointTransDAO: PointTransDAO
        )

        /**
         * query meter information to success menu dialog
         * @param serial            - (String) meter serial number
         * @param isExpired         - (Boolean) warranty is expired or not
         */
        fun queryMeterInfoForRegisterDoneMenu(
            serial: String?,
            isExpired: Boolean
        )

        /**
         * show dialog msg depends on register success or need add point to user
         * @param point - (String) bonus point
         * @param discountCoupon - (String) discount coupon
         */
        fun formatPointDialog(point: String, discountCoupon: String)

    }
}
