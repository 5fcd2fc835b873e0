/*
 * Screen showing the user's point balance, with one tab listing redeemable events and one listing
 * point transactions, driven by a presenter that queries stored data and the network. On creation
 * the presenter is asked for the point, event list and history. Each onResume asks it to refresh
 * them with the connectivity state of that moment, and completion broadcasts trigger the queries
 * again. Results come back through the View callbacks, which share one RecyclerView and draw only
 * when their tab is current. A receiver registered from onStart to onStop turns special-event
 * outcomes into dialogs, toasts, web pages or detail screens, and QR scans return through
 * onActivityResult either to check a special event or to open a point transfer page.
 */
package com.belmerix.ui.module.reward

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivityRightestRewardsBinding
import com.belmerix.gp920beta.ScanQRCodeActivity
import com.belmerix.gp920beta.database.dataSource.IPointTransDataSource
import com.belmerix.gp920beta.dialog.EventDialog
import com.belmerix.gp920beta.models.PointTransDetailEntity
import com.belmerix.gp920beta.models.PointTransEntity
import com.belmerix.gp920beta.models.RedeemEventEntity
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.adapter.RedeemEventAdapter
import com.belmerix.ui.adapter.RewardHistoryAdapter
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.point.redeemExecute.PointRedeemExecuteActivity
import com.belmerix.ui.module.reward.pointTransHistory.PointTransHistoryActivity
import com.belmerix.ui.module.reward.webView.RewardsWebViewActivity
import com.belmerix.utils.ButtonUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.CustomerUtils
import com.belmerix.utils.InputHelper
import com.belmerix.utils.PointTransType
import com.belmerix.utils.ServerType
import com.belmerix.utils.TabType
import com.belmerix.widget.LoadingWindow
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import java.io.Serializable
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

/**
 * Serves as the contract view for the presenter. It handles header and customer-service clicks
 * itself and receives row taps from the history adapter.
 */
