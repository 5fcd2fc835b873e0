/*
 * Hosts the logbook screen, which switches between overview, meal-pair and HbA1c child fragments
 * from a tab bar and offers pull-to-refresh that starts a full data sync. A bar selection picks
 * the lazily created child, shows or adds it through the activity's fragment manager, and records
 * its tag in fragmentTag. Later refresh checks and post-sync reloads are routed by that tag. A
 * pull starts SyncAllDataForMainTask, and the completion NetworkEvent reloads the visible child,
 * ends the refresh animation and clears the task so another pull can sync. The overview child
 * reports slide offsets back here to collapse the bar.
 */
package com.belmerix.ui.module.mainLogbook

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
import com.belmerix.databinding.FragmentMainLogbookBinding
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.authorization.tasks.SyncAllDataForMainTask
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.module.logBook.hba1c.HbA1cFragment
import com.belmerix.ui.module.overView.OverViewFragment
import com.belmerix.ui.module.pair.PairsFragment
import com.belmerix.ui.module.todayGlucose.TodayGlucoseFragment
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.widget.MainLogbookBarView

import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.PtrUIHandler

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainLogbookFragment : Fragment(), MainLogbookContract.View,
        MainLogbookBarView.OnMainLogbookBarViewClickListener,
        OverViewFragment.OverViewFragmentCallback, View.OnTouchListener {
    private val TAG = "MainLogbookFragment"
    private lateinit var presenter: MainLogbookPresenter
    private var supportFragmentManager: FragmentManager? = null
    lateinit var binding: FragmentMainLogbookBinding
    /**
     * Stays 0 until the posted measurement in initView runs, so a slide before that collapses the
     * bar to zero height.
     */
    private var barHeight = 0
    /**
     * Holds the TAG of the child last selected; refreshFragment and checkFragmentCanDoRefresh
     * compare it with each child's fragment tag, which equals it once the child is added under
     * that tag.
     */
    private var fragmentTag = ""
    /**
     * Null means this fragment has no sync running; it is reset when the completion event arrives.
     */
    private var syncAllDataForMainTask: SyncAllDataForMainTask? = null
    private val configurationService: ConfigurationService by lazy {
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
    }

    /**
     * Passing this fragment as the callback is what routes the overview's slide offsets into
     * onViewSlide.
     */
    private val overViewFragment: OverViewFragment by lazy {
        OverViewFragment(this)
    }
    private val pairsFragment: PairsFragment by lazy {
        PairsFragment()
    }
    private val hbA1cFragment: HbA1cFragment by lazy {
        HbA1cFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMainLogbookBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initParam()

        // set default logbook bar view
        changeLogbookBarView(MainLogbookBarView.MainLogbookBar.Readings)
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws if the same subscriber registers twice. Registration lasts from
        // resume until the view is destroyed, so network events sent while paused still arrive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun initView() {
        // main logbook bar view
        binding.mainLogbookBarMainLogbook.setMainLogbookBarViewClickListener(this@MainLogbookFragment)
        // Height is still 0 before the first layout pass, so it is read in a posted runnable that
        // runs after layout.
        binding.mainLogbookBarMainLogbook.post {
            barHeight = binding.mainLogbookBarMainLogbook.height
        }

        initPullToRefresh()
        // Gives the overview child the shared refresh frame.
        overViewFragment.refreshLayout = binding.ptrFrameMainLogbookRefresh

        // set touch listener for main logbook bar view
        binding.mainLogbookBarMainLogbook.setOnTouchListener(this)
    }

    private fun initParam() {
        // The presenter only keeps this view and adds no behaviour yet.
        presenter = MainLogbookPresenter(this)
        activity?.let {
            supportFragmentManager = it.supportFragmentManager
        }
    }

    private fun initPullToRefresh() {
        context?.apply {
            val header = PtrClassicDefaultHeader(this)
            // Adds 30 px of top padding, in raw pixels rather than dp.
            header.setPadding(0, 30, 0, 0)
            // Keys the header's "last updated" time to this fragment.
            header.setLastUpdateTimeRelateObject(this@MainLogbookFragment)
            header.background = ContextCompat.getDrawable(this, R.drawable.background_pull_to_refresh_header)

            binding.ptrFrameMainLogbookRefresh.apply {
                headerView = header
                // Registering the header as a UI handler lets it react to pull, release and
                // complete states.
                addPtrUIHandler((header as PtrUIHandler))
                setPtrHandler(object : PtrHandler {

                    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                        return checkCanDoPullRefresh()
                    }

                    override fun onRefreshBegin(frame: PtrFrameLayout) {
                        // Sync starts 300 ms after the pull-to-refresh frame reports that refresh
                        // has begun, if the fragment is still attached by then.
                        frame.postDelayed({
                            if (isAdded) startSyncAllData()
                        }, 300)
                    }
                })
            }
        }
    }

    private fun startSyncAllData() {
        // Both the in-memory task flag and the stored configuration flag must be clear, so a sync
        // already running, including one started elsewhere that set the stored flag, is not
        // duplicated.
        if (!isSyncing() && !checkConfigIsSyncing()) {
            Logger.appendLog(LoggerType.Debug, "API_Lot_Warning", "SyncAllDataForMainTask BodySignFragment = New & Start")
            syncAllDataForMainTask = SyncAllDataForMainTask(context, false)
            syncAllDataForMainTask?.registerEventBus()
            syncAllDataForMainTask?.start()
        }
    }

    private fun isSyncing(): Boolean {
        // With no task object the fragment counts as not syncing.
        return syncAllDataForMainTask?.isSyncing ?: false
    }

    private fun checkConfigIsSyncing(): Boolean {
        // The flag is returned unchanged; also only logs it.
        return configurationService.isSyncAllDating.also {
            Logger.appendLog(LoggerType.Debug, "API_Lot_Warning", "checkConfigIsSyncing = $it")
        }
    }

    // region - MainLogbookBarViewClickListener, OverViewFragment.OverViewFragmentCallback
    override fun onMainLogbookBarViewClickListener(mainLogbookBar: MainLogbookBarView.MainLogbookBar) {
        changeLogbookBarView(mainLogbookBar)
    }

    /**
     * Called with Readings from onViewCreated and again on every bar click.
     */
    private fun changeLogbookBarView(mainLogbookBar: MainLogbookBarView.MainLogbookBar) {
        // set main logbook bar view
        binding.mainLogbookBarMainLogbook.switchMainLogbookBar(mainLogbookBar)

        // pick the fragment for the selected bar
        val currentFragment = when (mainLogbookBar) {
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

        // Uses the activity's manager, so the hide loop below sees fragments from the whole
        // activity and not only this screen's children.
        supportFragmentManager?.beginTransaction()?.apply {
            // Lazy instances are reused, so a child added once is only shown again, keeping its
            // state.
            if ((currentFragment as Fragment).isAdded) {
                show(currentFragment)
            } else {
                add(R.id.frameLayoutMainLogbook, currentFragment, fragmentTag)
            }

            supportFragmentManager?.fragments?.apply {
                for (fragment in this) {
                    if (null != fragment && fragment != currentFragment && fragment.isAdded) {
                        // This host fragment and TodayGlucoseFragment share the same manager and
                        // must stay visible, so they are skipped.
                        if (TAG != fragment.tag && TodayGlucoseFragment.TAG != fragment.tag) {
                            hide(fragment)
                        }
                    }
                }
            }
            // commit runs the transaction asynchronously on the main thread.
            commit()
        }
    }

    /**
     * For barHeight 120 and slideOffset 0.25 the bar becomes 90 px tall and moves up 30 px; at
     * offset 1 it is 0 tall and shifted up 120 px.
     */
    override fun onViewSlide(slideOffset: Float) {
        val layoutParams = binding.mainLogbookBarMainLogbook.layoutParams
        layoutParams.height = (barHeight * abs(1 - slideOffset)).toInt()
        binding.mainLogbookBarMainLogbook.layoutParams = layoutParams
        binding.mainLogbookBarMainLogbook.translationY = (-barHeight * slideOffset)
    }
    // endregion MainLogbookBarViewClickListener

    // region - NetworkEvent, OnTouchListener
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(networkEvent: NetworkEvent) {
        // Only these actions are handled; any other action is ignored.
        when (networkEvent.action) {
            "com.belmerix.gp920.sync_main_all_data_complete" -> {
                refreshFragment()
                // Ends the header animation, and clearing the task lets the next pull start a new
                // sync.
                binding.ptrFrameMainLogbookRefresh.refreshComplete()
                syncAllDataForMainTask = null
            }
            "com.belmerix.gp920.hba1c_upload_successful", "com.belmerix.gp920.hba1c_delete_successful" -> {
                // HbA1c changes reload the visible child but leave the refresh frame and sync task
                // alone.
                refreshFragment()
            }
        }
    }

    /**
     * On ACTION_DOWN the frame ignores horizontal drags on the bar; every other action turns that
     * off again. Returning false leaves the event to the bar's own handling, so clicks still work.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            binding.ptrFrameMainLogbookRefresh.disableWhenHorizontalMove(true)
        } else {
            binding.ptrFrameMainLogbookRefresh.disableWhenHorizontalMove(false)
        }
        return false
    }
    // endregion NetworkEvent, OnTouchListener

    // region - pull to refresh
    private fun refreshFragment() {
        // If fragmentTag matches no child, nothing is refreshed.
        when (fragmentTag) {
            overViewFragment.tag -> overViewFragment.updateFragmentData(true)
            pairsFragment.tag -> pairsFragment.refreshAdapterAndListView()
            hbA1cFragment.tag -> hbA1cFragment.refreshA1cFragment()
        }
    }

    /**
     * Each child decides whether its content is scrolled to the top; an unmatched tag allows the
     * pull.
     */
    private fun checkFragmentCanDoRefresh(): Boolean {
        return when (fragmentTag) {
            overViewFragment.tag -> overViewFragment.checkCanDoPullRefresh()
            pairsFragment.tag -> pairsFragment.listIsTop()
            hbA1cFragment.tag -> hbA1cFragment.listIsTop()
            else -> true
        }
    }

    /**
     * Pull-to-refresh starts only when the network is reachable and the visible child permits it;
     * both checks always run.
     */
    private fun checkCanDoPullRefresh(): Boolean {
        val networkAvailable = NetworkUtil.getConnectivityEnable(context)
        val checkFragmentCanRefresh = checkFragmentCanDoRefresh()
        return networkAvailable && checkFragmentCanRefresh
    }
    // endregion pull to refresh
}
