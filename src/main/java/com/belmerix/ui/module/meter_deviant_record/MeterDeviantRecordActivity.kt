/*
 * Shows a menu screen with two rows: one opens the abnormal-time readings list and the other opens
 * the not-current-user records list. Both screens are launched with a left-push slide, and closing
 * this screen plays the matching right-push slide. onCreate inflates the binding and sets it as
 * the content view before initParam and initView run, because initView reaches every view through
 * that binding. initParam creates the presenter, passing in this activity. initView then wires the
 * toolbar back button and both rows to this activity as the listener.
 */
package com.belmerix.ui.module.meter_deviant_record

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.belmerix.R
import com.belmerix.databinding.ActivityMeterDeviantRecordBinding
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.meter_deviant_record.abnormal_time.AbnormalTimeActivity
import com.belmerix.ui.module.meter_deviant_record.not_belong_user.NotBelongUserActivity
import com.belmerix.widget.BaseToolbar

class MeterDeviantRecordActivity : BaseActivity(), BaseToolbar.OnBackClickListener, MeterDeviantRecordContract.View, View.OnClickListener {

    companion object {
        private const val TAG = "MeterDeviantRecordActivity"
        @JvmStatic
        fun intent(activity: Activity) {
            Log.d(TAG, "intent: MeterDeviantRecordActivity")
            activity.startActivity(
                Intent(activity, MeterDeviantRecordActivity::class.java),
                ActivityOptions.makeCustomAnimation(
                    activity, R.anim.anim_push_left_in, R.anim.anim_push_left_out
                ).toBundle()
            )
        }
    }

    lateinit var binding: ActivityMeterDeviantRecordBinding
    lateinit var presenter: MeterDeviantRecordPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeterDeviantRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that this right-push pair replaces the default closing
        // animation.
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in)
    }

    override fun initParam() {
        presenter = MeterDeviantRecordPresenter(this)
    }

    override fun initView() {
        binding.toolBarMeterDeviantRecord.setOnBackClickListener(this)
        binding.toolBarMeterDeviantRecord.findViewById<AppCompatTextView>(R.id.textWidgetToolBarTitle).text = getString(R.string.abnormal_record)

        binding.includeTimeMeterDeviantRecord.textIncludeDeviantRecordItem.text = getString(R.string.abnormal_time_readings)
        binding.includeTimeMeterDeviantRecord.root.setOnClickListener(this)

        binding.includeUserMeterDeviantRecord.textIncludeDeviantRecordItem.text = getString(R.string.not_current_user_glucose_record)
        binding.includeUserMeterDeviantRecord.root.setOnClickListener(this)
        // Hides the divider line of the user row only; the time row keeps its divider.
        binding.includeUserMeterDeviantRecord.viewLineIncludeDeviantRecordItem.visibility = View.GONE
    }

    /**
     * Back callback from BaseToolbar; it goes through finish so the custom exit animation plays.
     */
    override fun onClick() {
        finish()
    }

    override fun onClick(v: View) {
        // Matches the clicked view's id against each row's root id; a click whose id matches
        // neither row does nothing.
        when (v.id) {
            binding.includeTimeMeterDeviantRecord.root.id -> AbnormalTimeActivity.intent(this)
            binding.includeUserMeterDeviantRecord.root.id -> NotBelongUserActivity.intent(this)
        }
    }
}
