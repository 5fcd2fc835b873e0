/*
 * Drives the account tab of the main screen: it fills the profile, glycemic goal, measurement
 * plan, daily schedule, meter list, care center and about-app blocks from Profile, the
 * configurationService store, DAOs and MePresenter, and sends taps on them to other screens.
 * onViewCreated loads the profile, builds the presenter in initParam, wires views in initView and
 * then runs every reload. The same reloads run again when the fragment is unhidden, when a screen
 * opened through resultLauncher returns RESULT_OK with its request code, and when an EventBus
 * NetworkEvent arrives. The presenter answers through the MeContract.View callbacks
 * onConvertUnitOfMeasure, onGetConnections and onGetFollowers. The contentValues map carries goal
 * and unit values from the reload methods to the formatting code, and EventBus registration
 * follows onResume/onPause and onHiddenChanged.
 */
package com.belmerix.ui.module.meFragment

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.BuildConfig
import com.belmerix.R
import com.belmerix.GP920Application
import com.belmerix.bionimeutils.AppUtils
import com.belmerix.databinding.FragmentMyManagementBinding
import com.belmerix.databinding.MeFragmentAboutAppBinding
import com.belmerix.databinding.MeFragmentGlycemicGoalBinding
import com.belmerix.databinding.MeFragmentMeasurementPlanBinding
import com.belmerix.databinding.MeFragmentMyProfileBinding
import com.belmerix.databinding.MeFragmentRegularDailyScheduleBinding
import com.belmerix.event.NetworkEvent
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.executor.IAppExecutors
import com.belmerix.extensions.toMMOL
import com.belmerix.gp920beta.GlycemicGoalActivity
import com.belmerix.gp920beta.PreviewWebView
import com.belmerix.gp920beta.RegularDailyScheduleActivity
import com.belmerix.gp920beta.database.dao.MeasurePlanDAO
import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.models.MeterInfo
import com.belmerix.gp920beta.models.RedeemEventEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.gp920beta.utilities.RegularDailySchedule
import com.belmerix.ui.adapter.MeAboutAppAdapter
import com.belmerix.ui.adapter.MyMeterAdapter
import com.belmerix.ui.module.aboutTerms.AboutTermsActivity
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.careCenterWebView.CouponCareCenterWebViewActivity
import com.belmerix.ui.module.careCenterWebView.MalaysiaCareCenterWebViewActivity
import com.belmerix.ui.module.careCenterWebView.PointCareCenterWebViewActivity
import com.belmerix.ui.module.coupon.CouponActivity
import com.belmerix.ui.module.developSetting.DevelopSettingActivity
import com.belmerix.ui.module.euSecurityAndCertification.EuSecurityAndCertificationActivity
import com.belmerix.ui.module.feedBack.FeedbackActivity
import com.belmerix.ui.module.follower.FollowersActivity
import com.belmerix.ui.module.fontSize.FontSizeActivity
import com.belmerix.ui.module.juBao.model.BeforeZipUserInfoData
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.measurementPlan.MeasurementPlanActivity
import com.belmerix.ui.module.meterDeviantRecord.MeterDeviantRecordActivity
import com.belmerix.ui.module.meterInfo.MeterInfoActivity
import com.belmerix.ui.module.meterPair.MeterPairActivity
import com.belmerix.ui.module.myProfile.MyProfileActivity
import com.belmerix.ui.module.relation.RelationActivity
import com.belmerix.ui.module.securityAndCertification.SecurityAndCertificationActivity
import com.belmerix.ui.module.settingNotify.SettingNotifyActivity
import com.belmerix.ui.module.support.webView.SupportWebViewActivity
import com.belmerix.utils.AboutAppInfoUtils
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.CustomerUtils
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.DiabetesUtils
import com.belmerix.utils.EncodeUtils
import com.belmerix.utils.InformationSecurityUtils
import com.belmerix.utils.InputHelper
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.MeAboutApp
import com.belmerix.utils.MeasurePlanUtils
import com.belmerix.utils.ServerType
import com.belmerix.utils.Unit
import com.belmerix.utils.WebViewUrlTarget
import com.belmerix.utils.WebViewUtils
import com.belmerix.utils.ZipUtil
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.utils.dialog.WebViewDialog
import com.belmerix.utils.emun.FunctionModuleType
import com.belmerix.utils.mixpanel.MixPanelHelper
import com.belmerix.widget.Banner
import com.belmerix.utils.showWithScreenWidth
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import net.lingala.zip4j.ZipFile
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Must sit inside MainActivity: initView and onHiddenChanged cast context to MainActivity, and the
 * logout dialog casts activity the same way. It is the single click listener for every wired view
 * and dispatches by view id in onClick. It also takes meter-row, about-app-row and banner clicks
 * from their adapters and widget, and presenter results through MeContract.View.
 */
