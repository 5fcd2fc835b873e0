/*
 * Shows the glucose overview screen: a pager of monitoring charts, a horizontal day-range wheel
 * (Today, 7, 14, 30, 90 days), an embedded today panel and a bottom sheet listing entry history
 * that loads more pages as it scrolls. A wheel selection runs through onPageSelected into
 * onClickDays, which asks the presenter for charts, totals and entries. The presenter is built
 * with this fragment as its view and answers through the contract methods below, such as
 * setEntriesRecyclerView, updateEntriesAdapter and setLastGlucoseEntity. The fragment's fields
 * lastDays, selectPosition and isReadyToRefresh carry the current range, chart page and paging
 * gate between those calls. onViewCreated must build the presenter and adapters before any
 * listener fires, and EventBus events only arrive while the fragment is resumed and visible.
 */
package com.belmerix.ui.module.overView

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.FragmentOverViewBinding
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.adapter.MonitoringFragmentAdapter
import com.belmerix.gp920beta.adapter.SectionHeaderEntriesAdapter
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.adapter.SelectDaysAdapter
import com.belmerix.ui.module.glucoseResultInformation.GlucoseResultInformationActivity
import com.belmerix.ui.module.todayGlucose.TodayGlucoseFragment
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.ButtonUtils
import com.belmerix.utils.PtrClassicRefreshLayout
import com.belmerix.utils.Section
import com.belmerix.utils.SectionUtils
import com.belmerix.utils.Unit
import com.belmerix.utils.showWithScreenWidth
import com.belmerix.widget.HeaderItemDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.leochuan.CenterSnapHelper
import com.leochuan.ScaleLayoutManager
import com.leochuan.ViewPagerLayoutManager
import java.io.Serializable
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The callback cannot be kept: a fragment the system re-creates through the no-argument
 * constructor (after a rotation or process death) has none, and reports no slides.
 */
