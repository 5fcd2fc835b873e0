/*
 * Loads the stored list of point-redeem coupon events, splits it into coupons usable now and
 * coupons not yet usable, sorts each group and hands both to the view on the UI thread. The stored
 * JSON is parsed with Gson and passed to formatCouponList, which rewrites each entity's dates into
 * the dotted form that the sort comparators and getDialogMonth depend on. A separate path sends
 * the stored checksum to NetworkController when a connection exists. Entities with no coupon state
 * are logged and reported through the view instead of being shown.
 */
package com.belmerix.ui.module.coupon.coupon_list

import android.util.Log
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.models.RedeemEventEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.google.gson.Gson

class CouponListPresenter(private val view: CouponListContract.View, private val networkController: NetworkController,
                          private var configurationService: ConfigurationService, private var resourceService: IResourceService, private val appExecutorsRun: IAppExecutors) : CouponListContract.Presenter, IAppExecutors by appExecutorsRun {

    private val TAG: String = "CouponListPresenter"

    /**
     * 優惠券
     * 1.優惠券為可使用狀態
     * 2.優惠券為尚未可使用狀態
     **/
    override fun getLocalPointRedeemEventList() {
        queryConfigurationServicePointEventList()
    }

    /**
     * Does nothing offline; otherwise it sends the saved checksum, or the resource default when
     * none is saved, to NetworkController.
     */
    override fun pointRedeemEventList(isHaveNetWork: Boolean) {
        if (isHaveNetWork) {
            val eventChecksum = configurationService
                .getConfig(resourceService.getString(R.string.config_section_point_redeem),
                    resourceService.getString(R.string.config_name_redeem_event_checksum),
                    resourceService.getString(R.string.redeem_event_checksum_default))
            networkController.pointRedeemEventList(eventChecksum)
        }
    }

    override fun queryConfigurationServicePointEventList() {
        val localEvent = configurationService.getConfig(
            resourceService.getString(R.string.config_section_point_redeem),
            resourceService.getString(R.string.config_name_point_redeem_event_list),
            resourceService.getString(R.string.point_redeem_event_default))
        // The element type comes from RedeemEventEntity; the default from resources is parsed when
        // nothing is stored.
        val localRedeemEntities = Gson().fromJson<ArrayList<RedeemEventEntity>>(localEvent, RedeemEventEntity.getEventEntitiesType())
        formatCouponList(localRedeemEntities)
    }

    /**
     * 計算哪些! 是今天可用的Coupon
     * 計算哪些! 是今天還不可用的Coupon
     **/

    fun formatCouponList(redeemEventEntities: List<RedeemEventEntity>) {
        val enableList = ArrayList<RedeemEventEntity>()
        val notEnableList = ArrayList<RedeemEventEntity>()
        // Entities are changed in place, so an entity that throws during the start-date conversion
        // keeps an already converted end date.
        redeemEventEntities.forEachIndexed { index, redeemEventEntity ->
            try {
                redeemEventEntity.eventEndDate = changeTimeFormat(redeemEventEntity.eventEndDate)
                redeemEventEntity.eventStartDate = changeTimeFormat(redeemEventEntity.eventStartDate)
                // A null state means logging only. Enable true with state 1 is usable now. Enable
                // true with any other state lands in neither list, and enable false goes to the
                // not-yet list whatever its state.
                if (redeemEventEntity.discountCouponState != null) {
                    if (redeemEventEntity.enable) {
                        if (redeemEventEntity.discountCouponState == 1) {
                            enableList.add(redeemEventEntity)
                        }
                    } else {
                        notEnableList.add(redeemEventEntity)
                    }
                } else {
                    sendLogAboutCouponNumber(redeemEventEntity, index)
                }
            } catch (e: Exception) {
                // A failure skips only this entity; the loop continues.
                Log.d(TAG, "Exception -> $e ")
            }
        }
        // This also covers every entity being dropped or failing; showDisableView still runs and
        // reports its own empty state.
        if (enableList.isEmpty() && notEnableList.isEmpty()) {
            view.entityEmpty()
        }
        showEnableView(enableList)
        showDisableView(notEnableList)
    }

    private fun showEnableView(enableList: List<RedeemEventEntity>) {
        // An empty usable list sends nothing to the view, unlike the not-yet list.
        if (enableList.isEmpty()) return
        val sortedList = sortEnableList(enableList)
        runOnUiThread { view.onGetEventList(sortedList) }
    }

    private fun showDisableView(disableList: List<RedeemEventEntity>) {
        if (disableList.isEmpty()) {
            runOnUiThread { view.entityNotYetEmpty() }
            return
        }
        val sortedList = sortDisableList(disableList)
        runOnUiThread { view.onGetEntityNotYetList(sortedList) }
    }

    /**
     * Sorts by end date, earliest first, then by discountCouponType descending. Comparing the
     * strings gives date order because the dotted form is year-first and zero-padded, so month 03
     * sorts before month 11. Two coupons ending the same day with types 2 and 1 come out 2 then 1.
     */
    private fun sortEnableList(enableList: List<RedeemEventEntity>) = enableList.sortedWith(Comparator<RedeemEventEntity> { entity1, entity2 ->
        if (entity1.eventEndDate != entity2.eventEndDate) entity1.eventEndDate.compareTo(entity2.eventEndDate)
        else entity2.discountCouponType.compareTo(entity1.discountCouponType)
    })

    /**
     * Uses the same tie-break, but keyed on start date.
     */
    private fun sortDisableList(notEnableList: List<RedeemEventEntity>) = notEnableList.sortedWith(Comparator<RedeemEventEntity> { entity1, entity2 ->
        if (entity1.eventStartDate != entity2.eventStartDate) entity1.eventStartDate.compareTo(entity2.eventStartDate)
        else entity2.discountCouponType.compareTo(entity1.discountCouponType)
    })

    /**
     * Runs once per entity whose state is null, so several such entities produce several log
     * blocks and several uploadToSlack calls; number is the entity's index in the input.
     */
    private fun sendLogAboutCouponNumber(entities: RedeemEventEntity?, number: Int) {
        val availableNetwork = NetworkUtil.getConnectivityEnable(GP920Application.getInstance())
        Logger.appendLog(LoggerType.Debug, "CouponList", "hasNetWork -> $availableNetwork")
        entities?.apply {
            Logger.appendLog(LoggerType.Debug, "CouponList", "Coupon -> $number")
            Logger.appendLog(LoggerType.Debug, "CouponList", "EventName -> $eventName")
            Logger.appendLog(LoggerType.Debug, "CouponList", "EventEndDate -> $eventEndDate")
            Logger.appendLog(LoggerType.Debug, "CouponList", "DiscountCouponType -> $discountCouponType")
            Logger.appendLog(LoggerType.Debug, "CouponList", "DiscountCouponState -> $discountCouponState")
            Logger.appendLog(LoggerType.Debug, "CouponList", "========================")
        }
        view.uploadToSlack()
    }

    override fun runOnUiThread(block: () -> Unit) {
        appExecutorsRun.runOnUiThread(block)
    }

    /**
     * Converts yyyyMMdd to yyyy.MM.dd and is used for both start and end dates.
     */
    fun changeTimeFormat(eventEndDate: String): String = DateFormatTools.getCustomUTCtoLocal(eventEndDate, "yyyyMMdd", "yyyy.MM.dd")

    /**
     * Part 0 of the dotted date is the year and part 1 the month; any day part is ignored. Input
     * with fewer than two parts or non-numeric parts throws.
     */
    override fun getDialogMonth(date: String, localYear: Int): List<String> {
        val list = date.split(".")
        val yearAndMonth = ArrayList<String>()
        yearAndMonth.add(getYear(list[0], localYear))
        yearAndMonth.add(getMonth(list[1]))
        return yearAndMonth
    }

    fun getYear(year: String, localYear: Int): String {
        // Only a year strictly greater than localYear gives the next-year label; the same year or
        // an earlier one gives this year.
        return if (year.toInt() > localYear) resourceService.getString(R.string.next_year)
        else resourceService.getString(R.string.this_year)
    }

    fun getMonth(month: String): String {
        // toInt accepts zero-padded values, so "03" maps to March; anything outside 1 to 12 falls
        // back to the January label.
        return when (month.toInt()) {
            1 -> resourceService.getString(R.string.jan_dot)
            2 -> resourceService.getString(R.string.feb_dot)
            3 -> resourceService.getString(R.string.mar_dot)
            4 -> resourceService.getString(R.string.apr_dot)
            5 -> resourceService.getString(R.string.may_dot)
            6 -> resourceService.getString(R.string.jun_dot)
            7 -> resourceService.getString(R.string.jul_dot)
            8 -> resourceService.getString(R.string.aug_dot)
            9 -> resourceService.getString(R.string.sep_dot)
            10 -> resourceService.getString(R.string.oct_dot)
            11 -> resourceService.getString(R.string.nov_dot)
            12 -> resourceService.getString(R.string.dec_dot)
            else -> resourceService.getString(R.string.jan_dot)
        }
    }
}
