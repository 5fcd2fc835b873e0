/*
 * Drives the glucose overview screen: a wheel of day ranges (today, 7, 14, 30 and 90 days), a
 * pager of monitoring charts, and a bottom sheet with the last reading, totals and a paged entries
 * history. User actions and lifecycle events call the presenter, and the presenter answers through
 * this fragment's OverViewContract.View methods, which fill the views. Shared state ties them
 * together: lastDays is the range queried, selectPosition is the chart page,
 * entriesRecyclerAdapter is the current list, and isReadyToRefresh gates loading of the next
 * history page. initParam must run before anything that touches the presenter. EventBus updates
 * are received only while the fragment is resumed and not hidden.
 */
package com.belmerix.ui.module.over_view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.GlucoseResultInformationActivity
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
import com.belmerix.ui.module.today_glucose.TodayGlucoseFragment
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.ButtonUtils
import com.belmerix.utils.PtrClassicRefreshLayout
import com.belmerix.utils.Section
import com.belmerix.utils.SectionUtils
import com.belmerix.utils.Unit
import com.belmerix.widget.HeaderItemDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.leochuan.CenterSnapHelper
import com.leochuan.ScaleLayoutManager
import com.leochuan.ViewPagerLayoutManager

import java.io.Serializable
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_over_view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The callback cannot be kept: a fragment the system re-creates through the no-argument
 * constructor (after a rotation or process death) has none, and reports no slides.
 */