class MeFragment : BaseFragment(), View.OnClickListener, MyMeterAdapter.OnMyMeterItemClickListener,
    MeAboutAppAdapter.OnMeAboutAppItemClickListener, Banner.OnBannerClickListener,
    MeContract.View {

    /**
     * Each key name is read lazily because resources needs the fragment to be attached, and a
     * plain initializer would run at construction, before onAttach, and throw. The keys from
     * strTagBeforeMealMin through strTagA1c also name slots in contentValues, so one string names
     * both a config entry and the map slot that holds its value.
     */
    private val strTagSectionGlycemicGoal: String by lazy { resources.getString(R.string.config_section_glycemic_goal) }
    private val strTagBeforeMealMin: String by lazy { resources.getString(R.string.config_name_before_meal_minimum) }
    private val strTagBeforeMealMax: String by lazy { resources.getString(R.string.config_name_before_meal_maximum) }
    private val strTagAfterMealMin: String by lazy { resources.getString(R.string.config_name_after_meal_minimum) }
    private val strTagAfterMealMax: String by lazy { resources.getString(R.string.config_name_after_meal_maximum) }
    private val strTagGlycemicUnit: String by lazy { resources.getString(R.string.config_name_glycemic_unit) }
    private val strTagBedtimeMin: String by lazy { resources.getString(R.string.config_name_bedtime_minimum) }
    private val strTagBedtimeMax: String by lazy { resources.getString(R.string.config_name_bedtime_maximum) }
    private val strTagA1c: String by lazy { resources.getString(R.string.config_name_glycemic_a1c) }
    private val strTagSectionProfile: String by lazy { resources.getString(R.string.config_section_profile) }
    private val strTagUnitOfMeasure: String by lazy { resources.getString(R.string.config_name_unit_of_measure) }

    /**
     * These four flags are copied from CountryConfig once, when the fragment is constructed, so a
     * later change to the country settings is not seen by this instance.
     * setProfileFeatureBlockView and setPoints decide visibility from these copies.
     */
    private val countryConfig by lazy { CountryConfig.getInstance() }
    private val hasFollowers: Boolean = countryConfig.isFollower
    private val hasConnections: Boolean = countryConfig.isConnections
    private val hasPoints: Boolean = countryConfig.isPoint
    private val hasCoupon: Boolean = countryConfig.isCoupon

    private val mixPanelHelper by lazy { MixPanelHelper.getInstance() }

    /**
     * Slide-in transition passed with most resultLauncher launches. It is lazy because
     * requireContext fails before the fragment is attached.
     */
    private val optionsCompat: ActivityOptionsCompat by lazy {
        ActivityOptionsCompat.makeCustomAnimation(
            requireContext(), R.anim.anim_push_left_in, R.anim.anim_push_left_out
        )
    }

    companion object {
        private const val TAG = "MeFragment"
        /**
         * Status value that marks the extra row appended by addDeviantRecordEntrance.
         * onMyMeterItemClick compares meterInfo.status with it to tell that row apart from real
         * meters.
         */
        const val METER_DEVIANT_RECORD = 999

        /**
         * Name of the Intent extra in which a returning screen reports which REQUEST_CODE_ value
         * it stands for. StartActivityForResult passes no request code of its own, so the result
         * callback has only this extra to go on.
         */
        const val requestCode = "requestCode"
        const val REQUEST_CODE_PROFILE = 4001
        const val REQUEST_CODE_GOAL = 4002
        const val REQUEST_CODE_PLAN = 4003
        const val REQUEST_CODE_SCHEDULE = 4004
        const val REQUEST_CODE_CONNECTION = 4005
        const val REQUEST_CODE_POINT = 4006
        const val REQUEST_CODE_FOLLOWER = 4007
        const val REQUEST_CODE_CARE_CENTER = 4008
    }

    private lateinit var binding: FragmentMyManagementBinding
    private lateinit var bindMyProfile: MeFragmentMyProfileBinding
    private lateinit var bindGlycemicGoal: MeFragmentGlycemicGoalBinding
    private lateinit var bindRegularDailySchedule: MeFragmentRegularDailyScheduleBinding
    private lateinit var bindMeasurementPlan: MeFragmentMeasurementPlanBinding
    private lateinit var bindAboutApp: MeFragmentAboutAppBinding

    private lateinit var scrollView: ScrollView

    private lateinit var profile: Profile
    /**
     * Scratch map of config strings. reloadProfile and reloadGlycemicGoal put values into it under
     * the strTag names, and setGlycemicGoalByUnit and the presenter call read them back. It is
     * created in onViewCreated, before any reload runs.
     */
    private lateinit var contentValues: ContentValues
    private lateinit var appExecutors: IAppExecutors
    private lateinit var presenter: MePresenter
    /**
     * Set from outside through setNotification. The next onResume or unhide uses it once, resets
     * it and opens the connections screen.
     */
    private var isNotification: Boolean = false
    /**
     * One tap count shared by all hidden features in showHideFeature, so taps on different
     * triggers add up together.
     */
    private var clickTimes = 0

    /**
     * Registered in a field initializer so the launcher exists before the fragment reaches
     * STARTED, as the Activity Result API requires. Only RESULT_OK results do anything. Example:
     * the profile screen returns RESULT_OK with 4001 under requestCode, so setProfile re-reads the
     * profile and reloadProfile redraws it. REQUEST_CODE_GOAL also calls setProfile first, which
     * writes the diabetes type into the config before the goal block reloads.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val data = result.data
            // A result with no data gives null here, and a missing extra gives the default 0.
            // Neither matches any branch, so nothing reloads.
            val integer = data?.getIntExtra(requestCode, 0)
            if (result.resultCode == Activity.RESULT_OK) {
                when (integer) {
                    REQUEST_CODE_CARE_CENTER -> {
                        setCareCenterView()
                    }

                    REQUEST_CODE_PROFILE -> {
                        setProfile()
                        reloadProfile()
                    }

                    REQUEST_CODE_GOAL -> {
                        setProfile()
                        reloadGlycemicGoal()
                    }

                    REQUEST_CODE_PLAN -> {
                        reloadMeasurementPlan()
                    }

                    REQUEST_CODE_SCHEDULE -> {
                        reloadRegularDailySchedule()
                    }

                    REQUEST_CODE_CONNECTION -> {
                        presenter.getConnections()
                    }

                    REQUEST_CODE_FOLLOWER -> {
                        presenter.getFollowers()
                    }
                    REQUEST_CODE_POINT -> {
                        setPoints()
                    }
                }
            }
        }

    /**
     * Fetched again from Avatars for the current profile uid on every read, so profile must
     * already be set. reloadProfile reads it after setProfile.
     */
    private val avatar: Bitmap
        get() = Avatars.getInstance(activity).getAvatar(profile.uid)

    /**
     * Counts the redeem events that are enabled and have discountCouponState 1, parsing the JSON
     * list from config on every read. Example: the events [enabled, state 1], [enabled, state 0]
     * and [disabled, state 1] give 1.
     */
    private val couponSize: Int
        get() {
            val jsonString = configurationService.getConfig(
                resources.getString(R.string.config_section_point_redeem),
                resources.getString(R.string.config_name_point_redeem_event_list),
                resources.getString(R.string.point_redeem_event_default)
            )
            val allRedeemEventEntityList: List<RedeemEventEntity>? =
                Gson().fromJson(jsonString, object : TypeToken<List<RedeemEventEntity>>() {}.type)
            var couponSize = 0
            try {
                // If Gson yields null, the !! throws inside this try. The exception is logged and
                // the getter returns 0.
                val eventMaxCount = allRedeemEventEntityList!!.size
                for (i in 0 until eventMaxCount) {
                    if (allRedeemEventEntityList[i].enable) {
                        if (allRedeemEventEntityList[i].discountCouponState == 1) {
                            couponSize++
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.appendLog(LoggerType.Debug, "MeFragmentCouponSize", "exception -> $e")
            }

            return couponSize
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMyManagementBinding.inflate(inflater, container, false)

        // Binds the included sub-layouts to fields so later methods can reach them directly. Every
        // lateinit binding is set here, before onViewCreated uses them.
        scrollView = binding.scrollMeFragmentView
        bindRegularDailySchedule = binding.includeMeFragmentRegularDailySchedule
        bindGlycemicGoal = binding.includeMeFragmentGlycemicGoal
        bindMyProfile = binding.includeMeFragmentMyProfile
        bindMeasurementPlan = binding.includeMeFragmentMeasurementPlan
        bindAboutApp = binding.includeMeFragmentAboutApp
        // Applies the secure-window setting through InformationSecurityUtils as soon as the view
        // exists. onHiddenChanged clears it while the fragment is hidden and sets it again when
        // the fragment is shown.
        InformationSecurityUtils.setWindowManagerFlagSecure(requireActivity())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters. contentValues must exist before any reload. setProfile fills the lateinit
        // profile that initView (through setLogoutView) and every reload read. initParam creates
        // the presenter that reloadProfile and the getConnections/getFollowers calls use. Calling
        // initView or reloadProfile earlier would hit an uninitialized lateinit.
        contentValues = ContentValues()
        setProfile()
        initParam()
        initView()
        reloadProfile()
        reloadGlycemicGoal()
        reloadMeasurementPlan()
        reloadRegularDailySchedule()
        presenter.getConnections()
        presenter.getFollowers()
        setPoints()
        setAboutMe()
        setCareCenterView()
        // After a fresh login the page scrolls to the profile block. The scroll is posted so it
        // runs after layout, once root.top holds its real position.
        if (arguments?.getBoolean("justLogin", false) == true) {
            scrollView.post {
                scrollView.smoothScrollTo(0, binding.includeMeFragmentMyProfile.root.top)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration follows visibility: it is added here and in onHiddenChanged when the
        // fragment is shown, and removed in onPause and when it is hidden. The isRegistered check
        // avoids a second registration when both paths run for the same showing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // A pending notification request opens the connections screen once. The flag is cleared
        // first, so coming back from that screen does not open it again.
        if (isNotification) {
            isNotification = false
            gotoConnectionsActivity()
        }
        // The logout text, meter list and banner refresh on every resume. The profile and goal
        // blocks refresh only through results, events or unhide.
        setLogoutView()
        setMyMeters()
        startBanner()
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Stopping here and in onHiddenChanged pairs with startBanner in onResume and on unhide,
        // so the banner plays only while the page is visible.
        stopBanner()
    }

    override fun initParam() {
        // The presenter gets this fragment as its view, wrapped executors, and the connection and
        // follower data sources. Its results come back through onGetConnections, onGetFollowers
        // and onConvertUnitOfMeasure.
        appExecutors = AppExecutorsRun(AppExecutors.getInstance())
        presenter = MePresenter(
            this, appExecutors, sqLiteDatabaseManager.provideConnectionDataSource(),
            databaseManager.provideFollowerDataSource(), resources
        )
    }

    /**
     * Sets up the views whose content depends only on country and build settings, and wires
     * clicks. The data-driven blocks are filled later by the reload methods.
     */
    override fun initView() {
        setProfileFeatureBlockView()
        setBanner()
        setUpdateLogView()
        setCustomerServiceView()
        setNotifyView()
        setCSVView()
        setMeterList()
        setLogoutView()
        setFontSizeView()
        (context as MainActivity?)?.hideSupportTitle(true)
        bindMyProfile.imgMeFragmentMyProfileSetting.setOnClickListener(this)
        bindGlycemicGoal.ivSettingGlycemicGoal.setOnClickListener(this)
        bindMeasurementPlan.ivSettingMeasurePlan.setOnClickListener(this)
        bindRegularDailySchedule.ivRegularDailySchedule.setOnClickListener(this)
    }

    /**
     * With fragment hide/show transactions, onPause and onResume do not run, so this method
     * repeats their work. On hide it unregisters from EventBus, clears the secure-window setting
     * and stops the banner. On show it restores these and reloads every data block.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val isRegister = EventBus.getDefault().isRegistered(this)
        if (hidden) {
            if (isRegister) {
                EventBus.getDefault().unregister(this)
            }
            InformationSecurityUtils.clearWindowManagerFlagSecure(activity)
            stopBanner()
        } else {
            InformationSecurityUtils.setWindowManagerFlagSecure(activity)
            // A pending notification request comes first. The connections screen opens and the
            // method returns before registering or reloading. onResume registers again when that
            // screen closes.
            if (isNotification) {
                isNotification = false
                gotoConnectionsActivity()
                return
            }
            if (!isRegister) {
                EventBus.getDefault().register(this)
            }
            (context as MainActivity).hideSupportTitle(true)
            setProfile()
            reloadProfile()
            reloadGlycemicGoal()
            reloadMeasurementPlan()
            reloadRegularDailySchedule()
            setMyMeters()
            presenter.getConnections()
            presenter.getFollowers()
            setPoints()
            startBanner()
            setCareCenterView()
        }
    }

    /**
     * Runs on the main thread, so each branch may touch views directly, and actions not listed are
     * ignored. The refresh-all action redraws the same blocks as an unhide except the banner and
     * care center. The narrower actions reload only the block they concern.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(networkEvent: NetworkEvent) {
        when (networkEvent.action) {
            "com.belmerix.gp920.action_refresh_about_me" -> {
                setProfile()
                reloadProfile()
                reloadGlycemicGoal()
                reloadMeasurementPlan()
                reloadRegularDailySchedule()
                setMyMeters()
                presenter.getConnections()
                presenter.getFollowers()
                setPoints()
            }

            "com.belmerix.gp920.down_measure_plan_finish" -> {
                reloadMeasurementPlan()
            }

            "com.belmerix.gp920.meter_compare_finish" -> {
                setMyMeters()
            }

            "com.belmerix.gp920.slack_send_success" -> {
                Toast.makeText(context, "Upload success!", Toast.LENGTH_SHORT).show()
            }

            "com.belmerix.gp920.upload_meter_sn_unbind" -> {
                // The unbind action carries the removed meter's serial under meterSN. The list is
                // rebuilt and a toast names the meter; a missing extra shows as null in that text.
                val intent = networkEvent.intent
                val meterSn = intent.getStringExtra("meterSN")
                setMyMeters()
                Toast.makeText(
                    activity,
                    "${getString(R.string.meter)}: $meterSn ${getString(R.string.removed)}",
                    Toast.LENGTH_SHORT
                ).show()
            }

            "com.belmerix.gp920.slack_send_fail" -> {
                val errMsg = networkEvent.intent.getStringExtra("errMsg")
                Toast.makeText(context, "Upload failed, errMsg = $errMsg", Toast.LENGTH_SHORT)
                    .show()
            }

            "com.belmerix.gp920.sync_glycemic_goal_complete" -> {
                reloadGlycemicGoal()
            }

            "com.belmerix.gp920.receive_update_me_inside_detail", "com.belmerix.gp920.profile_avatar_download_complete" -> {
                setProfile()
                reloadProfile()
            }

            "com.belmerix.gp920.sync_relation_list_success", "com.belmerix.gp920.action_refresh_clinic_relations" -> {
                presenter.getConnections()
            }
        }
    }

    /**
     * The first separator and divider show when connections or followers is on. Points and coupon
     * each need their own flag and a country other than Taiwan. The second divider and separator
     * show when points or coupon is on outside Taiwan. Example: connections on and followers off
     * leave the separator, divider and connections cell visible and the followers cell gone.
     */
    private fun setProfileFeatureBlockView() {
        bindMyProfile.constraintMeFragmentMyProfileConnections.setOnClickListener(this)
        bindMyProfile.constraintMeFragmentMyProfileFollowers.setOnClickListener(this)
        bindMyProfile.constraintMeFragmentMyProfilePoint.setOnClickListener(this)
        bindMyProfile.constraintMeFragmentMyProfileCoupon.setOnClickListener(this)

        bindMyProfile.viewMeFragmentMyProfileSeparator.visibility =
            if (!hasConnections && !hasFollowers) View.GONE else View.VISIBLE
        bindMyProfile.constraintMeFragmentMyProfileConnections.visibility =
            if (!hasConnections) View.GONE else View.VISIBLE
        bindMyProfile.constraintMeFragmentMyProfileFollowers.visibility =
            if (!hasFollowers) View.GONE else View.VISIBLE
        bindMyProfile.dividerMeFragmentMyProfileConnections.visibility =
            if (!hasConnections && !hasFollowers) View.GONE else View.VISIBLE
        bindMyProfile.constraintMeFragmentMyProfilePoint.visibility =
            if ((hasPoints) && !countryConfig.isTaiwan) View.VISIBLE else View.GONE
        bindMyProfile.constraintMeFragmentMyProfileCoupon.visibility =
            if ((hasCoupon) && !countryConfig.isTaiwan) View.VISIBLE else View.GONE
        bindMyProfile.dividerMeFragmentMyProfileConnections2.visibility =
            if (((!hasPoints) && (!hasCoupon)) || countryConfig.isTaiwan) View.GONE else View.VISIBLE
        bindMyProfile.viewMeFragmentMyProfileSeparator2.visibility =
            if (((!hasPoints) && (!hasCoupon)) || countryConfig.isTaiwan) View.GONE else View.VISIBLE
    }

    /**
     * The banner is set up only for Taiwan. startBanner and stopBanner check the same flag, so
     * they never touch a banner that was not configured.
     */
    private fun setBanner() {
        if (countryConfig.isTaiwan) {
            binding.includeMarketingBanner.constraintMeFragmentMarketingBannerRootView.visibility =
                View.VISIBLE
            // Makes the root's outline clip its children, so the banner content follows the root's
            // shape.
            binding.includeMarketingBanner.constraintMeFragmentMarketingBannerRootView.clipToOutline =
                true
            // Item order matters. onBannerClick treats index 0 as the care-center point page and
            // opens it in PointCareCenterWebViewActivity, while every other index goes to
            // SupportWebViewActivity.
            val bannerItems = mutableListOf<Banner.BannerItem>().apply {
                add(
                    Banner.BannerItem(
                        R.drawable.ic_banner_5, WebViewUtils.getWebUrl(WebViewUrlTarget.CARE_CENTER_POINT)
                    )
                )
                add(
                    Banner.BannerItem(
                        R.drawable.ic_banner_2, "https://www.vendor.example/zh-TW/"
                    )
                )
                add(
                    Banner.BannerItem(
                        R.drawable.ic_banner_3,
                        "https://www.vendor.example/zh-TW/blood_glucose_monitoring_and_management/"
                    )
                )
                add(
                    Banner.BannerItem(
                        R.drawable.ic_banner_1, "https://www.vendor.example/zh-TW/gm700sb/"
                    )
                )
            }
            binding.includeMarketingBanner.bannerMeFragmentMarketingBanner.apply {
                setBannerItems(bannerItems)
                setOnBannerClickListener(this@MeFragment)
            }
        } else {
            binding.includeMarketingBanner.constraintMeFragmentMarketingBannerRootView.visibility =
                View.GONE
        }
    }

    private fun startBanner() {
        if (countryConfig.isTaiwan) {
            binding.includeMarketingBanner.bannerMeFragmentMarketingBanner.startPlay()
        }
    }

    private fun stopBanner() {
        if (countryConfig.isTaiwan) {
            binding.includeMarketingBanner.bannerMeFragmentMarketingBanner.stopPlay()
        }
    }

    /**
     * Shown only when countryConfig.isLog is set. A tap on it opens FeedbackActivity from onClick.
     */
    private fun setUpdateLogView() {
        if (countryConfig.isLog) {
            binding.includeMeFragmentUpdateLog.root.visibility = View.VISIBLE
            binding.includeMeFragmentUpdateLog.root.setOnClickListener(this)
        } else {
            binding.includeMeFragmentUpdateLog.root.visibility = View.GONE
        }
    }

    private fun setCustomerServiceView() {
        if (countryConfig.isTaiwan) {
            binding.includeMeFragmentCustomerService.root.setOnClickListener(this)
            binding.includeMeFragmentCustomerService.textIncludeEntranceViewTitle.setText(R.string.service)
            binding.includeMeFragmentCustomerService.root.visibility = View.VISIBLE
        } else {
            binding.includeMeFragmentCustomerService.root.visibility = View.GONE
        }
    }

    private fun setNotifyView() {
        // On builds with IS_CHINA the notification entry is hidden. Otherwise it keeps its layout
        // visibility and gets a title and a click handler.
        if (BuildConfig.IS_CHINA) {
            binding.includeMeFragmentNotification.root.visibility = View.GONE
        } else {
            binding.includeMeFragmentNotification.apply {
                root.setOnClickListener(this@MeFragment)
                textIncludeEntranceViewTitle.text = getText(R.string.push_notification)
            }
        }
    }

    private fun setCSVView() {
        // The export entry opens AboutTermsActivity with CREATE_REPORT through startActivity, so
        // no result comes back.
        if (countryConfig.isOpenExportCSV) {
            binding.includeChooseReport.root.setOnClickListener(this)
            binding.includeChooseReport.root.visibility = View.VISIBLE
        } else {
            binding.includeChooseReport.root.visibility = View.GONE
        }
    }

    /**
     * Called from initView and on each onResume, so the name and account line follows profile
     * changes. A null name or account shows as an empty string in the formatted text.
     */
    private fun setLogoutView() {
        binding.includeMeFragmentLogout.apply {
            root.setOnClickListener(this@MeFragment)
            viewMeFragmentLogoutDevelopSetting.setOnClickListener(this@MeFragment)
            root.setOnClickListener(this@MeFragment)
            textMeFragmentLogoutPhone.text = String.format(
                Locale.getDefault(),
                getString(R.string.me_fragment_logout_phone),
                if (profile.name == null) "" else profile.name,
                if (profile.account == null) "" else profile.account
            )
        }
    }

    /**
     * Sets only the layout manager and the add-button handler here. setMyMeters attaches the
     * adapter and replaces it.
     */
    private fun setMeterList() {
        binding.includeMeFragmentMyMeter.recyclerMeFragmentMeter.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
        }
        binding.includeMeFragmentMyMeter.imgMeFragmentMeterAdd.setOnClickListener(this)
    }

    /**
     * Calls Profile.clearInstance before getInstance, so the field comes from a fresh lookup
     * rather than an earlier instance. It then writes the profile's diabetes type as text into the
     * glycemic-goal section of the config.
     */
    private fun setProfile() {
        Profile.clearInstance()
        profile = Profile.getInstance(activity)
        configurationService.setConfig(
            strTagSectionGlycemicGoal,
            getString(R.string.config_name_diabete_type),
            profile.diabetesType.toString()
        )
    }

    private fun setFontSizeView() {
        if (countryConfig.isOpenFontSize) {
            binding.includeMeFragmentFontSize.root.setOnClickListener(this)
            binding.includeMeFragmentFontSize.textIncludeEntranceViewTitle.setText(R.string.fontSize_Setting)
            binding.includeMeFragmentFontSize.root.visibility = View.VISIBLE
        } else {
            binding.includeMeFragmentFontSize.root.visibility = View.GONE
        }
    }

    /**
     * Fills the profile block. The unit-of-measure setting (default "0") goes into contentValues
     * and, at the end, to the presenter, which answers through onConvertUnitOfMeasure with height,
     * weight and BMI text.
     */
    private fun reloadProfile() {
        val date = Date()
        contentValues.put(
            strTagUnitOfMeasure,
            configurationService.getConfig(strTagSectionProfile, strTagUnitOfMeasure, "0")
        )
        var value = profile.name
        val sb = StringBuilder()
        // The displayed name gets one trailing space.
        sb.append(value).append(" ")
        value = sb.toString()
        binding.includeMeFragmentMyProfile.apply {
            textMeFragmentMyProfileName.text = value
            // Gender "NONE" leaves the text as it was. "M" shows male and any other value shows
            // female.
            if (profile.gender != "NONE") {
                textMeFragmentMyProfileGender.text = getString(if (profile.gender == "M") R.string.male else R.string.female)
            }
            // One try covers the avatar, the QR code built from the account, and the birthday. An
            // exception in any of them skips the rest and is only logged.
            try {
                avatarImgMeFragmentMyProfileMugShot.apply {
                    setScale(1.0f)
                    setRadiusScale(0f)
                    setColor(ContextCompat.getColor(context, R.color.enterprise_white))
                    setImageBitmap(this@MeFragment.avatar)
                }
                imgMeFragmentMyProfileQrCode.setImageBitmap(EncodeUtils.encodeAsBitmap(profile.account))
                val formatBirthday: SimpleDateFormat =
                    DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMdd")
                if (profile.birthday != null) {
                    if (profile.birthday != "") {
                        val bf = formatBirthday.parse(profile.birthday)
                        // Age in whole years: the elapsed milliseconds are divided down to days,
                        // then by 365, and truncated. Example: 10,000 elapsed days give 10000 /
                        // 365 = 27.39, shown as 27. The birthday is parsed as yyyyMMdd and shown
                        // as yyyy-MM-dd with the age in parentheses.
                        val birthday = ((date.time - bf.time) / 1000 / 60 / 60 / 24 / 365).toInt()
                        value = DateFormatTools.getCustomDateFormat(profile.birthday, "yyyyMMdd", "yyyy-MM-dd") + " (" + birthday + ")"
                        textMeFragmentMyProfileBirthday.text = value
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "reloadProfile, date convert error")
            }
        }
        presenter.convertUnitOfMeasure(
            profile,
            contentValues.get(strTagUnitOfMeasure)
                .toString()
        )
    }

    /**
     * Copies each goal bound from the glycemic-goal config section into contentValues. The
     * defaults are 80~120 before meals, 80~140 after meals, 75~135 at bedtime, 7.0 for A1c and MG
     * as the unit. setGlycemicGoalByUnit prints the stored values unchanged for MG and converts
     * them otherwise, so they are kept on the MG scale.
     */
    private fun reloadGlycemicGoal() {
        bindGlycemicGoal.tvType.text = DiabetesUtils.getTypeString(requireContext())
        contentValues.put(
            strTagBeforeMealMin, configurationService.getConfig(
                strTagSectionGlycemicGoal, strTagBeforeMealMin, "80"
            )
        )
        contentValues.put(
            strTagBeforeMealMax, configurationService.getConfig(
                strTagSectionGlycemicGoal, strTagBeforeMealMax, "120"
            )
        )
        contentValues.put(
            strTagAfterMealMin, configurationService.getConfig(
                strTagSectionGlycemicGoal, strTagAfterMealMin, "80"
            )
        )
        contentValues.put(
            strTagAfterMealMax, configurationService.getConfig(
                strTagSectionGlycemicGoal, strTagAfterMealMax, "140"
            )
        )
        contentValues.put(
            strTagBedtimeMin, configurationService.getConfig(
                strTagSectionGlycemicGoal, strTagBedtimeMin, "75"
            )
        )
        contentValues.put(
            strTagBedtimeMax, configurationService.getConfig(
                strTagSectionGlycemicGoal, strTagBedtimeMax, "135"
            )
        )
        contentValues.put(
            strTagA1c, configurationService.getConfig(strTagSectionGlycemicGoal, strTagA1c, "7.0")
        )
        contentValues.put(
            strTagGlycemicUnit, configurationService.getConfig(
                strTagSectionGlycemicGoal, strTagGlycemicUnit, Unit.MG.toString()
            )
        )

        setGlycemicGoalByUnit(
            Unit.getUnit(
                contentValues.get(strTagGlycemicUnit).toString()
            )
        )
    }

    /**
     * Shows the weekly plan as a grid of 7 weekdays by 8 periods, 56 marks in all. Period 0 is
     * wakeup, periods 1 to 6 are the before/after pairs for breakfast, lunch and dinner, and
     * period 7 is bed. A mark shows only when that period's flag in the day's entity equals 1.
     */
    private fun reloadMeasurementPlan() {
        for (weekday in 1..7) {
            val dao = MeasurePlanDAO.getInstance(activity)
            val measurePlanEntity = dao.getMeasurePlanEntity(weekday)
            for (period in 0..7) {
                val viewMark = setMeasurePlanIcon(weekday, period)
                // Hiding each mark first means a flag cleared since the last reload hides its mark
                // again.
                viewMark.visibility = View.INVISIBLE

                when (period) {
                    0 -> {
                        if (measurePlanEntity.wakeup == 1) {
                            viewMark.visibility = View.VISIBLE
                        }
                    }

                    1 -> {
                        if (measurePlanEntity.breakfast_ac == 1) {
                            viewMark.visibility = View.VISIBLE
                        }
                    }

                    2 -> {
                        if (measurePlanEntity.breakfast_pc == 1) {
                            viewMark.visibility = View.VISIBLE
                        }
                    }

                    3 -> {
                        if (measurePlanEntity.lunch_ac == 1) {
                            viewMark.visibility = View.VISIBLE
                        }
                    }

                    4 -> {
                        if (measurePlanEntity.lunch_pc == 1) {
                            viewMark.visibility = View.VISIBLE
                        }
                    }

                    5 -> {
                        if (measurePlanEntity.dinner_ac == 1) {
                            viewMark.visibility = View.VISIBLE
                        }
                    }

                    6 -> {
                        if (measurePlanEntity.dinner_pc == 1) {
                            viewMark.visibility = View.VISIBLE
                        }
                    }

                    7 -> {
                        if (measurePlanEntity.bed == 1) {
                            viewMark.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the mark's view id in a table indexed by period first and weekday second, with
     * weekday counted from 1. Example: weekday 3 and period 2 read list[2][2].
     */
    private fun setMeasurePlanIcon(weekday: Int, period: Int): View {
        val measurePlanResIdList = MeasurePlanUtils.getMeasurePlanResIdList()
        return binding.root.findViewById(measurePlanResIdList[period][weekday - 1])
    }

    /**
     * Redraws the weekday (Wd) and weekend (We) times from a new RegularDailySchedule. The config
     * string "1" selects the 24-hour form; any other value selects the 12-hour form, which has
     * separate mark views.
     */
    private fun reloadRegularDailySchedule() {
        val regularDailySchedule = RegularDailySchedule()

        val is24Hour = configurationService.getConfig(
            getString(R.string.config_section_glycemic_goal),
            getString(R.string.is_24_hour_view),
            getString(R.string.is_24_hour_view_default)
        )

        // All ten down arrows are hidden on every reload.
        bindRegularDailySchedule.includeSubLayoutSchedule.apply {
            scheduleDownarrow1.visibility = View.GONE
            scheduleDownarrow2.visibility = View.GONE
            scheduleDownarrow3.visibility = View.GONE
            scheduleDownarrow4.visibility = View.GONE
            scheduleDownarrow5.visibility = View.GONE
            scheduleDownarrow6.visibility = View.GONE
            scheduleDownarrow7.visibility = View.GONE
            scheduleDownarrow8.visibility = View.GONE
            scheduleDownarrow9.visibility = View.GONE
            scheduleDownarrow10.visibility = View.GONE

            val is24hour = is24Hour == "1"

            // Mark views are hidden in the 24-hour form and shown in the 12-hour form, where they
            // get element 1 of getTimeSystemStringArray.
            tvWdWakeupMark.visibility = if (is24hour) View.GONE else View.VISIBLE
            tvWeWakeupMark.visibility = if (is24hour) View.GONE else View.VISIBLE
            tvWdBreakfastMark.visibility = if (is24hour) View.GONE else View.VISIBLE
            tvWeBreakfastMark.visibility = if (is24hour) View.GONE else View.VISIBLE
            tvWdLunchMark.visibility = if (is24hour) View.GONE else View.VISIBLE
            tvWeLunchMark.visibility = if (is24hour) View.GONE else View.VISIBLE
            tvWdDinnerMark.visibility = if (is24hour) View.GONE else View.VISIBLE
            tvWeDinnerMark.visibility = if (is24hour) View.GONE else View.VISIBLE
            tvWdBedtimeMark.visibility = if (is24hour) View.GONE else View.VISIBLE
            tvWeBedtimeMark.visibility = if (is24hour) View.GONE else View.VISIBLE

            if (is24hour) {
                tvWdWakeup.text = regularDailySchedule.wakeup
                tvWeWakeup.text = regularDailySchedule.wakeup_weekend
                tvWdBreakfast.text = regularDailySchedule.breakfast
                tvWeBreakfast.text = regularDailySchedule.breakfast_weekend
                tvWdLunch.text = regularDailySchedule.lunch
                tvWeLunch.text = regularDailySchedule.lunch_weekend
                tvWdDinner.text = regularDailySchedule.dinner
                tvWeDinner.text = regularDailySchedule.dinner_weekend
                tvWdBedtime.text = regularDailySchedule.bedtime
                tvWeBedtime.text = regularDailySchedule.bedtime_weekend

                // Only breakfast, lunch and dinner get ranges; wakeup and bedtime have none. In
                // the 24-hour form each range is built from the stored time.
                tvWdBreakfastRange.text = DateFormatCalculationUtils.getTimeRange(
                    is24Hour, regularDailySchedule.breakfast
                )
                tvWeBreakfastRange.text = DateFormatCalculationUtils.getTimeRange(
                    is24Hour, regularDailySchedule.breakfast_weekend
                )
                tvWdLunchRange.text = DateFormatCalculationUtils.getTimeRange(
                    is24Hour, regularDailySchedule.lunch
                )
                tvWeLunchRange.text = DateFormatCalculationUtils.getTimeRange(
                    is24Hour, regularDailySchedule.lunch_weekend
                )
                tvWdDinnerRange.text = DateFormatCalculationUtils.getTimeRange(
                    is24Hour, regularDailySchedule.dinner
                )
                tvWeDinnerRange.text = DateFormatCalculationUtils.getTimeRange(
                    is24Hour, regularDailySchedule.dinner_weekend
                )
            } else {
                // In the 12-hour form each stored time is split. Element 0 goes to the time view
                // and to getTimeRange, and element 1 goes to the mark view. This repeats for all
                // ten slots.
                var days = DateFormatTools.getTimeSystemStringArray(
                    regularDailySchedule.wakeup
                )
                tvWdWakeupMark.text = days[1]
                tvWdWakeup.text = days[0]

                days = DateFormatTools.getTimeSystemStringArray(
                    regularDailySchedule.wakeup_weekend
                )
                tvWeWakeupMark.text = days[1]
                tvWeWakeup.text = days[0]

                days = DateFormatTools.getTimeSystemStringArray(
                    regularDailySchedule.breakfast
                )
                tvWdBreakfastMark.text = days[1]
                tvWdBreakfast.text = days[0]
                tvWdBreakfastRange.text = DateFormatCalculationUtils.getTimeRange(
                    is24Hour, days[0]
                )

                days = DateFormatTools.getTimeSystemStringArray(
                    regularDailySchedule.breakfast_weekend
                )
                tvWeBreakfastMark.text = days[1]
                tvWeBreakfast.text = days[0]
                tvWeBreakfastRange.text = DateFormatCalculationUtils.getTimeRange(
                    is24Hour, days[0]
                )

                days = DateFormatTools.getTimeSystemStringArray(
                    regularDailySchedule.lunch
                )
                tvWdLunchMark.text = days[1]
                tvWdLunch.text = days[0]
                tvWdLunchRange.text = DateFormatCalculationUtils
                    .getTimeRange(is24Hour, days[0])

                days = DateFormatTools.getTimeSystemStringArray(
                    regularDailySchedule.lunch_weekend
                )
                tvWeLunchMark.text = days[1]
                tvWeLunch.text = days[0]
                tvWeLunchRange.text = DateFormatCalculationUtils.getTimeRange(
                    is24Hour, days[0]
                )

                days = DateFormatTools.getTimeSystemStringArray(
                    regularDailySchedule.dinner
                )
                tvWdDinnerMark.text = days[1]
                tvWdDinner.text = days[0]
                tvWdDinnerRange.text = DateFormatCalculationUtils.getTimeRange(
                    is24Hour, days[0]
                )

                days = DateFormatTools.getTimeSystemStringArray(
                    regularDailySchedule.dinner_weekend
                )
                tvWeDinnerMark.text = days[1]
                tvWeDinner.text = days[0]
                tvWeDinnerRange.text = DateFormatCalculationUtils.getTimeRange(
                    is24Hour, days[0]
                )

                days = DateFormatTools.getTimeSystemStringArray(
                    regularDailySchedule.bedtime
                )
                tvWdBedtimeMark.text = days[1]
                tvWdBedtime.text = days[0]

                days = DateFormatTools.getTimeSystemStringArray(
                    regularDailySchedule.bedtime_weekend
                )
                tvWeBedtimeMark.text = days[1]
                tvWeBedtime.text = days[0]
            }
        }
    }

    /**
     * Presenter callback from reloadProfile. The height and weight text is always replaced. The
     * BMI text is replaced only when the profile has both height and weight and bmi is non-empty;
     * otherwise the earlier BMI text stays.
     */
    override fun onConvertUnitOfMeasure(heightAndWeight: String, bmi: String) {
        binding.includeMeFragmentMyProfile.textMeFragmentMyProfileHeightAndWeight.text =
            heightAndWeight
        if (profile.height != null && profile.weight != null) {
            if (bmi.isNotEmpty()) {
                binding.includeMeFragmentMyProfile.textMeFragmentMyProfileBmi.text = bmi
            }
        }
    }

    /**
     * Builds the three ranges as min~max. For MG the stored strings are joined as they are, for
     * example 80~120. For any other unit each one is parsed as a double, converted with toMMOL and
     * formatted to one decimal in the default locale.
     */
    private fun setGlycemicGoalByUnit(unit: Unit) {
        var unitString = ""
        var beforeMealRange = ""
        var afterMealRange = ""
        var bedTimeRange: String
        if (unit == Unit.MG) {
            unitString = getString(R.string.mg_dL)
            val beforeMin =
                contentValues[strTagBeforeMealMin]
            val beforeMax =
                contentValues[strTagBeforeMealMax]
            beforeMealRange = "$beforeMin~$beforeMax"
            val afterMin = contentValues[strTagAfterMealMin]
            val afterMax = contentValues[strTagAfterMealMax]
            afterMealRange = "$afterMin~$afterMax"
            val bedTimeMin = contentValues[strTagBedtimeMin]
            val bedTimeMax = contentValues[strTagBedtimeMax]
            bedTimeRange = "$bedTimeMin~$bedTimeMax"
        } else {
            unitString = getString(R.string.mmol_L)
            val beforeMin = String.format(
                Locale.getDefault(), "%.1f",
                contentValues[strTagBeforeMealMin].toString().toDouble().toMMOL()
            )
            val beforeMax = String.format(
                Locale.getDefault(), "%.1f",
                contentValues[strTagBeforeMealMax].toString().toDouble().toMMOL()
            )
            beforeMealRange = "$beforeMin~$beforeMax"
            val afterMin = String.format(
                Locale.getDefault(), "%.1f",
                contentValues[strTagAfterMealMin].toString().toDouble().toMMOL()
            )
            val afterMax =
                String.format(
                    Locale.getDefault(), "%.1f",
                    contentValues[strTagAfterMealMax].toString().toDouble().toMMOL()
                )
            afterMealRange = "$afterMin~$afterMax"
            val bedTimeMin =
                String.format(
                    Locale.getDefault(), "%.1f",
                    contentValues[strTagBedtimeMin].toString().toDouble().toMMOL()
                )
            val bedTimeMax =
                String.format(
                    Locale.getDefault(), "%.1f",
                    contentValues[strTagBedtimeMax].toString().toDouble().toMMOL()
                )
            bedTimeRange = "$bedTimeMin~$bedTimeMax"
        }

        bindGlycemicGoal.apply {
            tvUnitBeforeMeal.text = unitString
            tvUnitAfterMeal.text = unitString
            tvUnitBedtime.text = unitString
            tvGlycemicBeforeMeal.text = beforeMealRange
            tvGlycemicAfterMeal.text = afterMealRange
            tvGlycemicBedtime.text = bedTimeRange
        }
        // A1c is shown as a less-than bound with one decimal, so "7.0" becomes <7.0. When
        // InputHelper.isLanguageIsEgypt is true it is formatted with Locale.ENGLISH; otherwise the
        // default locale is used, and some locales write a comma, as in <7,0. A non-numeric value
        // is logged and leaves the earlier text.
        try {
            var glycemicA1c: String
            if (InputHelper.isLanguageIsEgypt()) {
                glycemicA1c =
                    String.format(Locale.ENGLISH, "%.1f", contentValues[strTagA1c].toString().toDouble())
                glycemicA1c = "<$glycemicA1c"
            } else {
                glycemicA1c =
                    String.format(
                        Locale.getDefault(), "%.1f",
                        contentValues[strTagA1c].toString().toDouble()
                    )
                glycemicA1c = "<$glycemicA1c"
            }
            bindGlycemicGoal.tvGlycemicA1c.text = glycemicA1c
        } catch (exception: java.lang.Exception) {
            Log.d(TAG, "setGlycemicGoalByUnit: " + Log.getStackTraceString(exception))
        }
    }

    /**
     * Screens opened through resultLauncher report back to its callback. Screens opened with
     * startActivity or the activities' own intent helpers do not, so their changes show only
     * through resume, unhide or events.
     */
    private fun goToMyProfileActivity() {
        val intent = Intent(activity, MyProfileActivity::class.java)
        resultLauncher.launch(intent, optionsCompat)
    }

    /**
     * Outside Taiwan the Malaysia care-center page opens, unless the develop setting
     * newMemberCenterPoints is "true". In Taiwan, or with that setting, the point care-center page
     * opens and the CareCenterPoint event is recorded. Example: a non-Taiwan country with the
     * setting "true" goes to the point page.
     */
    private fun goToRightestRewardsActivity() {
        if (!countryConfig.isTaiwan && configurationService.getConfig(
                resources.getString(R.string.config_section_develop_setting),
                resources.getString(R.string.config_setting_newMemberCenterPoints),
                "false"
            ) != "true"
        ) {
            resultLauncher.launch(
                MalaysiaCareCenterWebViewActivity.createIntent(
                    requireActivity(),
                    WebViewUtils.getWebUrl(WebViewUrlTarget.CARE_CENTER_MALAYSIA)
                )
            )
        } else {
            mixPanelHelper.trigger(MixPanelHelper.MixPanelEvent.CareCenterPoint)
            resultLauncher.launch(
                PointCareCenterWebViewActivity.createIntent(
                    requireActivity(),
                    WebViewUtils.getWebUrl(WebViewUrlTarget.CARE_CENTER_POINT)
                )
            )
        }
    }

    private fun gotoConnectionsActivity() {
        mixPanelHelper.trigger(MixPanelHelper.MixPanelEvent.Relation)
        // The extra position is passed as the string "1", not as an int.
        val intent = Intent(
            activity, RelationActivity::class.java
        ).apply {
            putExtra("position", "1")
        }
        resultLauncher.launch(intent, optionsCompat)
    }

    private fun goToFollowersActivity() {
        mixPanelHelper.trigger(MixPanelHelper.MixPanelEvent.Follower)
        val intent = Intent(activity, FollowersActivity::class.java)
        resultLauncher.launch(intent, optionsCompat)
    }

    private fun goToCouponActivity() {
        val intent = Intent(activity, CouponActivity::class.java)
        resultLauncher.launch(intent, optionsCompat)
    }

    private fun goToGlycemicGoalActivity() {
        val intent = Intent(activity, GlycemicGoalActivity::class.java)
        resultLauncher.launch(intent, optionsCompat)
    }

    /**
     * The parameter is sent under the extra key useType. The screen starts with startActivity, so
     * no result returns.
     */
    private fun goToAboutTermsActivity(userType: Int) {
        val intent = Intent(
            activity, AboutTermsActivity::class.java
        ).apply {
            putExtra(
                "useType",
                userType
            )
        }
        startActivity(intent)
    }

    private fun goToMeasurementPlanActivity() {
        val intent = Intent(activity, MeasurementPlanActivity::class.java)
        resultLauncher.launch(intent, optionsCompat)
    }

    private fun goToRegularDailyScheduleActivity() {
        val intent = Intent(activity, RegularDailyScheduleActivity::class.java)
        resultLauncher.launch(intent, optionsCompat)
    }

    /**
     * While the glucose sync config is on, pairing is refused and a wait dialog shows instead.
     */
    private fun goToMeterPairActivity() {
        if (checkSynchronizingConfig()) {
            showGlucoseSynchronizingAndUploadingDialog()
        } else {
            // Writes a fixed message to the Bluetooth log before opening MeterPairActivity.
            recordBLELog("========== 我的資訊頁點選加號進入血糖機配對頁 ==========")
            MeterPairActivity.intent(requireActivity(), false, false, true)
        }
    }

    private fun goToMeterDeviantRecordActivity() {
        MeterDeviantRecordActivity.intent(requireActivity())
    }

    private fun goToSettingNotifyActivity() {
        SettingNotifyActivity.intent(requireActivity())
    }

    private fun goToFontSizeActivity() {
        FontSizeActivity.intent(requireActivity())
    }

    /**
     * Records the CareCenterCoupon event and opens the coupon care-center page through
     * resultLauncher.
     */
    private fun goToCareCenterWebView() {
        mixPanelHelper.trigger(MixPanelHelper.MixPanelEvent.CareCenterCoupon)
        resultLauncher.launch(
            CouponCareCenterWebViewActivity.createIntent(
                requireActivity(),
                WebViewUtils.getWebUrl(WebViewUrlTarget.CARE_CENTER_COUPON)
            )
        )
    }

    /**
     * Presenter callbacks: each count is written as plain decimal text.
     */
    override fun onGetFollowers(followerNumber: Int) {
        binding.includeMeFragmentMyProfile.textMeFragmentMyProfileFollowersCount.text =
            "$followerNumber"
    }

    override fun onGetConnections(num: Int) {
        binding.includeMeFragmentMyProfile.textMeFragmentMyProfileConnectionsCount.text = "$num"
    }

    /**
     * Returns early for Taiwan, matching setProfileFeatureBlockView, which hides the point and
     * coupon cells there. The points count is shown as stored in the config, default "0". The
     * coupon count is recomputed through couponSize, and only when hasCoupon is set.
     */
    private fun setPoints() {
        if (countryConfig.isTaiwan) {
            return
        }
        val points = configurationService.getConfig(
            getString(R.string.config_section_profile),
            getString(R.string.config_name_rightest_points), "0"
        )
        binding.includeMeFragmentMyProfile.textMeFragmentMyProfilePointsCount.text = points
        if (hasCoupon) {
            binding.includeMeFragmentMyProfile.textMeFragmentMyProfileCouponCount.text =
                "${couponSize}"
        }
    }

    /**
     * Builds the about-app list once, from onViewCreated, with the installed version name; if the
     * package lookup fails, the version stays empty. The title's click handler feeds the
     * SHOW_SERVER_NAME hidden feature.
     */
    private fun setAboutMe() {
        val aboutMeList = AboutAppInfoUtils.getAboutMeList(resources)
        var versionName = ""
        try {
            versionName =
                requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)?.versionName
                    ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val linearLayoutManager = LinearLayoutManager(context)
        val adapter = MeAboutAppAdapter(versionName, aboutMeList)
        adapter.setOnItemClickListener(this)
        bindAboutApp.recyclerMeFragmentAboutApp.apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            setAdapter(adapter)
        }
        bindAboutApp.textMeFragmentAboutAppTitle.setOnClickListener(this)
    }

    /**
     * Taiwan only. The point and coupon counts from the point config section, default "0", are
     * parsed as integers into the two widgets, with 999 and 99 passed to setMaxNum. Taps go
     * through onClick to the rewards page and the coupon care-center page.
     */
    private fun setCareCenterView() {
        val currentPoint = configurationService.getConfig(
            getString(R.string.config_section_point),
            getString(R.string.config_config_name_point_num),
            "0"
        )
        val currentCoupon = configurationService.getConfig(
            resources.getString(R.string.config_section_point),
            resources.getString(R.string.config_config_name_coupon_num),
            "0"
        )
        if (countryConfig.isTaiwan) {
            binding.includeCareCenter.root.visibility = View.VISIBLE
            binding.includeCareCenter.viewIncludeCareCenterPointCare.apply {
                widgetIncludeCareCenterPoint.apply {
                    setOnClickListener(this@MeFragment)
                    setNum(currentPoint.toInt())
                    setMaxNum(999)
                    setShowPlus(true)
                    setImage(R.drawable.ic_point_24)
                    setTitle(R.string.point)
                }
                widgetIncludeCareCenterCoupon.apply {
                    setOnClickListener(this@MeFragment)
                    setNum(currentCoupon.toInt())
                    setMaxNum(99)
                    setShowPlus(true)
                    setImage(R.drawable.ic_coupon_24)
                    setTitle(R.string.ticket)
                }
            }
        } else {
            binding.includeCareCenter.root.visibility = View.GONE
        }
    }

    /**
     * Called from outside the fragment. It only stores the flag; onResume or an unhide acts on it.
     */
    fun setNotification(isNotification: Boolean) {
        this.isNotification = isNotification
    }

    /**
     * Branches are checked in order and the first match wins. The later branches compare with ids
     * read from the bindings at the moment of the click.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.constraintMeFragmentMyProfileConnections -> {
                gotoConnectionsActivity()
            }

            R.id.constraintMeFragmentMyProfileFollowers -> {
                goToFollowersActivity()
            }

            R.id.constraintMeFragmentMyProfilePoint -> {
                goToRightestRewardsActivity()
            }

            R.id.constraintMeFragmentMyProfileCoupon -> {
                goToCouponActivity()
            }

            R.id.includeChooseReport -> {
                goToAboutTermsActivity(AboutTermsActivity.CREATE_REPORT)
            }

            R.id.imgMeFragmentMeterAdd -> {
                goToMeterPairActivity()
            }

            R.id.includeMeFragmentUpdateLog -> {
                FeedbackActivity.intent(requireActivity())
            }

            R.id.includeMeFragmentCustomerService -> {
                CustomerUtils.start(requireActivity(), TAG, requireActivity().supportFragmentManager)
            }

            // Logout asks for confirmation, with the profile name in the message.
            R.id.includeMeFragmentLogout -> {
                showLogOutDialog(profile.name)
            }

            R.id.includeMeFragmentNotification -> {
                goToSettingNotifyActivity()
            }

            R.id.includeMeFragmentFontSize -> {
                goToFontSizeActivity()
            }

            R.id.textMeFragmentAboutAppTitle -> {
                showHideFeature(HideFeatureType.SHOW_SERVER_NAME)
            }

            R.id.viewMeFragmentLogoutDevelopSetting -> {
                showHideFeature(HideFeatureType.INTENT_DEVELOP_SETTING)
            }
            binding.includeCareCenter.viewIncludeCareCenterPointCare.widgetIncludeCareCenterPoint.id -> {
                goToRightestRewardsActivity()
            }
            binding.includeCareCenter.viewIncludeCareCenterPointCare.widgetIncludeCareCenterCoupon.id -> {
                goToCareCenterWebView()
            }
            bindMyProfile.imgMeFragmentMyProfileSetting.id -> {
                goToMyProfileActivity()
            }
            bindGlycemicGoal.ivSettingGlycemicGoal.id -> {
                goToGlycemicGoalActivity()
            }
            bindMeasurementPlan.ivSettingMeasurePlan.id -> {
                goToMeasurementPlanActivity()
            }
            bindRegularDailySchedule.ivRegularDailySchedule.id -> {
                goToRegularDailyScheduleActivity()
            }
        }
    }

    // A hidden feature opens on the 10th tap; every tap resets the counter 3 seconds later.
    private fun showHideFeature(type: HideFeatureType) {
        // Each tap posts its own reset on the current thread's looper. If there is no looper, no
        // reset is scheduled.
        val looper = Looper.myLooper()
        if (looper != null) {
            Handler(looper).postDelayed(
                { clickTimes = 0 },
                3000
            )
        }
        // The increment comes before the comparison, so the tenth tap triggers the feature, and
        // taps 11, 12 and on do not trigger it again before a reset. Example: taps every 0.3 s
        // from 0.0 s reach 10 at 2.7 s, before the first reset at 3.0 s. Taps every 0.4 s reach
        // only 8 by 2.8 s, and the first tap's reset at 3.0 s sets the count back to zero.
        if (++clickTimes == 10) {
            when (type) {
                HideFeatureType.SHOW_SERVER_NAME -> showServiceDialog()

                HideFeatureType.SEND_LOG_FILE -> setLogFileToSlack()

                HideFeatureType.INTENT_DEVELOP_SETTING -> goToDevelopSetting()
            }
        }
    }

    /**
     * Shows the API domain and the web-view domain from countryConfig, one per paragraph.
     */
    private fun showServiceDialog() {
        val domain = countryConfig.webViewDomain
        val apiUrl = countryConfig.apiDomain
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity()).apply {
            setMessage(
                """
                $apiUrl

                $domain
            """.trimIndent()
            )
            setPositiveButton(getString(R.string.ok), null)
        }
        builder.showWithScreenWidth(requireActivity())
    }

    /**
     * Confirming only shows a toast while MainActivity reports a sync in progress. Otherwise, with
     * connectivity, the token is discarded through NetworkController with the random UUID from
     * BuildConfigUtils. Without connectivity the discard_token_finish broadcast goes out at once,
     * so whatever listens for that action runs without the network call.
     */
    private fun showLogOutDialog(userName: String) {
        SubTitleDialog.Builder(requireContext(), R.style.CareBaseDialogStyle).apply {
            setTitle(R.string.me_fragment_logout)
            setMessage(
                String.format(
                    Locale.getDefault(),
                    getString(R.string.me_fragment_logout_dialog_message),
                    userName
                ), Gravity.CENTER
            )
            setPositiveButton(R.string.me_fragment_logout) { _, _ ->
                if ((activity as MainActivity).getIsSyncing()) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.there_are_processes_in_background),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    if (NetworkUtil.getConnectivityEnable(context)) {
                        NetworkController.getInstance()
                            .discardToken(BuildConfigUtils.getInstance().modifyRandomUUID)
                    } else {
                        requireContext().sendBroadcast(Intent("com.belmerix.gp920.discard_token_finish"))
                    }
                }
            }
            setNegativeButton(R.string.cancel, null)
        }.show()
    }

    /**
     * Writes the wait message to the Bluetooth log and shows it in a dialog that has only a
     * confirm button.
     */
    private fun showGlucoseSynchronizingAndUploadingDialog() {
        recordBLELog(resources.getString(R.string.system_processing_glucose_wait))

        SubTitleDialog.Builder(requireContext(), R.style.CareBaseDialogStyle).apply {
            setMessage(R.string.system_processing_glucose_wait, Gravity.CENTER)
            setPositiveButton(R.string.confirm, null)
        }.show()
    }

    /**
     * The row with status METER_DEVIANT_RECORD, which is the appended entrance, opens the
     * deviant-record screen. Real meters open MeterInfoActivity with their serial and the
     * adapter's two flags.
     */
    override fun onMyMeterItemClick(
        meterInfo: MeterInfo, hasBluetooth: Boolean, banChinaMeter: Boolean
    ) {
        if (meterInfo.status == METER_DEVIANT_RECORD) {
            goToMeterDeviantRecordActivity()
        } else {
            MeterInfoActivity.intent(
                requireActivity(), meterInfo.serialNumber, hasBluetooth, banChinaMeter
            )
        }
    }

    /**
     * The privacy and member terms open in a WebViewDialog and the manual opens in PreviewWebView,
     * each only when checkNetworkStatus passes. The security page depends on whether the server
     * type is EU. Taps on the current version count toward the SEND_LOG_FILE hidden feature.
     */
    override fun onMeAboutAppItemClick(meAboutApp: MeAboutApp) {
        when (meAboutApp.titleTag) {
            MeAboutApp.TERMS_CONDITIONS -> {
                goToAboutTermsActivity(AboutTermsActivity.ORIGINAL_TERM)
            }

            MeAboutApp.PRIVACY_CONDITION -> {
                showWebViewConditionDialog(
                    WebViewUrlTarget.PRIVACY_CONDITION.url,
                    R.string.privacy_policy
                )
            }

            MeAboutApp.MEMBER_CONDITION -> {
                showWebViewConditionDialog(
                    WebViewUrlTarget.MEMBER_CONDITION.url,
                    R.string.member_terms
                )
            }

            MeAboutApp.SECURITY_CERTIFICATION -> {
                if (CountryConfig.getInstance().serverType === ServerType.EU) {
                    EuSecurityAndCertificationActivity.intent(requireActivity())
                } else {
                    SecurityAndCertificationActivity.intent(requireActivity())
                }
            }

            MeAboutApp.CURRENT_VERSION -> {
                showHideFeature(HideFeatureType.SEND_LOG_FILE)
            }

            MeAboutApp.ELECTRONIC_MANUAL -> {
                goToWebViewPreview(WebViewUrlTarget.ELECTRONIC_MANUAL.url)
            }
        }
    }

    private fun goToWebViewPreview(url: String) {
        if (!checkNetworkStatus()) return

        PreviewWebView.intent(requireActivity(), url)
    }

    /**
     * The title arrives as a string resource id and is resolved here. The dialog is shown on
     * parentFragmentManager under TAG.
     */
    private fun showWebViewConditionDialog(url: String, title: Int) {
        if (!checkNetworkStatus()) return

        val titleString = resources.getString(title)
        WebViewDialog(url, titleString).show(parentFragmentManager, TAG)
    }

    private fun goToDevelopSetting() {
        DevelopSettingActivity.intent(requireActivity())
    }

    /**
     * Asks for an optional description in an EditText with 16 dp side margins. On Upload it checks
     * connectivity again, builds the info record and zips the logs on the disk executor before
     * calling uploadLog. Tapping outside does not close the dialog; Cancel does.
     */
    private fun setLogFileToSlack() {
        val layout = FrameLayout(requireContext())
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(
            AppUtils.dp2px(
                GP920Application.getInstance(),
                16.0f
            ), 0, AppUtils.dp2px(
                GP920Application.getInstance(),
                16.0f
            ), 0
        )
        val txt = EditText(context).apply {
            hint = "Please describe your question"
            layoutParams = params
        }
        layout.addView(txt)
        AlertDialog.Builder(requireActivity()).apply {
            setTitle("Upload Log")
            setMessage("Do you want to upload log files?\n (Need network connection)")
            setView(layout)
            setPositiveButton("Upload") { dialog, which ->

                if (!NetworkUtil.getConnectivityEnable(requireActivity())) {
                    Toast.makeText(
                        activity,
                        getString(R.string.please_check_connection),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setPositiveButton
                }

                // The record carries the typed text, the LOG_UPLOAD module type, the current UTC
                // time with a literal +0000 suffix, the API domain, the country name and the
                // platform text "Android".
                val unzipData =
                    BeforeZipUserInfoData(
                        txt.text.toString(), null,
                        null, null, FunctionModuleType.LOG_UPLOAD, false, ZonedDateTime.now(ZoneOffset.UTC).format(
                            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS+0000")
                        ), CountryConfig.getInstance().apiDomain, CountryConfig.getInstance().country.name, "Android"
                    )

                AppExecutors.getInstance().diskIO().execute {
                    uploadLog(
                        ZipUtil.getZipFile(
                            requireContext(), unzipData
                        )
                    )
                }
            }
            setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            setCancelable(false)
        }.showWithScreenWidth(requireActivity())
    }

    /**
     * Runs on the disk executor thread. The file name is the uid, an underscore and the epoch
     * second, so uid 42 at second 12345 gives 42_12345.zip. The area code comes from the country's
     * ISO2 code and server type.
     */
    private fun uploadLog(zip: ZipFile) {
        AppExecutors.getInstance().run {
            val uid = profile.uid
            val timeStamp = ZonedDateTime.now().toEpochSecond()
            val fileName = "${uid}_${timeStamp}.zip"
            val areaCode =
                ZipUtil.getAreaCode(CountryConfig.getInstance().iso2, CountryConfig.getInstance().serverType.toString())
            // Inside run the receiver is the AppExecutors instance. So networkIO() is its network
            // executor, and the this passed to UploadLogHostInfoListener is that instance,
            // alongside the fragment and the zip.
            networkIO().execute {
                networkController.getUploadHostInfo(
                    uid, fileName, areaCode, true,
                        UploadLogHostInfoListener(this@MeFragment, zip, this)
                )
            }
        }
    }

    /** The serial numbers of the meters the list shows. */
    private var shownMeters: List<String?>? = null

    private fun setMyMeters() {
        // A new adapter is built from the DAO's current meters, with the deviant-record entry
        // appended last, unless the list shows these meters already: a new adapter takes away
        // the rows, and with them a tap just made on one (each sync ends in meter_compare_finish).
        val meterInfoList = MeterDAO(context).allMeters
        // The serials are taken before the entrance row is appended, so shownMeters holds real
        // meters only.
        val serials = meterInfoList.map { it.serialNumber }
        // The adapter check forces a build whenever the view is new, even if shownMeters still
        // matches from an earlier view. Lists compare element by element in order, so [A, B]
        // against [B, A] rebuilds. A change to a meter that keeps its serial, such as its status,
        // does not.
        if (binding.includeMeFragmentMyMeter.recyclerMeFragmentMeter.adapter != null && serials == shownMeters) return
        shownMeters = serials
        val adapter = MyMeterAdapter(addDeviantRecordEntrance(meterInfoList), this@MeFragment)
        binding.includeMeFragmentMyMeter.recyclerMeFragmentMeter.adapter = adapter
    }

    /**
     * True only when the stored value equals "true", ignoring case. The default "false" for a
     * missing entry, and any other text, give false. The value read is written to the Bluetooth
     * log.
     */
    private fun checkSynchronizingConfig(): Boolean {
        val config = configurationService.getConfig(
            getString(R.string.config_section_glucose),
            getString(R.string.config_name_glucose_sync),
            "false"
        )
        recordBLELog("系統同步血糖狀態 = $config")
        return config.toBoolean()
    }

    /**
     * Appends to the list it is given and returns that same list. The entrance row carries the
     * deviant-record title and the status METER_DEVIANT_RECORD.
     */
    private fun addDeviantRecordEntrance(meterList: MutableList<MeterInfo>): MutableList<MeterInfo> {
        meterList.add(MeterInfo(getString(R.string.meter_deviant_record)).apply {
            status = METER_DEVIANT_RECORD
        })
        return meterList
    }

    private fun recordBLELog(logMsg: String) {
        Logger.appendLog(LoggerType.BLUETOOTH, TAG, logMsg)
    }

    /**
     * Selects what showHideFeature opens on the tenth tap.
     */
    enum class HideFeatureType {
        SHOW_SERVER_NAME, SEND_LOG_FILE, INTENT_DEVELOP_SETTING
    }

    /**
     * Does nothing unless the network check passes. Each click records an AD event with the index.
     * Index 0 opens the point care-center page through resultLauncher. Other indices open
     * SupportWebViewActivity through startActivity, with a fixed title and the item's URL.
     */
    override fun onBannerClick(index: Int, item: Banner.BannerItem) {
        if (!checkNetworkStatus()) return

        Log.d(TAG, "網址:${item.url}")
        mixPanelHelper.triggerAD(MixPanelHelper.MixPanelEvent.AD, index)
        if (index == 0) {
            resultLauncher.launch(
                PointCareCenterWebViewActivity.createIntent(
                    requireActivity(),
                    item.url
                )
            )
        } else {
            val intent = Intent(activity, SupportWebViewActivity::class.java).apply {
                putExtra("WEB_TITLE", "範例官方網站")
                putExtra("WEB_URL", item.url)
            }
            startActivity(intent)
        }
    }
}
