/*
 * Hosts the log book screen as a tab strip over a ViewPager2 with readings, pairs, HbA1c and, when
 * the country config enables it, ketones pages. Setup runs from onViewCreated: it builds parallel
 * lists of child fragments and tab titles, wires them to the pager, attaches pull-to-refresh and
 * handles the notification type that opened the host activity. EventBus network events, received
 * only between onResume and onPause, are routed to the presenter by tab tag, and the presenter
 * calls back into the show, refresh and is-top methods here. The tab tags, the list order and the
 * hard-coded tab indices must all agree.
 */
package com.belmerix.ui.module.logBook

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.belmerix.R
import com.belmerix.databinding.FragmentLogBookBinding
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.entries.EntriesFragment
import com.belmerix.ui.module.glucoseResultInformation.GlucoseResultInformationActivity
import com.belmerix.ui.module.logBook.hba1c.HbA1cFragment
import com.belmerix.ui.module.logBook.ketones.KetonesFragment
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.pair.PairsFragment
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.NotificationType
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage
import com.belmerix.utils.mixpanel.MixPanelHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the View side of LogBookContract and requires its host activity to be MainActivity,
 * because several methods cast activity to it unconditionally.
 */
class LogBookFragment : Fragment(), LogBookContract.View {

    /**
     * Tag strings passed to the presenter to name a tab; they are also the values stored in
     * currentTabTag.
     */
    companion object {
        const val ENTRIES = "ENTRIES"
        const val PAIRS = "PAIRS"
        const val A1C = "A1C"
        const val KETONES = "KETONES"
    }

    private lateinit var binding: FragmentLogBookBinding
    private lateinit var presenter: LogBookPresenter

    private var supportFragmentManager: FragmentManager? = null
    private val mixpanel by lazy { MixPanelHelper.getInstance() }
    /**
     * Titles, kept index-aligned with tabFragmentList so TabLayoutMediator labels page N with
     * tabList[N].
     */
    private val tabList: MutableList<String> = ArrayList()
    private val tabFragmentList: MutableList<Fragment> = ArrayList()
    /**
     * Kept as typed references so refresh and scroll-top checks can reach each page;
     * ketonesFragment stays null when ketones are disabled, which turns its refresh and top checks
     * into no-ops.
     */
    private var entriesFragment: EntriesFragment? = null
    private var pairsFragment: PairsFragment? = null
    private var hbA1cFragment: HbA1cFragment? = null
    private var ketonesFragment: KetonesFragment? = null

    private val isOpenKetones by lazy { CountryConfig.getInstance().isOpenKetones }

