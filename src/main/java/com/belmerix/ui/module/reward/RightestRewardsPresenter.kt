/*
 * Drives the rewards screen from stored configuration, local point records and deep link URLs,
 * handing the results to the View. The class implements IPointTransDataSource by delegating to the
 * injected data source, so queryAllPoints and queryLatestTransRowId run there and report back
 * through callbacks. NetworkController requests are made only when the caller reports a
 * connection, and their results are not routed back through this class. Point history and redeem
 * event lists are reordered so that the entry flagged top comes first.
 */
package com.belmerix.ui.module.reward

import com.belmerix.R
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dataSource.IPointTransDataSource
import com.belmerix.gp920beta.models.PointTransEntity
import com.belmerix.gp920beta.models.RedeemEventEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.InputHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import java.net.URL

class RightestRewardsPresenter constructor(
    private val view: RightestRewardsContract.View,
    private val networkController: NetworkController,
    private val configurationService: ConfigurationService,
    pointTransDataSource: IPointTransDataSource,
    private val countryConfig: CountryConfig,
    private val resourceService: ResourceService
) : RightestRewardsContract.Presenter, IPointTransDataSource by pointTransDataSource {

    private val TAG = "RightestRewardsPresenter"

    override fun queryConfigurationServiceUserPoint() {
        // Returns the stored point balance as a string, with "0" as the default passed to
        // getConfig; no parsing is done here.
        val configData = configurationService.getConfig(
            resourceService.getString(R.string.config_section_profile),
            resourceService.getString(R.string.config_name_rightest_points), "0"
        )
        view.onGetUserPoint(configData)
    }

    override fun queryConfigurationServicePointTrans() {
        // countryConfig.isMalaysia goes to the delegated queryAllPoints. An empty result reaches
        // the View as a new empty list without reordering.
        queryAllPoints(countryConfig.isMalaysia) { allPoints ->
            view.onGetPointHistory(
                if (allPoints.isNotEmpty()) {
                    filterPointTransWelcomeGiftToTOPList(allPoints)
                } else {
                    listOf()
                }
            )
        }
    }

    // Moves the entry marked as top (welcome gift) to the head of the list.
    private fun filterPointTransWelcomeGiftToTOPList(pointTransEntitiesList: List<PointTransEntity>): List<PointTransEntity> {
        val newPointTransList = mutableListOf<PointTransEntity>()
        var pointTransTOPEntity: PointTransEntity? = null
        // The other entries keep their original order, so [A, B(top=1), C] becomes [B, A, C].
        for (pointEvent in pointTransEntitiesList) {
            when {
                pointEvent.top == 1 -> pointTransTOPEntity = pointEvent
                else -> newPointTransList.add(pointEvent)
            }
        }
        pointTransTOPEntity?.let { newPointTransList.add(0, it) }
        return newPointTransList
    }

    override fun queryConfigurationServicePointEventList() {
        val configData = configurationService.getConfig(
            resourceService.getString(R.string.config_section_point_redeem),
            resourceService.getString(R.string.config_name_point_redeem_event_list),
            resourceService.getString(R.string.point_redeem_event_default)
        )
        // The event list is stored as JSON under the point-redeem section, with the default string
        // resource used when nothing is stored. Malformed JSON is caught, and the View gets an
        // empty list instead.
        try {
            var pointEventTOPList: List<RedeemEventEntity> =
                Gson().fromJson(configData, RedeemEventEntity.getEventEntitiesType())
            if (pointEventTOPList.isNotEmpty()) {
                pointEventTOPList = filterPointEvenWelcomeGiftToTopList(pointEventTOPList)
            }
            view.onGetEventList(pointEventTOPList)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            view.onGetEventList(arrayListOf())
        }
    }

    private fun filterPointEvenWelcomeGiftToTopList(entitiesList: List<RedeemEventEntity>): MutableList<RedeemEventEntity> {
        // If no entry has top == 1, this stays the freshly built RedeemEventEntity, and the
        // eventId check below decides whether it is inserted at the head.
        var pointTransTOPEntity = RedeemEventEntity()
        val newPointEventList = mutableListOf<RedeemEventEntity>()
        for (pointEvent in entitiesList) {
            when {
                pointEvent.top == 1 -> pointTransTOPEntity = pointEvent
                else -> newPointEventList.add(pointEvent)
            }
        }
        if (pointTransTOPEntity.eventId != null)
            newPointEventList.add(0, pointTransTOPEntity)
        return newPointEventList
    }

    override fun checkSpecialEvent(url: URL) {
        // Only URLs whose host matches exactly are handled; any other URL produces no View call.
        if (url.host == "universal-links.example") {
            val eventCode: String
            val eventDataMap = HashMap<String, String>()
            var query = url.query ?: ""
            // Parse "key=value" pairs of the query; "code" becomes the event code, the rest the event data.
            for (paramData in query.split("&".toRegex()).dropLastWhile { it.isEmpty() }) {
                val keyValue = paramData.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Pairs that do not split into exactly two parts are skipped. "a=b=c" gives three
                // parts, and "flag=" gives one once trailing empties are dropped. A repeated key
                // keeps its last value.
                if (keyValue.size == 2)
                    eventDataMap[keyValue[0]] = keyValue[1]
            }
            // For the query "code=X1&ref=app", the event code is "X1" and the data becomes
            // {"ref":"app"}. Without a code key, the event code is empty.
            if (eventDataMap.containsKey("code")) {
                eventCode = eventDataMap["code"].toString()
                eventDataMap.remove("code")
            } else {
                eventCode = ""
            }
            val eventData = JsonObject()
            for (keyData in eventDataMap.keys) {
                eventData.addProperty(keyData, eventDataMap[keyData])
            }
            val events: String
            // When the query held only the code, the data string is "NONE" rather than an empty
            // JSON object.
            events = if (eventData.size() != 0) {
                eventData.toString()
            } else {
                "NONE"
            }
            view.onCheckSpecialEvent(eventCode, events)
        }
    }

    override fun getSpecialEventStatus(eventCode: String, eventData: String) {
        networkController.getEventStatus(eventCode, eventData)
    }

    override fun checkStoreCode(storeCode: String, isHaveNetWork: Boolean) {
        if (isHaveNetWork)
            networkController.pointRedeemStoreQuery(storeCode, "0", "0")
    }

    override fun pointQuery(isHaveNetWork: Boolean) {
        if (isHaveNetWork) {
            networkController.pointQuery()
        }
    }

    override fun pointTransQuery(isHaveNetWork: Boolean) {
        if (isHaveNetWork) {
            // Reads the latest local transaction row id through the delegated data source. It is
            // passed to the network query only when InputHelper.isNotEmpty accepts it; otherwise
            // nothing is requested.
            queryLatestTransRowId { rawId: String ->
                if (InputHelper.isNotEmpty(rawId))
                    networkController.pointTransQuery(rawId)
            }
        }
    }

    override fun checkHasTabLayout(hasCoupon: Boolean) {
        // Having a coupon hides the tab layout; without one it is shown.
        if (hasCoupon) {
            view.setTabLayoutGone()
        } else {
            view.setTabLayoutVisible()
        }
    }

    override fun pointRedeemEventList(isHaveNetWork: Boolean) {
        if (isHaveNetWork) {
            val checkSum = configurationService.getConfig(
                resourceService.getString(R.string.config_section_point_redeem),
                resourceService.getString(R.string.config_name_redeem_event_checksum),
                resourceService.getString(R.string.redeem_event_checksum_default)
            )
            networkController.pointRedeemEventList(checkSum)
        }
    }

}