class OverViewFragment(
    private var callback: OverViewFragmentCallback? = null
) : Fragment(), OverViewContract.View,
    SectionHeaderEntriesAdapter.OnEntriesListener,
    ViewPagerLayoutManager.OnPageChangeListener,
    SelectDaysAdapter.OnDaysClickListener,
    View.OnTouchListener, View.OnClickListener {

    /**
     * Created in initParam. Every data request goes through it, and results come back as calls to
     * the View methods below.
     */
    private lateinit var presenter: OverViewPresenter
    private lateinit var adapterViewPager: MonitoringFragmentAdapter
    private var selectDaysAdapter: SelectDaysAdapter? = null
    /**
     * Null until the presenter first calls setEntriesRecyclerView. Until then
     * updateEntriesAdapter, the header decoration and the paging scroll listener all do nothing.
     */
    private var entriesRecyclerAdapter: SectionHeaderEntriesAdapter? = null
    private var entriesBarViewBehavior: BottomSheetBehavior<View>? = null
    /**
     * Set while the sheet is expanded or being dragged. checkCanDoPullRefresh returns its
     * negation, so pull-to-refresh is offered only while the sheet is collapsed.
     */
    private var isBottomSheetExpanded: Boolean = false
    private lateinit var recyclerEntriesLinearLayoutManager: LinearLayoutManager
    /**
     * Opens when a page of entries has been shown and closes when the next page is requested or
     * the presenter reports there is nothing more.
     */
    private var isReadyToRefresh: Boolean = false
    /**
     * Wheel position last passed to onPageSelected. onPageScrollStateChanged uses it to grey that
     * item again.
     */
    private var daySelectPosition: Int = 0
    private var isShowEntriesTitleBar: Boolean = false
    /**
     * Current chart pager page, sent with every switchMonitoringDays call.
     */
    private var selectPosition: Int = 0
    /**
     * days is written by onClickDays and by the presenter's set...Days callbacks. lastDays is the
     * range actually queried. Example: picking 7 days twice leaves lastDays at 7 and skips the
     * second query.
     */
    private var days: Int = 1
    private var lastDays: Int = 1
    /**
     * Range lengths chosen by wheel positions 0 to 4 in onPageSelected.
     */
    private val today = 1
    private val select7Day = 7
    private val select14Day = 14
    private val select30Day = 30
    private val select90Day = 90
    /**
     * Read only by checkGlucoseUnit, on every refresh.
     */
    private val configurationService: ConfigurationService by lazy {
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
    }
    private val resourceService: ResourceService by lazy { GP920Application.getInstance().resourceService }

    val TAG = "OverViewFragment"
    /**
     * Assigned from outside. onTouch tolerates it being null.
     */
    var refreshLayout: PtrClassicRefreshLayout? = null
    /**
     * One instance for the fragment's lifetime. It is added once in initTodayView and refreshed by
     * updateEntriesView.
     */
    private val todayGlucoseFragment: TodayGlucoseFragment by lazy { TodayGlucoseFragment() }

    /**
     * Receives the bottom sheet's slide offset, already clamped to 0..1.
     */
    interface OverViewFragmentCallback {
        fun onViewSlide(slideOffset: Float)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_over_view, container, false)
    }

    /**
     * initParam has to come first, because initView and later steps read the lateinit presenter
     * and pager adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParam()
        initView()
        initEntriesView()
        initTopBarDay()
        initTodayView()
    }

    private fun initTopBarDay() {
        // The order of these labels fixes the wheel positions that onPageSelected maps to 1, 7,
        // 14, 30 and 90 days.
        val stringList = listOf(
            resourceService.getString(R.string.today),
            resourceService.getString(R.string.period_7_day),
            resourceService.getString(R.string.period_14_day),
            resourceService.getString(R.string.period_30_day),
            resourceService.getString(R.string.period_90_day)
        )
        recyclerOverViewWheelView.setHasFixedSize(true)
        // The scale layout manager is given the item count. The snap helper centres one item, and
        // each settled item reports back through onPageSelected.
        val layoutManager = ScaleLayoutManager(GP920Application.getInstance(), stringList.size)
        recyclerOverViewWheelView.layoutManager = layoutManager
        layoutManager.setOnPageChangeListener(this)
        val snapHelper = CenterSnapHelper()
        snapHelper.attachToRecyclerView(recyclerOverViewWheelView)
        // Starts on position 0, the today range.
        recyclerOverViewWheelView.scrollToPosition(0)
        recyclerOverViewWheelView.itemAnimator = DefaultItemAnimator()
        selectDaysAdapter = SelectDaysAdapter(stringList, this)
        recyclerOverViewWheelView.adapter = selectDaysAdapter
    }

    private fun initParam() {
        // Uses the child manager because the chart pages are nested inside this fragment.
        adapterViewPager = MonitoringFragmentAdapter(childFragmentManager)
        presenter = OverViewPresenter(this, KeyDAO(context))
    }

    private fun initView() {
        viewPagerOverView.adapter = adapterViewPager
        viewPagerOverView.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Swiping the charts records the new page and reloads it for the current range without
            // downloading.
            override fun onPageSelected(position: Int) {
                selectPosition = position
                presenter.switchMonitoringDays(selectPosition, lastDays, false)
            }
        })

        circlePageIndicatorOverView.run {
            setFillColor(resourceService.getColor(R.color.enterprise_black))
            setStrokeColor(resourceService.getColor(R.color.enterprise_black))
            setViewPager(viewPagerOverView)
        }

        recyclerEntriesLinearLayoutManager = LinearLayoutManager(context)
        recyclerEntriesLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerOverViewEntriesView.layoutManager = recyclerEntriesLinearLayoutManager
        recyclerOverViewEntriesView.setHasFixedSize(true)
        // Loads further history pages as the list nears its end, as worked through in
        // EntriesHistoryScrollListener.
        recyclerOverViewEntriesView.addOnScrollListener(EntriesHistoryScrollListener(recyclerEntriesLinearLayoutManager))

        // The decoration gets a function rather than a value, so it checks whichever adapter is
        // current at draw time. With no adapter, no position counts as a header.
        recyclerOverViewEntriesView.addItemDecoration(
            HeaderItemDecoration(recyclerOverViewEntriesView, isHeader())
        )
        imgIncludeBottomSheetTitlePullBtn.setOnClickListener(this)

        // Both touch listeners feed onTouch, which tells the refresh layout how to react to
        // horizontal moves over the pager and the day area.
        viewPagerOverView.setOnTouchListener(this)

        includeOverViewDayView.setOnTouchListener(this)
    }

    private fun initEntriesView() {
        // This is a one-shot listener. After the first layout the sheet is sized to the full root
        // height, and the listener then removes itself so later layouts leave the height alone.
        constraintOverViewRootView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    constraintOverViewEntriesView.layoutParams.height = constraintOverViewRootView.height
                    constraintOverViewRootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })

        // State changes update the expanded flag and the title bar. Slides move the chart area and
        // are forwarded to the callback.
        entriesBarViewBehavior = BottomSheetBehavior.from(constraintOverViewEntriesView)
        entriesBarViewBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        isBottomSheetExpanded = true
                        // The re-layout is posted to run after the state callback returns, not
                        // inside it.
                        bottomSheet.post { bottomSheet.requestLayout() }
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        showOrHideEntriesTitleBar(false)
                        isBottomSheetExpanded = false
                        bottomSheet.post { bottomSheet.requestLayout() }
                    }
                    // Dragging counts as expanded, so pull-to-refresh is blocked as soon as the
                    // user starts moving the sheet.
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        showOrHideEntriesTitleBar(true)
                        isBottomSheetExpanded = true
                    }
                }
            }

            // The offset is clamped to 0..1, because BottomSheetBehavior reports negative values
            // below the collapsed state. Example: an offset of 0.5 with a 400 px chart area lifts
            // it by 200 px. At 1 it lifts by its full height.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                var changeAlpha = slideOffset
                if (changeAlpha > 1f) {
                    changeAlpha = 1f
                }
                if (changeAlpha < 0f) {
                    changeAlpha = 0f
                }
                callback?.onViewSlide(changeAlpha)
                constraintOverViewViewPager.translationY =
                    -(constraintOverViewViewPager.height * changeAlpha)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // The check avoids an EventBus error when unregistering a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration is guarded because EventBus rejects registering the same subscriber twice.
        // Every resume reloads everything and allows a download.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        updateFragmentData(true)
    }

    /**
     * Show/hide transactions do not pause or resume the fragment, so this mirrors onPause and
     * onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(network: NetworkEvent) {
        when (network.action) {
            "com.belmerix.gp920.sync_glycemic_goal_complete", "com.belmerix.gp920.action_refresh_overview" -> {
                updateFragmentData(false)
            }
            "com.belmerix.gp920.single_record_upload_success", "com.belmerix.gp920.delete_record_success" -> {
                // After a record upload or delete, a comment-count request is sent for the current
                // user and today, followed by a full reload with download.
                NetworkController.getInstance().commentCountNotice(
                    Profile.getInstance(GP920Application.getInstance()).uid,
                    DateFormatTools.getCurrentDate(), 120)
                updateFragmentData(true)
            }
        }
    }

    /**
     * days is stored even when the range is unchanged. For today the chart switch is skipped, but
     * totals and history are still queried. Example: going from 30 to 7 sets lastDays to 7,
     * switches the charts with a download, then queries totals and history for 7 days.
     */
    private fun onClickDays(days: Int) {
        this.days = days
        if (lastDays == days) return
        lastDays = days
        if (days != today) {
            presenter.switchMonitoringDays(selectPosition, lastDays, true)
        }
        presenter.queryGlucoseTotalAndTests(lastDays, checkGlucoseUnit())
        presenter.queryEntriesHistory(lastDays)
    }

    override fun setAchievementDays(days: Int, downloadData: Boolean) {
        this.days = days
        // Called back by the presenter. Both chart setters pass empty strings for their first two
        // arguments.
        adapterViewPager.setAchievementChartDays("", "", days, downloadData)
    }

    override fun setFluctuationDays(days: Int, downloadData: Boolean) {
        this.days = days
        adapterViewPager.setFluctuationChartDays("", "", days, downloadData)
    }

    /**
     * The expanded form swaps the pull icon and hides the collapsed title bar. It shows the plain
     * title strip only when the no-data view is visible. The collapsed form hides that strip but
     * keeps its space (INVISIBLE).
     */
    private fun showOrHideEntriesTitleBar(isShow: Boolean) {
        isShowEntriesTitleBar = isShow
        if (isShow) {
            imgIncludeBottomSheetPullBtnIcon.setImageResource(R.drawable.ic_bottom_img_two)
            constraintIncludeBottomSheetTitleBar.visibility = View.GONE
            if (includeOverViewEntriesViewNoData.visibility == View.VISIBLE) {
                viewIncludeEntriesTitleBar.visibility = View.VISIBLE
            }
        } else {
            imgIncludeBottomSheetPullBtnIcon.setImageResource(R.drawable.ic_bottom_img)
            constraintIncludeBottomSheetTitleBar.visibility = View.VISIBLE
            viewIncludeEntriesTitleBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Replaces the whole list with a new adapter. Later pages go through updateEntriesAdapter
     * instead.
     */
    override fun setEntriesRecyclerView(
        entriesHistoryItemList: List<EntriesHistoryItem>,
        selectionList: List<List<EntriesHistoryItem>>
    ) {
        includeOverViewEntriesViewNoData.visibility = View.GONE
        recyclerOverViewEntriesView.visibility = View.VISIBLE

        val sectionAdapter = SectionHeaderEntriesAdapter(entriesHistoryItemList, selectionList, this)
        val sections = SectionUtils.getSectionHeaders(selectionList)
        // The section array is all nulls, sized to match the headers computed from selectionList.
        val dummy = arrayOfNulls<Section>(sections.size)
        this@OverViewFragment.entriesRecyclerAdapter = sectionAdapter
        sectionAdapter.setSectionsArray(dummy, sections)
        recyclerOverViewEntriesView.adapter = sectionAdapter
        // The first page is now shown, so scroll paging may request the next one.
        isReadyToRefresh = true
    }

    // View type 1 marks a section header row
    private fun isHeader(): (position: Int) -> Boolean {
        return {
            entriesRecyclerAdapter?.getItemViewType(it) == 1
        }
    }

    override fun showNoEntriesView() {
        includeOverViewEntriesViewNoData.visibility = View.VISIBLE
        recyclerOverViewEntriesView.visibility = View.GONE
        // The title strip appears only if the sheet is in its expanded form.
        if (isShowEntriesTitleBar) {
            viewIncludeEntriesTitleBar.visibility = View.VISIBLE
        }
    }

    /**
     * Appends a further page to the existing adapter. It is ignored if no first page has been set.
     */
    override fun updateEntriesAdapter(
        entriesHistoryItemList: List<EntriesHistoryItem>,
        selectionList: List<List<EntriesHistoryItem>>
    ) {
        entriesRecyclerAdapter?.let {
            it.insertEntriesHistoryItem(entriesHistoryItemList, selectionList)
            val sections = SectionUtils.getSectionHeaders(selectionList)
            val dummy = arrayOfNulls<Section>(sections.size)
            it.setSectionsArray(dummy, sections)
            // Paging reopens only in the posted block, so no new page is requested before this one
            // is announced to the list.
            recyclerOverViewEntriesView.post {
                isReadyToRefresh = true
                it.notifyItemRangeInserted(it.itemCount, entriesHistoryItemList.size)
            }
        }
    }

    /**
     * The presenter reports nothing more to load. Paging stays closed until a page is delivered
     * again.
     */
    override fun notNeedUpdate() {
        isReadyToRefresh = false
    }

    override fun showNotHaveNetworkToast() {
        Toast.makeText(context, R.string.please_turn_on_internet_connection, Toast.LENGTH_LONG)
            .show()
    }

    override fun setLastGlucoseEntity(
        glucoseValue: String,
        vestingDay: String,
        periodOfMeal: Int,
        drawableRes: Int,
        unitText: Int,
        isHi: Boolean,
        isLo: Boolean
    ) {
        groupIncludeBottomSheetBar.visibility = View.VISIBLE

        // HI is checked before LO, and both replace the numeric value with a fixed label.
        when {
            isHi -> textIncludeBottomSheetGlucoseValue.text =
                resourceService.getString(R.string.glucose_item_HI)
            isLo -> textIncludeBottomSheetGlucoseValue.text =
                resourceService.getString(R.string.glucose_item_lo)
            else -> textIncludeBottomSheetGlucoseValue.text =
                String.format(
                    Locale.getDefault(),
                    resourceService.getString(R.string.entries_glucose_value_unit),
                    glucoseValue,
                    resourceService.getString(unitText)
                )
        }

        textIncludeBottomSheetPeriod.text = resourceService.getString(periodOfMeal)
        imgIncludeBottomSheetMarkDrawable.setImageResource(drawableRes)

        // vestingDay arrives as yyyyMMdd and is shown as yyyy/MM/dd. It is prefixed with the today
        // label when it equals the current date.
        val lastGlucoseTime =
            DateFormatTools.getCustomDateFormat(vestingDay, "yyyyMMdd", "yyyy/MM/dd")
        val titleDate =
            if (vestingDay == DateFormatTools.getCurrentDate()) {
                getString(R.string.today) + ", " + lastGlucoseTime
            } else {
                lastGlucoseTime
            }
        textIncludeBottomSheetTitleDate.text = titleDate
    }

    override fun onClick(
        entriesHistoryItem: EntriesHistoryItem,
        entriesHistoryItems: List<EntriesHistoryItem>,
        position: Int
    ) {
        // Ignores a repeated tap within ButtonUtils' double-click window.
        if (!ButtonUtils.isNotDoubleClick()) {
            return
        }
        val intent = Intent(context, GlucoseResultInformationActivity::class.java)
        intent.putExtra(GlucoseRecord.ID, entriesHistoryItem.recordId)
        // The detail screen receives the record id, the whole section list (cast to Serializable)
        // and the tapped position within it.
        intent.putExtra("section", entriesHistoryItems as Serializable)
        intent.putExtra("POSITION", position)
        startActivity(intent)
    }

    override fun onLongClick(entriesHistoryItem: EntriesHistoryItem) {

        val glucoseId = entriesHistoryItem.glucoseEntity.id
        // The two dialogs differ only in their texts. Both delete by glucose id and pass the
        // connectivity state at the moment of confirmation. Their negative buttons only close the
        // dialog.
        val alertDialogBuilder: AlertDialog.Builder = if (entriesHistoryItem.hasComment()) {
            AlertDialog.Builder(context)
                .setTitle(R.string.glucose_comment_delete_dialog_title)
                .setMessage(R.string.glucose_comment_delete_dialog_message)
                .setPositiveButton(getString(R.string.delete)) { _, _ ->
                    presenter.deleteEntityByGlucoseId(
                        glucoseId,
                        NetworkUtil.getConnectivityEnable(context)
                    )
                }
                .setNegativeButton(getString(R.string.stay_here)) { _, _
                ->
                }
        } else {
            AlertDialog.Builder(context)
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record_message)
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    presenter.deleteEntityByGlucoseId(
                        glucoseId,
                        NetworkUtil.getConnectivityEnable(context)
                    )
                }
                .setNegativeButton(getString(R.string.cancel)
                ) { _, _ ->
                }
        }
        alertDialogBuilder.show()
    }

    override fun setGlucoseListAvgAndTotal(avgText: String, totalText: Int, unitTextId: Int) {
        textIncludeBottomSheetTotalValue.text = totalText.toString()
        textIncludeBottomSheetGlucose.text = avgText
        textIncludeBottomSheetGlucoseUnit.text = resourceService.getString(unitTextId)
    }

    override fun setLastGlucoseEntityNoData() {
        // INVISIBLE keeps the bar's space, so the sheet layout does not shift.
        groupIncludeBottomSheetBar.visibility = View.INVISIBLE
    }

    override fun setGlucoseListAvgAndTotalNoData(unitTextId: Int) {
        // Dashes mark missing data, but the unit label is still set.
        textIncludeBottomSheetTotalValue.text = "-"
        textIncludeBottomSheetGlucose.text = "-"
        textIncludeBottomSheetGlucoseUnit.text =
            resourceService.getString(unitTextId)
    }

    /**
     * Refreshes history, last reading, totals and the today panel. The glucose unit is read fresh
     * from configuration for each query.
     */
    private fun updateEntriesView() {
        presenter.queryEntriesHistory(lastDays)
        presenter.queryLastGlucoseEntity(checkGlucoseUnit())
        presenter.queryGlucoseTotalAndTests(lastDays, checkGlucoseUnit())
        todayGlucoseFragment.updateTodayData()
    }

   private fun checkGlucoseUnit(): Unit {
        // Reads the glycemic unit setting, falling back to Unit.MG's string when none is stored.
        val config = configurationService.getConfig(
            resourceService.getString(R.string.config_section_glycemic_goal),
            resourceService.getString(R.string.config_name_glycemic_unit),
            Unit.MG.toString()
        )
        return Unit.getUnit(config)
    }

    /**
     * Acts only if the item's view holder is laid out. Otherwise nothing changes, not even the
     * range. The today panel is hidden first, and position 0 shows it again and selects the 1-day
     * range.
     */
    override fun onPageSelected(position: Int) {
        daySelectPosition = position
        val viewHolder = recyclerOverViewWheelView.findViewHolderForLayoutPosition(position)
        if (viewHolder != null) {
            viewHolder.itemView.findViewById<AppCompatTextView>(R.id.textItemSelectDays)
                .setTextColor(resourceService.getColor(R.color.enterprise_white))
            showOrHideTodayView(false)
            when (position) {
                0 -> showOrHideTodayView(true)
                1 -> onClickDays(select7Day)
                2 -> onClickDays(select14Day)
                3 -> onClickDays(select30Day)
                4 -> onClickDays(select90Day)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Any scroll state change greys the last selected item. onPageSelected turns the newly
        // centred one white again.
        val viewHolder =
            recyclerOverViewWheelView.findViewHolderForAdapterPosition(daySelectPosition)
        viewHolder?.itemView?.findViewById<AppCompatTextView>(R.id.textItemSelectDays)
            ?.setTextColor(resourceService.getColor(R.color.enterprise_gray))
    }

    override fun onItemClick(position: Int) {
        // onPageSelected is posted so it runs after the scroll has laid out the tapped item's view
        // holder.
        recyclerOverViewWheelView.scrollToPosition(position)
        selectDaysAdapter?.notifyDataSetChanged()
        recyclerOverViewWheelView.post { onPageSelected(position) }
    }

    private fun initTodayView() {
        // Added through the activity's manager, not the child manager. If the fragment has no
        // activity, nothing is added. The commit is asynchronous.
        activity
            ?.supportFragmentManager
            ?.beginTransaction()
            ?.add(com.belmerix.gp920beta.R.id.frameLayoutOverViewToday, todayGlucoseFragment, TodayGlucoseFragment.TAG)
            ?.commit()
    }

    private fun showOrHideTodayView(isShow: Boolean) {
        if (isShow) {
            frameLayoutOverViewToday.visibility = View.VISIBLE
            // Showing the today panel also switches the queried range to 1 day.
            onClickDays(today)
        } else {
            frameLayoutOverViewToday.visibility = View.GONE
        }
    }

    /**
     * downloadData reaches only the chart switch. The entries views always reload from the
     * presenter's queries.
     */
    fun updateFragmentData(downloadData: Boolean) {
        presenter.switchMonitoringDays(selectPosition, lastDays, downloadData)
        updateEntriesView()
    }

    fun checkCanDoPullRefresh(): Boolean = !isBottomSheetExpanded

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // A press disables refreshing on horizontal moves. Every other action, moves included,
        // re-enables it. Returning false leaves the touch to the view itself.
        if (event.action == MotionEvent.ACTION_DOWN) {
            refreshLayout?.disableWhenHorizontalMove(true)
        } else {
            refreshLayout?.disableWhenHorizontalMove(false)
        }

        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.belmerix.gp920beta.R.id.imgIncludeBottomSheetTitlePullBtn -> {
                entriesBarViewBehavior?.let {
                    // Any state other than collapsed, including dragging or settling, is treated
                    // as open and collapses the sheet.
                    if (it.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        it.state = BottomSheetBehavior.STATE_EXPANDED
                        showOrHideEntriesTitleBar(true)
                    } else {
                        it.state = BottomSheetBehavior.STATE_COLLAPSED
                        showOrHideEntriesTitleBar(false)
                    }
                }
            }
        }
    }

    /**
     * Pages only when the adapter holds at least 30 history items, the user is scrolling down, and
     * the last fully visible position is past itemCount minus 20. Example: with 45 items, a
     * request is made once position 26 is fully visible.
     */
    inner class EntriesHistoryScrollListener(private var layoutManager: LinearLayoutManager) :
        RecyclerView.OnScrollListener() {

        // isReadyToRefresh keeps the next page from being requested again before it has arrived
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            entriesRecyclerAdapter?.let {
                if (it.entriesHistoryItemsCount >= 30) {
                    val visibleItemCount = it.itemCount
                    val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (isReadyToRefresh && dy > 0) {
                        if (lastVisiblePosition > visibleItemCount - 20) {
                            // Paging is closed before the request. The next page is fetched by the
                            // UTC time of the last item, within the current range.
                            this@OverViewFragment.isReadyToRefresh = false
                            val utc = it.getLastPositionUTCTime()
                            presenter.refreshEntriesHistoryByUTCTime(utc, lastDays)
                        }
                    }
                }
            }
        }
    }
}
