/*
 * Sends analytics events and the user's profile properties to Mixpanel through one shared client.
 * getInstance builds a single helper, and the Mixpanel client inside it is created lazily on first
 * use, which init can force early. The trigger methods send an event under its enum's eventName,
 * with at most one property. mappingDistinctId and setUserProperties attach events and profile
 * data to the signed-in account, and reset drops that link.
 */
package com.belmerix.utils.mixpanel

import android.content.Context
import com.belmerix.BuildConfig
import com.belmerix.GP920Application
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.CountryConfig
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject

class MixPanelHelper(private val context: Context) : IMixPanelHelper {

    /**
     * The tracked events; [eventName] is the name the event is sent under.
     */
    enum class MixPanelEvent(val eventName: String) {
        /**
         * Constant names are only Kotlin identifiers; the strings are what reaches Mixpanel.
         * Renaming a constant still sends the same event, while changing a string sends a
         * different one.
         */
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
        /**
         * Volatile plus the second null check inside synchronized let threads race on the first
         * call and still create only one helper.
         */
        @Volatile
        private var instance: MixPanelHelper? = null

        @JvmStatic
        fun getInstance(): MixPanelHelper =
            instance ?: synchronized(this) {
                instance ?: MixPanelHelper(GP920Application.getInstance()).also { instance = it }
            }
    }

    /** The Mixpanel client of the project's token, one per application. */
    private val mixpanel: MixpanelAPI by lazy {
        MixpanelAPI.getInstance(context, BuildConfig.MIXPANEL_TOKEN, false)
    }

    override fun init() {
        // Reading the property is enough to run the lazy initializer.
        mixpanel
    }

    override fun trigger(event: MixPanelEvent) {
        mixpanel.track(event.eventName)
    }

    override fun triggerCS(event: MixPanelEvent, source: String) {
        mixpanel.track(event.eventName, JSONObject().put("source", source))
    }

    override fun triggerAD(event: MixPanelEvent, adIndex: Int) {
        mixpanel.track(event.eventName, JSONObject().put("index", adIndex))
    }

    fun triggerSyncGlucose(event: MixPanelEvent, count: String) {
        // This method is not on IMixPanelHelper, so callers need the concrete helper. The count is
        // sent as a string, not a number.
        mixpanel.track(event.eventName, JSONObject().put("count", count))
    }

    /** The signed-in account's uid becomes the distinct id of its events and its person. */
    override fun mappingDistinctId() {
        mixpanel.identify(Profile.getInstance(context).uid.toString())
    }

    override fun setUserProperties() {
        val config = CountryConfig.getInstance()
        // The server type is sent as its string form, together with config.iso2.
        val userData = MixPanelUserData(config.serverType.toString(), config.iso2)
        mixpanel.people.set(userData.getObject())
    }

    override fun reset() {
        // Mixpanel's reset clears the identified distinct id, so later events are anonymous until
        // mappingDistinctId runs again.
        mixpanel.reset()
    }
}
