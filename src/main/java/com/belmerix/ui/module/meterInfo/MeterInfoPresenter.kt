/*
 * Reads meter and glucose data from the DAOs and turns it into display values for the meter-info
 * screen, sends meter unbind and warranty-registration requests through NetworkController, and
 * chooses which points or relation dialog the view shows. Network callbacks post their view
 * updates with runOnUiThread, and some requests are started inside runOnIOThread; both come from
 * the delegated IAppExecutors. A successful warranty registration starts a point-transaction query
 * and a point query before the view is told the awarded points. Missing text fields fall back to
 * the noData string passed in by the caller.
 */
package com.belmerix.ui.module.meterInfo

import com.belmerix.R
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.database.dao.PointTransDAO
import com.belmerix.gp920beta.database.dataSource.IConnectionsDataSource
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.models.PointTransEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.MeterRegisterWarrantyCallback
import com.belmerix.gp920beta.networks.callbacks.MeterUploadCallback
import com.belmerix.gp920beta.networks.callbacks.PointTransQueryCallback
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.ui.module.relation.model.ConnectData
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.InputHelper
import com.belmerix.utils.LogUtils
import java.util.HashMap
import java.util.Locale

/**
 * Class delegation to resources and appExecutors supplies getString, runOnUiThread and
 * runOnIOThread, which the methods below call without a receiver.
 */
