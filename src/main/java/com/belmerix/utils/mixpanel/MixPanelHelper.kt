/* Stand-in for the Mixpanel analytics service (an outside analytics SDK): events are only
 * written to the log, nothing is sent anywhere. */
package com.belmerix.utils.mixpanel

import android.content.Context
import android.util.Log
import com.belmerix.GP920Application
import com.belmerix.utils.CountryConfig

class MixPanelHelper(private val context: Context) : IMixPanelHelper {

    /**
     * The tracked events; [eventName] is the name the event is logged under.
     */
    enum class MixPanelEvent(val eventName: String) {
        AD("AD"),
        Achievement("Achievement"),
        AddFollower("Add Follower"),
        AfterAddMeter("After Add Meter"),
        BLECloseUnClickPermission("BLE Close UnClick Permission"),
        BLEMoveAccount("BLE Move Account"),
        BLENotMeterOwner("BLE Not Meter Owner"),
        BLEShowUnClickPermission("BLE Show UnClick Permission"),
        CareCenterCoupon("Care Center Coupon"),
        CareCenterPoint("Care Center Point"),
        ControlChannel("Control Channel"),
        Coupon("Coupon"),
        CreateFollowerQRCode("Create Follower QRCode"),
        CustomGlucoseDateRange("Custom Glucose Date Range"),
        CustomerService("Customer Service"),
        ExchangeCoupon("Exchange Coupon"),
        ExportReport("Export Report"),
        FluctuationChart("Fluctuation Chart"),
        Follower("Follower"),
        FontSize("Font Size"),
        GlucoseRecord("Glucose Record"),
        GlycemicGoal("Glycemic Goal"),
        HbA1c("HbA1c"),
        ManualGlucoseRecord("Manual Glucose Record"),
        MeasurementPlan("Measurement Plan"),
        MeterDeviantRecord("Meter Deviant Record"),
        MyProfile("My Profile"),
        OOBAddMeter("OOB Add Meter"),
        OOBRegularDailySchedule("OOB Regular Daily Schedule"),
        PairGlucose("Pair Glucose"),
        RegisterSuccess("Register Success"),
        RegularDailySchedule("Regular Daily Schedule"),
        Relation("Relation"),
        SyncGlucose("Sync Glucose")
    }

    companion object {
        private const val TAG = "MixPanelHelper"

        @Volatile
        private var instance: MixPanelHelper? = null

        @JvmStatic
        fun getInstance(): MixPanelHelper =
            instance ?: synchronized(this) {
                instance ?: MixPanelHelper(GP920Application.getInstance()).also { instance = it }
            }
    }

    override fun init() {
        Log.d(TAG, "init")
    }

    override fun trigger(event: MixPanelEvent) {
        Log.d(TAG, "track: ${event.eventName}")
    }

    override fun triggerCS(event: MixPanelEvent, source: String) {
        Log.d(TAG, "track: ${event.eventName} source=$source")
    }

    override fun triggerAD(event: MixPanelEvent, adIndex: Int) {
        Log.d(TAG, "track: ${event.eventName} index=$adIndex")
    }

    fun triggerSyncGlucose(event: MixPanelEvent, count: String) {
        Log.d(TAG, "track: ${event.eventName} count=$count")
    }

    override fun mappingDistinctId() {
        Log.d(TAG, "mappingDistinctId")
    }

    override fun setUserProperties() {
        val config = CountryConfig.getInstance()
        val userData = MixPanelUserData(config.serverType.toString(), config.iso2)
        Log.d(TAG, "setUserProperties: ${userData.getObject()}")
    }

    override fun reset() {
        Log.d(TAG, "reset")
    }
}
