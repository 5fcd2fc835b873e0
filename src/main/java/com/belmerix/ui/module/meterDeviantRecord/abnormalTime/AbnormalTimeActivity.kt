/*
 * Shows abnormal-time records in a two-page pager: glucose readings and ketones record. The tab
 * strip and swiping are turned on only when the country configuration enables ketones. Otherwise
 * the tabs are hidden and the user stays on the first page. Tab titles come from tabList, which
 * initParam fills before initView calls setTabLayout; the mediator reads tabList by position.
 * Toolbar back and system back both end in finish, which adds the exit transition.
 */
package com.belmerix.ui.module.meterDeviantRecord.abnormalTime

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.belmerix.R
import com.belmerix.databinding.ActivityAbnormalTimeBinding
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.widget.BaseToolbar
import com.google.android.material.tabs.TabLayoutMediator

class AbnormalTimeActivity : BaseActivity(), BaseToolbar.OnBackClickListener,
    AbnormalTimeContract.View {

    lateinit var binding: ActivityAbnormalTimeBinding
    lateinit var presenter: AbnormalTimePresenter

    private val tabList: MutableList<String> = mutableListOf()
    /**
     * Read once on first use in setTabLayout and kept for the life of the activity.
     */
    private val isOpenKetones: Boolean by lazy { CountryConfig.getInstance().isOpenKetones }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAbnormalTimeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        setBackPress()
    }

    override fun finish() {
        super.finish()
        transitionRightInRightOut()
    }

    override fun initParam() {
        presenter = AbnormalTimePresenter(this)
        // Order matters: index 0 titles the glucose page and index 1 the ketones page, matching
        // the adapter's positions.
        tabList.add(resources.getString(R.string.tab_readings))
        tabList.add(resources.getString(R.string.tab_ketones_record))
    }

    override fun initView() {
        binding.toolBarAbnormalTime.setOnBackClickListener(this)
        binding.toolBarAbnormalTime.setTitle(getString(R.string.abnormal_time_readings))
        setTabLayout()
    }

    private fun setBackPress() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Disabling the callback first means a further back press during closing is not
                // handled by it again.
                isEnabled = false
                finish()
            }
        })
    }

    private fun setTabLayout() {
        val isShowTab = isOpenKetones
        binding.tabAbnormalTime.visibility = if (isShowTab) View.VISIBLE else View.GONE
        // With ketones off, swiping is blocked and the tabs are hidden. The adapter still has two
        // pages, but the user cannot leave position 0.
        binding.vpAbnormalTime.isUserInputEnabled = isShowTab
        // Uses the activity's fragment manager and lifecycle, so the pages are hosted by this
        // activity.
        binding.vpAbnormalTime.adapter = AbnormalTimeTabAdapter(supportFragmentManager, lifecycle)
        // The mediator runs this block once per tab.
        TabLayoutMediator(binding.tabAbnormalTime, binding.vpAbnormalTime) { tab, position ->
            binding.vpAbnormalTime.currentItem = tab.position
            // tabList needs an entry for every adapter position, here two; a shorter list would
            // throw on indexing.
            tab.text = tabList[position]
        }.attach()
    }

    override fun onClick() {
        // Sends toolbar back through the dispatcher so it reaches the same callback as a system
        // back press.
        onBackPressedDispatcher.onBackPressed()
    }


    companion object {
        private val TAG = "AbnormalTimeActivity"

        @JvmStatic
        fun intent(activity: Activity) {
            Log.d(TAG, "intent: AbnormalTimeActivity")

            val intent = Intent(activity, AbnormalTimeActivity::class.java)
            val options = ActivityOptions.makeCustomAnimation(
                activity,
                R.anim.anim_push_left_in,
                R.anim.anim_push_left_out
            )
            activity.startActivity(intent, options.toBundle())
        }

    }
}