class MeterInfoPresenter(var view: MeterInfoContract.View,
                         private var meterDAO: MeterDAO,
                         private var glucoseRecordDAO: GlucoseRecordDAO,
                         private var networkController: NetworkController,
                         private var connectionsDAO: IConnectionsDataSource,
                         private var pointTransDAO: PointTransDAO,
                         private var noData: String,
                         appExecutors: IAppExecutors,
                         resources: IResourceService) : MeterInfoContract.Presenter,
        IResourceService by resources, IAppExecutors by appExecutors {

    /**
     * Passed as the second argument of meterUpload by setMeterUploadToUnbind; nothing here
     * reassigns it.
     */
    private var METER_UNBIND = 0

    /**
     * Model codes matched by searchMeterIcon.
     */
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
    private val gm771 = "GM771"
    private val countryConfig = CountryConfig.getInstance()


    /**
     * A model matching none of the branches calls nothing, so the view keeps its current drawable.
     * GM232, GM333 and GM236 all share the ge333 drawable.
     */
    override fun searchMeterIcon(meterModel: String) {
        when (meterModel) {
            gm572 -> view.setMeterDrawable(R.drawable.gm572)
            gm772 -> view.setMeterDrawable(R.drawable.gm772)
            gm232 -> view.setMeterDrawable(R.drawable.ge333)
            gm333 -> view.setMeterDrawable(R.drawable.ge333)
            gm236 -> view.setMeterDrawable(R.drawable.ge333)
            gm233 -> view.setMeterDrawable(R.drawable.ge333d)
            gm282 -> view.setMeterDrawable(R.drawable.gm282)
            gm782 -> view.setMeterDrawable(R.drawable.gm700sb)
            gm722 -> view.setMeterDrawable(R.drawable.ic_meter_722)
            nm712 -> view.setMeterDrawable(R.drawable.ic_meter_nm712)
            nm722 -> view.setMeterDrawable(R.drawable.ic_meter_nm722)
            nm702 -> view.setMeterDrawable(R.drawable.ic_meter_nm702)
            gm771 -> view.setMeterDrawable(R.drawable.ic_meter_gm771)
        }
    }

    /**
     * If getMeter returns null, nothing reaches the view, although the QC date is still queried.
     * Missing model, version and name become noData, while a missing warranty time or clinic
     * becomes an empty string. The QC date is passed on unchanged, even when blank.
     */
    override fun queryMeterInfoFromDatabase(serial: String?) {
        val meter = meterDAO.getMeter(serial)
        val qcDate = glucoseRecordDAO.getNewestQCDate(serial)
        meter?.let {
            val model = it.meterModel ?: noData
            val version = it.firmwareVersion ?: noData
            val name = it.name ?: noData
            val expiredDate = it.warrantyTime ?: ""
            val registerClinic = it.registerClinic ?: ""
            view.setMeterInfo(model, version, name, expiredDate, qcDate, registerClinic)
        }
    }

    /**
     * An empty serial sends no request and gives the view no feedback.
     */
    override fun setMeterUploadToUnbind(serial: String) {
        if (InputHelper.isNotEmpty(serial)) {
            // The meter's negotiateUid is looked up only when UID transfer is enabled in
            // CountryConfig. When it is disabled, or no meter is stored for the serial, an empty
            // string is sent.
            val negotiateUid: String = if (countryConfig.isOpenUidTransfer()) meterDAO.getMeter(serial)?.let { "${it.negotiateUid}" } ?: "" else ""
            val meterUnbindCallback = object : MeterUploadCallback.Listener {
                // Success only logs. The view is changed only by onMeterUnbind or onFail.
                override fun onSuccess(meterSn: String) {
                    LogUtils.logD(this, "onSuccess")
                }

                // Removes the paired BLE device on the UI thread once the server reports the meter
                // as unbound.
                override fun onMeterUnbind(meterSN: String) {
                    runOnUiThread {
                        view.onDeleteBleDeviceFromPaired()
                    }
                }

                override fun onFail() {
                    runOnUiThread {
                        view.stopLoadingView()
                        view.showMeterUploadFailToast()
                    }
                }
            }
            networkController.meterUpload(serial, METER_UNBIND, countryConfig.getDialCode(), negotiateUid, meterUnbindCallback)
        }
    }

    /**
     * Gathers the values for the registration menu. A blank QC date is replaced by noData, today's
     * date is used as the measure date, and the warranty date comes from
     * DateFormatCalculationUtils rather than from the stored meter.
     */
    override fun queryMeterInfoForRegisterMenu(serial: String?, storeName: String?, storeCode: String?) {
        val meter = meterDAO.getMeter(serial)
        val qcDate = glucoseRecordDAO.getNewestQCDate(serial)
        val qcDateText = if (qcDate.isNotBlank()) qcDate else noData
        val measureData = DateFormatTools.getTodayStr()
        val meterWarrantyDate = DateFormatCalculationUtils.getMeterWarrantyDate()
        // A null or blank store name becomes an empty string, so the view never receives null.
        val storeNameText: String = if (storeName != null) {
            if (storeName.isBlank()) "" else storeName
        } else {
            ""
        }
        // These stay empty strings, not noData, when no meter is stored for the serial.
        var meterModel = ""
        var meterVersion = ""
        var meterName = ""
        if (meter != null) {
            meterModel = meter.meterModel ?: noData
            meterVersion = meter.firmwareVersion ?: noData
            meterName = meter.name ?: noData
        }
        // A null or blank store code, for example "  ", falls back to "BELMERIX".
        val storeCodeText: String = if (storeCode != null) {
            if (storeCode.isBlank()) "BELMERIX" else storeCode
        } else {
            "BELMERIX"
        }
        view.showMeterRegisterMenu(meterModel, meterVersion, meterName, qcDateText, measureData, meterWarrantyDate, storeNameText, storeCodeText)
    }

    /**
     * Without a network, the loading view is stopped and a check-network toast is shown, and no
     * request is made. With a network, the callback is built and the request is sent from the IO
     * thread.
     */
    override fun startApiForMeterRegisterWarranty(serial: String?, storeCode: String, isHaveNetWork: Boolean) {
        if (isHaveNetWork) {
            runOnIOThread {
                val callback = object : MeterRegisterWarrantyCallback.Listener {
                    override fun onSuccess(point: Int) {
                        runOnUiThread {
                            // isHaveNetWork is always true in this branch, so the
                            // point-transaction query is started. The points refresh is started
                            // before the success dialog is triggered.
                            startPointTransQuery(isHaveNetWork)
                            startPointQuery()
                            view.onMeterRegisterWarrantySuccess(point)
                        }
                    }

                    override fun onFail(errorStatus: Int) {
                        runOnUiThread { view.onMeterRegisterWarrantyFail(errorStatus) }
                    }
                }
                networkController.meterRegisterWarranty(serial, storeCode, callback)
            }
        } else {
            view.stopLoadingView()
            view.showCheckNetToast()
        }
    }

    /**
     * The latest stored transaction row id is read on the IO thread and sent as the offset of the
     * point-transaction query. A failed query is only logged, so the view is not notified.
     */
    internal fun startPointTransQuery(isHaveNetWork: Boolean) {
        if (isHaveNetWork) {
            runOnIOThread {
                val offset = pointTransDAO.getLatestTransRowId()
                val pointTransQueryCallback = object : PointTransQueryCallback.Listener {
                    override fun onSuccess() {
                        runOnUiThread {
                            view.onPointTransQuery()
                        }
                    }

                    override fun onFail() {
                        LogUtils.logD(this, "Fail PointTransQuery")
                    }
                }
                networkController.pointTransQuery(offset, pointTransQueryCallback)
            }
        } else {
            view.showCheckNetToast()
        }
    }

    /**
     * The result of pointQuery is not handled here. Only the call is moved onto the IO thread.
     */
    internal fun startPointQuery() {
        runOnIOThread {
            networkController.pointQuery()
        }
    }

    /**
     * Uses the DAO passed as a parameter, not the pointTransDAO field. If no warranty point record
     * exists for the serial, no dialog is shown.
     */
    override fun checkIsNeedShowPointConfirmDialog(serial: String?, pointTransDAO: PointTransDAO) {
        val pointTransEntity = pointTransDAO.getMeterWarrantyPoint(serial)
        if (pointTransEntity != null ){
            view.showPointConfirmDialog(pointTransEntity.pointTransPoint)
        }
    }

    /**
     * Nothing is shown when the meter is missing. Register and warranty times are reformatted from
     * the yyyyMMdd pattern to yyyy/MM/dd for display.
     */
    override fun queryMeterInfoForRegisterDoneMenu(serial: String?, isExpired: Boolean) {

        val meter = meterDAO.getMeter(serial)
        val qcDate = glucoseRecordDAO.getNewestQCDate(serial)
        val qcDateText = if (qcDate.isNotBlank()) qcDate else noData
        if (meter != null) {
            val meterModel = meter.meterModel ?: noData
            val meterVersion = meter.firmwareVersion ?: noData
            val meterName = meter.name ?: noData
            val meterReleaseDate = DateFormatTools.getCustomDateFormat(meter.registerTime, "yyyyMMdd", "yyyy/MM/dd")
            val meterExpireDate = DateFormatTools.getCustomDateFormat(meter.warrantyTime, "yyyyMMdd", "yyyy/MM/dd")
            val storeNameText = meter.registerClinic ?: ""
            view.showMeterRegisterDoneMenu(isExpired, meterModel, meterVersion, meterName, qcDateText, meterReleaseDate, meterExpireDate, storeNameText)
        }
    }

    /**
     * Point and coupon are compared as strings against exactly "0". With both "0" the plain
     * success dialog is shown and the method returns early. Otherwise the matching template is
     * formatted: for point "5" and coupon "0", only the point template is used, filled with 5.
     */
    override fun formatPointDialog(point: String, discountCoupon: String) {
        val s: String

        when {
            point == "0" && discountCoupon == "0" -> {
                //沒有任何點數 & 優惠券
                view.showSuccessDialog()
                return
            }
            point == "0" -> {
                //沒有任何點數
                s = String.format(Locale.getDefault(), getString(R.string.coupon_register_coupon_dialog), discountCoupon)
            }
            discountCoupon == "0" -> {
                //沒有任何優惠券
                s = String.format(Locale.getDefault(), getString(R.string.coupon_register_point_dialog), point)
            }
            else -> {
                //兩個都有
                s = String.format(Locale.getDefault(), getString(R.string.coupon_register_coupon_point_dialog), discountCoupon, point)
            }
        }

        view.showPointDialog(s)
    }

    /**
     * Looks up the warranty point record first, then checks the relation. With no relationData, or
     * with a connection that is already AUTHORIZED, the no-relation dialogs are used. Otherwise a
     * relation-request dialog is shown, carrying the map from formatRelationDataMap.
     */
    override fun checkRelationAndPointToShowDialog(relationData: ConnectData?, serialNumber: String, openPoint: Boolean, isNeedShowPointDialog: Boolean) {
        val pointTransEntity = pointTransDAO.getMeterWarrantyPoint(serialNumber)
        if (relationData != null) {
            val dialogName = relationData.displayName
            var isRelationExist = false
            // The client uid is stored as a string and converted with toInt for the lookup. A
            // connection found in any status other than AUTHORIZED counts as not existing.
            connectionsDAO.queryConnectionByUid(relationData.connectClientUid.toInt()) { connectionsEntity ->
                if (connectionsEntity != null) {
                    isRelationExist = connectionsEntity.status == ConnectionsEntity.ConnectionStatus.AUTHORIZED
                }
                if (!isRelationExist) {
                    val connectMap = formatRelationDataMap(relationData)
                    // When points are on and this is the first request, the points dialog needs a
                    // warranty point record. If that record is null, no dialog is shown at all.
                    if (openPoint && isNeedShowPointDialog) {
                        //有開啟點數 && 首次詢問關係同意就有點數
                        if (pointTransEntity != null) {
                            view.showGetRelationGetPointDialog(dialogName, connectMap, pointTransEntity.pointTransPoint)
                        }
                    } else {
                        //沒開點數 or 不是首次詢問關係同意就能得到點數
                        view.showGetRelationNoPointDialog(dialogName, connectMap)
                    }
                } else showNotRequestRelation(openPoint, isNeedShowPointDialog, pointTransEntity)
            }
        } else showNotRequestRelation(openPoint, isNeedShowPointDialog, pointTransEntity)
    }


    /**
     * Same flag rules as the relation branch. The points variant is skipped silently when
     * pointTransEntity is null, while the no-points variant needs no record.
     */
    internal fun showNotRequestRelation(openPoint: Boolean, isNeedShowPointDialog: Boolean, pointTransEntity: PointTransEntity?) {
        if (openPoint && isNeedShowPointDialog) {
            //有開啟點數 && 首次詢問關係同意就有點數
            if (pointTransEntity != null) {
                view.showNoRelationGetPointDialog(pointTransEntity.pointTransPoint)
            }
        } else {
            //沒開點數 or 不是首次詢問關係同意就能得到點數
            view.showNoRelationNoPointDialog()
        }
    }

    /**
     * Builds the name, uid and type entries that the relation dialogs receive from
     * checkRelationAndPointToShowDialog.
     */
    internal fun formatRelationDataMap(data: ConnectData): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["name"] = data.displayName
        map["uid"] = data.connectClientUid
        map["type"] = data.connectType
        return map
    }
}
