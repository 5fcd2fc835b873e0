/*
 * Shows the log book as three tabs (entries, pairs, HbA1c), each a child fragment placed in its
 * own container in the activity's fragment manager. Switching to a tab hides the tab in
 * tagFragment, then shows the chosen one or adds it the first time, and records its tag in
 * currentTabTag. Tab clicks, notification types and new data all go through
 * presenter.switchFragment with one of the companion tags. Network events arrive over EventBus
 * only between onResume and onPause and lead to list refreshes. A pull-to-refresh starts the
 * activity's full sync, and the sync-complete event ends the pull animation.
 */
package com.belmerix.ui.module.log_book

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.belmerix.R
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.GlucoseResultInformationActivity
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.entries.EntriesFragment
import com.belmerix.ui.module.log_book.hba1c.HbA1cFragment
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.pair.PairsFragment
import com.belmerix.utils.NotificationType
import com.belmerix.utils.crash_analytics.CrashlyticsPackage

import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.fragment_log_book.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LogBookFragment : Fragment(), LogBookContract.View, View.OnClickListener {

    /**
     * Tag of the tab on screen. It stays empty until initFragment sets it to ENTRIES, and it
     * decides which list a detail update refreshes and which list the pull check looks at.
     */
    private var currentTabTag = ""
    private lateinit var presenter: LogBookPresenter
    /**
     * Taken from the hosting activity in initParam, so the tabs belong to the activity's manager
     * and are looked up by tag there.
     */
    private lateinit var supportFragmentManager: FragmentManager
    private var tabHostOnTouch = false
    /**
     * Whether the current tab's list is scrolled to its top; a pull is allowed only while this is
     * true.
     */
    private var isFragmentTop = false
    /**
     * Cached tab instances, null until a tab is first created; refresh and top checks on a null
     * tab do nothing.
     */
    private var entriesFragment: EntriesFragment? = null
    private var pairsFragment: PairsFragment? = null
    private var hbA1cFragment: HbA1cFragment? = null
    /**
     * The tab currently shown, which every switch hides first. Whether it is initialized also
     * tells initFragment that this retained instance has already built its tabs.
     */
    private lateinit var tagFragment: Fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Keeps this fragment object across configuration changes, so its fields survive while
        // onViewCreated runs again for a new view.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_log_book, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter and fragment manager from initParam must exist before initFragment and
        // checkFCM use them.
        initParam()
        initView()
        initFragment()
        checkFCM()
    }

    private fun initParam() {
        tabHostOnTouch = false
        isFragmentTop = false
        activity?.let {
            supportFragmentManager = it.supportFragmentManager
        }
        presenter = LogBookPresenter(this, supportFragmentManager)
    }

    private fun initView() {
        textLogBookPairs.setOnClickListener(this)
        textLogBookEntries.setOnClickListener(this)
        textLogBookHba1c.setOnClickListener(this)
        setPullToRefresh()
    }

    private fun initFragment() {
        // True only when a retained instance gets a new view, so the tabs are reused rather than
        // added again.
        if (this::tagFragment.isInitialized) {
            // The tabs live on in the activity's manager, which may hold new instances after a
            // recreation, so the cached fields are taken from it again.
            entriesFragment = supportFragmentManager.findFragmentByTag(ENTRIES) as EntriesFragment?
            pairsFragment = supportFragmentManager.findFragmentByTag(PAIRS) as PairsFragment?
            hbA1cFragment = supportFragmentManager.findFragmentByTag(A1C) as HbA1cFragment?
            tagFragment = supportFragmentManager.findFragmentByTag(currentTabTag) ?: tagFragment
            // Reapplies the selection for the restored tag, including the button highlight.
            presenter.switchFragment(currentTabTag)
            return
        }
        (activity)?.let {
            // On first creation only the entries tab is added and highlighted; the other tabs are
            // created on first switch.
            val fragment = EntriesFragment()
            textLogBookEntries.setTextColor(ContextCompat.getColor(it, R.color.enterprise_white))
            textLogBookEntries.setBackgroundResource(R.drawable.button_logbook_corners_left_select)
            supportFragmentManager.beginTransaction().add(R.id.frameLogbookReadings, fragment, ENTRIES).commitAllowingStateLoss()
            tagFragment = fragment
            entriesFragment = fragment
        }
        // Set even when no activity is attached and nothing was added.
        currentTabTag = ENTRIES
    }

    /**
     * Highlights only the entries button, so the other buttons must already be reset by
     * clearButton.
     */
    override fun showEntriesFragment() {
        (activity)?.let {
            textLogBookEntries.setTextColor(ContextCompat.getColor(it, R.color.enterprise_white))
            textLogBookEntries.setBackgroundResource(R.drawable.button_logbook_corners_left_select)
        }
        var fragment = supportFragmentManager.findFragmentByTag(ENTRIES)
        // If the chosen tab is already current, the same fragment is hidden and shown in one
        // transaction and ends up visible.
        if (fragment == null) {
            fragment = EntriesFragment()
            supportFragmentManager.beginTransaction().hide(tagFragment).add(R.id.frameLogbookReadings, fragment, ENTRIES).commit()
            entriesFragment = fragment
        } else {
            supportFragmentManager.beginTransaction().hide(tagFragment).show(fragment).commitAllowingStateLoss()
        }
        currentTabTag = ENTRIES
        // Updated after the transaction is built, so hide above still refers to the previous tab.
        tagFragment = fragment
        CrashlyticsPackage.logEvent(context, "Glucose_Result", null)
    }

    override fun showPairsFragment() {
        (activity)?.let {
            textLogBookPairs.setTextColor(ContextCompat.getColor(it, R.color.enterprise_white))
            textLogBookPairs.setBackgroundResource(R.drawable.button_logbook_corners_select)
        }
        var fragment = supportFragmentManager.findFragmentByTag(PAIRS)
        if (fragment == null) {
            fragment = PairsFragment()
            // Each tab has its own container, so showing and hiding never replaces another tab's
            // view.
            supportFragmentManager.beginTransaction().hide(tagFragment).add(R.id.frameLogbookBetweenMeals, fragment, PAIRS).commit()
            pairsFragment = fragment
        } else {
            supportFragmentManager.beginTransaction().hide(tagFragment).show(fragment).commit()
        }
        currentTabTag = PAIRS
        tagFragment = fragment
        CrashlyticsPackage.logEvent(context, "Entries_Glucose", null)
    }

    override fun showA1cFragment() {
        (activity)?.let {
            textLogBookHba1c.setTextColor(ContextCompat.getColor(it, R.color.enterprise_white))
            textLogBookHba1c.setBackgroundResource(R.drawable.button_logbook_corners_right_select)
        }
        var fragment = supportFragmentManager.findFragmentByTag(A1C)
        if (fragment == null) {
            fragment = HbA1cFragment()
            supportFragmentManager.beginTransaction().hide(tagFragment).add(R.id.frameLogbookHba1c, fragment, A1C).commitAllowingStateLoss()
            hbA1cFragment = fragment
        } else {
            supportFragmentManager.beginTransaction().hide(tagFragment).show(fragment).commit()
        }
        currentTabTag = A1C
        tagFragment = fragment
        CrashlyticsPackage.logEvent(context, "HbA1c", null)
    }

    /**
     * 重新整理[entriesFragment]列表
     */
    override fun refreshEntriesFragment() {
        // Does nothing if the entries tab has never been created.
        entriesFragment?.refreshAdapterAndListView()
    }

    /**
     * 重新整理[pairsFragment]列表
     */
    override fun refreshPairsFragment() {
        pairsFragment?.refreshAdapterAndListView()
    }

    /**
     * 重新整理[hbA1cFragment]列表
     */
    override fun refreshA1cFragment() {
        hbA1cFragment?.refreshA1cFragment()
    }

    /**
     * Resets all three buttons to unselected. Text colors change only while an activity is
     * attached, but backgrounds always change.
     */
    override fun clearButton() {
        (activity)?.let {
            textLogBookEntries.setTextColor(ContextCompat.getColor(it, R.color.enterprise_black))
            textLogBookPairs.setTextColor(ContextCompat.getColor(it, R.color.enterprise_black))
            textLogBookHba1c.setTextColor(ContextCompat.getColor(it, R.color.enterprise_black))
        }
        textLogBookEntries.setBackgroundResource(R.drawable.button_logbook_corners_left)
        textLogBookPairs.setBackgroundResource(R.drawable.button_logbook_corners)
        textLogBookHba1c.setBackgroundResource(R.drawable.button_logbook_corners_right)
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Runs on every resume, so while notificationType holds one of these values each return to
        // the screen switches back to that tab. NEW_COMMENT is handled only here, not in checkFCM.
        when ((activity as MainActivity).notificationType) {
            NotificationType.NEW_COMMENT -> presenter.switchFragment(ENTRIES)
            NotificationType.A1C_DATA -> presenter.switchFragment(A1C)
            else -> {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here means events posted while paused never reach this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 隱藏時結束下拉更新
     * @param[hidden] 是否隱藏
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Stops the pull animation so it does not keep running while the log book is hidden.
            ptrFrameLogBookRefresh.refreshComplete()
        }
    }

    /**
     * EventBus 網路事件: 血糖資料上傳/刪除成功時通知留言數, 同步完成或刷新時重新整理列表
     * @param[networkEvent] 網路事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(networkEvent: NetworkEvent) {
        // Each action maps to refreshing one tab, all tabs, or the current tab, or to a comment
        // count request.
        when (networkEvent.action) {
            "com.belmerix.gp920.hba1c_upload_successful" -> presenter.switchRefreshListView(A1C)

            "com.belmerix.gp920.action_refresh_logbook" -> refreshGlucoseDataList()

            "com.belmerix.gp920.receive_update_result_inside_detail" -> presenter.switchRefreshListView(currentTabTag)

            "com.belmerix.gp920.notice_comment_count" -> refreshGlucoseDataList()

            "com.belmerix.gp920.single_record_upload_success" -> commentCountNotice()

            "com.belmerix.gp920.sync_main_all_data_complete" -> {
                // Refreshes all tabs and ends the pull animation that onRefreshBegin started.
                refreshGlucoseDataList()
                ptrFrameLogBookRefresh.refreshComplete()
                tabHostOnTouch = false
            }

            "com.belmerix.gp920.delete_record_success" -> commentCountNotice()

            "com.belmerix.gp920.hba1c_delete_successful" -> presenter.switchRefreshListView(A1C)

            "com.belmerix.gp920.sync_a1c_complete" -> presenter.switchRefreshListView(A1C)

            else -> {
            }
        }
    }

    private fun commentCountNotice() {
        // Upload and delete successes send this request for the profile's uid and today's date. In
        // this fragment, the lists are refreshed on the notice_comment_count event, not here.
        NetworkController.getInstance().commentCountNotice(Profile.getInstance(context).uid, DateFormatTools.getCurrentDate(), 120)
    }

    /** 當前頁面按鈕按下點擊事件 **/
    override fun onClick(v: View) {
        when (v.id) {
            // Each button maps to the matching companion tag.
            R.id.textLogBookEntries -> presenter.switchFragment(ENTRIES)
            R.id.textLogBookPairs -> presenter.switchFragment(PAIRS)
            R.id.textLogBookHba1c -> presenter.switchFragment(A1C)
        }
    }

    /**
     * 初始下拉更新
     */
    private fun setPullToRefresh() {
        val header = PtrClassicDefaultHeader(activity)
        header.setPadding(0, 30, 0, 0)
        // Ties the header's last-update time to this fragment.
        header.setLastUpdateTimeRelateObject(this)
        (activity)?.let {
            header.background = ContextCompat.getDrawable(it, R.drawable.background_pull_to_refresh_header)
        }
        ptrFrameLogBookRefresh.headerView = header
        ptrFrameLogBookRefresh.addPtrUIHandler(header)
        ptrFrameLogBookRefresh.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // isFragmentTop is read just after asking the presenter about the current tab.
                // After initParam only the set...IsTop methods change it, so if none runs the
                // value from an earlier check is used.
                presenter.canDoRefreshIsTop(currentTabTag)
                return isFragmentTop && NetworkUtil.getConnectivityEnable(context)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                activity?.let {
                    // The full sync starts 300 ms after the pull, through the activity's own task.
                    frame.postDelayed({ (it as MainActivity).startSyncAllDataForMainTask() }, 300)
                }
            }
        })
    }

    /**
     * Refreshes entries, then pairs, then HbA1c; tabs not yet created are skipped by their refresh
     * methods.
     */
    private fun refreshGlucoseDataList() {
        presenter.switchRefreshListView(ENTRIES)
        presenter.switchRefreshListView(PAIRS)
        presenter.switchRefreshListView(A1C)
    }

    override fun setEntriesFragmentIsTop() {
        // Left unchanged when the tab has never been created.
        entriesFragment?.let { isFragmentTop = it.listIsAtTop() }
    }

    override fun setPairsFragmentIsTop() {
        pairsFragment?.let { isFragmentTop = it.listIsTop() }
    }

    override fun setA1cFragmentIsTop() {
        hbA1cFragment?.let { isFragmentTop = it.listIsTop() }
    }

    /**
     * A1C_DATA opens the HbA1c tab. MATTER_MOST_CLINIC reads STATIC_KEY from the activity's
     * intent, looks up the record id for it and opens the glucose detail screen with that id.
     * Other types do nothing here. This runs on every onViewCreated.
     */
    private fun checkFCM() {
        when ((activity as MainActivity).notificationType) {
            NotificationType.A1C_DATA -> presenter.switchFragment(A1C)
            NotificationType.MATTER_MOST_CLINIC -> {
                val staticKey = (activity as MainActivity).intent.getStringExtra("STATIC_KEY")
                val recordId = KeyDAO(context).getRecordIdByStaticKey(staticKey)
                activity?.let {
                    val intent = Intent()
                    intent.putExtra(GlucoseRecord.ID, recordId)
                    intent.setClass(it, GlucoseResultInformationActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /** 有新資料時, 若頁面可見則切換至 Entries 頁面 **/
    fun newPOCTData() {
        // isVisible is false while this fragment is hidden or not added, so no switch happens
        // then.
        if (this.isVisible) {
            presenter.switchFragment(ENTRIES)
        }
    }

    fun switchToHbA1cFragment() {
        presenter.switchFragment(A1C)
    }

    companion object {
        /**
         * Each value serves both as the fragment manager tag of a tab and as the key passed to the
         * presenter.
         */
        val ENTRIES = "ENTRIES"
        val PAIRS = "PAIRS"
        val A1C = "A1C"
    }
}