class OverViewFragment(private val callback: OverViewFragmentCallback? = null) : Fragment(),
    OverViewContract.View,
    SectionHeaderEntriesAdapter.OnEntriesListener,
    ViewPagerLayoutManager.OnPageChangeListener,
    SelectDaysAdapter.OnDaysClickListener,
    View.OnTouchListener,
    View.OnClickListener {

    /**
     * days is overwritten by onClickDays and by the chart-days callbacks. lastDays is the range
     * actually queried, and onClickDays compares against it to skip a repeated selection. Both
     * start at 1, the same value as today.
     */
    private var days = 1
    private var lastDays = 1
    /**
     * The value 1 stands for the Today entry; onClickDays skips the chart switch for it but still
     * queries totals and entries.
     */
    private val today = 1
    /**
     * Set from outside; onTouch toggles its horizontal-move handling, and while it is null touches
     * simply pass through.
     */
    var refreshLayout: PtrClassicRefreshLayout? = null
    /**
     * Remembers the last state given to showOrHideEntriesTitleBar so that showNoEntriesView can
     * show the no-data title bar when the sheet is open.
     */
    private var isShowEntriesTitleBar = false

    val TAG = "OverViewFragment"

    /**
     * layout manager for recycler view
     */
    private lateinit var recyclerEntriesLinearLayoutManager: LinearLayoutManager

    /**
     * view pager adapter
     */
    private lateinit var adapterViewPager: MonitoringFragmentAdapter

    /**
     * command entries adapter
     */
    private var entriesRecyclerAdapter: SectionHeaderEntriesAdapter? = null

    /**
     * overViewFragment callback
     */
    interface OverViewFragmentCallback {
        /**
         * Receives the bottom sheet's slide offset after it has been clamped to the range 0 to 1.
         */
        fun onViewSlide(slideOffset: Float)
    }

    /**
     * day number
     */
    private val select7Day = 7
    /**
     * These counts map to wheel positions 1 to 4 in onPageSelected; position 0 is Today, which
     * queries 1 day.
     */
    private val select14Day = 14
    private val select30Day = 30
    private val select90Day = 90

    /**
     * select day item position
     */
    private var selectPosition: Int = 0

    /**
     * day item position
     */
    private var daySelectPosition: Int = 0

    /**
     * boolean for RecyclerView is ready to refresh
     */
    private var isReadyToRefresh = false

    /**
     * select day adapter
     */
    private var selectDaysAdapter: SelectDaysAdapter? = null

    /**
     * overView entries view BottomSheet
     */
    private var entriesBarViewBehavior: BottomSheetBehavior<View>? = null

    /**
     * is entries BottomSheet expanded
     */
    private var isBottomSheetExpanded = false

    /**
     * todayGlucoseFragment
     */
    private val todayGlucoseFragment: TodayGlucoseFragment by lazy {
        // Created on first use: initTodayView adds it to the screen and updateEntriesView
        // refreshes it through updateTodayData.
        TodayGlucoseFragment()
    }

    /**
     * presenter
     */
    private lateinit var presenter: OverViewPresenter

    /**
     * ConfigurationService
     */
    private val configurationService: ConfigurationService by lazy {
        // Read by checkGlucoseUnit to find the stored glucose unit.
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
    }

    /**
     * resource service
     */
    private val resourceService: ResourceService by lazy {
        GP920Application.getInstance().resourceService
    }

    /**
     * fragmentOverViewBinding
     */
    private lateinit var binding: FragmentOverViewBinding

    /**
     * create view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching to the container; every other method reaches its views
        // through binding, so it must exist before they run.
        binding = FragmentOverViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * view created
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initParam runs first because the pager adapter and presenter it creates are used by the
        // views and listeners set up next.
        initParam()
        initView()
        initEntriesView()
        initTopBarDay()
        initTodayView()
    }

    /**
     * init top bar day
     */
    private fun initTopBarDay() {
        // The index of each label is the wheel position that onPageSelected maps to a day count,
        // so reordering this list changes which range each label queries.
        val days = mutableListOf(
            resourceService.getString(R.string.today),
            resourceService.getString(R.string.period_7_day),
            resourceService.getString(R.string.period_14_day),
            resourceService.getString(R.string.period_30_day),
            resourceService.getString(R.string.period_90_day)
        )

        binding.includeOverViewDayView.recyclerOverViewWheelView.setHasFixedSize(true)
        val scaleLayoutManager =
            ScaleLayoutManager(GP920Application.getInstance(), days.size)
        binding.includeOverViewDayView.recyclerOverViewWheelView.layoutManager =
            scaleLayoutManager
        // This fragment is the wheel's page listener, so settling on an item calls onPageSelected
        // and scroll-state changes call onPageScrollStateChanged.
        scaleLayoutManager.setOnPageChangeListener(this)
        val centerSnapHelper = CenterSnapHelper()
        // The snap helper centres an item when a fling ends, so the wheel always settles on
        // exactly one range.
        centerSnapHelper.attachToRecyclerView(binding.includeOverViewDayView.recyclerOverViewWheelView)
        // The wheel starts on position 0, the Today label.
        binding.includeOverViewDayView.recyclerOverViewWheelView.scrollToPosition(0)

        binding.includeOverViewDayView.recyclerOverViewWheelView.itemAnimator =
            DefaultItemAnimator()

        // The adapter gets this fragment as its click listener, so a tapped label arrives in
        // onItemClick.
        selectDaysAdapter = SelectDaysAdapter(days, this)
        binding.includeOverViewDayView.recyclerOverViewWheelView.adapter = selectDaysAdapter
    }

    /**
     * init params
     */
    private fun initParam() {
        // The child fragment manager is used because the chart pages are nested inside this
        // fragment.
        adapterViewPager = MonitoringFragmentAdapter(childFragmentManager)
        // presenter is lateinit, so any presenter call reached before onViewCreated throws
        // UninitializedPropertyAccessException.
        presenter = OverViewPresenter(this, KeyDAO(context))
    }

    /**
     * init view
     */
    private fun initView() {

        /*****************
         * ViewPager
         *****************/
        binding.viewPagerOverView.adapter = adapterViewPager
        binding.viewPagerOverView.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            // Swiping the chart pager records the page and asks the presenter to show it for the
            // current range, with downloading off.
            override fun onPageSelected(position: Int) {
                selectPosition = position
                presenter.switchMonitoringDays(
                    selectPosition,
                    lastDays,
                    false
                )
            }
        })

        binding.circlePageIndicatorOverView.setFillColor(
            resourceService.getColor(
                R.color.enterprise_black
            )
        )
        binding.circlePageIndicatorOverView.setStrokeColor(
            resourceService.getColor(
                R.color.enterprise_black
            )
        )
        // Binding the indicator to the pager makes its dots follow the current chart page.
        binding.circlePageIndicatorOverView.setViewPager(binding.viewPagerOverView)

        /*****************
         * RecyclerViewEntries
         *****************/
        recyclerEntriesLinearLayoutManager = LinearLayoutManager(context)
        recyclerEntriesLinearLayoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerOverViewEntriesView.layoutManager = recyclerEntriesLinearLayoutManager
        binding.recyclerOverViewEntriesView.setHasFixedSize(true)
        // The listener asks for older entries when the user scrolls near the end of the list; see
        // EntriesHistoryScrollListener.
        binding.recyclerOverViewEntriesView.addOnScrollListener(
            EntriesHistoryScrollListener(
                recyclerEntriesLinearLayoutManager
            )
        )
        // isHeader returns a lambda that reads entriesRecyclerAdapter on every call, so the
        // decoration follows whichever adapter is current, even though none exists yet.
        binding.recyclerOverViewEntriesView.addItemDecoration(
            HeaderItemDecoration(
                binding.recyclerOverViewEntriesView,
                isHeader()
            )
        )

        /*****************
         *  BottomSheetBehavior Pull Button
         ****************/
        binding.includeOverViewEntriesViewBar.imgIncludeBottomSheetTitlePullBtn.setOnClickListener(
            this
        )

        // The pager and the wheel both report touches to onTouch, so the refresh layout ignores
        // horizontal swipes on them.
        binding.viewPagerOverView.setOnTouchListener(this)
        binding.includeOverViewDayView.root.setOnTouchListener(this)
    }

    /**
     * init entries view
     */
    private fun initEntriesView() {
        /*****************
         *  FIX BottomSheetBehavior height can't match_parent
         ****************/
        binding.constraintOverViewRootView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // Runs on the first layout pass only: it copies the root height onto the sheet and
            // then removes itself, so later layouts do not reset the height.
            override fun onGlobalLayout() {
                val layoutParams = binding.constraintOverViewEntriesView.layoutParams
                layoutParams.height =
                    binding.constraintOverViewRootView.height
                binding.constraintOverViewRootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        /*****************
         *  BottomSheetBehavior
         ****************/
        entriesBarViewBehavior =
            BottomSheetBehavior.from(binding.constraintOverViewEntriesView)
        entriesBarViewBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Clamps the offset into 0 to 1: for example 1.2 becomes 1 and -0.3 becomes 0,
                // since a sheet moving below its collapsed position reports negative offsets.
                val offset = when {
                    slideOffset > 1f -> 1f
                    0 > slideOffset -> 0f
                    else -> slideOffset
                }
                callback?.onViewSlide(offset)

                // Slides the chart area up by its own height times the offset: a 600-pixel pager
                // at offset 0.5 moves to -300, and at full expansion it is pushed entirely out of
                // view.
                binding.constraintOverViewViewPager.translationY =
                    (-binding.constraintOverViewViewPager.height * offset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging already counts as expanded, so checkCanDoPullRefresh blocks
                // pull-to-refresh as soon as the user drags; settling and other states change
                // nothing.
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        isBottomSheetExpanded = true
                        showOrHideEntriesTitleBar(true)
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        isBottomSheetExpanded = true
                        // Posting requestLayout makes it run after the state-change callback has
                        // returned.
                        bottomSheet.post { bottomSheet.requestLayout() }
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        showOrHideEntriesTitleBar(false)
                        isBottomSheetExpanded = false
                        bottomSheet.post { bottomSheet.requestLayout() }
                    }
                }
            }
        })
    }

    /**
     * when page pause, unregister event bus
     */
    override fun onPause() {
        super.onPause()
        // The isRegistered checks matter because EventBus throws when the same subscriber
        // registers twice; onPause and onHiddenChanged can both reach these paths.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * when page resume, register event bus
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Each resume reloads charts and entries with downloading on.
        updateFragmentData(true)
    }

    /**
     * when page hidden, unregister event bus
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding and showing through a fragment transaction mirrors pause and resume: hidden stops
        // events, shown re-registers and reloads with downloading on.
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            updateFragmentData(true)
        }
    }

    /**
     * refresh when sync, insert glucose data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(network: NetworkEvent) {
        // Overview-refresh and goal-sync events reload without downloading. Upload and delete
        // successes first request a comment count and then reload with downloading on. Any other
        // action is ignored.
        when (network.action) {
            "com.belmerix.gp920.action_refresh_overview" -> {
                updateFragmentData(false)
            }
            "com.belmerix.gp920.single_record_upload_success",
            "com.belmerix.gp920.delete_record_success" -> {
                // Sends the profile uid, the current date and the value 120 to the network
                // controller.
                NetworkController.getInstance()
                    .commentCountNotice(
                        Profile.getInstance(GP920Application.getInstance()).uid,
                        DateFormatTools.getCurrentDate(),
                        120
                    )
                updateFragmentData(true)
            }
            "com.belmerix.gp920.sync_glycemic_goal_complete" -> {
                updateFragmentData(false)
            }
            else -> {

            }
        }
    }


    /**
     * set select day to query glucose
     */
    private fun onClickDays(days: Int) {
        // days is written before the early return. Choosing 7 while lastDays is already 7 returns
        // without querying. Today (1) skips the chart switch, but every new range queries totals
        // and entries.
        this.days = days
        if (lastDays == days) return
        lastDays = days
        if (days != today) {
            presenter.switchMonitoringDays(selectPosition, lastDays, true)
        }

        presenter.queryGlucoseTotalAndTests(lastDays, checkGlucoseUnit())
        presenter.queryEntriesHistory(lastDays)
    }

    /**
     * set achievement days
     */
    override fun setAchievementDays(days: Int, downloadData: Boolean) {
        // Stores the chart's range in days and forwards it to the pager adapter's achievement
        // chart together with the download flag.
        this.days = days
        adapterViewPager.setAchievementChartDays("", "", days, downloadData)
    }

    /**
     * set fluctuation days
     */
    override fun setFluctuationDays(days: Int, downloadData: Boolean) {
        // Same as setAchievementDays, but for the fluctuation chart.
        this.days = days
        adapterViewPager.setFluctuationChartDays("", "", days, downloadData)
    }

    /**
     * show or hide entries title bar info
     */
    private fun showOrHideEntriesTitleBar(isShow: Boolean) {
        // The flag is stored before the view changes so that showNoEntriesView can read it later.
        this.isShowEntriesTitleBar = isShow
        when (isShow) {
            // The open look swaps the pull icon and hides the summary title bar; the no-data title
            // bar appears only when the no-data view is currently showing.
            true -> {
                binding.includeOverViewEntriesViewBar.imgIncludeBottomSheetPullBtnIcon.setImageResource(
                    R.drawable.ic_bottom_img_two
                )
                binding.includeOverViewEntriesViewBar.constraintIncludeBottomSheetTitleBar.visibility =
                    View.GONE
                if (binding.includeOverViewEntriesViewNoData.root.visibility == View.VISIBLE) {
                    binding.includeOverViewEntriesViewNoData.viewIncludeEntriesTitleBar.visibility =
                        View.VISIBLE
                }
            }
            // The closed look brings back the summary bar and makes the no-data title bar
            // INVISIBLE, so it keeps its space in the layout.
            false -> {
                binding.includeOverViewEntriesViewBar.imgIncludeBottomSheetPullBtnIcon.setImageResource(
                    R.drawable.ic_bottom_img
                )
                binding.includeOverViewEntriesViewBar.constraintIncludeBottomSheetTitleBar.visibility =
                    View.VISIBLE
                binding.includeOverViewEntriesViewNoData.viewIncludeEntriesTitleBar.visibility =
                    View.INVISIBLE
            }
        }
    }

    /**
     * set EntriesView
     */
    override fun setEntriesRecyclerView(
        entriesHistoryItemList: List<EntriesHistoryItem>,
        selectionList: List<List<EntriesHistoryItem>>
    ) {
        // Each call builds a new adapter that replaces the old one. The section headers come from
        // selectionList, paired with a Section array of the same length filled with nulls. Setting
        // isReadyToRefresh at the end turns paging on.
        binding.includeOverViewEntriesViewNoData.root.visibility = View.GONE
        binding.recyclerOverViewEntriesView.visibility = View.VISIBLE
        val sectionHeaderEntriesAdapter =
            SectionHeaderEntriesAdapter(entriesHistoryItemList, selectionList, this)
        val dummyArray = SectionUtils.getSectionHeaders(selectionList)
        val sections = arrayOfNulls<Section>(dummyArray.size)
        entriesRecyclerAdapter = sectionHeaderEntriesAdapter
        sectionHeaderEntriesAdapter.setSectionsArray(sections, dummyArray)
        binding.recyclerOverViewEntriesView.adapter = sectionHeaderEntriesAdapter
        isReadyToRefresh = true
    }

    /**
     * get if Item is  header
     */
    private fun isHeader(): (itemPosition: Int) -> Boolean {
        // View type 1 counts as a header; while no adapter is set, every position reports false.
        return { itemPosition -> entriesRecyclerAdapter?.getItemViewType(itemPosition) == 1 }
    }

    /**
     * show no glucose Entries view
     */
    override fun showNoEntriesView() {
        // Swaps the list for the no-data view, restoring its title bar if the sheet was last shown
        // open.
        binding.includeOverViewEntriesViewNoData.root.visibility = View.VISIBLE
        binding.recyclerOverViewEntriesView.visibility = View.GONE
        if (isShowEntriesTitleBar) {
            binding.includeOverViewEntriesViewNoData.viewIncludeEntriesTitleBar.visibility =
                View.VISIBLE
        }
    }

    /**
     * update Entries Adapter when refresh entries data
     */
    override fun updateEntriesAdapter(
        entriesHistoryItemList: List<EntriesHistoryItem>,
        selectionList: List<List<EntriesHistoryItem>>
    ) {
        // Appends a page to the existing adapter; if setEntriesRecyclerView has not yet set one,
        // the call does nothing. Headers are rebuilt from the full selectionList, and the paging
        // gate reopens only inside the posted notify, so the next page load waits for this insert.
        entriesRecyclerAdapter?.let { adapter ->
            adapter.insertEntriesHistoryItem(entriesHistoryItemList, selectionList)
            val dummyArray = SectionUtils.getSectionHeaders(selectionList)
            val sections = arrayOfNulls<Section>(dummyArray.size)
            adapter.setSectionsArray(sections, dummyArray)

            binding.recyclerOverViewEntriesView.post {
                isReadyToRefresh = true
                adapter.notifyItemRangeInserted(
                    adapter.itemCount,
                    entriesHistoryItemList.size
                )
            }
        }
    }

    /**
     * not need to refresh
     */
    override fun notNeedUpdate() {
        // Closes the paging gate so the scroll listener stops asking for more entries.
        isReadyToRefresh = false
    }

    /**
     * show not have network toast
     */
    override fun showNotHaveNetworkToast() {
        Toast.makeText(
            context,
            R.string.please_turn_on_internet_connection,
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * set last glucose value and tag
     */
    override fun setLastGlucoseEntity(
        glucoseValue: String,
        vestingDay: String,
        periodOfMeal: Int,
        drawableRes: Int,
        unitText: Int,
        isHi: Boolean,
        isLo: Boolean
    ) {

        // The group must be made visible here because setLastGlucoseEntityNoData hides it.
        binding.includeOverViewEntriesViewBar.groupIncludeBottomSheetBar.visibility = View.VISIBLE

        // HI is checked before LO; the numeric value with its unit is formatted only when neither
        // flag is set.
        if (isHi) {
            binding.includeOverViewEntriesViewBar.textIncludeBottomSheetGlucoseValue.text =
                resourceService.getString(R.string.glucose_item_HI)
        } else if (isLo) {
            binding.includeOverViewEntriesViewBar.textIncludeBottomSheetGlucoseValue.text =
                resourceService.getString(R.string.glucose_item_lo)
        } else {
            binding.includeOverViewEntriesViewBar.textIncludeBottomSheetGlucoseValue.text =
                String.format(
                    Locale.getDefault(),
                    resourceService.getString(R.string.entries_glucose_value_unit),
                    glucoseValue,
                    resourceService.getString(unitText)
                )
        }
        binding.includeOverViewEntriesViewBar.textIncludeBottomSheetPeriod.text =
            resourceService.getString(periodOfMeal)
        binding.includeOverViewEntriesViewBar.imgIncludeBottomSheetMarkDrawable.setImageResource(
            drawableRes
        )
        // Converts vestingDay from an eight-digit year-month-day string into a slash-separated
        // year/month/day string.
        var date =
            DateFormatTools.getCustomDateFormat(
                vestingDay,
                "yyyyMMdd",
                "yyyy/MM/dd"
            )
        // When vestingDay equals the current date string, the date is prefixed with the Today
        // label.
        if (vestingDay == DateFormatTools.getCurrentDate()) {
            date =
                "${getString(R.string.today)}, $date"
        }
        binding.includeOverViewEntriesViewBar.textIncludeBottomSheetTitleDate.text =
            date

    }

    /**
     * when click item to command
     */
    override fun onClick(
        entriesHistoryItem: EntriesHistoryItem,
        entriesHistoryItems: List<EntriesHistoryItem>,
        position: Int
    ) {
        // A second tap that arrives too soon returns here without opening anything.
        if (!ButtonUtils.isNotDoubleClick()) return
        val intent =
            Intent(
                context,
                GlucoseResultInformationActivity::class.java
            )
        // The detail screen receives the record id, the whole section list and the tapped position
        // within it.
        intent.putExtra(GlucoseRecord.ID, entriesHistoryItem.recordId)
        intent.putExtra("section", entriesHistoryItems as Serializable)
        intent.putExtra("POSITION", position)
        startActivity(intent)

    }

    /**
     * on long click item to delete glucose data
     */
    override fun onLongClick(entriesHistoryItem: EntriesHistoryItem) {
        // The dialog texts depend on whether the record has a comment; with a comment, the wording
        // warns about deleting it and the cancel button reads "stay here".
        val glucoseId = entriesHistoryItem.glucoseEntity.id
        val hasComment = entriesHistoryItem.hasComment()

        var title : Int
        var message : Int
        var positive : Int
        var cancel : Int

        if(hasComment){
            title = R.string.glucose_comment_delete_dialog_title
            message = R.string.glucose_comment_delete_dialog_message
            positive = R.string.delete
            cancel = R.string.stay_here
        }else{
            title = R.string.delete
            message = R.string.delete_record_message
            positive = R.string.ok
            cancel = R.string.cancel
        }

        // Confirming asks the presenter to delete by glucose id, passing the current connectivity
        // state; cancelling only closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(positive)) { _: DialogInterface, _: Int ->
                presenter.deleteEntityByGlucoseId(
                    glucoseId,
                    NetworkUtil.getConnectivityEnable(context)
                )
            }
            .setNegativeButton(getString(cancel)) { _: DialogInterface, _: Int -> }
            .showWithScreenWidth(requireActivity())

    }

    /**
     * show avg and total glucose number
     */
    override fun setGlucoseListAvgAndTotal(
        avgText: String,
        totalText: Int,
        unitTextId: Int
    ) {
        // The total is an Int converted to text, while the average arrives already formatted; the
        // unit label comes from a string resource.
        binding.includeOverViewEntriesViewBar.textIncludeBottomSheetTotalValue.text = totalText.toString()
        binding.includeOverViewEntriesViewBar.textIncludeBottomSheetGlucose.text = avgText
        binding.includeOverViewEntriesViewBar.textIncludeBottomSheetGlucoseUnit.text =
            resourceService.getString(unitTextId)

    }

    /**
     * show no data when the glucose data is empty
     */
    override fun setLastGlucoseEntityNoData() {
        // INVISIBLE keeps the bar's space, so the layout does not jump when data returns.
        binding.includeOverViewEntriesViewBar.groupIncludeBottomSheetBar.visibility = View.INVISIBLE
    }

    /**
     * Both numbers show "-", but the unit label is still filled in.
     */
    override fun setGlucoseListAvgAndTotalNoData(unitTextId: Int) {
        binding.includeOverViewEntriesViewBar.textIncludeBottomSheetTotalValue.text = "-"
        binding.includeOverViewEntriesViewBar.textIncludeBottomSheetGlucose.text = "-"
        binding.includeOverViewEntriesViewBar.textIncludeBottomSheetGlucoseUnit.text =
            resourceService.getString(unitTextId)
    }


    /**
     * when  entries status update
     */
    private fun updateEntriesView() {
        // Reloads the entries list, the latest reading and the totals, with the last two in the
        // configured unit, then refreshes the today panel.
        presenter.queryEntriesHistory(lastDays)
        presenter.queryLastGlucoseEntity(checkGlucoseUnit())
        presenter.queryGlucoseTotalAndTests(lastDays, checkGlucoseUnit())
        todayGlucoseFragment.updateTodayData()
    }

    /**
     * get glucose unit
     */
    private fun checkGlucoseUnit(): com.belmerix.utils.Unit {
        // Reads the unit setting under the glycemic-goal section, passing MG's name as the third
        // argument, and converts the resulting string through Unit.getUnit.
        val unitMG = com.belmerix.utils.Unit.MG.toString()

        val configurationGlucose = resourceService.getString(R.string.config_section_glycemic_goal)
        val configurationUnit = resourceService.getString(R.string.config_name_glycemic_unit)
        val unit = configurationService.getConfig(
            configurationGlucose,
            configurationUnit,
            unitMG
        )
        return com.belmerix.utils.Unit.getUnit(unit)
    }

    /**
     * View Pager slide setting day value
     */
    override fun onPageSelected(position: Int) {
        // The position is stored so that onPageScrollStateChanged can grey this label out later.
        // If its view holder is not laid out yet, the selection is dropped and nothing is queried.
        daySelectPosition = position
        val itemView =
            binding.includeOverViewDayView.recyclerOverViewWheelView.findViewHolderForLayoutPosition(
                position
            )
        if (itemView != null) {
            itemView.itemView.findViewById<TextView>(R.id.textItemSelectDays).setTextColor(
                resourceService.getColor(R.color.enterprise_white)
            )

            // The today panel is hidden first, and only position 0 shows it again, which also
            // queries a 1-day range through showOrHideTodayView.
            showOrHideTodayView(false)
            when (position) {
                0 -> {
                    showOrHideTodayView(true)
                }
                1 -> {
                    onClickDays(select7Day)
                }
                2 -> {
                    onClickDays(select14Day)
                }
                3 -> {
                    onClickDays(select30Day)
                }
                4 -> {
                    onClickDays(select90Day)
                }

            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Any scroll-state change greys the label at the last selected position; onPageSelected
        // later whitens the new one.
        binding.includeOverViewDayView
            .recyclerOverViewWheelView.findViewHolderForAdapterPosition(daySelectPosition)
            ?.itemView?.findViewById<TextView>(R.id.textItemSelectDays)?.setTextColor(
                resourceService.getColor(R.color.enterprise_gray)
            )
    }

    /**
     * item click to setting day
     */
    override fun onItemClick(position: Int) {
        // Scrolls the wheel and rebinds the labels, then posts onPageSelected so the view holder
        // at that position exists when it is looked up.
        binding.includeOverViewDayView
            .recyclerOverViewWheelView.scrollToPosition(position)
        selectDaysAdapter?.notifyDataSetChanged()
        binding.includeOverViewDayView.recyclerOverViewWheelView.post {
            onPageSelected(position)
        }
    }

    /**
     * add today page to OverView fragment
     */
    private fun initTodayView() {
        // The today fragment goes into frameLayoutOverViewToday through the activity's fragment
        // manager, not childFragmentManager, and nothing is added when there is no activity.
        activity?.supportFragmentManager?.beginTransaction()?.let {
            it.add(R.id.frameLayoutOverViewToday, todayGlucoseFragment, TodayGlucoseFragment.TAG)
                .commit()
        }
    }

    /**
     * show or hide today page
     */
    private fun showOrHideTodayView(show: Boolean) {
        // Showing the panel also selects the 1-day range through onClickDays.
        when (show) {
            true -> {
                binding.frameLayoutOverViewToday.visibility = View.VISIBLE
                onClickDays(today)
            }
            false -> binding.frameLayoutOverViewToday.visibility = View.GONE
        }
    }

    /**
     * refresh data in this page
     */
    fun updateFragmentData(downloadData: Boolean) {
        // Redraws the chart for the current page and range, then reloads entries, the latest
        // value, totals and the today panel.
        presenter.switchMonitoringDays(selectPosition, lastDays, downloadData)
        updateEntriesView()
    }

    /**
     * can do pull refresh
     */
    fun checkCanDoPullRefresh(): Boolean {
        // Pull-to-refresh is allowed only while the sheet is not flagged as expanded, a flag that
        // dragging also sets.
        return !isBottomSheetExpanded
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            // Horizontal-move handling in the refresh layout is enabled on ACTION_DOWN and
            // turned off when the gesture ends. Returning false leaves the touch for the pager
            // and wheel to handle.
            MotionEvent.ACTION_DOWN -> refreshLayout?.disableWhenHorizontalMove(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> refreshLayout?.disableWhenHorizontalMove(false)
        }
        return false
    }

    /**
     * on click view
     */
    override fun onClick(v: View) {
        // Only the pull button is handled; clicks from any other view are ignored.
        when (v.id) {
            /**
             * show or hide EntriesList view
             */
            R.id.imgIncludeBottomSheetTitlePullBtn -> {
                entriesBarViewBehavior?.let { behavior ->
                    if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        showOrHideEntriesTitleBar(true)
                    } else {
                        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        showOrHideEntriesTitleBar(false)
                    }
                }
            }

        }
    }

    /**
     * entries history scroll listener
     */
    inner class EntriesHistoryScrollListener(private val layoutManager: LinearLayoutManager) :
        RecyclerView.OnScrollListener() {
        /**
         * Loads older entries only when the adapter holds at least 30 entries, the gate is open
         * and the list is moving down. With 50 items, reaching the last fully visible position 31
         * (above 50 - 20 = 30) triggers a load. The gate then closes until updateEntriesAdapter or
         * setEntriesRecyclerView reopens it, so one scroll sends one request.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (entriesRecyclerAdapter != null) {
                if (entriesRecyclerAdapter!!.getEntriesHistoryItemsCount() >= 30) {
                    val totalItemCount = entriesRecyclerAdapter!!.itemCount
                    val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (isReadyToRefresh && dy > 0) {
                        if (lastVisibleItem > totalItemCount - 20) {
                            isReadyToRefresh = false
                            val utcTime: String =
                                entriesRecyclerAdapter!!.getLastPositionUTCTime()
                            // The UTC time of the last listed item tells the presenter where the
                            // next page starts, and lastDays keeps it within the current range.
                            presenter.refreshEntriesHistoryByUTCTime(utcTime, lastDays)
                        }
                    }
                }
            }
        }
    }
}
