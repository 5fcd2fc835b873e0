/*
 * Implements the meter info screen's presenter. It reads a meter row and its newest QC date
 * through the DAOs, replaces missing fields with fallback text and passes the results to the view.
 * It also sends unbind and warranty-register requests to the network controller, and turns point
 * and coupon values into dialog text. The view, DAOs and noData text are given at construction and
 * are used by every query method; getString comes from the delegated IResourceService.
 */
package com.belmerix.ui.module.meter_info

import com.belmerix.R
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.database.dao.PointTransDAO
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.InputHelper
import java.util.Locale

/**
 * noData stands in for a missing model, firmware, name or QC value; warranty and clinic fields
 * fall back to an empty string instead.
 */
class MeterInfoPresenter(
    private var view: MeterInfoContract.View,
    private var meterDAO: MeterDAO,
    private var glucoseRecordDAO: GlucoseRecordDAO,
    private var networkController: NetworkController,
    private var noData: String,
    resources: IResourceService
) : MeterInfoContract.Presenter, IResourceService by resources {

    /**
     * The status value that setMeterUploadToUnbind passes to meterUpload.
     */
    private var METER_UNBIND = 0
    private val gm572 = "GM572"
    private val gm772 = "GM772"
    private val gm232 = "GM232"
    private val gm333 = "GM333"
    private val gm236 = "GM236"
    private val gm233 = "GM233"
    private val gm282 = "GM282"
    private val gm782 = "GM782"
    private val gm722 = "GM722"
    private val nm712 = "NM712"
    private val nm722 = "NM722"
    private val nm702 = "NM702"
    private val countryConfig = CountryConfig()

    /**
     * Several codes share one drawable; for example, GM232, GM333 and GM236 all map to ge333. A
     * model that matches no branch makes no call, so the view keeps whatever icon it already
     * shows.
     */
    override fun searchMeterIcon(meterModel: String) {
        when (meterModel) {
            gm572 -> view.setMeterDrawable(R.drawable.gm572)
            gm772 -> view.setMeterDrawable(R.drawable.gm772)
            gm232, gm333, gm236 -> view.setMeterDrawable(R.drawable.ge333)
            gm233 -> view.setMeterDrawable(R.drawable.ge333d)
            gm282 -> view.setMeterDrawable(R.drawable.gm282)
            gm782 -> view.setMeterDrawable(R.drawable.gm700sb)
            gm722 -> view.setMeterDrawable(R.drawable.ic_meter_722)
            nm712 -> view.setMeterDrawable(R.drawable.ic_meter_nm712)
            nm722 -> view.setMeterDrawable(R.drawable.ic_meter_nm722)
            nm702 -> view.setMeterDrawable(R.drawable.ic_meter_nm702)
        }
    }

    /**
     * If getMeter returns null, the view gets nothing. Unlike the two menu queries, qc is passed
     * on as returned, with no noData fallback for a blank date.
     */
    override fun queryMeterInfoFromDatabase(serial: String?) {
        val meter = meterDAO.getMeter(serial)
        val qc = glucoseRecordDAO.getNewestQCDate(serial)
        meter?.run {
            val model = meterModel ?: noData
            val firmwareVersion = firmwareVersion ?: noData
            val meterName = name ?: noData
            val warrantyTime = warrantyTime ?: ""
            val registerLocation = registerClinic ?: ""
            view.setMeterInfo(
                model,
                firmwareVersion,
                meterName,
                warrantyTime,
                qc,
                registerLocation
            )
        }
    }

    /**
     * An empty serial is ignored. Otherwise the upload carries METER_UNBIND and the dial code from
     * the CountryConfig created with this presenter.
     */
    override fun setMeterUploadToUnbind(serial: String) {
        if (InputHelper.isNotEmpty(serial)) {
            networkController.meterUpload(
                serial,
                METER_UNBIND,
                countryConfig.dialCode
            )
        }
    }

    /**
     * The menu is shown even when no meter row exists; model, firmware and name are then empty
     * strings rather than noData. The register date is always today, and the warranty date comes
     * from DateFormatCalculationUtils rather than from the stored meter.
     */
    override fun queryMeterInfoForRegisterMenu(
        serial: String?,
        storeName: String?,
        storeCode: String?
    ) {
        val qRcode: String
        val model: String
        val fireware: String
        val deviceName: String
        val meter = meterDAO.getMeter(serial)
        // A blank QC date becomes noData.
        val qc = glucoseRecordDAO.getNewestQCDate(serial).let { qc ->
            if (qc.isNotBlank()) qc else noData
        }

        val today = DateFormatTools.getTodayStr()
        val expireDate = DateFormatCalculationUtils.getMeterWarrantyDate()
        // A null or blank store name becomes an empty string.
        val storeName = if (storeName.isNullOrBlank()) "" else storeName

        if (meter != null) {
            model = meter.meterModel ?: noData
            fireware = meter.firmwareVersion ?: noData
            deviceName = meter.name ?: noData
        } else {
            model = ""
            fireware = ""
            deviceName = ""
        }

        // A null or blank store code falls back to the fixed code "BELMERIX".
        qRcode = if (storeCode.isNullOrBlank()) "BELMERIX"
        else storeCode

        view.showMeterRegisterMenu(
            model,
            fireware,
            deviceName,
            qc,
            today,
            expireDate,
            storeName,
            qRcode
        )
    }

    /**
     * Only the offline branch stops the loading view, and it does so before showing the toast. The
     * online branch only starts the request.
     */
    override fun startApiForMeterRegisterWarranty(
        serial: String?,
        storeCode: String,
        isHaveNetWork: Boolean
    ) {
        if (isHaveNetWork) {
            networkController.meterRegisterWarranty(serial, storeCode)
        } else {
            view.stopLoadingView()
            view.showCheckNetToast()
        }
    }

    override fun checkIsNeedShowPointConfirmDialog(
        serial: String?,
        pointTransDAO: PointTransDAO
    ) {
        // The confirm dialog appears only when a warranty point row exists; a null result shows
        // nothing.
        val pointInfo = pointTransDAO.getMeterWarrantyPoint(serial)
        pointInfo?.let {
            view.showPointConfirmDialog(it.pointTransPoint)
        }
    }

    override fun queryMeterInfoForRegisterDoneMenu(serial: String?, isExpired: Boolean) {
        val meter = meterDAO.getMeter(serial)
        val qc = glucoseRecordDAO.getNewestQCDate(serial).let { qc ->
            if (qc.isNotBlank()) qc else noData
        }
        meter?.let {
            val model = it.meterModel ?: noData
            val fireware = it.firmwareVersion ?: noData
            val deviceName = it.name ?: noData

            // Both stored dates are converted from the yyyyMMdd pattern to yyyy/MM/dd for display.
            val registerDate =
                DateFormatTools.getCustomDateFormat(it.registerTime, "yyyyMMdd", "yyyy/MM/dd")
            val expireDate =
                DateFormatTools.getCustomDateFormat(it.warrantyTime, "yyyyMMdd", "yyyy/MM/dd")

            val registerLocation = it.registerClinic ?: ""
            view.showMeterRegisterDoneMenu(
                isExpired,
                model,
                fireware,
                deviceName,
                qc,
                registerDate,
                expireDate,
                registerLocation
            )
        }
    }

    /**
     * Values are compared as text to "0", so "00" or an empty string counts as non-zero. For
     * example, point "50" with coupon "0" selects the point-only template filled with 50.
     */
    override fun formatPointDialog(point: String, discountCoupon: String) {
        val msg: String = when {
            // The combined template receives the coupon first and the point second.
            point != "0" && discountCoupon != "0" -> String.format(
                Locale.getDefault(),
                getString(R.string.coupon_register_coupon_point_dialog),
                discountCoupon,
                point
            )
            point != "0" -> String.format(
                Locale.getDefault(),
                getString(R.string.coupon_register_point_dialog),
                point
            )
            discountCoupon != "0" -> String.format(
                Locale.getDefault(),
                getString(R.string.coupon_register_coupon_dialog),
                discountCoupon
            )
            else -> {
                // When both values are "0", the success dialog is shown and the method returns
                // early, so showPointDialog is skipped.
                view.showSuccessDialog(); return
            }
        }
        view.showPointDialog(msg)
    }

}
