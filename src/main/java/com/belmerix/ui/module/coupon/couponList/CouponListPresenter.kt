/*
 * Loads point-redeem coupon events from stored configuration JSON, splits them into usable and
 * not-yet-usable lists, and hands each list to the view. The local path runs on an IO thread: the
 * stored string is parsed with Gson, dates are rewritten, and entries are sorted by their enable
 * flag and discountCouponState. Each list is then sorted and delivered on the UI thread. The
 * network path only asks the network controller for the event list, passing the stored checksum;
 * no result comes back through this class. It also turns a "yyyy.MM.dd" date into year and month
 * labels for a dialog.
 */
package com.belmerix.ui.module.coupon.couponList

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

/**
 * runOnIOThread and runOnUiThread come from appExecutorsRun through Kotlin interface delegation,
 * so the presenter does no thread handling of its own.
 */
class CouponListPresenter(
    private val view: CouponListContract.View,
    private val networkController: NetworkController,
    private var configurationService: ConfigurationService,
    private var resourceService: IResourceService,
    appExecutorsRun : IAppExecutors
    ) : CouponListContract.Presenter,
        IAppExecutors by appExecutorsRun{

    private val TAG = "CouponListPresenter"

    /**
     * Keeps the config read, the JSON parsing and the formatting off the calling thread.
     */
    override fun getLocalPointRedeemEventList() {
        runOnIOThread(::queryConfigurationServicePointEventList)
    }

    /**
     * Does nothing when isHaveNetWork is false. The checksum is read on the calling thread, and
     * only the request runs on the IO thread.
     */
    override fun pointRedeemEventList(isHaveNetWork: Boolean) {
        if(isHaveNetWork){
            val checkSum = configurationService
                .getConfig(
                    resourceService.getString(R.string.config_section_point_redeem),
                    resourceService.getString(R.string.config_name_redeem_event_checksum),
                    resourceService.getString(R.string.redeem_event_checksum_default))
            runOnIOThread{
                networkController.pointRedeemEventList(checkSum)
            }
        }
    }

    /**
     * Runs on whatever thread calls it. When reached through getLocalPointRedeemEventList that is
     * already an IO thread, and formatting is then queued as another IO task.
     */
    override fun queryConfigurationServicePointEventList() {
        val eventList = configurationService.getConfig(
            resourceService.getString(R.string.config_section_point_redeem),
            resourceService.getString(R.string.config_name_point_redeem_event_list),
            resourceService.getString(R.string.point_redeem_event_default))
        val eventEntityList = Gson().fromJson<ArrayList<RedeemEventEntity>>(eventList, RedeemEventEntity.getEventEntitiesType())
        runOnIOThread {
            formatCouponList(eventEntityList)
        }
    }

    fun formatCouponList(redeemEventEntities: List<RedeemEventEntity>){
        val enableList = ArrayList<RedeemEventEntity>()
        val notEnableList = ArrayList<RedeemEventEntity>()
        // Entries are classified as follows. If enable is true and state is 1, the entry goes to
        // enableList. If enable is true with any other state, it is dropped. If enable is false
        // with any non-null state, it goes to notEnableList. A null state is logged instead. An
        // exception affects only the current entry, but its end date may already have been
        // rewritten.
        redeemEventEntities.forEachIndexed{index, entity->
            try{
                // Both dates become fixed-width "yyyy.MM.dd" strings before sorting. The
                // comparators compare these as plain strings, which orders them chronologically.
                entity.eventEndDate = changeTimeFormat(entity.eventEndDate)
                entity.eventStartDate = changeTimeFormat(entity.eventStartDate)
                if(entity.discountCouponState != null){
                    if(entity.enable) {
                        entity.discountCouponState?.let {
                            if(it == 1){
                                enableList.add(entity)
                            }
                        }
                    }else {
                        notEnableList.add(entity)
                    }
                }else {
                    sendLogAboutCouponNumber(entity, index)
                }
            }catch (e: Exception){
                Log.d(TAG, "Exception -> $e ")
            }

        }
        // All three calls always run. When both lists are empty, the view receives entityEmpty and
        // also entityNotYetEmpty.
        showEmptyView(enableList, notEnableList)
        showEnableView(enableList)
        showDisableView(notEnableList)
    }

    private fun showEmptyView(enableList: List<RedeemEventEntity>, disableList: List<RedeemEventEntity>) {
        if (enableList.isEmpty() && disableList.isEmpty()) {
            runOnUiThread {
                view.entityEmpty()
            }
        }
    }

    private fun showEnableView(enableList: List<RedeemEventEntity>) {
        if (enableList.isEmpty()) {
            return
        }
        // Example: two entries with the same end date and coupon types 3 and 1 are shown with type
        // 3 first.
        val newList = enableList.sortEnableList()
        runOnUiThread {
            view.onGetEventList(newList)
        }
    }

    /**
     * Unlike showEnableView, an empty list here still notifies the view through entityNotYetEmpty.
     */
    private fun showDisableView(disableList: List<RedeemEventEntity>) {
        if (disableList.isEmpty()) {
            runOnUiThread {
                view.entityNotYetEmpty()
            }
            return
        }

        val newList = disableList.sortDisableList()

        runOnUiThread {
            view.onGetEntityNotYetList(newList)
        }
    }

    // Earliest end date first; same end date falls back to coupon type, highest first
    private fun List<RedeemEventEntity>.sortEnableList(): List<RedeemEventEntity> {
        return this.sortedWith( Comparator { o1, o2 ->
            if(o1.eventEndDate!= o2.eventEndDate) {
                o1.eventEndDate.compareTo(o2.eventEndDate)}
            else{
                o2.discountCouponType.compareTo(o1.discountCouponType)
            }
        })
    }

    // Earliest start date first; same start date falls back to coupon type, highest first
    private fun List<RedeemEventEntity>.sortDisableList(): List<RedeemEventEntity> {
        return this.sortedWith( Comparator { o1, o2 ->
            if(o1.eventStartDate!= o2.eventStartDate) {
                o1.eventStartDate.compareTo(o2.eventStartDate)}
            else{
                o2.discountCouponType.compareTo(o1.discountCouponType)
            }
        })
    }

    /**
     * number is the entry's index in the parsed list, counting skipped or failed entries.
     * view.uploadToSlack is called once for each entry with a null state, even when entities is
     * null.
     */
    private fun sendLogAboutCouponNumber(entities: RedeemEventEntity?, number: Int){
        Logger.appendLog(LoggerType.Debug, "CouponList", "hasNetWork -> ${NetworkUtil.getConnectivityEnable(GP920Application.getInstance())}")
        entities?.let {
            Logger.appendLog(LoggerType.Debug, "CouponList", "Coupon -> ${number}")
            Logger.appendLog(LoggerType.Debug, "CouponList", "EventName -> ${entities.eventName}")
            Logger.appendLog(LoggerType.Debug, "CouponList", "EventEndDate -> ${entities.eventEndDate}")
            Logger.appendLog(LoggerType.Debug, "CouponList", "DiscountCouponType -> ${entities.discountCouponType}")
            Logger.appendLog(LoggerType.Debug, "CouponList", "DiscountCouponState -> ${entities.discountCouponState}")
            Logger.appendLog(LoggerType.Debug, "CouponList", "========================")
        }
        view.uploadToSlack()
    }

    /**
     * Used for both start and end dates despite the parameter name. The input is expected in
     * "yyyyMMdd" form.
     */
    fun changeTimeFormat(eventEndDate: String): String = DateFormatTools.getCustomUTCtoLocal(eventEndDate, "yyyyMMdd", "yyyy.MM.dd")

    /**
     * Expects at least two dot-separated parts, and the first two must be numeric. Otherwise
     * indexing or toInt throws. The result holds the year label at index 0 and the month label at
     * index 1.
     */
    override fun getDialogMonth(date: String, localYear: Int): List<String> {
        val splitList = date.split(".")
        return arrayListOf<String>().also {
            it.add(getYear(splitList[0], localYear))
            it.add(getMonth(splitList[1]))
        }
    }

    /**
     * Only a year strictly greater than localYear gets the next_year label. The same year and any
     * earlier year both get this_year.
     */
    fun getYear(year: String, localYear: Int): String =
        if(year.toInt() > localYear) resourceService.getString(R.string.next_year) else resourceService.getString(R.string.this_year)

    /**
     * A numeric month outside 1..12 falls back to the January label. A non-numeric month makes
     * toInt throw NumberFormatException.
     */
    fun getMonth(month: String): String {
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
