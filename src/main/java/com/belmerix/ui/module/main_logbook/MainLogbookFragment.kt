/*
 * Hosts three child screens (readings overview, between-meal pairs, HbA1c) and switches them from
 * a bar view by showing or hiding them in the activity's fragment manager. A pull-to-refresh
 * gesture starts a full data sync, but only when the network is up and the current child reports
 * it can refresh. The sync-complete EventBus event refreshes the selected child and ends the
 * refresh animation. fragmentTag is shared state: it names the selected child and decides which
 * child refreshFragment and checkFragmentCanDoRefresh consult. onViewCreated must call initParam
 * before the first changeLogbookBarView, because that call needs the fragment manager.
 */
package com.belmerix.ui.module.main_logbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.authorization.tasks.SyncAllDataForMainTask
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.module.log_book.hba1c.HbA1cFragment
import com.belmerix.ui.module.over_view.OverViewFragment
import com.belmerix.ui.module.pair.PairsFragment
import com.belmerix.ui.module.today_glucose.TodayGlucoseFragment
import com.belmerix.utils.PtrClassicRefreshLayout
import com.belmerix.widget.MainLogbookBarView

import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.fragment_main_logbook.*

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainLogbookFragment : Fragment(), MainLogbookContract.View,
    MainLogbookBarView.OnMainLogbookBarViewClickListener, OverViewFragment.OverViewFragmentCallback,
    View.OnTouchListener {

    /**
     * Compared against child tags when hiding, so a fragment tagged with this value is never
     * hidden.
     */
    private val TAG = "MainLogbookFragment"

    private lateinit var presenter: MainLogbookPresenter

    /**
     * Read only by checkConfigIsSyncing.
     */
    private val configurationService: ConfigurationService by lazy { GP920Application.getSqLiteDatabaseManager().provideConfigurationService() }

    /**
     * Non-null from the start of a sync until the sync-complete event clears it; while it reports
     * isSyncing, new pulls start nothing.
     */
    private var syncAllDataForMainTask: SyncAllDataForMainTask? = null

    /**
     * The activity's manager, not childFragmentManager. If activity is null in initParam it stays
     * null, and every bar switch then does nothing.
     */
    private var supportFragmentManager: FragmentManager? = null
    /**
     * Empty until the first bar switch. Because the same value is passed to add, it equals the
     * selected child's Fragment.tag once that child is added.
     */
    private var fragmentTag = ""
    /**
     * Stays 0 until the posted layout callback runs, so a slide before then collapses the bar to
     * height 0.
     */
    private var barHeight = 0

    /**
     * Each child is created once and reused, so switching back to a tab shows the same instance
     * with its state; the overview gets this fragment as its slide callback.
     */
    private val overViewFragment by lazy { OverViewFragment(this) }
    private val pairsFragment by lazy { PairsFragment() }
    private val hbA1cFragment by lazy { HbA1cFragment() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main_logbook, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initParam()

        changeLogbookBarView(MainLogbookBarView.MainLogbookBar.Readings)
    }

    override fun onResume() {
        super.onResume()

        // Events are handled from resume until the view is destroyed; the isRegistered checks keep
        // repeated resume calls from registering twice or unregistering an absent subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun initView() {
        mainLogbookBarMainLogbook.setMainLogbookBarViewClickListener(this)
        // Posted so the height is read after layout; reading it directly here would give 0.
        mainLogbookBarMainLogbook.post {
            barHeight = mainLogbookBarMainLogbook.height
        }

        initPullToRefresh()
        overViewFragment.setRefreshLayout(ptrFrameMainLogbookRefresh)
        // The touch handler returns false, so the bar still receives its own clicks.
        mainLogbookBarMainLogbook.setOnTouchListener(this)
    }

    private fun initParam() {
        presenter = MainLogbookPresenter(this)

        supportFragmentManager = activity?.supportFragmentManager
    }

    private fun initPullToRefresh() {
        // With no context, no header or refresh handler is installed.
        context?.let {
            // header
            val headerView =
                PtrClassicDefaultHeader(it)
            // setPadding takes pixels, so the 30 top padding is not scaled by screen density.
            headerView.setPadding(
                0,
                30,
                0,
                0
            )
            headerView.setLastUpdateTimeRelateObject(this)
            headerView.background =
                ContextCompat.getDrawable(it, R.drawable.background_pull_to_refresh_header)
            ptrFrameMainLogbookRefresh.headerView = headerView
            ptrFrameMainLogbookRefresh.addPtrUIHandler(headerView)
            ptrFrameMainLogbookRefresh.setPtrHandler(object : PtrHandler {
                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout,
                    content: View,
                    header: View
                ): Boolean {
                    // Pulling starts only when both the network and the current child allow it.
                    return checkCanDoPullRefresh()
                }

                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    // Sync starts 300 ms after the pull gesture begins, if the fragment is still
                    // attached by then.
                    frame.postDelayed({ if (isAdded) startSyncAllData() }, 300)
                }
            })
        }
    }

    private fun startSyncAllData() {
        // Two guards: the in-memory task, and a syncing flag kept in configuration. Either one
        // being set skips starting a new task.
        if (!isSyncing() && !checkConfigIsSyncing()) {
            syncAllDataForMainTask = SyncAllDataForMainTask(context, false)
            syncAllDataForMainTask?.registerEventBus()
            syncAllDataForMainTask?.start()
        }
    }

    /**
     * False when no task has been started or the last one was cleared.
     */
    private fun isSyncing() = if (syncAllDataForMainTask != null) syncAllDataForMainTask!!.isSyncing else false

    /**
     * A missing entry falls back to "0", so it counts as not syncing.
     */
    private fun checkConfigIsSyncing(): Boolean {
        val section = getString(R.string.config_section_sync_data)
        val name = getString(R.string.config_name_sync_data_syncing)
        val default = "0"

        val result = configurationService.getConfig(section, name, default)

        return result == "1"
    }

    /**
     * onMainLogbookBarViewClickListener
     */
    override fun onMainLogbookBarViewClickListener(mainLogbookBar: MainLogbookBarView.MainLogbookBar) {
        changeLogbookBarView(mainLogbookBar)
    }

    /**
     * 切換 MainLogbookBarView 產生的事件
     */
    private fun changeLogbookBarView(mainLogbookBar: MainLogbookBarView.MainLogbookBar) {
        // Updates the bar's own selected state before the content fragment changes.
        mainLogbookBarMainLogbook.switchMainLogbookBar(mainLogbookBar)

        val fragment: Fragment? = when (mainLogbookBar) {
            MainLogbookBarView.MainLogbookBar.Readings -> {
                fragmentTag = overViewFragment.TAG
                overViewFragment
            }
            MainLogbookBarView.MainLogbookBar.BetweenMeals -> {
                fragmentTag = pairsFragment.TAG
                pairsFragment
            }
            MainLogbookBarView.MainLogbookBar.HbA1c -> {
                fragmentTag = hbA1cFragment.TAG
                hbA1cFragment
            }
            else -> null
        }

        // The whole switch is skipped when there is no fragment manager.
        supportFragmentManager?.beginTransaction()?.apply {
            // A child is added only on first selection; later switches only show it, so it is not
            // recreated.
            if (fragment!!.isAdded) {
                show(fragment)
            } else {
                add(R.id.frameLayoutMainLogbook, fragment, fragmentTag)
            }

            // 隱藏其他 fragment，但跳過自己與 TodayGlucoseFragment
            val fragmentList = supportFragmentManager?.fragments
            if (fragmentList != null) {
                for (hideFragment in fragmentList) {
                    if (hideFragment != fragment) {
                        if (hideFragment.isAdded) {
                            // Example: switching from Readings to HbA1c shows or adds the HbA1c
                            // child, hides the overview and pairs children if added, and leaves a
                            // TodayGlucoseFragment-tagged fragment visible.
                            if (hideFragment.tag != TAG && hideFragment.tag != TodayGlucoseFragment.TAG)
                                hide(hideFragment)
                        }
                    }
                }
            }

            // commit schedules the transaction instead of running it at once, so isAdded may still
            // be false straight after this call.
            commit()
        }
    }

    /**
     * onOverViewFragmentCallback
     */
    override fun onViewSlide(slideOffset: Float) {

        // Example: with barHeight 120 and slideOffset 0.25 the height becomes 90 and translationY
        // -30; at offset 1 the height is 0 and the bar moves up 120. Offset 0 restores full
        // height.
        mainLogbookBarMainLogbook.layoutParams = mainLogbookBarMainLogbook.layoutParams.apply {
            this.height = (barHeight * abs(1 - slideOffset)).toInt()
        }

        mainLogbookBarMainLogbook.translationY = -barHeight * slideOffset
    }

    /**
     * Event Bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(networkEvent: NetworkEvent) {
        // Runs on the main thread because of ThreadMode.MAIN, so the refresh layout and children
        // can be touched directly.
        when (networkEvent.action) {
            "com.belmerix.gp920.sync_main_all_data_complete" -> {
                refreshFragment() // 同步完成後刷新fragment
                ptrFrameMainLogbookRefresh.refreshComplete()
                // Cleared so that isSyncing no longer blocks the next pull.
                syncAllDataForMainTask = null
            }
            "com.belmerix.gp920.hba1c_upload_successful",
            "com.belmerix.gp920.hba1c_delete_successful" -> {
                // Refreshes whichever child is selected, which may not be the HbA1c one.
                refreshFragment()
            }
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Passes true on ACTION_DOWN and false on every other action (move, up, cancel).
        if (event.action == MotionEvent.ACTION_DOWN) {
            ptrFrameMainLogbookRefresh.disableWhenHorizontalMove(true)
        } else {
            ptrFrameMainLogbookRefresh.disableWhenHorizontalMove(false)
        }

        // Returning false leaves the event unconsumed for the bar's own handling.
        return false
    }

    /**
     * 刷新 fragment
     */
    private fun refreshFragment() {

        // Before any bar switch the tag matches no child, so nothing is refreshed.
        when (fragmentTag) {
            overViewFragment.tag -> {
                overViewFragment.updateFragmentData(true)
            }
            pairsFragment.tag -> {
                pairsFragment.refreshAdapterAndListView()
            }
            hbA1cFragment.tag -> {
                hbA1cFragment.refreshA1cFragment()
            }
        }
    }

    /**
     * 檢查目前 fragment 是否可以下拉同步
     */
    private fun checkFragmentCanDoRefresh(): Boolean {

        val canDoRefresh = when (fragmentTag) {
            overViewFragment.tag -> {
                overViewFragment.checkCanDoPullRefresh()
            }
            pairsFragment.tag -> {
                pairsFragment.listIsTop()
            }
            hbA1cFragment.tag -> {
                hbA1cFragment.listIsTop()
            }
            else -> {
                true
            }
        }

        return canDoRefresh
    }

    private fun checkCanDoPullRefresh(): Boolean {
        // Connectivity is checked first, and the child check runs even when it is off.
        val networkEnable = NetworkUtil.getConnectivityEnable(context)
        val canFragmentRefresh = checkFragmentCanDoRefresh()

        return networkEnable && canFragmentRefresh
    }
}
