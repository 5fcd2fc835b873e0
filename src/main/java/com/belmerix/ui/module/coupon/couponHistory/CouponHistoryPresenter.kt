/*
 * Loads coupon point transactions from the local database through the DAO, optionally after a
 * network sync, and hands them to the view. It also turns a selected transaction into a coupon
 * redemption detail screen or a point history screen. The remote path takes the latest stored row
 * id as its starting point, calls networkController.couponHistory, and on success rereads the
 * whole table. Both paths go through getAllHistoryDB, which strips quotes from the shared entity
 * objects in place before delivering them. Only remote results are posted through the main-thread
 * executor.
 */
package com.belmerix.ui.module.coupon.couponHistory

import android.util.Log
import com.belmerix.R
import com.belmerix.executor.AppExecutors
import com.belmerix.extensions.replaceSemicolon
import com.belmerix.gp920beta.database.dao.PointTransDAO
import com.belmerix.gp920beta.models.PointTransEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.CouponHistoryCallback
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.ui.module.reward.couponRedeemHistory.model.CouponInfoData
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.InputHelper

class CouponHistoryPresenter(
    private val pointTransDAO: PointTransDAO,
    private val view: CouponHistoryContract.View,
    private val networkController: NetworkController,
    private var resourceService: IResourceService
) : CouponHistoryContract.Presenter {

    private val TAG = "CouponHistoryPresenter"

    enum class HistoryData {
        LOCAL,
        REMOTE
    }

    /**
     * Code passed to view.showToast; only the no-network branch sets it, to 1, and the view
     * decides what message that code shows.
     */
    private var errorMsg: Int = 0
    /**
     * Overwritten with the time-sorted list on each non-empty load; it stays null until then.
     */
    private var hasSortEntityList : List<PointTransEntity>? = null
    /**
     * Assigned in getAllHistoryDB before it is read there, so it needs no initial value.
     */
    private lateinit var listHistory : List<PointTransEntity>

    override fun getAllLocalCouponHistory() {
        getAllHistoryDB(HistoryData.LOCAL)
    }

    override fun getAllNetCouponHistory(isHaveNetWork: Boolean) {
        if (isHaveNetWork) {
            // With "0" as a fallback, the request asks from the start when the table has no coupon
            // rows yet.
            val latestCouponTransRowId = pointTransDAO.latestCouponTransRowId
            //if coupon transaction id not in db use "0"
            val s = if (InputHelper.isEmpty(latestCouponTransRowId)) "0" else latestCouponTransRowId
            networkController.couponHistory(s, object: CouponHistoryCallback.Listener {
                override fun onSuccess() {
                    Log.d(TAG, "onSuccess ")
                    // The callback carries no data, so the fresh rows are read back from the DAO
                    // the request filled.
                    getAllHistoryDB(HistoryData.REMOTE)
                }

                override fun onFail(errMsg: String) {
                    // Failure is only logged, so the view gets neither a list nor an empty-state
                    // call.
                    Log.d(TAG, "onFail ")
                }

            })
        } else {
            // No request is made offline; the view only gets the toast code.
            errorMsg = 1
            view.showToast(errorMsg)
        }
    }

    override fun checkIsNewCoupon(pointTransEntity: PointTransEntity, is24Hour: Boolean, localEn: Boolean) {
        // A serial that is empty once semicolons are removed counts as a plain point transaction.
        // Otherwise the cleaned value is written back to the entity, so the detail rows show it
        // without semicolons.
        if (pointTransEntity.discountCouponSn.replaceSemicolon().isNotEmpty()) {
            pointTransEntity.discountCouponSn = pointTransEntity.discountCouponSn.replaceSemicolon()
            val couponInfoList = getCouponInfoList(pointTransEntity, is24Hour, localEn)
            view.goToCouponRedeemInfo(couponInfoList, pointTransEntity.barCode)
        } else view.gotoPointHistoryActivity(pointTransEntity)
    }

    /**
     * Rows come out in a fixed order: item, points, store, discount serial, transaction id, date.
     * The points row alone passes a colour and the number 26, and a point value of "500" becomes
     * "NT$500".
     */
    private fun getCouponInfoList(pointTransEntity: PointTransEntity, is24Hour: Boolean, localEn: Boolean): MutableList<CouponInfoData> {
        val couponInfoList: MutableList<CouponInfoData> = mutableListOf()
        //本店商品/其他店商品
        couponInfoList.add(CouponInfoData(resourceService.getString(R.string.item), pointTransEntity.pointTransDescription))
        //點數:NT$500
        couponInfoList.add(CouponInfoData(resourceService.getString(R.string.coupon_point_title), "NT$${pointTransEntity.pointTransPoint}", R.color.enterprise_blue, 26))

        //店家/其他店家
        couponInfoList.add(CouponInfoData(resourceService.getString(R.string.coupon_store_title), pointTransEntity.storeName))
        //店家折扣碼
        if (pointTransEntity.discountCouponSn != null)
            couponInfoList.add(CouponInfoData(resourceService.getString(R.string.coupon_discount_sn_title), pointTransEntity.discountCouponSn))

        //兌換編號:123-456-789
        couponInfoList.add(CouponInfoData(resourceService.getString(R.string.transaction_id), pointTransEntity.transNum))
        //兌換時間:2019-01-01 12:00
        couponInfoList.add(CouponInfoData(resourceService.getString(R.string.date_upcase), convertDateTime(pointTransEntity.pointTransTime, is24Hour, localEn)))

        return couponInfoList
    }

    /**
     * The input is a UTC time in yyyyMMddHHmmss, first shifted to local time in the same pattern.
     * For example, "20190101040000" at UTC+8 gives "20190101120000", which prints as "2019-01-01
     * 12:00" in 24-hour mode.
     */
    private fun convertDateTime(dateTime: String, is24Hour: Boolean, localEn: Boolean): String {
        val formatStr = "yyyyMMddHHmmss"

        //utc to local
        val utCtoLocal = DateFormatTools.getCustomUTCtoLocal(dateTime, formatStr, formatStr)

        val date = DateFormatTools.getCustomDateFormat(utCtoLocal, formatStr, "yyyy-MM-dd")

        val time =
            if (is24Hour) DateFormatTools.getCustomDateFormat(utCtoLocal, formatStr, "HH:mm")
            else if (localEn) DateFormatTools.getTimeSystemStr(DateFormatTools.getCustomDateFormat(utCtoLocal, formatStr, "hh:mm@a"))
            else DateFormatTools.getTimeSystemStr(DateFormatTools.getCustomDateFormat(utCtoLocal, formatStr, "hh:mm@a"))

        return "$date $time"
    }

    private fun getAllHistoryDB(historyData: HistoryData) {
        listHistory = pointTransDAO.allCouponTransByType
        // An empty table triggers only the empty-state callback, and no list is delivered.
        if (listHistory.isEmpty()) view.showNoHistoryData()
        else {
            hasSortEntityList = getSortCouponHistoryList(listHistory)
            when (historyData) {
                // The view gets listHistory in DAO order, but its entities were already stripped
                // of quotes by the sort step.
                HistoryData.LOCAL -> view.onGetAllLocalCouponHistory(listHistory)
                HistoryData.REMOTE -> {
                    AppExecutors.getInstance().mainThread().execute { view.onGetAllNetCouponHistory(listHistory) }
                }
            }
        }
    }

    //刪除json字串中的雙引號
    private fun getSortCouponHistoryList(pointTransEntities: List<PointTransEntity>): List<PointTransEntity> {
        for (pointTransEntity in pointTransEntities) {
            pointTransEntity.pointTransDescription = replaceEntity(pointTransEntity.pointTransDescription)
            pointTransEntity.pointTransPoint = replaceEntity(pointTransEntity.pointTransPoint)
            pointTransEntity.storeName = replaceEntity(pointTransEntity.storeName)
            pointTransEntity.pointTransTime = replaceEntity(pointTransEntity.pointTransTime)
            pointTransEntity.transNum = replaceEntity(pointTransEntity.transNum)
        }
        // Times in yyyyMMddHHmmss sort the same way numerically and by date, so "20190101120000"
        // becomes 20190101120000L. A time with non-digits left after quote removal makes toLong
        // throw.
        return pointTransEntities.sortedBy { it.pointTransTime.toLong() }
    }

    private fun replaceEntity(entityValue: String): String {
        // Every double-quote character is removed, and all other characters stay.
        return entityValue.replace("\"", "")
    }
}
