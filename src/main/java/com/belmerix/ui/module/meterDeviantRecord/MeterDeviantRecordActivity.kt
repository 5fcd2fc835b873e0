/*
 * Shows a menu with two rows, each opening its own abnormal-record screen, and can jump straight
 * to one of them when started with a target page. Callers start it through intent, or through
 * intentInNextPage, which writes a page name into the "NEXT_PAGE" extra. After onCreate,
 * goToNextPage reads that extra and opens AbnormalTimeActivity or NonUserActivity on top of this
 * menu. The activity is the listener for both row clicks and the toolbar back button.
 */
package com.belmerix.ui.module.meterDeviantRecord

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.belmerix.R
import com.belmerix.databinding.ActivityMeterDeviantRecordBinding
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.meterDeviantRecord.abnormalTime.AbnormalTimeActivity
import com.belmerix.ui.module.meterDeviantRecord.notBelongUser.NonUserActivity
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.mixpanel.MixPanelHelper
import com.belmerix.widget.BaseToolbar

class MeterDeviantRecordActivity : BaseActivity(), BaseToolbar.OnBackClickListener,
    MeterDeviantRecordContract.View, View.OnClickListener {

    lateinit var binding: ActivityMeterDeviantRecordBinding
    lateinit var presenter: MeterDeviantRecordPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeterDeviantRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        // When the activity is rebuilt from saved state, the extra is removed before initView
        // posts goToNextPage. That keeps a restored menu from opening the target screen a second
        // time.
        if (savedInstanceState != null) intent.removeExtra("NEXT_PAGE")
        initView()
    }

    /**
     * Every close goes through here, so the exit transition is applied whatever triggered finish.
     */
    override fun finish() {
        super.finish()
        transitionRightInRightOut()
    }

    override fun initParam() {
        // The presenter only keeps this activity as its view.
        presenter = MeterDeviantRecordPresenter(this)
        // Runs from onCreate, so the event fires on every creation of this screen, including
        // recreation.
        MixPanelHelper.getInstance().trigger(MixPanelHelper.MixPanelEvent.MeterDeviantRecord)
    }

    override fun initView() {
        binding.toolBarMeterDeviantRecord.setOnBackClickListener(this)
        binding.toolBarMeterDeviantRecord.setTitle(getString(R.string.abnormal_record))

        binding.includeTimeMeterDeviantRecord.apply {
            textIncludeDeviantRecordItem.text = getString(R.string.abnormal_time_readings)
            root.setOnClickListener(this@MeterDeviantRecordActivity)
        }

        binding.includeUserMeterDeviantRecord.apply {
            textIncludeDeviantRecordItem.text = getString(R.string.not_current_user_glucose_record)
            root.setOnClickListener(this@MeterDeviantRecordActivity)
            // Only the second, last row hides its separator line.
            viewLineIncludeDeviantRecordItem.visibility = View.GONE
        }

        // Posting delays the jump until onCreate has returned and the menu is set up, so the
        // target screen opens above it.
        binding.root.post {
            goToNextPage()
        }
    }

    private fun goToNextPage() {
        // A missing or empty extra leaves the user on the menu, and so does an unknown value,
        // which falls to the else branch. For example, intentInNextPage(activity, NonUser) ends
        // here by starting NonUserActivity.
        if (intent.nextPage.isNullOrEmpty().not()) {
            when (intent.nextPage) {
                AbnormalTime -> AbnormalTimeActivity.intent(this)
                NonUser -> NonUserActivity.intent(this)
                else -> {}
            }
        }
    }

    /**
     * Toolbar back callback. It closes the screen directly with finish.
     */
    override fun onClick() {
        finish()
    }

    /**
     * Matches on the root id of each included row; clicks from any other view do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            binding.includeTimeMeterDeviantRecord.root.id -> {
                AbnormalTimeActivity.intent(this)
            }

            binding.includeUserMeterDeviantRecord.root.id -> {
                NonUserActivity.intent(this)
            }
        }
    }

    companion object {
        private val TAG = "MeterDeviantRecordActivity"

        /**
         * This is an Intent extension property that delegates to IntentExtraString under the key
         * "NEXT_PAGE". It is the same key that onCreate removes on restore. It is private, so only
         * this class reads or writes it.
         */
        private var Intent.nextPage: String? by IntentExtraString("NEXT_PAGE")

        /**
         * The two page names goToNextPage recognises, compared by plain string equality.
         */
        const val AbnormalTime = "AbnormalTimeActivity"
        const val NonUser = "NonUserActivity"

        @JvmStatic
        fun intent(activity: Activity) {
            Log.d(TAG, "intent: MeterDeviantRecordActivity")
            val intent = Intent(activity, MeterDeviantRecordActivity::class.java)
            val options = ActivityOptions.makeCustomAnimation(
                activity,
                R.anim.anim_push_left_in,
                R.anim.anim_push_left_out
            )
            activity.startActivity(intent, options.toBundle())
        }

        @JvmStatic
        fun intentInNextPage(activity: Activity, nextPage: String) {
            Log.d(TAG, "intent: MeterDeviantRecordActivity")
            val intent = Intent(activity, MeterDeviantRecordActivity::class.java)
            intent.nextPage = nextPage
            val options = ActivityOptions.makeCustomAnimation(
                activity,
                R.anim.anim_push_left_in,
                R.anim.anim_push_left_out
            )
            activity.startActivity(intent, options.toBundle())
        }

    }

}