    /**
     * Tag of the selected page, updated only by tabChangeListener and sent to the presenter for
     * detail refreshes and for the pull-to-refresh top check.
     */
    private var currentTabTag = ""
    /**
     * Set by the set...IsTop callbacks and read by checkCanDoRefresh to allow a pull only when the
     * current list is scrolled to its top.
     */
    private var isFragmentTop = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLogBookBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initParam must run before initView because it fills the tab lists that setTabLayout
        // hands to the adapter.
        initParam()
        initView()
        checkFCM()
    }

    override fun onResume() {
        super.onResume()
        // The isRegistered guard keeps a repeated onResume from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // A notification can open the app while this fragment already exists, so the requested tab
        // is selected again on every resume.
        when ((activity as MainActivity).notificationType) {
            NotificationType.NEW_COMMENT -> presenter.switchFragment(LogBookFragment.ENTRIES)
            NotificationType.A1C_DATA -> presenter.switchFragment(LogBookFragment.A1C)
            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.appendLog(
            LoggerType.Debug,
            "API_Lot_Warning",
            "LogbookFragment onHiddenChanged hidden: $hidden"
        )
        // On hide, the spinner is closed and the activity's sync task is unregistered, so a pull
        // started here does not keep running in the background.
        if (hidden) {
            binding.ptrFrameLogBookRefresh.refreshComplete()
            (requireActivity() as MainActivity).unregisterSyncAllDataTask()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(networkEvent: NetworkEvent) {
        // Every action string not listed falls through and is ignored.
        when (networkEvent.action) {
            "com.belmerix.gp920.action_refresh_logbook", "com.belmerix.gp920.notice_comment_count" -> refreshGlucoseDataList()
            "com.belmerix.gp920.receive_update_result_inside_detail" -> presenter.switchRefreshListView(currentTabTag)
            "com.belmerix.gp920.single_record_upload_success", "com.belmerix.gp920.delete_record_success" -> commentCountNotice()
            "com.belmerix.gp920.sync_main_all_data_complete" -> {
                // A full sync reloads all four lists and ends the spinner that onRefreshBegin
                // started.
                refreshGlucoseDataList()
                binding.ptrFrameLogBookRefresh.refreshComplete()
            }
            "com.belmerix.gp920.hba1c_upload_successful", "com.belmerix.gp920.hba1c_delete_successful", "com.belmerix.gp920.sync_a1c_complete" ->
                presenter.switchRefreshListView(LogBookFragment.A1C)
            else -> {}
        }
    }

    /**
     * Page changes come only from tab selection, because swiping is disabled in setTabLayout.
     */
    private val tabChangeListener: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setCurrentTabTag(position)
            }
        }

    private fun initParam() {
        activity?.let { supportFragmentManager = it.supportFragmentManager }
        presenter = LogBookPresenter(this)
        setTabParam()
    }

    private fun initView() {
        setPullToRefresh()
        setTabLayout()
    }

    // 新增或扣除血酮紀錄需要修改這裡
    private fun setTabParam() {
        // Four tabs no longer fit as fixed tabs, so the strip scrolls when ketones are enabled.
        if (isOpenKetones) binding.tabLogBook.tabMode = TabLayout.MODE_SCROLLABLE
        entriesFragment = EntriesFragment()
        pairsFragment = PairsFragment()
        hbA1cFragment = HbA1cFragment()
        // Order defines page positions: 0 readings, 1 pairs, 2 HbA1c, 3 ketones; setCurrentTabTag
        // and the show methods depend on these indices.
        tabFragmentList.add(entriesFragment as EntriesFragment)
        tabFragmentList.add(pairsFragment as PairsFragment)
        tabFragmentList.add(hbA1cFragment as HbA1cFragment)
        if (isOpenKetones) {
            ketonesFragment = KetonesFragment()
            tabFragmentList.add(ketonesFragment as KetonesFragment)
        }
        tabList.add(resources.getString(R.string.tab_readings))
        tabList.add(resources.getString(R.string.tab_betweenMeals))
        tabList.add(resources.getString(R.string.hba1c))
        if (isOpenKetones) tabList.add(resources.getString(R.string.tab_ketones_record))
    }

    private fun setTabLayout() {
        with(binding.vpLogBook) {
            adapter = LogBookTabAdapter(childFragmentManager, lifecycle)
            registerOnPageChangeCallback(tabChangeListener)
            // With user swiping off, the pager changes pages only through the tab strip or a
            // programmatic select.
            isUserInputEnabled = false
        }
        (binding.vpLogBook.adapter as LogBookTabAdapter).setTabList(tabFragmentList)
        // attach links tab clicks and page selection both ways, so selecting a tab in the show
        // methods also moves the pager.
        TabLayoutMediator(
            binding.tabLogBook,
            binding.vpLogBook
        ) { tab, position ->
            tab.text = tabList[position]
        }.attach()
    }

    private fun setCurrentTabTag(position: Int) {
        // Maps a page position to its tag, for example position 2 gives A1C; position 0 and any
        // unlisted position give ENTRIES.
        currentTabTag = when(position) {
            1 -> PAIRS
            2 -> A1C
            3 -> KETONES
            else -> ENTRIES
        }
    }

    override fun showEntriesFragment() {
        // Each show method selects its tab by fixed index and logs an analytics event; getTabAt
        // returns null for a missing tab, so the ?. skips selection instead of failing.
        binding.tabLogBook.getTabAt(0)?.select()
        CrashlyticsPackage.logEvent(context, "Glucose_Result", null)
        mixpanel.trigger(MixPanelHelper.MixPanelEvent.GlucoseRecord)
    }

    override fun showPairsFragment() {
        binding.tabLogBook.getTabAt(1)?.select()
        CrashlyticsPackage.logEvent(context, "Entries_Glucose", null)
        mixpanel.trigger(MixPanelHelper.MixPanelEvent.PairGlucose)
    }

    override fun showA1cFragment() {
        binding.tabLogBook.getTabAt(2)?.select()
        CrashlyticsPackage.logEvent(context, "HbA1c", null)
        mixpanel.trigger(MixPanelHelper.MixPanelEvent.HbA1c)
    }

    override fun showKetonesFragment() {
        // When ketones are disabled there is no tab 3, so this call does nothing.
        binding.tabLogBook.getTabAt(3)?.select()
    }

    override fun refreshEntriesFragment() {
        entriesFragment?.refreshAdapterAndListView()
    }

    override fun refreshPairsFragment() {
        pairsFragment?.refreshAdapterAndListView()
    }

    override fun refreshA1cFragment() {
        hbA1cFragment?.refreshA1cFragment()
    }

    override fun refreshKetonesFragment() {
        ketonesFragment?.refreshKetonesFragment()
    }

    private fun commentCountNotice() {
        // Sends the user uid and today's date to the network controller; it runs after a single
        // record upload or delete succeeds.
        NetworkController.getInstance().commentCountNotice(
            Profile.getInstance(context).uid,
            DateFormatTools.getCurrentDate(),
            120
        )
    }

    private fun setPullToRefresh() {
        val header = PtrClassicDefaultHeader(activity)
        // Top padding is given in raw pixels, not dp.
        header.setPadding(0, 30, 0, 0)
        header.setLastUpdateTimeRelateObject(this)
        activity?.let { header.background = ContextCompat.getDrawable(it, R.drawable.background_pull_to_refresh_header) }
        binding.ptrFrameLogBookRefresh.headerView = header
        binding.ptrFrameLogBookRefresh.addPtrUIHandler(header)
        binding.ptrFrameLogBookRefresh.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                activity?.let {
                    Logger.appendLog(LoggerType.Debug, "API_Lot_Warning", "SyncAllDataForMainTask LogBookFragment = toMain New")
                    // The sync start is delayed 300 ms and posted on the frame; the spinner ends
                    // on the sync-complete event or when the fragment is hidden.
                    frame.postDelayed(
                        Runnable { (it as MainActivity).startSyncAllDataForMainTask() }, 300)
                }
            }
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // The presenter is expected to call back a set...IsTop method first, so
                // isFragmentTop reflects the current tab; otherwise the value from an earlier
                // check is used.
                presenter.canDoRefreshIsTop(currentTabTag)
                // A pull is allowed only if the current list is at its top and the device reports
                // connectivity.
                return isFragmentTop && NetworkUtil.getConnectivityEnable(context)
            }
        })
    }

    private fun refreshGlucoseDataList() {
        // All four tags are requested even when ketones are disabled; the null ketonesFragment
        // makes that refresh a no-op.
        presenter.switchRefreshListView(LogBookFragment.ENTRIES)
        presenter.switchRefreshListView(LogBookFragment.PAIRS)
        presenter.switchRefreshListView(LogBookFragment.A1C)
        presenter.switchRefreshListView(LogBookFragment.KETONES)
    }

    override fun setEntriesFragmentIsTop() {
        // Each of these stores the child list's scroll-top state for the next pull-to-refresh
        // check.
        entriesFragment?.let { isFragmentTop = it.listIsAtTop() }
    }

    override fun setPairsFragmentIsTop() {
        pairsFragment?.let { isFragmentTop = it.listIsTop() }
    }

    override fun setA1cFragmentIsTop() {
        hbA1cFragment?.let { isFragmentTop = it.listIsTop() }
    }

    override fun setKetonesFragmentIsTop() {
        ketonesFragment?.let { isFragmentTop = it.listIsTop() }
    }

    private fun checkFCM() {
        // Runs once after view creation; MATTER_MOST_CLINIC opens the detail screen of the record
        // whose static key came in the activity intent.
        when ((activity as MainActivity).notificationType) {
            NotificationType.A1C_DATA -> presenter.switchFragment(LogBookFragment.A1C)
            NotificationType.MATTER_MOST_CLINIC -> {
                val uid =
                    (activity as MainActivity).intent.getStringExtra("STATIC_KEY")
                // The STATIC_KEY extra is looked up in the key table to get the local record id
                // that the detail activity receives.
                val recordId = KeyDAO(context).getRecordIdByStaticKey(uid)
                activity?.let {
                    val intent = Intent()
                    intent.putExtra(GlucoseRecord.ID, recordId)
                    intent.setClass(it, GlucoseResultInformationActivity::class.java)
                    startActivity(intent)
                }
            }
            else -> {}
        }
    }

    fun switchToEntriesFragment() {
        // The switch is done only while resumed and is posted to the view queue so it runs after
        // pending layout; calls in other states are dropped.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            view?.post(Runnable { this.presenter.switchFragment(LogBookFragment.ENTRIES) })
        }
    }

    fun switchToHbA1cFragment() {
        // Unlike the other switch methods, this one calls the presenter at once in any lifecycle
        // state.
        this.presenter.switchFragment(LogBookFragment.A1C)
    }

    fun switchToKetonesFragment() {
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            view?.post(Runnable { this.presenter.switchFragment(LogBookFragment.KETONES) })
        }
    }
}
