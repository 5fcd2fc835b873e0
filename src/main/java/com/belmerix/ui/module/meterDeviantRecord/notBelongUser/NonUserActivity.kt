/*
 * Shows a user's readings that do not belong to the current user in a ViewPager2 with a glucose
 * page and a ketone page. onCreate inflates the binding and then calls initParam before initView,
 * because the TabLayoutMediator set up in initView reads the titles that initParam fills into
 * tabList. The toolbar back button and system back both go through the back dispatcher to finish,
 * which adds the exit transition.
 */
package com.belmerix.ui.module.meterDeviantRecord.notBelongUser

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.belmerix.R
import com.belmerix.databinding.ActivityNonUserBinding
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.widget.BaseToolbar
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 非目前使用者的量測紀錄頁面
 */
class NonUserActivity :
    BaseActivity(),
    BaseToolbar.OnBackClickListener,
    NonUserContract.View {

    companion object {
        private val TAG = "NonUserActivity"

        /**
         * Lets Java callers use NonUserActivity.intent(activity); it opens the screen with the
         * push-left enter and exit animations.
         */
        @JvmStatic
        fun intent(activity: Activity) {
            Log.d(TAG, "intent: NonUserActivity")
            activity.startActivity(
                Intent(activity, NonUserActivity::class.java),
                ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }
    }

    /**
     * CountryConfig is read once per activity instance, on first use in setTabLayout.
     */
    private val isOpenKetones by lazy { CountryConfig.getInstance().isOpenKetones }
    lateinit var presenter: NonUserPresenter
    lateinit var binding: ActivityNonUserBinding

    /**
     * 頁籤標題
     */
    private val tabList = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNonUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        setBackPress()
    }

    override fun initParam() {
        presenter = NonUserPresenter(this)

        // The title order must match the adapter positions: 0 is glucose and 1 is ketones.
        tabList.add(resources.getString(R.string.tab_readings))
        tabList.add(resources.getString(R.string.tab_ketones_record))
    }

    override fun initView() {
        binding.toolbarNonUser.setOnBackClickListener(this)
        binding.toolbarNonUser.setTitle(getString(R.string.not_current_user_glucose_record))

        // 設定TabLayout, 並與ViewPage2綁定
        setTabLayout()
    }

    override fun finish() {
        super.finish()
        // Running the transition after super.finish gives every exit path, including both back
        // routes, the same animation.
        transitionRightInRightOut()
    }

    private fun setBackPress() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback turns itself off before finishing, so further back presses during
                // the exit do not reach it again.
                isEnabled = false
                finish()
            }
        })
    }

    private fun setTabLayout() {
        val isShowTabLayout = isOpenKetones
        binding.apply {
            tabNonUser.visibility = if (isShowTabLayout) View.VISIBLE else View.GONE
            // With ketones off, the tabs are hidden and swiping is disabled; the adapter still has
            // two pages, but only page 0 can be reached.
            vpNonUser.isUserInputEnabled = isShowTabLayout
            vpNonUser.adapter = NonUserAdapter(supportFragmentManager, lifecycle)
            TabLayoutMediator(tabNonUser, vpNonUser) { tab, position ->
                binding.vpNonUser.setCurrentItem(tab.position)
                // Titles are looked up by position, so tabList needs at least as many entries as
                // the adapter's item count.
                tab.text = tabList[position]
            }.attach()
        }
    }

    override fun onClick() {
        // Sends the toolbar back press through the dispatcher so that setBackPress's callback
        // handles it as well.
        onBackPressedDispatcher.onBackPressed()
    }
}