class RightestRewardsActivity : BaseActivity(),
    RightestRewardsContract.View,
    View.OnClickListener,
    RewardHistoryAdapter.OnClickListener {

    companion object {
        private const val TAG = "RightestRewardsActivity"
        /**
         * These values double as TabLayout positions: getTabAt uses them directly, and the
         * "currentTab" extra is expected to hold one of them.
         */
        const val TAB_REDEEM = 0
        const val TAB_HISTORY = 1
        /**
         * Request code that onActivityResult uses to recognise the scanner's result.
         */
        private const val SCAN_CODE = 902
        const val ON_TOP = 1
    }

    private lateinit var binding: ActivityRightestRewardsBinding

    private lateinit var presenter: RightestRewardsContract.Presenter
    private lateinit var receiver: BroadcastReceiver
    private var loadingWindow: LoadingWindow? = null
    /**
     * Decides which of onGetEventList and onGetPointHistory may fill the shared RecyclerView; a
     * result for the other tab is dropped.
     */
    private var currentTab = TAB_REDEEM
    /**
     * Copied from countryConfig in initParam; it steers the presenter's tab decision and the
     * no-data title.
     */
    private var hasCoupon = false
    /**
     * Set by any received broadcast. After that, onWindowFocusChanged stops starting the
     * special-event lookup from the launch extras.
     */
    private var isApiCalled = false
    /**
     * Row the history list scrolls to after its next layout, read from the "scrollPosition" extra.
     */
    private var pointHistoryPosition = 0

    /**
     * Lazy, so the database manager is first reached when initParam builds the presenter.
     */
    private val pointTransDataSource: IPointTransDataSource by lazy {
        GP920Application.getSqLiteDatabaseManager().providePointTransDataSource()
    }

    private val countryConfig: CountryConfig by lazy {
        CountryConfig.getInstance()
    }
    /**
     * Codes used only by the point-out URL; the language property picks one by country
     * configuration.
     */
    private val languageTW = "zh_TW"
    private val languageEn = "en"

    /**
     * The order matters. initParam creates the presenter that initView and the queries below use,
     * and initReceiver builds the receiver that onStart registers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRightestRewardsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackPressDispatcher()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        initParam()
        initView()
        initReceiver()
        // These three queries are issued as soon as the presenter exists; the tab listener and the
        // receiver repeat the same calls later to redraw the list.
        presenter.queryConfigurationServiceUserPoint()
        presenter.queryConfigurationServicePointEventList()
        presenter.queryConfigurationServicePointTrans()
    }

    override fun onStart() {
        super.onStart()
        // The receiver is not exported, so other apps cannot deliver these actions. It is
        // registered only while started, so broadcasts sent while stopped are missed, and the
        // onResume refresh follows soon after.
        ContextCompat.registerReceiver(this, receiver, getIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the web view or detail screens, each time
        // passing the connectivity state read at that moment.
        presenter.pointQuery(isHaveNetWork())
        presenter.pointRedeemEventList(isHaveNetWork())
        presenter.pointTransQuery(isHaveNetWork())
    }

    override fun onStop() {
        super.onStop()
        // Must pair with the registration in onStart; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver)
    }

    private fun setBackPressDispatcher() {
        val dispatcher = onBackPressedDispatcher
        dispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // While the loading window shows a special-event lookup, back presses are
                    // ignored entirely.
                    if ((loadingWindow != null) && loadingWindow!!.isShowing) {
                        return
                    }
                    // Back leads to MainActivity on its about-me tab; CLEAR_TOP removes activities
                    // above an existing MainActivity instead of stacking a new one.
                    val intent = Intent(this@RightestRewardsActivity, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("TAB_TYPE", TabType.ABOUT_ME)
                    startActivity(intent)
                    overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in)
                    finish()
                    // Disabling the callback before dispatching again lets the default back
                    // handling run once, instead of re-entering this method.
                    isEnabled = false
                    dispatcher.onBackPressed()
                }
            }
        )
    }

    override fun initParam() {
        presenter = RightestRewardsPresenter(
            this,
            networkController,
            configurationService,
            pointTransDataSource,
            countryConfig,
            GP920Application.getInstance().resourceService
        )
        // Read once here; later changes to the configuration do not reach this screen until it is
        // created again.
        hasCoupon = countryConfig.isCoupon
        isApiCalled = false
        // The tab defaults to redeem and the scroll position to 0 when the launching intent lacks
        // these extras.
        currentTab = intent.getIntExtra("currentTab", TAB_REDEEM)
        pointHistoryPosition = intent.getIntExtra("scrollPosition", 0)
    }

    override fun initView() {
        binding.includeRightestRewardsHeader.imgRightestRewardsHeaderBack.setOnClickListener(this)
        binding.includeRightestRewardsHeader.imgRightestRewardsHeaderSpecialEvent.setOnClickListener(this)
        // In Malaysia the point-out icon gets no listener, so tapping it does nothing.
        binding.includeRightestRewardsHeader.imgRightestRewardsHeaderPointOut.setOnClickListener(
            if (countryConfig.isMalaysia) null else this
        )
        binding.tabLayoutRightestRewards.addOnTabSelectedListener(tabSelectedListener)
        binding.includeCustomerRightestRewards.root.setOnClickListener(this)
        binding.includeCustomerRightestRewards.textIncludeCustomerService.setText(R.string.coupon_customer_service_point_to_cash)
        binding.recyclerRightestRewardsContent.layoutManager = LinearLayoutManager(this)
        // The listener is already attached, so selecting the history tab here fires onTabSelected
        // and queries the history. Selecting tab 0, which is already selected, only reaches
        // onTabReselected, which does nothing.
        binding.tabLayoutRightestRewards.getTabAt(currentTab)?.select()
        // The presenter decides from hasCoupon whether tabs appear; setTabLayoutGone and
        // setTabLayoutVisible are the two outcomes.
        presenter.checkHasTabLayout(hasCoupon)
        // INVISIBLE rather than GONE keeps the group's space in the header layout for Malaysia and
        // Singapore.
        binding.includeRightestRewardsHeader.groupRightestRewardsHeaderMalaysiaView.visibility =
            if (countryConfig.isMalaysia || countryConfig.isSingapore) View.INVISIBLE else View.VISIBLE
    }

    private val tabSelectedListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // currentTab is updated before the query, so a late result for the tab just left
                // fails the tab check in its callback and is dropped.
                currentTab = tab.position
                if (currentTab == TAB_REDEEM) {
                    presenter.queryConfigurationServicePointEventList()
                } else {
                    presenter.queryConfigurationServicePointTrans()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }

    private fun isHaveNetWork(): Boolean {
        return NetworkUtil.getConnectivityEnable(this)
    }

    private fun initReceiver() {
        // Each action that arrives marks the API as called and finally dismisses any loading
        // window, whichever branch ran.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                Log.d(TAG, "onReceive: $action")
                action?.let {
                    isApiCalled = true
                    when (action) {
                        "com.belmerix.gp920.event_redeemed" -> {
                            // EVENT_ID defaults to 0 when absent. Navigation happens only if a
                            // stored transaction matches that event, and it always passes position
                            // 0.
                            val eventId = intent.getIntExtra("EVENT_ID", 0)
                            pointTransDataSource.queryPointTransByEventId(eventId) { entity ->
                                if (entity != null) {
                                    goToPointRedeemExecuteActivity(entity, 0)
                                }
                            }
                        }
                        // Both open the campaign page in the web view
                        "com.belmerix.gp920.event_page", "com.belmerix.gp920.event_redeemed_and_ended" -> {
                            // This action also switches to the history tab and reloads it before
                            // opening the campaign page.
                            if (action == "com.belmerix.gp920.event_redeemed_and_ended") {
                                binding.tabLayoutRightestRewards.getTabAt(TAB_HISTORY)?.let {
                                    it.select()
                                    presenter.queryConfigurationServicePointTrans()
                                }
                            }
                            val eventId = intent.getIntExtra("EVENT_ID", 0)
                            val eventData = intent.getStringExtra("EVENT_DATA")
                            val stringBuilder = StringBuilder(countryConfig.webViewDomain)
                            // Country CN gives zh_CN, TW gives zh_TW, and any other country gives
                            // en; for example, a default locale of en_US yields "en".
                            val currentLocale = if (Locale.getDefault().country == "CN") "zh_CN" else if (Locale.getDefault().country == "TW") "zh_TW" else "en"
                            Log.d(TAG, "onReceive: $stringBuilder")
                            val urlMalaysia = getUrlMalaysia()
                            // The campaign path is appended only for a nonzero id, so with id 0
                            // the page opened is the bare domain. For example, id 42 under a TW
                            // locale appends "/api/campaign/id/42/language/zh_TW".
                            if ((eventId != 0)) {
                                stringBuilder.append("/api/campaign/id/$eventId/language/$currentLocale")
                            }
                            // Malaysia and Singapore skip the configured domain and build the path
                            // on the host from getUrlMalaysia.
                            if (countryConfig.isMalaysia || countryConfig.isSingapore) {
                                openEventWebView("$urlMalaysia/api/campaign/id/$eventId/language/$currentLocale", eventData)
                            } else {
                                openEventWebView(stringBuilder.toString(), eventData)
                            }
                        }
                        "com.belmerix.gp920.event_ended" -> {
                            val title = getString(R.string.out_of_redeem_time)
                            val message = getString(R.string.out_of_redeem_time_message)
                            EventDialog(context, title, message).show()
                        }
                        "com.belmerix.gp920.event_quota_is_full" -> {
                            val title = getString(R.string.out_of_redeem_person)
                            val message = getString(R.string.out_of_redeem_person_message)
                            EventDialog(context, title, message).show()
                        }
                        "com.belmerix.gp920.event_not_existed" -> {
                            Toast.makeText(context, getString(R.string.campaign_not_exist), Toast.LENGTH_SHORT).show()
                        }
                        "com.belmerix.gp920.event_unknown_error" -> {
                            Toast.makeText(context, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show()
                        }
                        "com.belmerix.gp920.point_query_finish" -> presenter.queryConfigurationServiceUserPoint()

                        "com.belmerix.gp920.point_query_trans_query_finish" -> {
                            presenter.queryConfigurationServicePointTrans()
                        }

                        "com.belmerix.gp920.point_redeem_event_finish" -> {
                            presenter.queryConfigurationServicePointEventList()
                        }
                    }
                    // Closes the window opened by onWindowFocusChanged or onCheckSpecialEvent once
                    // the lookup has answered.
                    if (loadingWindow != null && loadingWindow!!.isShowing) {
                        loadingWindow!!.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Picks the campaign host by server type: two named types get their own hosts, and every other
     * type falls to the default. Only the Malaysia and Singapore paths use it.
     */
    private fun getUrlMalaysia(): String =
        when (countryConfig.serverType) {
            ServerType._69 -> {
                "https://develop.devhost.example/SMBG"
            }
            ServerType.TOKYO_STAGE -> {
                "https://stage-care.devhost.example"
            }
            else -> {
                "https://sea-care.carehost.example"
            }
        }

    /**
     * eventData may be null, as it is for taps on history rows. The URL is passed as built here.
     */
    private fun openEventWebView(url: String, eventData: String?) {
        val intent = Intent()
        intent.setClass(this, RewardsWebViewActivity::class.java)
        intent.putExtra("URL", url)
        intent.putExtra("REWARDS_TYPE", RewardsWebViewActivity.SPECIAL_EVENT)
        intent.putExtra("EVENT_DATA", eventData)
        intent.putExtra("ADD_TIMESTAMP", false)
        this.startActivity(intent)
    }

    /**
     * Without a connection only a toast appears. The content view's width is passed on as the
     * "screenWidth" extra.
     */
    private fun openPointOutWebView(url: String, storeCode: String?) {
        if (isHaveNetWork()) {
            val intent = Intent(this, RewardsWebViewActivity::class.java)
            intent.putExtra("STORE_CODE", storeCode)
            intent.putExtra("URL", url)
            intent.putExtra("TITLE", getString(R.string.transfer_points))
            intent.putExtra("screenWidth", findViewById<View>(android.R.id.content).width)
            intent.putExtra("REWARDS_TYPE", RewardsWebViewActivity.POINT_OUT)
            startActivity(intent)
        } else {
            Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A focus change means the content view is attached, which showAtLocation needs. Until a
     * broadcast sets isApiCalled, every focus change with both extras non-empty opens a loading
     * window and starts another lookup.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val eventCode = intent.getStringExtra("EVENT_CODE") ?: ""
        val eventData = intent.getStringExtra("EVENT_DATA") ?: ""
        Log.d(TAG, "onWindowFocusChanged: $eventCode")
        if (!isApiCalled) {
            if (InputHelper.isNotEmpty(eventCode) && InputHelper.isNotEmpty(eventData)) {
                loadingWindow = LoadingWindow(getString(R.string.try_to_find_campaign))
                loadingWindow!!.showAtLocation(findViewById<View>(android.R.id.content), 0, 0, 0)
                presenter.getSpecialEventStatus(eventCode, eventData)
            }
        }
    }

    /**
     * The receiver's when branches only ever see the actions listed here; a new action needs both
     * an entry here and a branch there.
     */
    fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.belmerix.gp920.event_ended")
        intentFilter.addAction("com.belmerix.gp920.event_redeemed")
        intentFilter.addAction("com.belmerix.gp920.event_redeemed_and_ended")
        intentFilter.addAction("com.belmerix.gp920.event_page")
        intentFilter.addAction("com.belmerix.gp920.event_unknown_error")
        intentFilter.addAction("com.belmerix.gp920.event_quota_is_full")
        intentFilter.addAction("com.belmerix.gp920.event_not_existed")
        intentFilter.addAction("com.belmerix.gp920.point_query_finish")
        intentFilter.addAction("com.belmerix.gp920.point_query_trans_query_finish")
        intentFilter.addAction("com.belmerix.gp920.point_redeem_event_finish")
        return intentFilter
    }

    /**
     * Each non-empty list gets a fresh adapter. An empty list hides the RecyclerView and shows the
     * no-data group instead.
     */
    override fun onGetEventList(redeemEventEntities: List<RedeemEventEntity>) {
        if (currentTab == TAB_REDEEM) {
            if (redeemEventEntities.isEmpty()) {
                binding.recyclerRightestRewardsContent.visibility = View.GONE
                binding.groupRightestRewardsNoData.visibility = View.VISIBLE
                setNoDataSign()
            } else {
                binding.recyclerRightestRewardsContent.visibility = View.VISIBLE
                binding.groupRightestRewardsNoData.visibility = View.GONE
                val adapter = RedeemEventAdapter(this, redeemEventEntities)
                binding.recyclerRightestRewardsContent.adapter = adapter
            }
        }
    }

    override fun onGetUserPoint(point: String) {
        binding.includeRightestRewardsHeader.textRightestRewardsHeaderPoint.text = point
    }

    /**
     * Like onGetEventList, but it also sets this screen as the adapter's click listener and
     * restores the saved scroll position.
     */
    override fun onGetPointHistory(pointTransEntities: List<PointTransEntity>) {
        if (currentTab == TAB_HISTORY) {
            if (pointTransEntities.isEmpty()) {
                binding.recyclerRightestRewardsContent.visibility = View.GONE
                binding.groupRightestRewardsNoData.visibility = View.VISIBLE
                setNoDataSign()
            } else {
                binding.recyclerRightestRewardsContent.visibility = View.VISIBLE
                binding.groupRightestRewardsNoData.visibility = View.GONE
                val adapter =
                    RewardHistoryAdapter(this, configurationService, pointTransEntities)
                adapter.setOnClickListener(this)
                // Setting a new layout manager discards the old scroll state, which is why the
                // listener below scrolls again.
                binding.recyclerRightestRewardsContent.layoutManager = LinearLayoutManager(this)
                // A one-shot layout listener removes itself first so it fires once, then scrolls
                // after the new adapter's rows are laid out; with scrollPosition 5, row 5 is
                // brought into view.
                binding.recyclerRightestRewardsContent.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            binding.recyclerRightestRewardsContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            binding.recyclerRightestRewardsContent.scrollToPosition(pointHistoryPosition)
                        }
                    }
                )
                binding.recyclerRightestRewardsContent.adapter = adapter
            }
        }
    }

    /**
     * An empty code only shows the QR error toast. When offline, the loading window is shown and
     * then dismissed at once, after the connection toast.
     */
    override fun onCheckSpecialEvent(eventCode: String, eventData: String) {
        if (eventCode.isNotEmpty()) {
            loadingWindow = LoadingWindow(getString(R.string.try_to_find_campaign))
            loadingWindow!!.showAtLocation(findViewById<View>(android.R.id.content), 0, 0, 0)
            if (isHaveNetWork()) {
                presenter.getSpecialEventStatus(eventCode, eventData)
            } else {
                Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
                loadingWindow!!.dismiss()
            }
        } else {
            Toast.makeText(this, getString(R.string.qrcode_is_not_correct), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The redeem tab says "no history" when coupons apply and "no data" otherwise; the history tab
     * always says "no history".
     */
    private fun setNoDataSign() {
        binding.textRightestRewardsNoDataTitle.text =
            if (currentTab == TAB_REDEEM) {
                if (hasCoupon) getString(R.string.found_no_history) else getString(R.string.found_no_data)
            } else getString(R.string.found_no_history)
    }

    /**
     * When the tabs are hidden, the customer-service bar takes their place; setTabLayoutVisible
     * does the reverse.
     */
    override fun setTabLayoutGone() {
        binding.tabLayoutRightestRewards.visibility = View.GONE
        binding.includeCustomerRightestRewards.root.visibility = View.VISIBLE
        binding.includeCustomerRightestRewards.textIncludeCustomerService.visibility = View.VISIBLE
    }

    override fun setTabLayoutVisible() {
        binding.tabLayoutRightestRewards.visibility = View.VISIBLE
        binding.includeCustomerRightestRewards.root.visibility = View.GONE
        binding.includeCustomerRightestRewards.textIncludeCustomerService.visibility = View.GONE
    }

    /**
     * The header icons and the customer bar route here; the point-out icon arrives only where
     * initView attached this listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgRightestRewardsHeaderBack -> {
                onBackPressedDispatcher.onBackPressed()
            }
            R.id.imgRightestRewardsHeaderSpecialEvent -> {
                // Both scan buttons require a connection first; they differ only in the IS_EVENT
                // flag given to the scanner.
                if (isHaveNetWork()) {
                    goToScanQRCodeActivity(isEvent = true)
                } else {
                    Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
                }
            }
            R.id.imgRightestRewardsHeaderPointOut -> {
                if (isHaveNetWork()) {
                    goToScanQRCodeActivity(isEvent = false)
                } else {
                    Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
                }
            }
            R.id.includeCustomerRightestRewards -> {
                CustomerUtils.start(this, TAG, supportFragmentManager)
            }
            else -> { }
        }
    }

    private fun goToScanQRCodeActivity(isEvent: Boolean) {
        // ButtonUtils guards against a quick second tap opening the scanner twice.
        if (ButtonUtils.isNotDoubleClick()) {
            val intent = Intent()
            intent.setClass(this, ScanQRCodeActivity::class.java)
            intent.putExtra("IS_EVENT", isEvent)
            intent.putExtra("classTag", TAG)
            // The scanner result returns IS_EVENT, which onActivityResult reads to choose between
            // the event path and the store-code path.
            this.startActivityForResult(intent, SCAN_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            SCAN_CODE -> {
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK from the scanner is taken to carry data; the returned IS_EVENT
                    // flag selects the path.
                    val result = data!!.getBooleanExtra("IS_EVENT", false)
                    if (result) {
                        var url: URL? = null
                        try {
                            // A result that does not parse as a URL shows the QR error toast and
                            // returns before the presenter is called.
                            url = URL(data.getStringExtra("result"))
                        } catch (e: MalformedURLException) {
                            Toast.makeText(this, getString(R.string.qrcode_is_not_correct), Toast.LENGTH_SHORT).show()
                            Log.d(
                                TAG,
                                """
                            onActivityResult: Error == >
                            ${Log.getStackTraceString(e)}
                            """.trimIndent()
                            )
                            return
                        }
                        presenter.checkSpecialEvent(url)
                    } else {
                        val storeCode = data.getStringExtra("result")
                        if (!storeCode.isNullOrEmpty()) {
                            // The store code is passed through Uri.encode so characters such as
                            // spaces or "&" cannot break the query; "A B&C" becomes "A%20B%26C".
                            val url = CountryConfig.getInstance().webViewDomain +
                                "/pointOut?storeCode=${Uri.encode(storeCode)}&language=${this.language}"

                            openPointOutWebView(url, storeCode)
                        } else {
                            Toast.makeText(this, getString(R.string.qrcode_is_not_correct), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Taiwan gets zh_TW and every other country gets en. This follows country configuration,
     * unlike the campaign pages, which follow the device locale.
     */
    private val language: String
        private get() = if (countryConfig.isTaiwan) languageTW else languageEn

    /**
     * Rows with a non-empty detail open the detail screens. Rows without one open the campaign
     * page only when their point value is 0, and a null point value opens nothing.
     */
    override fun onClick(index: Int, entity: PointTransEntity?) {
        val detail = entity?.detail ?: ""
        when {
            detail.isNotEmpty() && entity != null -> {
                goToPointRedeemExecuteActivity(entity, index)
            }
            entity != null -> {
                if (entity.pointTransPoint?.toInt() == 0) {
                    val stringBuilder = StringBuilder(CountryConfig.getInstance().webViewDomain)
                    val url = getUrlMalaysia()
                    val language = if (Locale.getDefault().country == "CN") "zh_CN" else if (Locale.getDefault().country == "TW") "zh_TW" else "en"
                    // As in the receiver, the configured-domain path is appended only for a
                    // nonzero campaign id, while Malaysia and Singapore always build it on their
                    // own host.
                    if (entity.pointTransCid != 0) {
                        stringBuilder.append("/api/campaign/id/${entity.pointTransCid}/language/$language")
                    }
                    if (countryConfig.isMalaysia || countryConfig.isSingapore) {
                        openEventWebView("$url/api/campaign/id/${entity.pointTransCid}/language/$language", null)
                    } else {
                        openEventWebView(stringBuilder.toString(), null)
                    }
                }
            }
        }
    }

    /**
     * Parses the row's detail JSON with Gson. An OUT transaction goes to the history screen with
     * the parsed detail and position; any other type goes to the redeem execution screen with the
     * detail's fields.
     */
    fun goToPointRedeemExecuteActivity(entity: PointTransEntity, position: Int) {
        val intent = Intent()
        val type = PointTransType.getValue(entity.type.toInt())
        val pointTransDetailEntity = Gson().fromJson(entity.detail, PointTransDetailEntity::class.java)
        when (type) {
            PointTransType.OUT -> {
                intent.setClass(this, PointTransHistoryActivity::class.java)
                intent.putExtra("DATA_SOURCE", PointTransHistoryActivity.FROM_HISTORY)
                intent.putExtra("DETAIL", pointTransDetailEntity as Serializable)
                intent.putExtra("POSITION", position)
                startActivity(intent)
            }
            else -> {
                val itemImage = pointTransDetailEntity.itemImage
                // The image name is the last non-empty path segment: "img/items/cup.png" gives
                // "cup.png", "img/items/" gives "items", and "" gives "".
                val imageName = itemImage.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
                    .takeIf { it.isNotEmpty() }?.last() ?: ""
                PointRedeemExecuteActivity.intent(
                    this,
                    imageName,
                    pointTransDetailEntity.itemImage,
                    pointTransDetailEntity.eventName,
                    pointTransDetailEntity.joinDate,
                    "${pointTransDetailEntity.redeemPoint}",
                    findViewById<View>(android.R.id.content).width,
                    "${pointTransDetailEntity.redeemQty}",
                    pointTransDetailEntity.transNum,
                    pointTransDetailEntity.transDate,
                    pointTransDetailEntity.storeName,
                    position,
                    TAG,
                    pointTransDetailEntity.barcode
                )
            }
        }
    }
}
